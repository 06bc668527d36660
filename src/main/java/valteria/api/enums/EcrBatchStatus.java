/*
 * Batch state as id 0 for empty and 1 for not empty. getInstance returns the matching constant, or
 * null for any other id.
 */
package valteria.api.enums;

public enum EcrBatchStatus {
    BATCH_EMPTY(0),
    BATCH_NOT_EMPTY(1),
    ;

    private final int id_;

    EcrBatchStatus(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static EcrBatchStatus getInstance(int id) {
        for (EcrBatchStatus value : EcrBatchStatus.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

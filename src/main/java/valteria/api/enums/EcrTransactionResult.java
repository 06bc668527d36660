/*
 * Transaction outcomes with ids 0 to 3, from none through approved and declined to cancelled.
 * getInstance returns the constant with that id, or null if no constant matches.
 */
package valteria.api.enums;

public enum EcrTransactionResult {
    RESULT_NONE(0),
    RESULT_APPROVED(1),
    RESULT_DECLINED(2),
    RESULT_CANCELLED(3),
    ;

    private final int id_;

    EcrTransactionResult(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static EcrTransactionResult getInstance(int id) {
        for (EcrTransactionResult value : EcrTransactionResult.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

/*
 * Status codes returned by terminal calls: 0, 1 and 2 for OK, finished and terminal request, and
 * -1 and -2 for error and no link. getInstance returns null for any other code.
 */
package valteria.api.enums;

public enum EcrStatus {
    ECR_OK(0),
    ECR_TRANSACTION_FINISHED(1),
    ECR_TERMINAL_REQUEST(2),
    ECR_ERROR(-1),
    ECR_NO_LINK(-2),
    ;

    private final int id_;

    EcrStatus(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static EcrStatus getInstance(int id) {
        for (EcrStatus value : EcrStatus.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

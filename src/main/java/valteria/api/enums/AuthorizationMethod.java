/*
 * Maps authorization methods to integer ids 1 to 3. getInstance scans values() for a matching id
 * and returns null for any other id.
 */
package valteria.api.enums;

public enum AuthorizationMethod {
    METHOD_PIN(1),
    METHOD_SIGNATURE(2),
    METHOD_NONE(3),
    ;

    private final int id_;

    AuthorizationMethod(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static AuthorizationMethod getInstance(int id) {
        for (AuthorizationMethod value : AuthorizationMethod.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

/*
 * Maps online and offline authorization to ids 1 and 2. getInstance finds the constant by a linear
 * scan and returns null for any other id.
 */
package valteria.api.enums;

public enum AuthorizationType {
    AUTHORIZATION_ONLINE(1),
    AUTHORIZATION_OFFLINE(2),
    ;

    private final int id_;

    AuthorizationType(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static AuthorizationType getInstance(int id) {
        for (AuthorizationType value : AuthorizationType.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

/*
 * Switch for handling terminal requests, sent through getId as 0 for off and 1 for on.
 */
package valteria.api.enums;

public enum EcrHandlingTerminalRequestsMode {
    HANDLE_REQUESTS_OFF(0),
    HANDLE_REQUESTS_ON(1),
    ;

    private final int id_;

    EcrHandlingTerminalRequestsMode(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

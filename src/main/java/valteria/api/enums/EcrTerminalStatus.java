/*
 * Terminal states with ids 0 to 2 for ready, busy and standby. getInstance scans values() and
 * returns null for an id not listed.
 */
package valteria.api.enums;

public enum EcrTerminalStatus {
    TERMINAL_READY(0),
    TERMINAL_BUSY(1),
    TERMINAL_STANDBY(2),
    ;

    private final int id_;

    EcrTerminalStatus(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static EcrTerminalStatus getInstance(int id) {
        for (EcrTerminalStatus value : EcrTerminalStatus.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

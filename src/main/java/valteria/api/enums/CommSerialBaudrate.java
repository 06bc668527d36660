/*
 * Supported serial baud rates, where each id equals the rate itself, for example 9600.
 */
package valteria.api.enums;

public enum CommSerialBaudrate {
    BAUDRATE_9600(9600),
    BAUDRATE_19200(19200),
    BAUDRATE_38400(38400),
    BAUDRATE_57600(57600),
    BAUDRATE_115200(115200),
    ;

    private final int id_;

    CommSerialBaudrate(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

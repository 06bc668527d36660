/*
 * Two serial data modes, exposed through getId as 0 and 1.
 */
package valteria.api.enums;

public enum CommSerialDataMode {
    DATA_MODE_8N1(0),
    DATA_MODE_7E1(1),
    ;

    private final int id_;

    CommSerialDataMode(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

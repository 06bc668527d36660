/*
 * Two communication protocol choices, exposed through getId as 0 and 1.
 */
package valteria.api.enums;

public enum EcrCommProtocol {
    PROTOCOL_TLV(0),
    PROTOCOL_TLV_INDEXED(1),
    ;

    private final int id_;

    EcrCommProtocol(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

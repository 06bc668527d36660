/*
 * EMV cryptogram types with ids 0x00, 0x40 and 0x80. getInstance returns the constant with an
 * exactly equal id, or null for any other value.
 */
package valteria.api.enums;

public enum EmvCryptogramType {
    CRYPTOGRAM_AAC(0x00),
    CRYPTOGRAM_TC(0x40),
    CRYPTOGRAM_ARQC(0x80),
    ;

    private final int id_;

    EmvCryptogramType(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static EmvCryptogramType getInstance(int id) {
        for (EmvCryptogramType value : EmvCryptogramType.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

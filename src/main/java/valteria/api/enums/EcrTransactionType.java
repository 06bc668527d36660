/*
 * Transaction types with hexadecimal ids, for example 0x20 (32) for refund and 0x31 for
 * completion. getInstance scans values() for an exact id and returns null for an id not listed,
 * such as 0x10.
 */
package valteria.api.enums;

public enum EcrTransactionType {
    TRANS_SALE(0x00),
    TRANS_REFUND(0x20),
    TRANS_PREAUTHORIZATION(0x30),
    TRANS_COMPLETION(0x31),
    TRANS_REVERSAL(0x32),
    TRANS_BLIK(0x40),
    TRANS_EVOUCHER(0x50),
    ;

    private final int id_;

    EcrTransactionType(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static EcrTransactionType getInstance(int id) {
        for (EcrTransactionType value : EcrTransactionType.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

/*
 * Maps card reader types to ids 1 to 4. getInstance scans values() for the id and returns null for
 * an id outside that range.
 */
package valteria.api.enums;

public enum CardReaderType {
    READER_MAGSTRIPE(1),
    READER_CHIP(2),
    READER_CONTACTLESS(3),
    READER_MANUAL(4),
    ;

    private final int id_;

    CardReaderType(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }

    public static CardReaderType getInstance(int id) {
        for (CardReaderType value : CardReaderType.values()) {
            if (value.id_ == id) {
                return value;
            }
        }

        return null;
    }
}

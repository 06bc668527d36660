/*
 * Input masking modes for the GUI extension, with ids 0 and 1.
 */
package valteria.api.enums;

public enum EcrGuiExtensionInputMaskingMode {
    MASKING_NONE(0),
    MASKING_ALL(1),
    ;

    private final int id_;

    EcrGuiExtensionInputMaskingMode(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

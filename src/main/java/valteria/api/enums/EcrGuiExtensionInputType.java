/*
 * Numeric or alphanumeric GUI extension input, with ids 0 and 1.
 */
package valteria.api.enums;

public enum EcrGuiExtensionInputType {
    INPUT_NUMERIC(0),
    INPUT_ALPHANUMERIC(1),
    ;

    private final int id_;

    EcrGuiExtensionInputType(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

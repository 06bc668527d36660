/*
 * Text indexes for the GUI extension input prompt, exposed through getId as 0 and 1.
 */
package valteria.api.enums;

public enum EcrGuiExtensionDisplayedTextIndex {
    TEXT_ENTER_NUMBER(0),
    TEXT_ENTER_CODE(1),
    ;

    private final int id_;

    EcrGuiExtensionDisplayedTextIndex(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

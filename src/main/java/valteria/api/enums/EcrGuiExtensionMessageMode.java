/*
 * Message display modes for the GUI extension, exposed through getId as 0 and 1.
 */
package valteria.api.enums;

public enum EcrGuiExtensionMessageMode {
    MESSAGE_MODE_NO_CONFIRMATION(0),
    MESSAGE_MODE_CONFIRMATION(1),
    ;

    private final int id_;

    EcrGuiExtensionMessageMode(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

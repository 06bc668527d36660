/*
 * Message types for the GUI extension output, exposed through getId as 0 and 1.
 */
package valteria.api.enums;

public enum EcrGuiExtensionMessageType {
    MESSAGE_TYPE_INFO(0),
    MESSAGE_TYPE_ERROR(1),
    ;

    private final int id_;

    EcrGuiExtensionMessageType(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

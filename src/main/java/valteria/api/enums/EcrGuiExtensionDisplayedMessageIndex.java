/*
 * Message indexes for the GUI extension output, exposed through getId as 0 and 1.
 */
package valteria.api.enums;

public enum EcrGuiExtensionDisplayedMessageIndex {
    MESSAGE_PLEASE_WAIT(0),
    MESSAGE_THANK_YOU(1),
    ;

    private final int id_;

    EcrGuiExtensionDisplayedMessageIndex(int id) {
        id_ = id;
    }

    public int getId() {
        return id_;
    }
}

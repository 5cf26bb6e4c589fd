/*
 * Message whose displayed text and XMPP body are both the raw text passed to the constructor.
 */
package com.galrolix.framework.model.vo;

/**
 * Plain text chat message; the text is shown and sent as it is.
 */
public class TalkMessageString extends TalkMessage {

    public TalkMessageString(String message) {
        // The text is set after the parent constructor, so TalkMessage's own setup runs first.
        super();
        setMessage(message);
    }

    @Override
    protected String buildDisplayedMessage() {
        return getMessage();
    }

    @Override
    public String getXmppMessage() {
        return getMessage();
    }
}

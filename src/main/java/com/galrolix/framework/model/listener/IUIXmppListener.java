/*
 * Two callbacks, for incoming and outgoing chat messages, both passing a TalkMessage.
 */
package com.galrolix.framework.model.listener;

import com.galrolix.framework.model.vo.TalkMessage;

/**
 * Chat events shown by the user interface.
 */
public interface IUIXmppListener {
    void onReceiveMessage(TalkMessage message);
    void onSendMessage(TalkMessage message);
}

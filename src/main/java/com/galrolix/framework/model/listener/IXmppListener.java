/*
 * Callbacks for a chat connection that report reconnects, received and sent messages, the login
 * result and errors.
 */
package com.galrolix.framework.model.listener;

import com.galrolix.framework.model.vo.TalkProfile;

import java.util.Date;

public interface IXmppListener {
	void onReconnect();
	void onReceiveMessage(String idSender, String message, Date date);
	void onSendMessage(String idReceiver, TalkProfile profile);
	void onLogin(boolean logged);
	void onError(Exception e);
}

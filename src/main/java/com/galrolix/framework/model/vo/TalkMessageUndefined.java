/*
 * A fallback chat message whose displayed text is always the fixed TALK_UNDEFINED resource and
 * whose XMPP payload is the content field.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.utils.Resources;

public class TalkMessageUndefined extends TalkMessage {
	private String content;

	public TalkMessageUndefined(String message) {
	} 

	@Override
	protected String buildDisplayedMessage() {
		return Resources.StringResources.TALK_UNDEFINED;
	}

	@Override
	public String getXmppMessage() {
		return content;
	}

}

/*
 * A message carrying a file Uri. Its wire form is "[#file]" followed by the Uri, and its text
 * depends on the sent flag.
 */
package com.galrolix.framework.model.vo;

import android.net.Uri;

import com.galrolix.framework.utils.Resources;

public class TalkMessageFile extends TalkMessage {

	private Uri uri;

	public TalkMessageFile(Uri uri) {
		super();
		this.uri = uri;
	}

	/**
	 * Parses the whole string as given, so any prefix must already be removed.
	 */
	public TalkMessageFile(String message) {
		super();

		this.uri = Uri.parse(message);
	}

	@Override
	protected String buildDisplayedMessage() {

		if(isSent()) {
			return Resources.StringResources.TALK_FILE_SENT;
		} else {
			// Received text names the sender, so a profile must be set. Notifications pass an
			// empty name instead.
			return Resources.StringResources.TALK_FILE_RECEIVED(getProfile().getDisplayName());
		}

	}

	@Override
	public String getNotifiedMessage() {
		if(isSent()) {
			return Resources.StringResources.TALK_FILE_SENT;
		} else {
			return Resources.StringResources.TALK_FILE_RECEIVED("");
		}
	}
	
	public Uri getUri() {
		return uri;
	}

	@Override
	public String getXmppMessage() {
		// With no Uri, the wire form is the empty string.
		if (uri==null) return "";
		return "[#file]"+uri.toString();

	}

}

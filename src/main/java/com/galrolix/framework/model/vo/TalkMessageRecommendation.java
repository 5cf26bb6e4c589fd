/*
 * A message recommending a profile by server id, name and contact. Its wire form is
 * "[#vcard]id|name|contact", which the string constructor splits back on '|'. Its text depends on
 * the sent flag.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.utils.Resources;

import java.util.StringTokenizer;

public class TalkMessageRecommendation extends TalkMessage {

	
	private final Long targetIdServer;
	private final String targetName;
	private final String targetContact;
	
	
	public TalkMessageRecommendation(ProfileEntity profile ) {
		super();
		this.targetIdServer = profile.getId();
		this.targetName = profile.getName();
		this.targetContact = "TEMP";
		
		
	}
	
	/**
	 * Expects "id|name|contact", for example "42|Shop|x". StringTokenizer skips empty fields, so a
	 * '|' inside the name or an empty field shifts or loses tokens and can throw
	 * NoSuchElementException.
	 */
	public TalkMessageRecommendation(String messageString) {

		StringTokenizer st = new StringTokenizer(messageString, "|");
		
		
		this.targetIdServer = Long.parseLong(st.nextToken());
		this.targetName = st.nextToken();
		this.targetContact = st.nextToken();
	}

	
	
	public Long getTargetIdServer() {
		return targetIdServer;
	}

	@Override
	protected String buildDisplayedMessage() {

		if(isSent()) {
			return Resources.StringResources.TALK_RECOMMENDATION_SENT(targetName, targetContact);
		} else {
			// Received text names the sender, so a profile must be set. getNotifiedMessage passes
			// an empty name instead.
			return Resources.StringResources.TALK_RECOMMENDATION_RECEIVED(getProfile().getDisplayName(), targetName, targetContact);
		}
	}

	@Override
	public String getNotifiedMessage() {
		if(isSent()) {
			return Resources.StringResources.TALK_RECOMMENDATION_SENT(targetName, targetContact);
		}
		else {
			return Resources.StringResources.TALK_RECOMMENDATION_RECEIVED("", targetName, targetContact);
		}
	}

	@Override
	public String getXmppMessage() {
		// Yields, for example, "[#vcard]42|Shop|x" for id 42, name "Shop" and contact "x".
		return String.format("%s%d%s%s%s%s", "[#vcard]",targetIdServer,"|" ,targetName,"|",targetContact);
	}

}

/*
 * Base chat message. It keeps both the original Date and a formatted string of its phone-local
 * form. Subclasses supply the displayed text and the wire form. The displayed text is built once
 * and cached, and messages sort by date.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.model.DateModel;

import java.util.Date;

public abstract class TalkMessage implements Comparable<TalkMessage>{
	private int id;
	private TalkProfile profile; 
	private String date;
	private Date dateObject;
	private String message;
	private boolean sent;
	private String displayedMessage = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	

	public TalkProfile getProfile() {
		return profile;
	}

	public void setProfile(TalkProfile profile) {
		this.profile = profile;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Sets both date fields together. dateObject keeps the date as passed, while the string is
	 * formatted from DateModel's phone date.
	 */
	public void setDate(Date date) {
		this.dateObject = date;
		Date phoneDate = DateModel.getInstance().getPhoneDate(date);
		this.date = DateModel.getInstance().getFullStringFromDate(phoneDate);

	}

	public Date getDateObject() {
		return dateObject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSent() {
		return sent;
	}

	public void setSent(boolean sent) {
		this.sent = sent;
	}
	

	
	protected abstract String buildDisplayedMessage();
	
	
	
	/**
	 * Built on first call and cached, so later changes to sent or profile do not change the
	 * returned text.
	 */
	public String getDisplayedMessage() {
		if (displayedMessage == null) {
			displayedMessage = buildDisplayedMessage();
		}
		return displayedMessage;
	}
	
	public String getNotifiedMessage() {
		return getDisplayedMessage();
	}
	
	public abstract String getXmppMessage();


	/**
	 * Sorting needs setDate first on both messages, since dateObject starts null.
	 */
	@Override
	public int compareTo(TalkMessage another) {
		
		return getDateObject().compareTo(another.getDateObject());
	}


}

/*
 * A conversation-list entry: a profile summary plus its last message and unread count, ordered by
 * descending last-message date.
 */
package com.galrolix.framework.model.vo;

public class TalkProfile extends ProfileSummary implements Comparable<TalkProfile> {
	
	private TalkMessage	lastMessage;

	private long		unreadMessagesCount;

	public TalkMessage getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(TalkMessage lastMessage) {
		this.lastMessage = lastMessage;
	}

	/**
	 * For inverse sorting
	 */
	@Override
	public int compareTo(TalkProfile profile) {
		// Compares the argument's date against this one's, reversing natural order; both profiles
		// need a non-null last message.
		return profile.getLastMessage().getDateObject().compareTo(getLastMessage().getDateObject());
	}

	public long getUnreadMessagesCount() {
		return unreadMessagesCount;
	}

	public void setUnreadMessagesCount(long unreadMessagesCount) {
		this.unreadMessagesCount = unreadMessagesCount;
	}
}

/*
 * Holds one list of notifications, with a key and a fast-scroll display flag; addPage appends
 * another page's notifications and skips ids already present.
 */
package com.galrolix.framework.model.vo;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NotificationList {

	private String key;
	private boolean displayFastScroll;
	private List<Notification> notifications = new ArrayList<Notification>();


	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public boolean isDisplayFastScroll() {
		return displayFastScroll;
	}
	public void setDisplayFastScroll(boolean displayFastScroll) {
		this.displayFastScroll = displayFastScroll;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	public void setNotifications(List<Notification> notifications) {
		this.notifications = notifications;
	}

	/**
	 * A null list counts the same as an empty one.
	 */
	public boolean isEmpty() {
		return getNotifications() == null || getNotifications().isEmpty();
	}

	/**
	 * Ids are compared as long values. Each accepted item is added before the next one is checked,
	 * so repeats inside the new page are skipped too: existing ids 1, 2 plus a page of 2, 3, 3
	 * give 1, 2, 3. A null page is only logged.
	 */
	public void addPage(NotificationList newPage) {
		if (newPage == null) {
			Log.e("ProfileList", "New page cannot be null");
			return;
		}

		if (newPage.getNotifications() != null) {
			for (int i=0; i<newPage.getNotifications().size(); i++) {
				Notification newNotification = newPage.getNotifications().get(i);
				boolean add = true;
				for (int j=0; j < notifications.size() ; j++) {
					if (notifications.get(j).getNotificationId().longValue() == newNotification.getNotificationId().longValue()) {
						add = false;
					}
				}
				if (add) {
					this.notifications.add(newNotification);
				}
			}
		}
	}

}

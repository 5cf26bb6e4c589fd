/*
 * Data holder for one notification. Only the id setter converts its input; every other setter
 * stores its value as given.
 */
package com.galrolix.framework.model.vo;

/**
 * Notification of the user's notification center; the date is already a display string.
 */
public class Notification {

    private Long notificationId;
    private String type;
    private String action;
    private String content;
    private String profileType;
    private String thumbnailUrl;
    /**
     * Kept as text and never parsed here, so notifications cannot be sorted or compared by date
     * through this class.
     */
    private String date;
    /**
     * Primitive, so a notification reads as unread until setRead(true).
     */
    private boolean read;

    public Long getNotificationId() {
        return notificationId;
    }

    /**
     * The server sends the id as text; it must be numeric.
     */
    public void setNotificationId(String notificationId) {
        // Long.valueOf parses base 10: "42" gives 42, while "abc" or null throws
        // NumberFormatException.
        this.notificationId = Long.valueOf(notificationId);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}

/*
 * Read-only notification record with getters only. type, action and profileType are free strings,
 * so nothing here limits them to known values.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

public class NotificationRO {

    private String notificationId;
    private String type;
    private String content;
    private String action;
    private String profileType;
    private String thumbnailUrl;
    private Date date;
    /**
     * Primitive, so it is false when not set, unlike the String and Date fields, which stay null.
     */
    private boolean read;

    public String getNotificationId() {
        return notificationId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Date getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }
}

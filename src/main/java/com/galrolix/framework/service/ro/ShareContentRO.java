/*
 * Read-only record of a shared link, all strings, set by reflection and read through getters.
 * status is a free string, and nothing here limits it to fixed values.
 */
package com.galrolix.framework.service.ro;

/**
 * What a shared link shows: title, picture, description.
 */
public class ShareContentRO {

    private String url;
    private String title;
    private String description;
    private String caption;
    private String pictureUrl;
    private String status;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCaption() {
        return caption;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStatus() {
        return status;
    }
}

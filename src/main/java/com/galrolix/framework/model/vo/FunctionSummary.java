/*
 * Base bean with one protected field, so subclasses such as Function can set the thumbnail
 * directly.
 */
package com.galrolix.framework.model.vo;

/**
 * What a list cell shows of a profile function: its thumbnail.
 */
public class FunctionSummary {

    protected String thumbnailUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}

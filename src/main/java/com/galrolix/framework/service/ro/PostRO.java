/*
 * Mutable form of a post that a caller builds field by field through setters. It names a target, a
 * type key, text, an optional picture, link, shared item and video, and a place given by profile
 * id or by LocationRO. Some fields have setters but no getters, so they can be written here but
 * read only through reflection-based serialization.
 */
package com.galrolix.framework.service.ro;

public class PostRO {

    private Long targetId;
    private String postTypeKey;
    private String title;
    private String text;
    /**
     * Has no getter; like url, deletePicture and shareFeedId, it can only be read back through
     * reflection.
     */
    private String picture;
    private String pictureUrl;
    /**
     * Primitive, so it is false until set and never null, unlike every other field here.
     */
    private boolean deletePicture;
    private String url;
    private String shareUrl;
    private Long shareFeedId;
    private String videoUrl;
    private String videoId;
    /**
     * locationProfileId and location may both be set at once; nothing here makes them exclusive or
     * consistent.
     */
    private Long locationProfileId;
    private LocationRO location;

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getPostTypeKey() {
        return postTypeKey;
    }

    public void setPostTypeKey(String postTypeKey) {
        this.postTypeKey = postTypeKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setDeletePicture(boolean deletePicture) {
        this.deletePicture = deletePicture;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareFeedId(Long shareFeedId) {
        this.shareFeedId = shareFeedId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Long getLocationProfileId() {
        return locationProfileId;
    }

    public void setLocationProfileId(Long locationProfileId) {
        this.locationProfileId = locationProfileId;
    }

    public LocationRO getLocation() {
        return location;
    }

    public void setLocation(LocationRO location) {
        this.location = location;
    }
}

/*
 * Album object with a getter and a setter for each field, used both to read an album and to build
 * one. mediaGroupId and targetId are boxed and stay null until set.
 */
package com.galrolix.framework.service.ro;

import java.util.List;

/**
 * An album: a group of medias posted on a target profile.
 */
public class MediaGroupRO {

    private Long mediaGroupId;
    private Long targetId;
    private String mediaDescription;
    private List<MediaRO> medias;

    public Long getMediaGroupId() {
        return mediaGroupId;
    }

    public void setMediaGroupId(Long mediaGroupId) {
        this.mediaGroupId = mediaGroupId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public String getMediaDescription() {
        return mediaDescription;
    }

    public void setMediaDescription(String mediaDescription) {
        this.mediaDescription = mediaDescription;
    }

    public List<MediaRO> getMedias() {
        return medias;
    }

    /**
     * Keeps the list passed in, not a copy, so the caller and this object share it.
     */
    public void setMedias(List<MediaRO> medias) {
        this.medias = medias;
    }
}

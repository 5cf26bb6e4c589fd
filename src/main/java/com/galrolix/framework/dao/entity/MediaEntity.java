/*
 * ORMLite row for one media of a profile: names, URLs, size, creation date and owner flag. A
 * required foreign key links it to its ProfileEntity, and its actions are read lazily from the
 * media_action rows that point back to it.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.MediaDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Stored media (picture or video) of a profile. The row id is local; the server id is kept in
 * mediaId, which MediaDaoImpl.selectByMediaId queries.
 */
@DatabaseTable(daoClass = MediaDaoImpl.class, tableName = "media")
public class MediaEntity {

    /**
     * A local key assigned on insert. No accessor is declared, so other code identifies a media by
     * mediaId.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    /**
     * Indexed so that selectByMediaId does not scan the whole table.
     */
    @DatabaseField(index = true)
    private Long mediaId;

    /**
     * A profile's medias collection is filled from this column.
     */
    @DatabaseField(foreign = true, canBeNull = false)
    private ProfileEntity profile;

    @DatabaseField
    private String analyticsName;

    @DatabaseField
    private String displayName;

    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private String url;

    /**
     * Kept alongside url; callers choose which of the two to load.
     */
    @DatabaseField
    private String urlSD;

    @DatabaseField
    private String shareUrl;

    @DatabaseField
    private String fileType;

    /**
     * Boxed, as is height, so an unknown size stays null; check it before use as an int.
     */
    @DatabaseField
    private Integer width;

    @DatabaseField
    private Integer height;

    @DatabaseField
    private Date created;

    /**
     * Primitive, so a new instance starts as not owned.
     */
    @DatabaseField
    private boolean owner;

    /**
     * Lazy; filled by ORMLite when the media is read from the database.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<MediaActionEntity> actions;

    public Long getMediaId() {
        return mediaId;
    }

    /**
     * Set this before the row is created so that selectByMediaId can find it.
     */
    public void setMediaId(Long mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Foreign fields are not auto-refreshed here, so after a query only the profile's id is filled
     * in.
     */
    public ProfileEntity getProfile() {
        return profile;
    }

    /**
     * Must be set before the row is created, because the profile column cannot be null; only the
     * profile's id is written to it.
     */
    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlSD() {
        return urlSD;
    }

    public void setUrlSD(String urlSD) {
        this.urlSD = urlSD;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Null when the size is unknown.
     */
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    /**
     * Null for an instance made with new. Each iteration of this lazy collection runs a query, and
     * an iterator that is not read to the end should be closed.
     */
    public ForeignCollection<MediaActionEntity> getActions() {
        return actions;
    }
}

package com.galrolix.framework.service.ro;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serializable response object for one feed entry; changing field types breaks compatibility with
 * instances serialized under serialVersionUID 1.
 */
public class FeedWebRO implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /* Feed data */
    private Long feedId;
    /**
     * date and dateNext are stored as given, with no ordering enforced between them.
     */
    private Date date;
    private Date dateNext;
    private String type;
    private String content;

    private String thumbnailUrl;
    private String shareUrl;
    private String action;
    private String deleteAction;
    private String reportAction;
    private String updateAction;

    private String analyticsName;
    private String profileType;
    private String groupName;
    private String groupAction;
    /**
     * The deprecated like and comment fields are still carried and serialized, so removing them
     * changes the serialized form.
     */
    @Deprecated
    private Integer likesCount;
    @Deprecated
    private Boolean isProfileLike;
    @Deprecated
    private String likeAction;
    @Deprecated
    private Integer commentsCount;
    @Deprecated
    private String commentAction;

    private Long locationProfileId;
    private String locationProfileName;

    /**
     * Both lists start empty so callers can add without a null check, but the setters accept null
     * and then the getters return null.
     */
    private List<FeedWebItemRO> items = new ArrayList<FeedWebItemRO>();
    private List<ActionRO> actions = new ArrayList<>();

    /**
     * @return the feedId
     */
    public Long getFeedId() {
        return feedId;
    }

    /**
     * @param feedId
     *            the feedId to set
     */
    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        // Newlines are turned into HTML line breaks on the way in, so getContent returns markup,
        // not the raw text; feeding that value back through this setter is harmless because no
        // newlines remain.
        this.content = content != null ? content.replace("\n", "<br/>") : content;
    }

    /**
     * @return the thumbnailUrl
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * @param thumbnailUrl
     *            the thumbnailUrl to set
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * @return the shareUrl
     */
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * @param shareUrl
     *            the shareUrl to set
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * @return the action
     */
    public String getAction() {
        return action;
    }

    /**
     * @param action
     *            the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }
    
    /**
     * @return the deleteAction
     */
    public String getDeleteAction() {
        return deleteAction;
    }
    
    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
    /**
     * @return the groupAction
     */
    public String getGroupAction() {
        return groupAction;
    }

    /**
     * @param groupAction
     *            the groupAction to set
     */
    public void setGroupAction(String groupAction) {
        this.groupAction = groupAction;
    }

    /**
     * @param deleteAction
     *            the deleteAction to set
     */
    public void setDeleteAction(String deleteAction) {
        this.deleteAction = deleteAction;
    }

    /**
     * @return the reportAction
     */
    public String getReportAction() {
        return reportAction;
    }

    /**
     * @param reportAction
     *            the reportAction to set
     */
    public void setReportAction(String reportAction) {
        this.reportAction = reportAction;
    }
    
    /**
     * @return the updateAction
     */
    public String getUpdateAction() {
        return updateAction;
    }

    /**
     * @param updateAction
     *            the updateAction to set
     */
    public void setUpdateAction(String updateAction) {
        this.updateAction = updateAction;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the analyticsName
     */
    public String getAnalyticsName() {
        return analyticsName;
    }

    /**
     * @param analyticsName
     *            the analyticsName to set
     */
    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    /**
     * @return the profileType
     */
    public String getProfileType() {
        return profileType;
    }

    /**
     * @param profileType
     *            the profileType to set
     */
    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @param date
     *            the date to set
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * @return the dateNext
     */
    public Date getDateNext() {
        return dateNext;
    }

    /**
     * @param dateNext
     *            the dateNext to set
     */
    public void setDateNext(Date dateNext) {
        this.dateNext = dateNext;
    }

    /**
     * @return the likesCount
     */
    @Deprecated
    public Integer getLikesCount() {
        return likesCount;
    }

    /**
     * @param likesCount
     *            the likesCount to set
     */
    @Deprecated
    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    /**
     * @return the isProfileLike
     */
    @Deprecated
    public Boolean getIsProfileLike() {
        return isProfileLike;
    }

    /**
     * @param isProfileLike
     *            the isProfileLike to set
     */
    @Deprecated
    public void setIsProfileLike(Boolean isProfileLike) {
        this.isProfileLike = isProfileLike;
    }

    /**
     * @return the likeAction
     */
    @Deprecated
    public String getLikeAction() {
        return likeAction;
    }

    /**
     * @param likeAction
     *            the likeAction to set
     */
    @Deprecated
    public void setLikeAction(String likeAction) {
        this.likeAction = likeAction;
    }

    /**
     * @return the commentsCount
     */
    @Deprecated
    public Integer getCommentsCount() {
        return commentsCount;
    }

    /**
     * @param commentsCount
     *            the commentsCount to set
     */
    @Deprecated
    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * @return the commentAction
     */
    @Deprecated
    public String getCommentAction() {
        return commentAction;
    }

    /**
     * @param commentAction
     *            the commentAction to set
     */
    @Deprecated
    public void setCommentAction(String commentAction) {
        this.commentAction = commentAction;
    }

    /**
     * @return the items
     */
    public List<FeedWebItemRO> getItems() {
        return items;
    }

    /**
     * @param items
     *            the items to set
     */
    public void setItems(List<FeedWebItemRO> items) {
        this.items = items;
    }

    /**
     * @return the actions
     */
    public List<ActionRO> getActions() {
        return actions;
    }

    /**
     * @param actions
     *            the actions to set
     */
    public void setActions(List<ActionRO> actions) {
        this.actions = actions;
    }

    /**
     * @return the locationProfileId
     */
    public Long getLocationProfileId() {
        return locationProfileId;
    }

    /**
     * @param locationProfileId
     *            the locationProfileId to set
     */
    public void setLocationProfileId(Long locationProfileId) {
        this.locationProfileId = locationProfileId;
    }

    /**
     * @return the locationProfileName
     */
    public String getLocationProfileName() {
        return locationProfileName;
    }

    /**
     * @param locationProfileName
     *            the locationProfileName to set
     */
    public void setLocationProfileName(String locationProfileName) {
        this.locationProfileName = locationProfileName;
    }

    public enum FeedWebTypeRO {
        PROFILE_CREATED, PROFILE_MODIFIED, RECOMMENDATION, SUBSCRIPTION, POST_SENT, MEDIA_ADDED;
    }

}

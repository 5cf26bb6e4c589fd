package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Request object for a feed query; almost every option is a nullable Boolean, so callers must
 * treat null as "not specified" and unbox with care.
 */
public class FeedDataRO {

    private Boolean html;
    private Boolean comment;
    private Long startIndex;
    private Long nbResult;
    /**
     * Null means no date was given; nothing here defaults it.
     */
    private Date date = null;
    private Boolean external;
    /**
     * Unlike the other flags this is a primitive, so it is always false unless set and can never
     * signal "not specified".
     */
    private boolean video;
    private Boolean group;
    private Boolean allZones;
    private String groupKey;
    private String postKey;
    private String[] postKeys;
    private String excludedPostKey;
    private String[] excludedPostKeys;
    private Boolean excludedPublic;
    private Boolean  post;
    private Boolean media;
    private Boolean subscribers;
    private PostDisplayModeRO postDisplayMode;
    
    private ActionRO.ActionTypeRO scoringType;

    /**
     * @return the html
     */
    public Boolean isHtml() {
        return html;
    }

    /**
     * @param html the html to set
     */
    public void setHtml(Boolean html) {
        this.html = html;
    }

    /**
     * @return the comment
     */
    public Boolean isComment() {
        return comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(Boolean comment) {
        this.comment = comment;
    }

    /**
     * @return the startIndex
     */
    public Long getStartIndex() {
        return startIndex;
    }

    /**
     * @param startIndex the startIndex to set
     */
    public void setStartIndex(Long startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * @return the nbResult
     */
    public Long getNbResult() {
        return nbResult;
    }

    /**
     * @param nbResult the nbResult to set
     */
    public void setNbResult(Long nbResult) {
        this.nbResult = nbResult;
    }

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * @return the external
     */
    public Boolean getExternal() {
        return external;
    }

    /**
     * @param external the external to set
     */
    public void setExternal(Boolean external) {
        this.external = external;
    }

    /**
     * @return the video
     */
    public boolean isVideo() {
        return video;
    }

    /**
     * @param video the video to set
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * @return the group
     */
    public Boolean isGroup() {
        return group;
    }

    /**
     * @param group the group to set
     */
    public void setGroup(Boolean group) {
        this.group = group;
    }

    /**
     * @return the allZones
     */
    public Boolean isAllZones() {
        return allZones;
    }

    /**
     * @param allZones the allZones to set
     */
    public void setAllZones(Boolean allZones) {
        this.allZones = allZones;
    }

    /**
     * @return the groupKey
     */
    public String getGroupKey() {
        return groupKey;
    }

    /**
     * @param groupKey the groupKey to set
     */
    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    /**
     * @return the postKey
     */
    public String getPostKey() {
        return postKey;
    }

    /**
     * @param postKey the postKey to set
     */
    public void setPostKey(String postKey) {
        this.postKey = postKey;
    }
    
    /**
     * @return the postKeys as an array or null
     */
    public String[] getPostKeys() {
        
        // The array is derived lazily from postKey on first call and then cached, so a later
        // setPostKey has no effect once postKeys is non-null; call setPostKeys(null) to force a
        // re-split.
        if (postKeys == null) {
            
            // A null or whitespace-only postKey leaves postKeys null, so callers must handle a
            // null return rather than an empty array.
            if (postKey != null && !postKey.trim().equals("")) {
                // Splitting is on bare commas with no trimming: "a, b" yields "a" and " b", and
                // "a,,b" yields an empty middle entry; trailing empty entries are dropped by
                // String.split.
                postKeys =  postKey.split(",");
            }
        }
        return postKeys;
    }


    /**
     * @param postKeys the postKeys to set
     */
    public void setPostKeys(String[] postKeys) {
        this.postKeys = postKeys;
    }


    /**
     * @return the excludedPostKey
     */
    public String getExcludedPostKey() {
        return excludedPostKey;
    }

    /**
     * @param excludedPostKey the excludedPostKey to set
     */
    public void setExcludedPostKey(String excludedPostKey) {
        this.excludedPostKey = excludedPostKey;
    }
    
    /**
     * @return the excludedPostKeys as an array or null
     */
    public String[] getExcludedPostKeys() {
        
        // Same lazy split-and-cache rule as getPostKeys: once derived, later changes to
        // excludedPostKey are ignored until excludedPostKeys is reset to null.
        if (excludedPostKeys == null) {
            
            // Null or blank excludedPostKey means no exclusions, returned as null, not an empty
            // array.
            if (excludedPostKey != null && !excludedPostKey.trim().equals("")) {
                excludedPostKeys =  excludedPostKey.split(",");
            }
        }
        return excludedPostKeys;
    }


    /**
     * @param excludedPostKeys the excludedPostKeys to set
     */
    public void setExcludedPostKeys(String[] excludedPostKeys) {
        this.excludedPostKeys = excludedPostKeys;
    }
    
    /**
     * @return the excludedPublic
     */
    public Boolean isExcludedPublic() {
        return excludedPublic;
    }

    /**
     * @param excludedPublic the excludedPublic to set
     */
    public void setExcludedPublic(Boolean excludedPublic) {
        this.excludedPublic = excludedPublic;
    }
    
    /**
     * @return the post
     */
    public Boolean isPost() {
        return post;
    }

    /**
     * @param post the post to set
     */
    public void setPost(Boolean post) {
        this.post = post;
    }
    
    /**
     * @return the media
     */
    public Boolean isMedia() {
        return media;
    }

    /**
     * @param media the media to set
     */
    public void setMedia(Boolean media) {
        this.media = media;
    }
    
    /**
     * @return the subscribers
     */
    public Boolean isSubscribers() {
        return subscribers;
    }

    /**
     * @param subscribers the subscribers to set
     */
    public void setSubscribers(Boolean subscribers) {
        this.subscribers = subscribers;
    }

	/**
	 * @return the scoringType
	 */
	public ActionRO.ActionTypeRO getScoringType() {
		return scoringType;
	}

	/**
	 * @param scoringType the scoringType to set
	 */
	public void setScoringType(ActionRO.ActionTypeRO scoringType) {
		this.scoringType = scoringType;
	}

	/**
	 * @return the postDisplayMode
	 */
	public PostDisplayModeRO getPostDisplayMode() {
	    return postDisplayMode;
	}

	/**
	 * @param postDisplayMode the postDisplayMode to set
	 */
	public void setPostDisplayMode(PostDisplayModeRO postDisplayMode) {
	    this.postDisplayMode = postDisplayMode;
	}
    
    
    public enum PostDisplayModeRO {
        
        DEFAULT,
        NEWS,
        ARTICLE;
    }
}

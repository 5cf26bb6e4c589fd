/*
 * Carries the settings and state of one feed load: the feed fragment type it serves, whether the
 * data is a group's, whether comments are loaded, the date and post display modes, the loaded
 * FeedItem list, a set of filter flags, lists of post keys to include and exclude, key strings
 * with an end marker, a scoring action type and a related-articles key. It holds no logic of its
 * own. Every field is public, and all but external also have a getter and setter, so callers can
 * reach the same state by either path.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.FeedFragmentBase;

import java.util.List;

public class FeedInfo {
    /**Type of Feed fragment**/
    public FeedFragmentBase.Type type;
    /**Type of data loaded, Group or not**/
    public Boolean isGroup;
    /**Is loading comment**/
    public Boolean loadComment;
    // Display Mode and Time Type
    public FeedItemAdapter.FeedDatetimeType timeType;
    public FeedItemAdapter.FeedPostDisplayMode displayMode;
    /**List of feedItem **/
    public List<FeedItem> feedItems;
    
    // Filters
    public Boolean post = false;
    /**
     * Like post, these flags are Boolean wrappers that start false but can be set to null, and a
     * caller that unboxes the getter result would then get a NullPointerException.
     */
    public Boolean media = false;
    public Boolean allZones = false;
    public Boolean subscribers = false;
    
    public Boolean margined = false;
    /**
     * Both key arrays start null; the varargs setters store the array they receive, so calling
     * setPostKeys() with no arguments stores an empty array rather than null.
     */
    public String[] postKeys;
    public String[] excludedPostKeys;
    public Boolean excludedPublic = false;
    
    /**
     * External has no getter or setter and is read and written only through the field.
     */
    public Boolean external = false;

    /**
     * A primitive boolean, so unlike the Boolean flags it can never be null.
     */
    public boolean video = false;
    
    // PARAMETERS
    public String key;
    public String nextKey;
    public String groupKey;
    public Boolean endFeed = false;
    
    // PARAMETERS DETAIL
    public Action.ActionType scoringType;
    
    public String relatedArticlesCategoryProfileTypeKey;

    /**
     * isGroup and loadComment have no initializer, so their getters return null until they are
     * set, and unboxing them before that throws a NullPointerException.
     */
    public Boolean getLoadComment() {
	return loadComment;
    }
    
    public void setLoadComment(Boolean loadComment) {
	this.loadComment = loadComment;
    }

    public Boolean getIsGroup() {
	return isGroup;
    }
    
    public void setIsGroup(Boolean isGroup) {
	this.isGroup = isGroup;
    }
    
    public FeedItemAdapter.FeedDatetimeType getTimeType() {
	return timeType;
    }
    
    public void setTimeType(FeedItemAdapter.FeedDatetimeType timeType) {
	this.timeType = timeType;
    }

    public FeedItemAdapter.FeedPostDisplayMode getDisplayMode() {
	return displayMode;
    }
    
    public void setDisplayMode(FeedItemAdapter.FeedPostDisplayMode displayMode) {
	this.displayMode = displayMode;
    }
    
    public Boolean getPost() {
	return post;
    }
    
    public void setPost(Boolean post) {
	this.post = post;
    }
    
    public Boolean getMedia() {
	return media;
    }
    
    public void setMedia(Boolean media) {
	this.media = media;
    }

    public Boolean getAllZones() {
	return allZones;
    }
    
    public void setAllZones(Boolean allZones) {
	this.allZones = allZones;
    }

    public Boolean getSubscribers() {
	return subscribers;
    }
    
    public void setSubscribers(Boolean subscribers) {
	this.subscribers = subscribers;
    }
    
    public Boolean getMargined() {
        return margined;
    }

    public void setMargined(Boolean margined) {
        this.margined = margined;
    }

    public String[] getPostKeys() {
        return postKeys;
    }

    public void setPostKeys(String... postKeys) {
        this.postKeys = postKeys;
    }
    
    public String[] getExcludedPostKeys() {
	return excludedPostKeys;
    }
	
    public void setExcludedPostKeys(String... excludedPostKeys) {
	this.excludedPostKeys = excludedPostKeys;
    }

    /**
     * Uses the is prefix but returns the Boolean wrapper, so the value can be null if it was set
     * to null.
     */
    public Boolean isExcludedPublic() {
	return excludedPublic;
    }
	
    public void setExcludedPublic(Boolean excludedPublic) {
	this.excludedPublic = excludedPublic;
    }

    public boolean isVideo() {
	return video;
    }
    
    public void setVideo(boolean video) {
	this.video = video;
    }
    
    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNextKey() {
        return nextKey;
    }

    public void setNextKey(String nextKey) {
        this.nextKey = nextKey;
    }

    public Boolean getEndFeed() {
        return endFeed;
    }

    public void setEndFeed(Boolean endFeed) {
        this.endFeed = endFeed;
    }
    
    public Action.ActionType getScoringType() {
        return scoringType;
    }

    public void setScoringType(Action.ActionType scoringType) {
        this.scoringType = scoringType;
    }
    
    public FeedFragmentBase.Type getType() {
	return type;
    }
    
    public void setType(FeedFragmentBase.Type type) {
	this.type = type;
    }

    public List<FeedItem> getFeedItems() {
	return feedItems;
    }
    
    /**
     * Stores the list it is given, so later changes to that list show through getFeedItems.
     */
    public void setFeedItems(List<FeedItem> feedItems) {
	this.feedItems = feedItems;
    }

    public String getRelatedArticlesCategoryProfileTypeKey() {
        return relatedArticlesCategoryProfileTypeKey;
    }

    public void setRelatedArticlesCategoryProfileTypeKey(String relatedArticlesCategoryProfileTypeKey) {
        this.relatedArticlesCategoryProfileTypeKey = relatedArticlesCategoryProfileTypeKey;
    }
}

/*
 * Models one row of a feed, whose FeedItemType tells which kind of cell shows it, and holds that
 * row's ids, dates, URLs, text, action strings, Action list and Media list. It also plays video
 * for list scrolling through the VideoItem and ListItem callbacks. update stores the player,
 * progress bar, manager and position for the row. setActive and play then start the first media's
 * video through that stored manager, and deactivate stops any playback on it. Two items are equal
 * when their feed ids are equal.
 */
package com.galrolix.framework.model.vo;

import android.graphics.Rect;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.component.video.manager.VideoItem;
import com.galrolix.framework.component.video.manager.VideoPlayerManager;
import com.galrolix.framework.component.video.meta.CurrentItemMetaData;
import com.galrolix.framework.component.video.meta.MetaData;
import com.galrolix.framework.component.video.ui.VideoPlayerView;
import com.galrolix.framework.component.video.utils.ListItem;
import com.galrolix.framework.configuration.PictoConfiguration;

import java.util.Date;
import java.util.List;

public class FeedItem implements VideoItem, ListItem {
    
    /**
     * Used as the log tag for the error play writes when no manager is set.
     */
    private static final String TAG = FeedItemPostCell.class.getSimpleName();
    private static final boolean SHOW_LOGS = false;

    public enum FeedItemType {
	UNDEFINED, TITLE, FOOTER, PROFILE, POST, COMMENT, FUNCTION, PICTURE, PICTURE2, PICTURE3, PICTURE4, ARTICLE, SECTION, SEPARATOR, SHARE
    };

    private FeedItemType type;
    private Long feedId;
    private Long sharePostId;
    private Long currentProfileId;
    private Long commentId;
    
    private boolean hasNextContent = false;
    private boolean displayDate = false;

    private Date date;
    private String day;
    private String dayNumber;
    private String month;

    private Date dateNext;

    private String thumbnailUrl;
    private String originalUrl;
    private String thumbnailUrl2;
    private String shareUrl;

    private Spannable content;
    private Spannable contentShort;

    private String detail;
    private String detail2;

    private String profileType;

    private String action;
    private String reportAction;
    private String deleteAction;
    private String updateAction;
    private String authorAction;

    private Long groupId;
    private String groupName;
    private String groupAction;

    private String webType;
    private String analyticsName;
    private String title;

    private String author;

    private List<Action> actions;
    private List<Media> medias;
   
    private PictoConfiguration pictoConfigurationTitle;
    
    /*
     *    For Video 
     * */
    private VideoPlayerView player;
    private ProgressBar progressBar;
    /**
     * Stays -1 until update gives the item its row position.
     */
    private int position = -1;    
    /**
     * Reused on every getVisibilityPercents call, so it only holds the last measured rectangle.
     */
    private final Rect mCurrentViewRect = new Rect();
    private VideoPlayerManager<MetaData> mVideoPlayerManager;
    
    /**
     * Only the type is set here; the ids, lists and video fields stay null until their setters or
     * update are called.
     */
    public FeedItem(FeedItemType type) {
	this.type = type;
    }
    
    @Override
    public int getVisibilityPercents(View view) {
        // Visibility is the share of the height inside the visible rectangle. With height 200 and
        // a visible top of 50 it is (200 - 50) * 100 / 200 = 75; with a visible bottom of 120 it
        // is 120 * 100 / 200 = 60. Integer division truncates, and a fully shown view stays at
        // 100.
        int percents = 100;

        view.getLocalVisibleRect(mCurrentViewRect);
        final int height = view.getHeight();

        // The top check comes first, so a view cut at both edges is measured only from its top.
        if (viewIsPartiallyHiddenTop()) {
            // view is partially hidden behind the top edge
            percents = (height - mCurrentViewRect.top) * 100 / height;
        } else if (viewIsPartiallyHiddenBottom(height)) {
            percents = mCurrentViewRect.bottom * 100 / height;
        }

        return percents;
    }

    private boolean viewIsPartiallyHiddenBottom(final int height) {
        // True only when the visible bottom lies strictly between 0 and the full height.
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
	// Only views whose tag is a FeedItemPostCell start playback; rows of other kinds are ignored.
	if (newActiveView.getTag() instanceof FeedItemPostCell)
	{
	    FeedItemPostCell holder = (FeedItemPostCell) newActiveView.getTag(); 
	    // Wraps the row position and view as metadata and plays in that cell's own player.
	    playNewVideo(new CurrentItemMetaData(newActiveViewPosition, newActiveView), holder.player, mVideoPlayerManager);	    
	}
    }

    @Override
    public void deactivate(View currentView, int position) {
	stopPlayback(mVideoPlayerManager);
    }

	@Override
	public void playNewVideo(MetaData d, VideoPlayerView videoPlayer, VideoPlayerManager<MetaData> videoPlayerManager) {
		// Plays through the manager stored by update, using the first media's getUrl() rather than
		// the SD URL that play uses, so medias must hold at least one entry.
		mVideoPlayerManager.playNewVideo(d, videoPlayer, medias.get(0).getUrl());
	}

	@Override
	public void stopPlayback(VideoPlayerManager videoPlayerManager) {
		// Stops whatever the given manager is playing, not only this item's video.
		videoPlayerManager.stopAnyPlayback();
	}

	/**
	 * Must run before setActive, deactivate or play, because those read the manager stored here.
	 */
	public void update(int position, VideoPlayerView player, ProgressBar progressBar, VideoPlayerManager mVideoPlayerManager) {
    	this.player = player;
    	this.progressBar = progressBar;
    	this.mVideoPlayerManager = mVideoPlayerManager;
    	this.position = position;
    }
    
	/**
	 * Returns early when there is no media or the first media has no SD URL; getMedias() itself
	 * must not be null.
	 */
	public void play() {
		// some checks before play		
		if (getMedias().isEmpty() || (getMedias().get(0).getUrlSD() == null)) {
			return;
		}
		
		// show the progress bar while the video loads
		if (progressBar != null) progressBar.setVisibility(android.view.View.VISIBLE);

		if (mVideoPlayerManager != null) {
			// Passes null metadata, unlike setActive, which passes a position and view.
			mVideoPlayerManager.playNewVideo(null, player, getMedias().get(0).getUrlSD());
		}
		else {
			Log.e(TAG, "mVideoPlayerManager is null");
		}
	}    
    
    public FeedItemType getType() {
	return type;
    }

    public void setType(FeedItemType type) {
	this.type = type;
    }

    public boolean isHasNextContent() {
	return hasNextContent;
    }

    public void setHasNextContent(boolean hasNextContent) {
	this.hasNextContent = hasNextContent;
    }

    public Long getFeedId() {
	return feedId;
    }

    public void setFeedId(Long feedId) {
	this.feedId = feedId;
    }

    public Long getSharePostId() {
        return sharePostId;
    }

    public void setSharePostId(Long sharePostId) {
        this.sharePostId = sharePostId;
    }

    public Long getCurrentProfileId() {
	return currentProfileId;
    }

    public void setCurrentProfileId(Long currentProfileId) {
	this.currentProfileId = currentProfileId;
    }

    public Long getCommentId() {
	return commentId;
    }

    public void setCommentId(Long commentId) {
	this.commentId = commentId;
    }

    public boolean isDisplayDate() {
	return displayDate;
    }

    public void setDisplayDate(boolean displayDate) {
	this.displayDate = displayDate;
    }

    public Date getDate() {
	return date;
    }

    public void setDate(Date date) {
	this.date = date;
    }

    public String getDay() {
	return day;
    }

    public void setDay(String day) {
	this.day = day;
    }
    
    public String getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    public String getMonth() {
	return month;
    }

    public void setMonth(String month) {
	this.month = month;
    }

    public Date getDateNext() {
	return dateNext;
    }

    public void setDateNext(Date dateNext) {
	this.dateNext = dateNext;
    }

    public Spannable getContentShort() {
	return contentShort;
    }

    public void setContentShort(Spannable contentShort) {
	this.contentShort = contentShort;
    }

    public Spannable getContent() {
	return content;
    }

    public void setContent(Spannable content) {
	this.content = content;
    }

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getAnalyticsName() {
	return analyticsName;
    }

    public void setAnalyticsName(String analyticsName) {
	this.analyticsName = analyticsName;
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

    public String getOriginalUrl() {
	return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
	this.originalUrl = originalUrl;
    }
    
    public String getThumbnailUrl2() {
        return thumbnailUrl2;
    }

    public void setThumbnailUrl2(String thumbnailUrl2) {
        this.thumbnailUrl2 = thumbnailUrl2;
    }

    public String getShareUrl() {
	return shareUrl;
    }
    
    public void setShareUrl(String shareUrl) {
	this.shareUrl = shareUrl;
    }
    
    public String getDetail() {
	return detail;
    }

    public void setDetail(String detail) {
	this.detail = detail;
    }

    public String getDetail2() {
	return detail2;
    }

    public void setDetail2(String detail2) {
	this.detail2 = detail2;
    }

    public String getAction() {
	return action;
    }

    public void setAction(String action) {
	this.action = action;
    }
    
    public String getDeleteAction() {
        return deleteAction;
    }
    
    public String getReportAction() {
        return reportAction;
    }
    
    public String getUpdateAction() {
        return updateAction;
    }
    
    public void setReportAction(String action) {
        this.reportAction = action;
    }

    public void setDeleteAction(String action) {
        this.deleteAction = action;
    }
    
    public void setUpdateAction(String action) {
        this.updateAction = action;
    }
    
    /**
     * Returns true when deleteAction is null or only whitespace, and false when it holds text.
     */
    public boolean hasDeleteAction() {
        return (this.deleteAction == null || this.deleteAction.trim().equals(""));
    }

    public String getGroupAction() {
        return groupAction;
    }

    public void setGroupAction(String groupAction) {
        this.groupAction = groupAction;
    }

    public String getGroupName() {
	return groupName;
    }

    public void setGroupName(String groupName) {
	this.groupName = groupName;
    }

    public List<Action> getActions() {
	return actions;
    }

    public void setActions(List<Action> actions) {
	this.actions = actions;
    }

    public List<Media> getMedias() {
	return medias;
    }

    public void setMedias(List<Media> medias) {
	this.medias = medias;
    }
    
    /**
     * Scans the actions in list order and returns the first with a matching type, or null when
     * none match; setActions must have been called first.
     */
    public Action getAction(Action.ActionType actionType)
    {
    	for (Action action: this.getActions())
    	{
    		if (action.getType().equals(actionType))
    		{
    			return action;
    		}
    	}
    	
    	return null;
    }

    public String getWebType() {
	return webType;
    }

    public void setWebType(String webType) {
	this.webType = webType;
    }

    public String getAuthor() {
	return author;
    }

    public void setAuthor(String author) {
	this.author = author;
    }
    
    public String getAuthorAction() {
        return authorAction;
    }

    public void setAuthorAction(String authorAction) {
        this.authorAction = authorAction;
    }

    public Long getGroupId() {
        return groupId;
    }
    
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
  
    /**
     * True only for a thumbnail URL that is non-null and not blank after trimming.
     */
    public boolean hasPicture() {
	return (getThumbnailUrl() != null) && (getThumbnailUrl().trim().length() > 0);
    }

    /**
     * Judged from detail being non-blank, not from the media list.
     */
    public boolean hasVideo() {
	return (getDetail() != null) && (getDetail().trim().length() > 0);
    }

    public PictoConfiguration getPictoConfigurationTitle() {
	return pictoConfigurationTitle;
    }

    public void setPictoConfigurationTitle(PictoConfiguration pictoConfigurationTitle) {
	this.pictoConfigurationTitle = pictoConfigurationTitle;
    }
	
	/**
	 * Compares feed ids only, so the other fields play no part, and feedId must be non-null on
	 * this item.
	 */
	@Override
    public boolean equals(Object o) {
		if (!(o instanceof FeedItem))
			return false;

		return this.feedId.equals(((FeedItem) o).feedId);
	}
}

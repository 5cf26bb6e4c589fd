/*
 * Posts a comment on a feed, post, media or album, picking the service call from the Type, and
 * reports feed, post and media comments to Google Analytics. The constructors chain into the first
 * one. The media constructor takes its id from the Media and keeps the Media for analytics, and
 * the feed-item constructor keeps the FeedItem. Guest work is disabled.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;

/**
 * Task to save comment
 *
 */
public class CommentTask extends BaseTask<Void> {
	
	/**
	 * Target id for the service call; with the media constructor it is that media's id.
	 */
	private Long id;
	private Type type;
	private String content;
	private Media media;
	/**
	 * Null unless the feed-item constructor was used. Feed and post comments pass it to analytics
	 * as it is. For media comments, a non-null value selects the feed event over the media event.
	 */
	private FeedItem feedItem;
	
	public CommentTask(BaseActivity activity, Long id, String content, Type type) {
		super(activity);
		this.id = id;
		this.type = type;
		this.content = content;
		this.setWorkOnGuest(false);
	}
	
	public CommentTask(BaseActivity activity, Media media, String content) {
		this(activity, media.getMediaId(), content, Type.MEDIA);
		this.media = media;
	}
	
	public CommentTask(BaseActivity activity, FeedItem feedItem , Long id, String content, Type type) {
		this(activity, id , content, type);
		this.feedItem = feedItem;
	}

	@Override
	public Void executeTask() throws Exception {
		// Each branch sends the comment before recording the analytics event, so a send that
		// throws records no event. Album comments record no event, and a null type matches no
		// branch and does nothing.
		if (type == Type.FEED) {
			GalrolixService.sendCommentFeed(id, content, LoginModel.getInstance().getSessionId());
			
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, this.feedItem, GoogleAnalyticsModel.Category.SocialAction,
					GoogleAnalyticsModel.Event.SocialActionCommentFeedWithType, GoogleAnalyticsModel.SocialAction.None);
		}
		else if (type == Type.POST) {
			GalrolixService.sendCommentPost(id, content, LoginModel.getInstance().getSessionId());
			
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, this.feedItem, GoogleAnalyticsModel.Category.SocialAction,
					GoogleAnalyticsModel.Event.SocialActionCommentFeedWithType, GoogleAnalyticsModel.SocialAction.None);
		}
		else if (type == Type.MEDIA) {
			GalrolixService.sendCommentMedia(id, content, LoginModel.getInstance().getSessionId());
			
			if(this.feedItem != null) {
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, this.feedItem, GoogleAnalyticsModel.Category.SocialAction,
						GoogleAnalyticsModel.Event.SocialActionCommentFeedWithType, GoogleAnalyticsModel.SocialAction.None);
			}
			else {
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, this.media, GoogleAnalyticsModel.Category.SocialAction,
						GoogleAnalyticsModel.Event.SocialActionCommentMedia, GoogleAnalyticsModel.SocialAction.None);
			}
		}
		else if (type == Type.ALBUM) {
			GalrolixService.sendCommentAlbum(id, content, LoginModel.getInstance().getSessionId());
		}
		
		return null;
	}

	/**
	 * The type of content to comment
	 * 
	 */
	static enum Type {
		/** A feed post */
		POST,
		/** A link feed in flux */
		FEED,
		/** A media */
		MEDIA,
		/** An album */
		ALBUM
	}
}

/*
 * Sends one like or unlike request for a post, feed, media item or album, chosen by the Type given
 * at construction, with the current session id from LoginModel. The id goes unchanged to the
 * matching GalrolixService call. Only the like branches for posts, feeds and media also send a
 * social-action analytics event. The optional FeedItem or Media from the longer constructors is
 * used only for that event, and the task returns no value.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.service.GalrolixService;

public class LikeTask extends BaseTask<Void> {
	
	/**
	 * Each value maps to exactly one service call in executeTask; the CANCEL_ values undo the
	 * matching like and send no analytics event.
	 */
	public static enum Type {
		LIKE_POST, LIKE_FEED, LIKE_MEDIA, LIKE_ALBUM, CANCEL_LIKE_POST, CANCEL_LIKE_FEED, CANCEL_LIKE_MEDIA, CANCEL_LIKE_ALBUM
	}
	
	private Long id;
	private Type type;
	private FeedItem feedItem;
	private Media media;
	
	public LikeTask(BaseActivity activity, Long id, Type type) {
		super(activity);
		this.id = id;
		this.type = type;
		
		// All three constructors pass through here, so every variant refuses to run for a guest.
		setWorkOnGuest(false);
	}
	
	public LikeTask(BaseActivity activity, Long id, Type type, FeedItem feedItem) {
		this(activity, id, type);
		this.feedItem = feedItem;
	}

	public LikeTask(BaseActivity activity, Long id, Type type, Media media) {
		this(activity, id, type);
		this.media = media;
	}

	@Override
	public Void executeTask() throws Exception {
		if (type==Type.LIKE_POST) {
			GalrolixService.likeFeedPost(id, LoginModel.getInstance().getSessionId());
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionLikeFeedWithType, GoogleAnalyticsModel.SocialAction.None);
		}
		else if (type==Type.LIKE_FEED) {
			GalrolixService.likeFeed(id, LoginModel.getInstance().getSessionId());
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionLikeFeedWithType, GoogleAnalyticsModel.SocialAction.None);
		}
		else if (type==Type.LIKE_MEDIA) {
			GalrolixService.likeMedia(id, LoginModel.getInstance().getSessionId());
			// A media like with a feed item is reported as a feed like for that item; without one,
			// the Media itself is reported with the media-like event.
			if(feedItem != null) {
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, feedItem, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionLikeFeedWithType, GoogleAnalyticsModel.SocialAction.None);
			} else {
				GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, media, GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionLikeMedia, GoogleAnalyticsModel.SocialAction.None);
			}
		}
		else if (type==Type.LIKE_ALBUM) {
			// Album likes, like all CANCEL_ branches, only call the service and report nothing to
			// analytics.
			GalrolixService.likeAlbum(id, LoginModel.getInstance().getSessionId());
		}
		else if (type==Type.CANCEL_LIKE_POST) {
			GalrolixService.cancelLikeFeedPost(id, LoginModel.getInstance().getSessionId());
		}
		else if (type==Type.CANCEL_LIKE_FEED) {
			GalrolixService.cancelLikeFeed(id, LoginModel.getInstance().getSessionId());
		}
		else if (type==Type.CANCEL_LIKE_MEDIA) {
			GalrolixService.cancelLikeMedia(id, LoginModel.getInstance().getSessionId());
		}
		else if (type==Type.CANCEL_LIKE_ALBUM) {
			GalrolixService.cancelLikeAlbum(id, LoginModel.getInstance().getSessionId());
		}
		
		return null;
	}
	
	
}

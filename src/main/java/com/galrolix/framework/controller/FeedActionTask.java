/*
 * Routes a URL-shaped feed action string to the task or screen it names: profile and feed views,
 * deletions, comments, likes, dislikes, reports, a photo viewer, or, for any unrecognised string,
 * opening it as a website on the UI thread. The numeric id is extracted once by FeedModel from the
 * whole action before dispatch. Most branches start their subtask inside the if chain, but like
 * and dislike tasks are kept in a local variable and run after it, so that an error they record
 * also cancels this task. The content, profile id and fragment class come from the overloaded
 * constructors and stay null when not given.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class FeedActionTask extends BaseTask<Void> {
	
	private FeedItem feedItem;
	private String action;
	/**
	 * Comment text or delete payload passed to comment and delete tasks; null when the
	 * four-argument constructor is used.
	 */
	private String content;
	private Long currentProfileId;
	/**
	 * Passed only to ShowProfileTask; null unless the six-argument constructor is used.
	 */
	private Class<?> currentFragmentClass;

	public FeedActionTask(FeedItem feedItem, String action, Long currentProfileId, BaseActivity activity) {
		super(activity);
		setProgressVisible(false);
		setLoadingVisible(true);
		this.feedItem = feedItem;
		this.action = action;
		this.currentProfileId = currentProfileId;
		setErrorVisible(false);
		setWorkOnGuest(true);
	}
	
	public FeedActionTask(FeedItem feedItem, String action, String content, Long currentProfileId, BaseActivity activity) {
		// Constructors chain, each adding one field, so all share the display, error and guest
		// settings set by the first.
		this(feedItem, action, currentProfileId, activity);
		this.content = content;
	}
	
	public FeedActionTask(FeedItem feedItem, String action, String content, Long currentProfileId, Class<?> currentFragmentClass, BaseActivity activity) {
		this(feedItem, action, content, currentProfileId, activity);
		this.currentFragmentClass = currentFragmentClass;
	}
	
	@Override
	public Void executeTask() throws Exception {
		// A null action is rejected with an exception because every branch below calls startsWith
		// on it.
		if (action == null) {
			throw new Exception("action can't be null");
		}
		// The id is computed for every action, including branches that never use it, such as
		// picture or website links.
		Long id = FeedModel.getInstance().getIdFromAction(action);
		// only like / dislike tasks are run below and cancel this task on error
		BaseTask<?> task = null;
		
		// No prefix in this chain is a prefix of another, so each action matches at most one
		// branch regardless of order.
		if (action.startsWith("http://profile/")) {
			// The date is everything after "?date=", parsed with the yyyy-MM-dd-HH-mm-ss pattern;
			// if "?date=" is absent, indexOf gives -1 and the substring starts at index 5.
			String dateString = action.substring(action.indexOf("?date=") + 6);
			new ShowProfileTask(id, DateModel.getDate(dateString, "yyyy-MM-dd-HH-mm-ss"), currentProfileId, currentFragmentClass, this.getContext()).execute();
		} else if (action.startsWith("http://feed/")) {
			String allString = action.substring(action.indexOf("?") + 1);
			Boolean isAll = Boolean.valueOf(allString);
			new ShowFeedTask(getContext(), id, isAll).execute();
		} else if (action.startsWith("http://delete/feed/")) {
			new DeleteFeedCommentTask(getContext(), content, DeleteFeedCommentTask.Type.FEED, id).execute();
		} else if (action.startsWith("http://delete/comment/")) {
			new DeleteFeedCommentTask(getContext(), content, DeleteFeedCommentTask.Type.COMMENT, id).execute();
		} else if (action.startsWith("http://comment/add/post/")) {
			new CommentTask(getContext(), feedItem, id, content, CommentTask.Type.POST).execute();
		} else if (action.startsWith("http://comment/add/feed/")) {
			new CommentTask(getContext(), feedItem, id, content, CommentTask.Type.FEED).execute();
		} else if (action.startsWith("http://comment/add/media/")) {
			new CommentTask(getContext(), feedItem, id, content, CommentTask.Type.MEDIA).execute();
		} else if (action.startsWith("http://comment/add/album/")) {
			// Unlike the other comment branches, the album variant passes no feed item.
			new CommentTask(getContext(), id, content, CommentTask.Type.ALBUM).execute();
		} else if (action.startsWith("http://like/add/post/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.LIKE_POST, feedItem);
		} else if (action.startsWith("http://like/add/feed/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.LIKE_FEED, feedItem);
		} else if (action.startsWith("http://like/add/media/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.LIKE_MEDIA, feedItem);
		} else if (action.startsWith("http://like/add/album/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.LIKE_ALBUM);
		} else if (action.startsWith("http://like/remove/post/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_POST);
		} else if (action.startsWith("http://like/remove/feed/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_FEED);
		} else if (action.startsWith("http://like/remove/media/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_MEDIA);
		} else if (action.startsWith("http://like/remove/album/")) {
			task = new LikeTask(getContext(), id, LikeTask.Type.CANCEL_LIKE_ALBUM);
		} else if (action.startsWith("http://dislike/add/post/")) {
			task = new DislikeTask(getContext(), id, DislikeTask.Type.DISLIKE_POST);
		} else if (action.startsWith("http://dislike/add/feed/")) {
			task = new DislikeTask(getContext(), id, DislikeTask.Type.DISLIKE_FEED);
		} else if (action.startsWith("http://dislike/remove/post/")) {
			task = new DislikeTask(getContext(), id, DislikeTask.Type.CANCEL_DISLIKE_POST);
		} else if (action.startsWith("http://dislike/remove/feed/")) {
			task = new DislikeTask(getContext(), id, DislikeTask.Type.CANCEL_DISLIKE_FEED);
		} else if (action.startsWith("http://picture?url=")) {
			// The picture URL is the rest of the action after the fixed prefix, taken by length,
			// so it may itself contain ? or =.
			String pictureURL = action.substring("http://picture?url=".length());
			PhotosViewerActivity.openPhotosViewerActivity(pictureURL, getContext());
		} else if (action.startsWith("http://report/post/")) {
			new ReportTask(getContext(), id, ReportTask.Type.POST).execute();
		} else if (action.startsWith("http://report/comment/")) {
			new ReportTask(getContext(), id, ReportTask.Type.COMMENT).execute();
		} else if (action.startsWith("http://report/media/")) {
			new ReportTask(getContext(), id, ReportTask.Type.MEDIA).execute();
		} else {
			// Any action matching no prefix is opened as a website, posted to the activity's UI
			// thread through runOnUiThread.
			getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.openWebsite(action, true);
				}
			});
		}
		// Like and dislike tasks run here; a non-null error field after execute makes this task
		// cancel itself as well.
		if (task != null) {
			task.execute();
			if (task.error != null) {
				cancel();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first media of the item, or, when the list is null or empty, a new Media whose
	 * URL is the item's detail and whose media id is the given id.
	 */
	private Media getMediaFromFeedItem(FeedItem feedItem, Long id) {
		List<Media> medias = feedItem.getMedias();
		Media media;
		if (medias == null || medias.isEmpty()) {
			media = new Media();
			media.setUrl(feedItem.getDetail());
			media.setMediaId(id);
		} else {
			media = medias.get(0);
		}
		
		return media;
	}
}

package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

/**
 * Task to delete a feed or a comment
 *
 */
public class DeleteFeedCommentTask extends BaseTask<Void> {

	/** Type of content to delete */
	enum Type {
		/** Feed id */
		FEED,
		/** Comment id */
		COMMENT
	}
	
	/** Current type (feed/comment) */
	private Type type;
	/** Id to delete */
	private Long id;
	
	private String key;
		
	public DeleteFeedCommentTask(BaseActivity activity, String key, Type type, Long id) {
		super(activity);
		
		this.type = type;
		this.id = id;
		this.key = key;
		
		// Uses the activity progress bar instead of the task progress, and errors are not shown.
		setLoadingVisible(true);
		setErrorVisible(false);
		this.setProgressVisible(false);
		setWorkOnGuest(false);
	}
	
	@Override
	public Void executeTask() throws Exception {
		if (type == Type.FEED) {
			// The feed is removed from the local cache under key before the service call. If the
			// deletion then fails, it stays removed locally.
			FeedModel.getInstance().removeFeed(key, id);
			GalrolixService.deleteFeed(id, LoginModel.getInstance().getSessionId());
		}
		else {
			// Any type other than FEED is treated as a comment deletion.
			GalrolixService.deleteComment(id, LoginModel.getInstance().getSessionId());
		}
		return null;
	}

}

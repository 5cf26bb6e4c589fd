package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

/**
 * Task to dislike a feed in a flux
 *
 */
public class DislikeTask extends BaseTask<Void> {

	/** Type of dislike item */
	static enum Type {
		/** Dislike a post */
		DISLIKE_POST,
		/** Dislike a feed (link) */
		DISLIKE_FEED,
		/** Cancel dislike a post */
		CANCEL_DISLIKE_POST,
		/** Cancel dislike a feed (link) */
		CANCEL_DISLIKE_FEED
	}	
	/** Type of the element disliked */
	private Type type;
	/** Id of the element disliked */
	private Long id;
	
	public DislikeTask(BaseActivity activity, Long id, Type type) {
		super(activity);
		this.id = id;
		this.type = type;
		this.setWorkOnGuest(false);
	}

	@Override
	public Void executeTask() throws Exception {
		// The cancel types undo an earlier dislike. None of the branches updates local state,
		// which is left to the caller.
		if (type == Type.DISLIKE_POST) {
			GalrolixService.dislikeFeedPost(id, LoginModel.getInstance().getSessionId());
		}
		else if (type == Type.DISLIKE_FEED) {
			GalrolixService.dislikeFeed(id, LoginModel.getInstance().getSessionId());
		}
		else if (type == Type.CANCEL_DISLIKE_POST) {
			GalrolixService.cancelDislikeFeedPost(id, LoginModel.getInstance().getSessionId());
		}
		else if (type == Type.CANCEL_DISLIKE_FEED) {
			GalrolixService.cancelDislikeFeed(id, LoginModel.getInstance().getSessionId());
		}
		
		return null;
	}
}

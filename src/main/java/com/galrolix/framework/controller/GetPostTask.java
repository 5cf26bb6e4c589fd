/*
 * Fetches one post by its Long id from GalrolixService, sending the session id LoginModel holds
 * when executeTask runs; BaseTask flags stay at their defaults.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.PostRO;

/**
 * Controller Class GetPostTask, get one post from his ID
 */
public class GetPostTask extends BaseTask<PostRO> {

	private Long postId;
	
	public GetPostTask(BaseActivity baseActivity, Long postId) {
		super(baseActivity);
		
		this.postId = postId;
	}

	@Override
	public PostRO executeTask() throws Exception {
		return GalrolixService.getPost(postId, LoginModel.getInstance().getSessionId());
	}
	
}

/*
 * Retrieves the list of post types for an id through GalrolixService.getPostType, hiding the
 * progress view, showing the loading indicator and also working for guests.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.PostTypeRO;

import java.util.List;

/**
 * Controller Class GetPostTypeTask, retrieve the post types for the given id
 */
public class GetPostTypeTask extends BaseTask<List<PostTypeRO>> {

	/**
	 * Passed as-is, null included, as the first argument of getPostType, together with the current
	 * session id.
	 */
	private Long id;
	
	public GetPostTypeTask(Long id, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.id = id;
		
		setProgressVisible(false);
		setLoadingVisible(true);
		setWorkOnGuest(true);
	}
	
	@Override
	public List<PostTypeRO> executeTask() throws Exception {
		return GalrolixService.getPostType(id, LoginModel.getInstance().getSessionId());
	}

	
}

/*
 * Fetches one media group through GalrolixService, keyed by the id given at construction and the
 * session id LoginModel holds when executeTask runs; no BaseTask display or guest flags are
 * changed.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MediaGroupRO;

/**
 * Controller Class GetMediaGroupTask, get media group of a post
 */
public class GetMediaGroupTask extends BaseTask<MediaGroupRO> {

	private Long groupdId;
	
	public GetMediaGroupTask(BaseActivity baseActivity, Long groupdId) {
		super(baseActivity);
		
		this.groupdId = groupdId;
	}
	
	@Override
	public MediaGroupRO executeTask() throws Exception {
		return GalrolixService.getMediaGroup(groupdId, LoginModel.getInstance().getSessionId());
	}

	
}

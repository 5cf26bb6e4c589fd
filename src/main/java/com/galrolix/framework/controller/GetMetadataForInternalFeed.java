/*
 * Asks GalrolixService for the share metadata of an internal feed, named by a string id and sent
 * with the current session id; BaseTask flags stay at their defaults.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ShareContentRO;

public class GetMetadataForInternalFeed extends BaseTask<ShareContentRO> {

	private String feedID;

	
	public GetMetadataForInternalFeed(BaseActivity baseActivity, String feedID) {
		super(baseActivity);
		this.feedID = feedID;
	}

	@Override
	public ShareContentRO executeTask() throws Exception {
		return GalrolixService.getMetadataForInternalFeed(this.feedID, LoginModel.getInstance().getSessionId());
	}
	
}

/*
 * Retrieves share metadata for a URL through GalrolixService.getMetadata, adding the current
 * session id; display and guest settings are left at the BaseTask defaults.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ShareContentRO;

public class GetMetadataUrl extends BaseTask<ShareContentRO> {

	private String url = null;

	
	public GetMetadataUrl(BaseActivity baseActivity, String url) {
		super(baseActivity);
		this.url = url;
	}

	@Override
	public ShareContentRO executeTask() throws Exception {
		return GalrolixService.getMetadata(this.url, LoginModel.getInstance().getSessionId());
	}
	
}

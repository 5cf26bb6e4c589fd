/*
 * Fetches a single pass by id from one named provider, sending the current session id;
 * work-on-guest is on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.PassRO;

/**
 * Class GetPassTask, get a specific pass.
 */
public class GetPassTask extends BaseTask<PassRO> {

	private String passId;
	private String passProvider;
	
	public GetPassTask(String passId, String passProvider, BaseActivity baseActivity) {
		super(baseActivity);
		
		setWorkOnGuest(true);
		
		this.passId = passId;
		this.passProvider = passProvider;
	}

	@Override
	public PassRO executeTask() throws Exception {
		// GetPassByTypeTask calls this method directly, so a GalrolixClientException thrown here
		// is what makes it try the next provider.
		return GalrolixService.getPass(passId, passProvider, LoginModel.getInstance().getSessionId());
	}
	
}

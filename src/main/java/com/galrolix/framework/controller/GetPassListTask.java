/*
 * Lists the passes of one provider for the current session through GalrolixService.getPassList;
 * work-on-guest is set off, while GetPassTask and GetPassByTypeTask set it on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.PassRO;

import java.util.List;

/**
 * Class GetPassListTask, get all passes of the logged user.
 */
public class GetPassListTask extends BaseTask<List<PassRO>> {

	private String passProvider;
	
	public GetPassListTask(String passProvider, BaseActivity baseActivity) {
		super(baseActivity);
		
		setWorkOnGuest(false);
		
		this.passProvider = passProvider;
	}

	@Override
	public List<PassRO> executeTask() throws Exception {
		return GalrolixService.getPassList(passProvider, LoginModel.getInstance().getSessionId());
	}
	
}

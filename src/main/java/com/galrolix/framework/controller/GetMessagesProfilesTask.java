/*
 * Fetches one page of message profiles for the current session and converts them to TalkProfile
 * objects through TalkModel; loading is shown, work-on-guest is off and errors are hidden.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MessageProfileRO;

import java.util.List;

public class GetMessagesProfilesTask extends BaseTask<List<TalkProfile>>{

	/**
	 * Sent as-is to getMessagesProfiles; no range check is made here.
	 */
	private int pageIndex;
	
	public GetMessagesProfilesTask(int pageIndex, BaseActivity baseActivity) {
		super(baseActivity);
		
		this.pageIndex = pageIndex;
		
		setLoadingVisible(true);
		setWorkOnGuest(false);
		setErrorVisible(false);
	}

	@Override
	public List<TalkProfile> executeTask() throws Exception {
		List<MessageProfileRO> profilesRO = GalrolixService.getMessagesProfiles(pageIndex, LoginModel.getInstance().getSessionId());
		
		// Unlike GetMessagesForProfileTask, a null or empty reply leaves this null instead of an
		// empty list, so callers must test for null.
		List<TalkProfile> result = null;
		if(profilesRO != null && !profilesRO.isEmpty()){
			result = TalkModel.getInstance().getTalkProfileFromMessageROs(profilesRO);
		}
		
		return result;
	}
	
}

/*
 * Loads the messages for one profile from GalrolixService and turns them into TalkMessage objects
 * through TalkModel; the constructor turns the loading indicator on and sets work-on-guest off.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MessageRO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetMessagesForProfileTask extends BaseTask<List<TalkMessage>> {

	private Long profileId;
	/**
	 * Forwarded unchanged, with profileId and the current session id, to getMessagesForProfile;
	 * null is passed on as is.
	 */
	private Date lastUpdate;
	
	public GetMessagesForProfileTask(Long profileId, Date lastUpdate,BaseActivity baseActivity) {
		super(baseActivity);
		
		this.profileId = profileId;
		this.lastUpdate = lastUpdate;
		
		setLoadingVisible(true);
		setWorkOnGuest(false);
	}

	@Override
	public List<TalkMessage> executeTask() throws Exception {
		List<MessageRO> msgs = GalrolixService.getMessagesForProfile(profileId,lastUpdate, LoginModel.getInstance().getSessionId());
		// A null or empty reply becomes a fresh empty list, so an empty reply never yields null;
		// only a non-empty reply goes to TalkModel, which also receives profileId.
		if(msgs == null || msgs.isEmpty())
			return new ArrayList<TalkMessage>();
		else
			return TalkModel.getInstance().getTalkMessageFromMessageROs(msgs, profileId);
	}

	
}

/*
 * Updates an existing media group on the server in the background. executeTask loads the account
 * first when no profile is cached, packs the ids, description and media list into a MediaGroupRO,
 * and sends it with the current session id. The task returns nothing.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MediaGroupRO;
import com.galrolix.framework.service.ro.MediaRO;
import com.galrolix.framework.utils.Util;

import java.util.List;
import java.util.Map;

public class UpdateMediaGroupTask extends BaseTask<Void> {

	private Long mediaGroupId;
	private Long targetId;
	private String mediaDescription;
	private List<MediaRO> medias;
    private Map<String, String> mediaDescriptionI18n;

	/**
	 * The context comes from Util.getCurrentBaseActivity(), not from the caller, so the task is
	 * bound to whichever activity is current when it is built.
	 */
	public UpdateMediaGroupTask(Long mediaGroupId, Long targetId, String mediaDescription, List<MediaRO> medias) {
		super(Util.getCurrentBaseActivity());
		this.mediaGroupId = mediaGroupId;
		this.targetId = targetId;
		this.mediaDescription = mediaDescription;
		this.medias = medias;
	}

	@Override
	public Void executeTask() throws Exception {

		// CheckMyAccountTask.execute() runs synchronously on this same background thread, so any
		// exception it throws aborts the update.
		if (LoginModel.getInstance().getMyProfile() == null) {
			new CheckMyAccountTask(getContext()).execute();			
		}

		MediaGroupRO mediaGroupRO =  new MediaGroupRO();
		mediaGroupRO.setMediaDescription(mediaDescription);
		mediaGroupRO.setTargetId(targetId);
		mediaGroupRO.setMediaGroupId(mediaGroupId);
		mediaGroupRO.setMedias(medias);

		GalrolixService.updateMediaGroup(mediaGroupRO, mediaGroupId, LoginModel.getInstance().getSessionId());

		return null;
	}
}

/*
 * Deletes a media item on the server with the current session. When a profile id was given, it
 * then calls ProfileModel.initProfileLastUpdated for that profile.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;

/**
 * Task to delete a media file
 * 
 */
public class DeleteMediaTask extends BaseTask<Void> {

	/** Id of the media to delete*/
	private final long mediaId;
	/** Id of profile of the media */
	private Long profileId;

	public DeleteMediaTask(final Long mediaId, final Long profileId, final BaseActivity activity) {
		super(activity);
		this.mediaId = mediaId;
		this.profileId = profileId;
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setWorkOnGuest(false);
	}
	
	@Override
	public Void executeTask() throws Exception {
		final String sessionId = LoginModel.getInstance().getSessionId();
		GalrolixService.deleteMedia(mediaId, sessionId);
		
		// Runs only after deleteMedia returned normally, and is skipped for a null profile id.
		if(this.profileId!=null)
			ProfileModel.getInstance().initProfileLastUpdated(this.profileId);
		
		return null;
	}
	
}

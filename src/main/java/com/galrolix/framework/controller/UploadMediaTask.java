/*
 * Uploads a picture as a media item of the current profile, optionally tied to a target, and
 * reports the publication to analytics. The progress dialog cannot be cancelled by the user. After
 * the upload, executeTask holds the background thread for five seconds, so the dialog closes and
 * the listener is told of success only after that pause.
 */
package com.galrolix.framework.controller;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MediaModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FileDataRO;
import com.galrolix.framework.service.ro.MediaRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class UploadMediaTask extends BaseTask<Void> {

	private Drawable picture;
	private Long targetId;

	public UploadMediaTask(BaseActivity context, Drawable picture) {
		super(context);
		this.picture = picture;
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressVisible(true);
		setLoadingVisible(true);
		setProgressCancelable(false);
		setWorkOnGuest(false);
	}

	/**
	 * The two-argument constructor leaves targetId null, and it is then sent as null in the file
	 * data.
	 */
	public UploadMediaTask(BaseActivity context, Drawable picture, Long targetId) {
		this(context, picture);
		this.targetId = targetId;
	}

	@Override
	public Void executeTask() throws Exception {
		Log.i("Galrolix", "UploadMediaTask.executeTask");
		
		// The picture must be a BitmapDrawable; any other Drawable type fails this cast.
		BitmapDrawable bmp = (BitmapDrawable) picture;			

		FileDataRO fileData = new FileDataRO();
		fileData.setData(Util.convertBitmapToBase64(bmp.getBitmap()));
		fileData.setTargetId(targetId);

		// The profile id from LoginModel goes through Long.valueOf before it is passed to the
		// service.
		MediaRO mediaRO = GalrolixService.uploadMedia(fileData, 
				Long.valueOf(LoginModel.getInstance().getProfileId()), LoginModel.getInstance().getSessionId());

		// The analytics event is sent only when the service returns a media object; a null return
		// still finishes the task as a success.
		if (mediaRO != null) {
			GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, 
					MediaModel.getInstance().getMediaFromRO(mediaRO),
					GoogleAnalyticsModel.Category.SocialAction, GoogleAnalyticsModel.Event.SocialActionPublishMedia, 
					GoogleAnalyticsModel.SocialAction.None);			
		}
		
		Log.i("Galrolix", "UploadMediaTask.executeTask finished successfully");

		// Wait 5 seconds
		Thread.sleep(5000);	

		return null;
	}

}

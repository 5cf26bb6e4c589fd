/*
 * Edits an existing post on the server. The constructor stores the post content and turns off the
 * progress dialog. On the background thread, executeTask makes sure the account profile is loaded,
 * builds a PostRO from the stored values, and sends it for postId with the current session id.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.utils.Resources;

public class UpdatePostTask extends BaseTask<Void> {

	private Long profileId;
	private String postTypeKey;
	private Long targetId;
	private String text;
	private String picture;
	private String url;
	private Long postId;
	private String videoId;
	private String videoUrl;
	private String shareUrl;
	private String title;
	private String pictureUrl;
    private Long locationProfileId;
	private LocationRO location;

	private boolean deletePicture;

	public UpdatePostTask(Long profileId, Long targetId, String postTypeKey, String text, String picture, String url, 
			BaseActivity activity, Long postId, String videoUrl, String videoId, boolean deletePicture,
			String shareUrl, String title, String pictureUrl, Long locationProfileId, LocationRO location) {
		super(activity);
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressVisible(false);
		setLoadingVisible(true);
		this.postTypeKey = postTypeKey;
		this.targetId = targetId;
		this.text = text;
		this.picture = picture;
		this.url = url;
		this.profileId = profileId;
		// With workOnGuest false, Task.execute throws for guest and pending-admin sessions before
		// executeTask builds the post.
		setWorkOnGuest(false);
		this.videoUrl = videoUrl;
		this.videoId = videoId;
		this.deletePicture = deletePicture;
		this.shareUrl = shareUrl;
		this.postId = postId;
		this.title = title;
		this.pictureUrl = pictureUrl;
		this.locationProfileId = locationProfileId;
		this.location = location;
	}

	@Override
	public Void executeTask() throws Exception {

		// When no profile is cached yet, the account is loaded synchronously on this thread before
		// the post is built.
		if (LoginModel.getInstance().getMyProfile() == null) {
			new CheckMyAccountTask(getContext()).execute();			
		}

		String sessionId = LoginModel.getInstance().getSessionId();
		PostRO post =  new PostRO();
		post.setText(this.text);
		// An uploaded picture wins: when picture is non-null, pictureUrl is not sent. When picture
		// is null, pictureUrl is sent, even if it is null as well.
		if (picture != null) {
			post.setPicture(this.picture);
		} else {
			post.setPictureUrl(pictureUrl);
		}
		post.setUrl(this.url);
		post.setPostTypeKey(this.postTypeKey);
		post.setTargetId(this.targetId);		
		post.setVideoUrl(this.videoUrl);
		post.setVideoId(this.videoId);
		post.setTitle(title);
		
		// The share URL, location profile and location are copied only when non-null, so omitted
		// values keep the new PostRO's defaults.
		if (shareUrl != null) {
		    post.setShareUrl(shareUrl);
		}
		
		if (locationProfileId != null) {
			post.setLocationProfileId(locationProfileId);
		}
		
		if (location != null) {
			post.setLocation(this.location);
		}
		
		// The delete flag is always sent, whatever the picture fields hold.
		post.setDeletePicture(this.deletePicture);

		GalrolixService.updatePost(post, postId, sessionId);
		
		return null;
	}

}

/*
 * Fetches the list of profiles who liked a post or feed, choosing the service call from the prefix
 * of a like action string and taking the numeric id as the text after that prefix. Add and remove
 * actions for the same target lead to the same lookup with the same true flag. The service result
 * is converted to a ProfileList by ProfileListModel.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

public class FeedFooterActionTask extends BaseTask<ProfileList> {
	
	/**
	 * These prefixes match those handled in FeedActionTask; none is a prefix of another, so
	 * testing remove before add does not change the result.
	 */
	private static String LIKE_POST = "http://like/add/post/";
	private static String LIKE_FEED = "http://like/add/feed/";
	private static String LIKE_REMOVE_POST = "http://like/remove/post/";
	private static String LIKE_REMOVE_FEED = "http://like/remove/feed/";
	
	private String action;

	public FeedFooterActionTask(String action, BaseActivity activity) {
		super(activity);
		this.action = action;
		setWorkOnGuest(true);
	}	
	
	@Override
	public ProfileList executeTask() throws Exception {
		ProfileListRO profileListRO = null;
		if (action.startsWith(LIKE_REMOVE_FEED)) {
			profileListRO = GalrolixService.getFeedLiker(Long.valueOf(action.substring(LIKE_REMOVE_FEED.length())), true, LoginModel.getInstance().getSessionId());
		}
		else if (action.startsWith(LIKE_FEED)) {
			profileListRO = GalrolixService.getFeedLiker(Long.valueOf(action.substring(LIKE_FEED.length())), true, LoginModel.getInstance().getSessionId());
		}
		else if (action.startsWith(LIKE_REMOVE_POST)) {
			profileListRO = GalrolixService.getPostLiker(Long.valueOf(action.substring(LIKE_REMOVE_POST.length())), true, LoginModel.getInstance().getSessionId());			
		}
		else if (action.startsWith(LIKE_POST)) {
			profileListRO = GalrolixService.getPostLiker(Long.valueOf(action.substring(LIKE_POST.length())), true, LoginModel.getInstance().getSessionId());		
		}

		// When no prefix matches, profileListRO stays null and is passed to getListFromRO as null.
		return ProfileListModel.getInstance().getListFromRO(profileListRO);
	}
}

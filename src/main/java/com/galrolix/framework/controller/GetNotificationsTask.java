/*
 * Fetches a window of notifications for the current session, from startIndex with a page size;
 * progress is hidden, errors shown, work-on-guest off and work-without-zone on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.NotificationRO;

import java.util.List;

public class GetNotificationsTask extends BaseTask<List<NotificationRO>> {

	/**
	 * Static, so each constructor call overwrites the page size shared by all instances;
	 * executeTask reads it when it runs, so a task built with 20 sends 50 if another task was
	 * built with 50 before that.
	 */
	private static int nbResults;
	private int startIndex;
	public static final int DEFAULT_NB_RESULTS = 20;

	public GetNotificationsTask(BaseActivity baseActivity, int startIndex, int nbResults) {
		super(baseActivity);
		setWorkOnGuest(false);
		setErrorVisible(true);
		setProgressVisible(false);
		setWorkWithoutZone(true);
		this.startIndex = startIndex;
		GetNotificationsTask.nbResults = nbResults;
	}

	public GetNotificationsTask(BaseActivity baseActivity, int startIndex) {
		this(baseActivity, startIndex, DEFAULT_NB_RESULTS);
	}

	/**
	 * Chains to startIndex 0 and DEFAULT_NB_RESULTS, that is 20 results.
	 */
	public GetNotificationsTask(BaseActivity baseActivity) {
		this(baseActivity, 0);
	}

	public static int getNbResults() {
		return nbResults;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}


	@Override
	public List<NotificationRO> executeTask() throws Exception {
		return GalrolixService.getNotificationList(LoginModel.getInstance().getSessionId(), startIndex, nbResults);
	}

}

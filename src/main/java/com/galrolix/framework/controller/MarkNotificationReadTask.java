/*
 * Marks one notification as read on the server with the current session id; guests may run it and
 * errors are not shown.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

/**
 * BaseTask is used raw here, which lets executeTask declare Void and return the service call's
 * result directly.
 */
public class MarkNotificationReadTask extends BaseTask {

	private static final String TAG = "NotificationReadTask";
	
	private long notificationId;

	public MarkNotificationReadTask(BaseActivity activity, long notificationId) {
		super(activity);
		
		this.notificationId = notificationId;
		setErrorVisible(false);
		setWorkOnGuest(true);
	}
	
	@Override
	public Void executeTask() throws Exception {
		return GalrolixService.markNotificationRead(notificationId, LoginModel.getInstance().getSessionId());
	}

}

/*
 * Deletes one notification by id on the server with the current session and returns null. It
 * extends the raw BaseTask, so its result type is Object, and it keeps the inherited defaults for
 * guest work and progress.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

public class DeleteNotificationTask extends BaseTask {

	private long notificationId;
		
	public DeleteNotificationTask(BaseActivity activity, long notificationId) {
		super(activity);
		this.notificationId = notificationId;
	}
		
	@Override
	public Object executeTask() throws Exception {
		GalrolixService.deleteNotification(this.notificationId, LoginModel.getInstance().getSessionId());
		return null;
	}

}

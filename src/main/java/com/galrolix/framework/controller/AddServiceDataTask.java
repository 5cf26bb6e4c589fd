/*
 * Sends one set of service data to the server with the current session id, then starts an account
 * check so the local account state reflects the change. A null service data makes the task return
 * without any server call or account check. A progress indicator that cannot be cancelled is
 * shown, and the task is not run for guest sessions.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ServiceDataRO;

public class AddServiceDataTask extends BaseTask<Void> {

	private ServiceDataRO serviceData;

	public AddServiceDataTask(BaseActivity context, ServiceDataRO serviceData) {
		super(context);
		this.serviceData = serviceData;
		setWorkOnGuest(false);
		setProgressVisible(true);
		setProgressCancelable(false);
	}

	@Override
	public Void executeTask() throws Exception {
		if (serviceData == null) return null;
		GalrolixService.addServiceData(serviceData, LoginModel.getInstance().getSessionId());
		final CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(getContext());
		checkMyAccountTask.execute();
		return null;
	}
}

/*
 * Background task that sends one function-instance id with the current session id to the server
 * and returns its string reply, which ExecuteFunctionTask shows as a toast.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;

public class ExecuteRestFunctionTask extends BaseTask<String> {
	
	private long functionInstanceId;
	
	public ExecuteRestFunctionTask(Long functionInstanceId, BaseActivity activity) {
		super(activity);
		this.functionInstanceId = functionInstanceId;
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setWorkOnGuest(true);
	}

	@Override
	public String executeTask() throws Exception {
		// The session id is read when the task runs, not at construction, so it reflects the login
		// state at execution time.
		String sessionId = LoginModel.getInstance().getSessionId();

		return GalrolixService.executeFunctionInstance(functionInstanceId, sessionId);
	}
}

/*
 * Background task with no constructor arguments that returns the account string from the service's
 * getAccountYuflowString call for the current session id.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

public class GetAccountYuflowUrlTask extends Task<String> {
	@Override
	public String executeTask() throws Exception {
		return GalrolixService.getAccountYuflowString(LoginModel.getInstance().getSessionId());
	}
}

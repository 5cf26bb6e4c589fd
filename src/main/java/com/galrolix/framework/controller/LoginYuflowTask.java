/*
 * Logs in through the loginYuflow service call with the given login data, in the same order as the
 * username login. It ends any current session while keeping the password, fills a missing zone,
 * stores the non-guest username and session, runs the account check, resets the database and may
 * start profile-list synchronization. Exceptions are not caught here and reach the task framework.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.utils.Resources;

public class LoginYuflowTask extends BaseTask<String> {
	
	private final LoginDataRO loginData;
	
	public LoginYuflowTask(BaseActivity activity, LoginDataRO loginData) {
		super(activity);
		
		this.loginData = loginData;
		
		setProgressMessage(Resources.StringResources.LOGIN_PROGRESS);
		setProgressVisible(true);
		setProgressCancelable(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}
	
	
	@Override
	public String executeTask() throws Exception {
		// Captured before the logout so it reflects the state before this login; its negation goes
		// to CheckMyAccountTask.
		boolean wasLogged = LoginModel.getInstance().isLogged() || LoginModel.getInstance().isGuest();
		
		if (wasLogged) {
			// The logout also clears the password that login() has just stored; it is kept for the
			// chat login.
			String password = LoginModel.getInstance().getPassword();
			new LogoutTask(LogoutTask.LogoutTaskMode.NONE).execute();
			LoginModel.getInstance().setPassword(password);
		}
		
		// A zone supplied in the login data wins; LoginModel's zone is used only when none is set
		// and the configuration needs one.
		if (GalrolixApp.getInstance().getConfiguration().isNeedZone() && loginData.getZoneId()==null) {
			loginData.setZoneId(LoginModel.getInstance().getZoneId());
		}
		
		String sessionId = GalrolixService.loginYuflow(loginData);
		LoginModel.getInstance().setGuest(false);
		LoginModel.getInstance().setUsername(loginData.getUsername());
		
		// A null or empty session id skips storing it and the first database reset, while the
		// account check still runs.
		if (sessionId!=null && !"".equals(sessionId)) {
			LoginModel.getInstance().setSessionId(sessionId);
			
			//Clear db
			DatabaseHelper.resetInstance(true);
			
		}
		    
	    CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(!wasLogged, getContext());
	    checkMyAccountTask.setOpenPendingAdminFragment(true);
		checkMyAccountTask.execute();
		
		
		//Clear db
		DatabaseHelper.resetInstance(false);
		
		// Synchronization starts only when guest mode is allowed or the status is ACTIVATED;
		// executeAsync means it is not awaited.
		if(GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() ||
			LoginModel.getInstance().getStatus() == AccountRO.AccountStatusRO.ACTIVATED){
			SynchronizeProfileListsTask t = new SynchronizeProfileListsTask(false, this.context);
			t.executeAsync(null);
		}
		
		return sessionId;
	}
}

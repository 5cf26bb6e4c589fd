/*
 * Clears the local login. It first cancels any running synchronization. If LoginModel reports a
 * logged-in user, it ends the server session in the background, logs out the model and the XMPP
 * service, clears both synchronization dates, reinitializes the database and clears cached feeds.
 * The friendship model is reset in either case. Finally it opens the login or splash screen, or
 * nothing, according to the mode.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.FriendshipModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.utils.Util;

public class LogoutTask extends Task<Void> {
	
	private LogoutTaskMode logoutTaskMode;
	
	public LogoutTask(LogoutTaskMode logoutTaskMode) {
		setProgressMessage(null);
		setProgressVisible(false);
		setErrorVisible(false);
		
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
		
		this.logoutTaskMode = logoutTaskMode;
	}
	
	@Override
	public Void executeTask() throws Exception {
		Log.d("TASK", "LogoutTask.executeTask");
		//Cancel current synchro
		SynchronizationModel.getInstance().cancelSynchronization();
		
		if (LoginModel.getInstance().isLogged()) {
			Log.d("TASK", "LogoutTask.executeTask --- LOGOUT SERVICE");
			// The session id is read here, before LoginModel.logout(), and handed to a separate
			// task run through executeAsync, so this task does not wait on the server.
			new LogoutServiceTask(LoginModel.getInstance().getSessionId()).executeAsync(null);
			
			LoginModel.getInstance().logout();
			
			//Disconnect xmpp
			try {
				GalrolixApp.getInstance().getXmppService().logout();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			
			
			GalrolixApp.getInstance().setLastContactSynchronizationDate(null);
			GalrolixApp.getInstance().setLastFeedSynchronizationDate(null);
			DatabaseHelper.initInstance();
			
			//clear the cached feeds
			FeedModel.getInstance().clearFeedCache();
			
			//reset friendship model
			FriendshipModel.getInstance().resetModel();
		}
		else {
			//reset friendship model
			FriendshipModel.getInstance().resetModel();
			Log.d("TASK", "LogoutTask.executeTask --- NO ACCOUNT TO LOG OUT");
		}
		
		// NONE falls to the default branch and leaves the current screen as it is; the login tasks
		// use this mode.
		switch (logoutTaskMode) {
		case SHOW_LOGIN:
			LoginActivity.showActivity(Util.getCurrentActivity(), true);
			break;
		case SHOW_SPLASH_SCREEN:
			SplashScreenActivity.showActivity(Util.getCurrentActivity());
			break;
		default:
			break;
		}
		
		return null;
	}
	
	
	
	public static enum LogoutTaskMode {
		
		/**
		 * Show login after logout
		 */
		SHOW_LOGIN,
		
		/**
		 * Show splash screen after logout
		 */
		SHOW_SPLASH_SCREEN,
		
		/**
		 * Do nothing after logout
		 */
		NONE,
		
	}
	
}

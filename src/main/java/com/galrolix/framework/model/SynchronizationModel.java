/*
 * Tracks the two background synchronization tasks and opens the menu screen's default fragment
 * once both are done. Each setter stores its task and then runs a check. The check launches the
 * default fragment only when neither task is set, the current activity is a MenuActivity, and this
 * has not already happened. Setting a task to null is what lets it pass. cancelSynchronization
 * stops and clears both tasks without running the check.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.controller.SynchronizeProfilesTask;
import com.galrolix.framework.utils.Util;

public class SynchronizationModel {

	private static SynchronizationModel _instance = null;
	
	private SynchronizeProfileListsTask synchronizationTask;
	private SynchronizeProfilesTask synchronizeProfilesTask;
	
	public static synchronized SynchronizationModel getInstance() {		
		if (_instance == null) {
			_instance = new SynchronizationModel();
		}
		return _instance;
	}
	private SynchronizationModel() {}
	
	public void setSynchronizationTask(SynchronizeProfileListsTask synchronizationTask) {

		this.synchronizationTask = synchronizationTask;
		checkDefaultFragment();
	}
	public void setSynchronizeProfilesTask(SynchronizeProfilesTask synchronizeProfilesTask) {
		this.synchronizeProfilesTask = synchronizeProfilesTask;
		checkDefaultFragment();
	}
	
	public synchronized void cancelSynchronization() {
		if (synchronizationTask != null) {
			Log.d("TEST", "SynchronizationModel.cancelSynchronization : cancel synchronizationTask");
			synchronizationTask.cancel();
			// Cleared after cancelling so isSynchronizationWorking reports false afterwards.
			synchronizationTask = null;
		}
		if (synchronizeProfilesTask != null) {
			Log.d("TEST", "SynchronizationModel.cancelSynchronization : cancel synchronizeProfilesTask");
			synchronizeProfilesTask.cancel();
			synchronizeProfilesTask = null;
		}
	}

	/**
	 * Static, so the default fragment is launched at most once while the class stays loaded.
	 */
	private static boolean synchAlreadyEnded = false;

	public boolean isSynchronizationWorking() {
		Log.d("TEST", "SynchronizationModel - task: " +synchronizationTask + " - profilesTask: " +  synchronizeProfilesTask);
		// True while either task reference is set; both must be null for the default fragment to
		// open.
		return synchronizationTask != null || synchronizeProfilesTask != null;
	}
	
	private void checkDefaultFragment() {
		// If the current activity is not a MenuActivity at that moment, the flag stays false and a
		// later setter call tries again.
		if (!synchAlreadyEnded
				&& !isSynchronizationWorking() && Util.getCurrentBaseActivity() instanceof MenuActivity) {
			synchAlreadyEnded = true;
			((MenuActivity)Util.getCurrentBaseActivity()).launchDefaultFragment(true);
		}
	}
}

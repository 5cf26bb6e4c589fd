package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SynchronizationModel;

/**
 * Task to change the current zone
 *
 */
public class ChangeZoneTask extends BaseTask<Void> {
	
	private Long newZoneId;

	/**
	 * Allowed for guests and without a zone, since this task is what sets the zone. The progress
	 * cannot be cancelled, so the reset sequence runs to the end.
	 */
	public ChangeZoneTask(BaseActivity activity, Long newZoneId) {
		super(activity);
		this.newZoneId = newZoneId;
		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
		this.setProgressCancelable(false);
		this.setProgressVisible(true);
	}

	@Override
	public Void executeTask() throws Exception {
		Log.d("TEST", "ChangeZoneTask.execute");
		
		// Cancel synchronization/load of feed
		SynchronizationModel.getInstance().cancelSynchronization();
		// Reset last contact synchronization date
		GalrolixApp.getInstance().setLastContactSynchronizationDate(null);
		// Reset last feed synchronization date
		GalrolixApp.getInstance().setLastFeedSynchronizationDate(null);
		// Reset feed cache
		FeedModel.getInstance().clearFeedCache();
		// Set the new zone before resetting the DB
		LoginModel.getInstance().setZoneId(this.newZoneId);
		// Reset DB
		DatabaseHelper.resetInstance(true);
		
		// Refresh the session
		new RefreshSessionTask(getContext()).execute();
				
		// Reload menu
		GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();
		// Synchronize profile lists
		new SynchronizeProfileListsTask(true, this.context).execute();
		
		return null;
	}
}

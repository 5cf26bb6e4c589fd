/*
 * Fetches the profile lists changed since the last synchronization date and stores them through
 * ProfileListModel. It then reloads the dynamic menu and refreshes the current fragment and
 * welcome dialog on the UI thread. SynchronizationModel holds the running instance, so a second
 * run that starts while one is working returns at once and is flagged to leave shared state
 * untouched in onPostExecute. The static taskDone flag is how StartMenuTask learns that a run has
 * finished. Cancellation is checked between lists and before each later step, and a cancelled run
 * keeps its registration in SynchronizationModel.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ContextRO;
import com.galrolix.framework.service.ro.ProfileFullListRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.utils.WelcomeScreenManager;

import java.util.List;

/**
 * Task to synchronize and prepare all the data of all the main menu elements
 */
public class SynchronizeProfileListsTask extends BaseTask<Void> {

	private boolean synchronizeProfiles = false;

	/**
	 * Static flag polled by StartMenuTask; set once any run not skipped because another sync was
	 * already working reaches onPostExecute, and never reset here.
	 */
	public static boolean taskDone = false; // uniquement pour STARTMENUTASK

	/**
	 * Set only when executeTask found another synchronization working; onPostExecute then skips
	 * taskDone and unregistration.
	 */
	private boolean skippedAlreadyRunning = false;

	public SynchronizeProfileListsTask(boolean synchronizeProfiles, final BaseActivity context) {
		super(context);
		
		setProgressVisible(false);

		setErrorVisible(false);
		// The first synchronization, with no stored date, shows loading and error UI; later ones
		// run silently.
		if (ProfileListModel.getInstance().getLastSynchronizeProfileListsDate() == null) {
			setLoadingVisible(true);
			setErrorVisible(true);
		}

		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setProgressCancelable(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);

		this.synchronizeProfiles = synchronizeProfiles;
	}

	@Override
	public Void executeTask() throws Exception {
		Log.d("TEST", "SynchronizeProfileListsTask.executeTask");

		if (!LoginModel.getInstance().isLogged()) 
		{
			return null;
		}
		else if (ProfileListModel.getInstance().getLastSynchronizeProfileListsDate() != null && !Util.isOnline()) 
		{
			// After a first successful sync the task stops when offline, but a first sync is
			// attempted regardless of connectivity.
			return null;
		}

		// Captured before the lists are fetched, so it marks whether this run is the first
		// synchronization.
		final boolean refreshCurrentFragment = ProfileListModel.getInstance().getLastSynchronizeProfileListsDate() == null;
		if (SynchronizationModel.getInstance().isSynchronizationWorking()) 
		{
			Log.d("TEST", "SynchronizeProfileListsTask.executeTask - already running => cancelled");
			skippedAlreadyRunning = true;
			return null;
		}

		SynchronizationModel.getInstance().setSynchronizationTask(this);
		Log.d("TEST", "SynchronizeProfileListsTask.executeTask - running");

		// The zone comes from the server context, falling back to its default zone, and is stored
		// only when the login has no zone yet.
		final ContextRO contextRO = GalrolixService.getContextRO(LoginModel.getInstance().getSessionId());
		Long currentZoneId = contextRO.getCurrentZoneId();
		if (currentZoneId == null) 
		{
			currentZoneId = contextRO.getDefaultZoneId();
		}

		if (LoginModel.getInstance().getZoneId() == null && currentZoneId != null) 
		{
			LoginModel.getInstance().setZoneId(currentZoneId);
		}

		// Server time is synchronized before the lists are requested with the last sync date and
		// session id.
		DateModel.getInstance().synchronizeWithServer(GalrolixService.getServerDate());
		final List<ProfileFullListRO> profileFullListROs = GalrolixService.synchronizeProfileLists(ProfileListModel.getInstance().getLastSynchronizeProfileListsDate(), 
																										LoginModel.getInstance().getSessionId());
		if (profileFullListROs == null || profileFullListROs.isEmpty()) 
		{
			Log.d("TEST", "SynchronizeProfileListsTask.executeTask - getting lists =>  0 result");
		}
		else
		{
			// With results, the dynamic menu is loaded here and again after the entities are
			// created at the end of the loop; a null or empty result skips both.
			GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();
			Log.d("TEST", "SynchronizeProfileListsTask.executeTask - getting lists => " + profileFullListROs.size() + " results");
		}

		if (profileFullListROs != null && !profileFullListROs.isEmpty()) 
		{
			for (ProfileFullListRO profileFullListRO : profileFullListROs) 
			{
				if(isCancelled()) 	
					return null;
				ProfileListModel.getInstance().createListEntityFromFullRO(profileFullListRO);
			}

			if(isCancelled()) 	
				return null;
			
			GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();
		}

		// Trace
		if (LoginModel.getInstance().getZoneId() != null) 
		{
			Profile zoneProfile = ProfileModel.getInstance().getProfile(LoginModel.getInstance().getZoneId());
			if (zoneProfile == null) 
			{
				Log.d("TEST", "SynchronizeProfileListsTask.executeTask : zone NOT FOUND !!!!!!!!!!");
			}
			else 
			{
				Log.d("TEST", "SynchronizeProfileListsTask.executeTask : zone " + zoneProfile.getDisplayName());
			}				
		}
		
		if(isCancelled()) 
			return null;

		// Both branches update the menu; synchronizeProfiles only adds an asynchronous
		// SynchronizeProfilesTask, started with no activity and only when the profile optimization
		// is enabled.
		if(synchronizeProfiles) 
		{
			if (GalrolixApp.getInstance().getConfiguration().isSynchronizeProfilesOptimizationEnabled()) 
			{
				// Launch profiles synchronization asynchronously
				new SynchronizeProfilesTask(null).executeAsync(null);
			}

			updateMenu(refreshCurrentFragment);

			Log.d("TEST", "SynchronizeProfileListsTask.executeTask - end");
		}
		else 
		{
			updateMenu(refreshCurrentFragment);
			Log.d("TEST", "SynchronizeProfileListsTask.executeTask - end2");
		}

		return null;
	}

	protected void updateMenu(final boolean refreshCurrentFragment) 
	{
		// Nothing is refreshed when there is no current base activity or fragment, or when the
		// application is not opened.
		if (Util.getCurrentBaseActivity() == null || Util.getCurrentBaseActivity().getCurrentFragment() == null)
			return;

		Log.d("TEST", "SynchronizeProfileListsTask.refreshmenu");
		if (GalrolixApp.getInstance().isApplicationOpened()) 
		{
			Util.getCurrentActivity().runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The fragment is refreshed only after a first sync and when StartMenuTask is
					// not waiting for sync, since that path shows the menu itself afterwards. A
					// fragment change still pending (the menu relaunched after a login) runs first,
					// so the refresh never re-attaches the fragment it replaces.
					Util.getCurrentBaseActivity().getSupportFragmentManager().executePendingTransactions();
					if (refreshCurrentFragment && Util.getCurrentBaseActivity().getCurrentFragment() != null && !GalrolixApp.getInstance().getConfiguration().isWaitForSync()) 
					{
						Util.getCurrentBaseActivity().getCurrentFragment().refreshFragment();
					}
					WelcomeScreenManager.getInstance().openWelcomeDialog();
				}
			});
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (skippedAlreadyRunning) {
			return;
		}
		// Reached by every run not skipped, including runs that returned early because the user
		// was not logged in or was offline.
		taskDone = true;
		Log.d("TEST", "SynchronizeProfileListsTask.onPostExecute");
		if (!isCancelled()) {			
			SynchronizationModel.getInstance().setSynchronizationTask(null);
		}
	}
}

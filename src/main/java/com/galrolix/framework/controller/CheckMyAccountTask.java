/*
 * Fetches the account from the server, stores it in LoginModel, then routes the user by account
 * status. In country zone mode, when the profile's zone differs from the local one, it first
 * cancels synchronization and clears sync dates and the feed cache. It then resets the database
 * under the new zone, refreshes the session and resynchronizes profile lists. Next it loads the
 * own profile, sets crash analytics details and reloads the menu before reading the status.
 * Activated accounts restart the menu and close the login or pending screen, pending accounts go
 * to a subscription step, and pending-admin accounts open SubscriptionFive only on request.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.SubscriptionFive;
import com.galrolix.framework.fragment.SubscriptionFour;
import com.galrolix.framework.fragment.SubscriptionOne;
import com.galrolix.framework.fragment.SubscriptionTwo;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SynchronizationModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;

public class CheckMyAccountTask extends BaseTask<Void> {

	/** Tells to restart the application */
	private boolean appMustBeRestarted;
	/** Tells to open pending admin fragment */
	private boolean openPendingAdminFragment;

	public CheckMyAccountTask(BaseActivity context) {
		this(true, context);
	}

	public CheckMyAccountTask(boolean appMustBeRestarted, BaseActivity context) {
		super(context);
		this.setErrorVisible(false);
		this.setProgressCancelable(false);
		this.setProgressVisible(false);
		this.setWorkOnGuest(true);
		this.setWorkWithoutZone(true);
		this.appMustBeRestarted = appMustBeRestarted;
		openPendingAdminFragment = false;
	}
	
	@Override
	public Void executeTask() throws Exception {
		AccountRO accountRO = GalrolixService.getMyAccount(LoginModel.getInstance().getSessionId());	
		LoginModel.getInstance().setMyAccount(accountRO);
		
		// The zone of the freshly stored profile wins over the local zone id, and a null or equal
		// profile zone skips the reset. Example: profile zone 4 and local zone 7 switch the app to
		// zone 4.
		if (GalrolixApp.getInstance().getConfiguration().isCountryZoneMode() && LoginModel.getInstance().getMyProfile().getZoneId() != null && !LoginModel.getInstance().getMyProfile().getZoneId().equals(LoginModel.getInstance().getZoneId())) {
			// We must change the zone
			
			// Cancel synchronization/load of feed
			SynchronizationModel.getInstance().cancelSynchronization();
			// Reset last contact synchronization date
			GalrolixApp.getInstance().setLastContactSynchronizationDate(null);
			// Reset last feed synchronization date
			GalrolixApp.getInstance().setLastFeedSynchronizationDate(null);
			// Reset feed cache
			FeedModel.getInstance().clearFeedCache();
			// Set the profile's zone before resetting the DB
			LoginModel.getInstance().setZoneId(LoginModel.getInstance().getMyProfile().getZoneId());
			// Reset DB
			DatabaseHelper.resetInstance(true);
			
			// Refresh the session
			new RefreshSessionTask(getContext()).execute();			
			
			// Reload menu
			GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();
			
			// Synchronize profile lists
			new SynchronizeProfileListsTask(true, this.context).execute();
		}		
		
		// Runs inline with a null activity, after any zone reset above.
		new GetProfileFromIdTask(LoginModel.getInstance().getMyProfile().getProfileId(), null).execute();
		LoginModel.getInstance().setCrashAnalyticsDetails();
		// The menu is reloaded on every run, not only after a zone change.
		GalrolixApp.getInstance().getConfiguration().loadMenuDynamic();
				
		AccountRO.AccountStatusRO status = LoginModel.getInstance().getStatus();		
		// With a null status, no navigation happens.
		if(status == null) return null;
		
		// When the configuration holds a pending fragment, navigation starts from that fragment's
		// activity instead of the task's context.
		BaseFragment pendingFragment = GalrolixApp.getInstance().getConfiguration().getPendingFragment();
		switch (status) {
			case ACTIVATED:						
				if(pendingFragment == null) {					
					// Without a pending fragment, only a LoginActivity context is restarted and
					// closed; any other activity is left open.
					if(context instanceof LoginActivity) {
						
						if(appMustBeRestarted) {
							new StartMenuTask(context, true, true).executeAsync(null);
						}
					
						context.backFinish();
					}
				}
				// Can be pending fragment
				else {				
					if(appMustBeRestarted) {
						new StartMenuTask(pendingFragment.getBaseActivity(), true, true).executeAsync(null);
					}
					
					if(pendingFragment.getBaseActivity() != null) {
						pendingFragment.getBaseActivity().finish();
					}
				}
				break;
			case PENDING:
			case PENDING_1_ATTEMPT:
			case PENDING_2_ATTEMPTS:								
				// GALROLIX accounts go to SubscriptionFour, closing current screens, under the
				// DEFAULT subscription type, and to SubscriptionOne otherwise. Other account types
				// load zone information first, then start at step one or step two depending on
				// LoginModel.
				if(LoginModel.getInstance().getMyAccount().getType() == AccountRO.AccountTypeRO.GALROLIX) {
					if(GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getTypeSubscription() == LoginConfiguration.TypeSubscription.DEFAULT) {
						// We open the subscription four fragment
						openFragment(new SubscriptionFour(), true);
					}
					else{
						openFragment(new SubscriptionOne(), false);
					}
				}
				else {					
					new GetZoneInformationSubscriptionTask().execute();				
					
					if(LoginModel.getInstance().isSubscriptionStepOneAvailableForSocialNetworks()) {
						openFragment(new SubscriptionOne(), false);
					}
					else{
						openFragment(new SubscriptionTwo(), false);
					}
				}
																			
				break;
			case PENDING_ADMIN:
				if(openPendingAdminFragment) {				
					openFragment(new SubscriptionFive(), true);
				}
				break;
		}
		
		return null;
	}
	
	/**
	 * Open the given subscription fragment
	 * @param fragment Fragment to open
	 * @param finishCurrent True to finish current activities
	 */
	private void openFragment(BaseFragment<?> fragment, boolean finishCurrent) {
		// With no pending fragment, the screen opens from the task's context, which is finished
		// when finishCurrent is true. Otherwise it opens from the pending fragment's activity,
		// unless that fragment already has the same class, in which case nothing happens. That
		// activity, if present, is then finished whatever finishCurrent is.
		BaseFragment pendingFragment = GalrolixApp.getInstance().getConfiguration().getPendingFragment();
		if(pendingFragment == null) {
			BaseActivity.showActivity(context, fragment, finishCurrent, false);
			
			if(finishCurrent) {
				context.finish();
			}
		}
		else if(!pendingFragment.getClass().equals(fragment.getClass())){
					
			BaseActivity.showActivity(pendingFragment.getBaseActivity(), fragment, finishCurrent, false);
			
			if(pendingFragment.getBaseActivity() != null) {
				pendingFragment.getBaseActivity().finish();
			}
		}
	}

	public boolean isOpenPendingAdminFragment() {
		return openPendingAdminFragment;
	}

	public void setOpenPendingAdminFragment(boolean openPendingAdminFragment) {
		this.openPendingAdminFragment = openPendingAdminFragment;
	}
}

/*
 * Opens the main menu activity once any required initial synchronization has finished, then starts
 * a background profile-list synchronization. executeTask only calls checkWaitForSync. That method
 * polls every 100 ms while the configuration asks to wait for sync and
 * SynchronizeProfileListsTask.taskDone is still false, showing a progress dialog on the UI thread
 * meanwhile. When the wait ends it dismisses that dialog and calls startMenu. The fragment,
 * synchronize flag and fragmentDefaultLaunch flag are set by the constructors and read only by
 * startMenu.
 */
package com.galrolix.framework.controller;

import android.app.ProgressDialog;
import android.util.Log;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.utils.WelcomeScreenManager;

/**
 * Task to start the main menu
 */
public class StartMenuTask extends BaseTask<Void> {

	private BaseFragment<?> fragment = null;
	private boolean synchronize = false;
	private boolean fragmentDefaultLaunch = false;
	private ProgressDialog dialog = null;

	/**
	 * Default constructor to use when you want to overload the initial fragment
	 * @param context current activity
	 * @param fragment fragment to start
	 * @param synchronize flag to set if you wants to synchronize menu during activity
	 * @see #StartMenuTask(BaseActivity, boolean)
	 */
	public StartMenuTask(BaseActivity context, BaseFragment<?> fragment, boolean synchronize) {
		super(context);
		init(fragment, synchronize);
	}
	
	/**
	 * Default constructor to use when you want to start the first fragment defined in the configuration
	 * @param context current activity
	 * @param synchronize flag to set if you wants to synchronize menu during activity
	 * @see #StartMenuTask(BaseActivity, BaseFragment, boolean)
	 */
	public StartMenuTask(BaseActivity context, boolean synchronize) {
		super(context);
		BaseFragment<?> baseFragment;
		try {
			// The configured first fragment class is instantiated by reflection; any exception
			// here falls back to a new FeedsFragment.
			baseFragment = (BaseFragment<?>) GalrolixApp.getInstance().getConfiguration().getFirstFragment().newInstance();
		} catch (Exception e) {
			baseFragment = new FeedsFragment();
			e.printStackTrace();
		}
		for (MenuElement m : GalrolixApp.getInstance().getConfiguration().getMenu1Elements()) {
			// Class objects are compared by identity, so only the menu-1 elements built for the
			// configured first fragment class end up selected and every other one is cleared.
			m.setSelected((m.getFragmentClass() == GalrolixApp.getInstance().getConfiguration().getFirstFragment()));
		}
		init(baseFragment, synchronize);
	}
	
	private void init(BaseFragment<?> fragment, boolean synchronize) {
		this.fragment = fragment;
		this.synchronize = synchronize;
		// The task itself shows no error or progress UI and runs for guests and without a zone,
		// since checkWaitForSync manages its own dialog.
		setErrorVisible(false);
		setProgressCancelable(false);
		setProgressVisible(false);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}

	public StartMenuTask(final BaseActivity context, boolean synchronize, boolean fragmentDefaultLaunch) 
	{
		this(context, synchronize);
		this.fragmentDefaultLaunch=fragmentDefaultLaunch;
	}
	

	@Override
	public Void executeTask() throws Exception {
		Log.d("TEST", "StartMenuTask.executeTask");
		checkWaitForSync();
		return null;
	}
	
	private void startMenu() {
		GalrolixApp.setStarted(true);

		// True when profile lists have never been synchronized; MenuActivity receives it alongside
		// fragmentDefaultLaunch.
		boolean firstSynchronization = ProfileListModel.getInstance().getLastSynchronizeProfileListsDate() == null;
		
		if (GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled())
			MenuActivity.showActivity(getContext(), fragment, fragmentDefaultLaunch, firstSynchronization);
		else
			BaseActivity.showActivity(getContext(), fragment, true, true);
		GalrolixApp.getInstance().getConfiguration().setPendingFragment(null);
		
		
		// Start synchro
		new SynchronizeProfileListsTask(false, context).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onSuccess(Void result) {
				WelcomeScreenManager.getInstance().openWelcomeDialog();
			}
			@Override
			public void onCancel() {
			}
			@Override
			public void onError(Exception e) {
			}
			@Override
			public void onStart() {
			}
		});
		
		// The synchronize flag given to the constructors only produces this log line; the
		// synchronization above runs whatever its value.
		if (synchronize) {
			Log.d("TEST", "StartMenuTask.executeTask - synchronize");
		}
			
	}
	
	private void checkWaitForSync() {
		// Each poll sleeps 100 ms and calls this method again until the condition is false.
		if (GalrolixApp.getInstance().getConfiguration().isWaitForSync() && !(SynchronizeProfileListsTask.taskDone)) {
			if (dialog==null) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_progress), true);
						dialog.show();
					}
				});
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			checkWaitForSync();
		}
		else {
			if (dialog!=null) {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						dialog = null;
					}
				});
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			startMenu();
		}
	}
}

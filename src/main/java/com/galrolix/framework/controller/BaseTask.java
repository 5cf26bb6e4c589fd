/*
 * Base for tasks bound to a BaseActivity. It keeps the activity, hides the superclass progress
 * indicator, and adds an optional activity progress bar plus recovery for three failures.
 * execute() delegates to the superclass. On a pending-admin or guest exception it runs an
 * AuthenticateTask on the same activity; on an undefined zone it posts a zone selection screen to
 * the UI thread. In each of these cases it stores the error, turns error display off and returns
 * null instead of rethrowing.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;

public abstract class BaseTask<Result> extends Task<Result> {
	
	/**
	 * When true, onPreExecute shows the activity's progress bar and onPostExecute hides it. It is
	 * false by default, so it must be set before the task runs.
	 */
	protected  boolean loadingVisible = false;
	protected  BaseActivity context;
	
	public BaseTask(BaseActivity context){
		super(context);
		this.context = context;
		this.setProgressVisible(false);
	}
	
	@Override
	protected BaseActivity getContext(){
		return context;
	}

	public void setLoadingVisible(boolean loadingVisible) {
		this.loadingVisible = loadingVisible;
	}

	public boolean isLoadingVisible() {
		return this.loadingVisible;
	}
	
	public Result execute() throws Exception {
		try{
			return super.execute();			
		}
		catch (NotWorkOnPendingAdminException e) {
			// Error when user in pending admin status
			e.printStackTrace();
			new AuthenticateTask(true, true, true, context).execute(null);
			this.setErrorVisible(false);
			this.error = e;
		}
		catch (NotWorkOnGuestException e) {
			// Error when user in guest and work on guest is false
			e.printStackTrace();
			new AuthenticateTask(true, true, true, context).execute(null);
			this.setErrorVisible(false);
			this.error = e;
		}
		catch(ZoneUndefinedException e){
			// Error when zone is undefined
			e.printStackTrace();
			this.setErrorVisible(false);
			this.error = e;
			
			// We must select a zone
			getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The runnable runs later on the UI thread, so the activity may already be
					// finishing by then.
					if(!getContext().isFinishing()) {
						BaseFragment zoneSelectionFragment = null;
						try {
							// The fragment class comes from the zone configuration and is created
							// by reflection. If creation throws, the exception is printed and the
							// variable stays null.
							zoneSelectionFragment = GalrolixApp.getInstance().getConfiguration().getZoneConfiguration().getZoneSelectionFragment().newInstance();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
						BaseActivity.showActivity(getContext(), zoneSelectionFragment, true, false);
					}
				}
			});
			
		}
		return null;
	}
	
	@Override
	protected void onAuthenticationError(Exception exception) {
		super.onAuthenticationError(exception);
	}



	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();		
		if(loadingVisible && context != null) {
			context.displayProgressBar(true);
		}
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if(loadingVisible && context != null) {
			context.displayProgressBar(false);
		}
	}
	
	/**
	 * Logs a warning and returns null; tasks that need a cache key override this.
	 */
	public String buildCacheKey() {
		Log.w("BASE_TASK", "Cache key undefined for this task.\nPlease override the method \"buildCacheKey\" in your task.");
		return null;
	}
}

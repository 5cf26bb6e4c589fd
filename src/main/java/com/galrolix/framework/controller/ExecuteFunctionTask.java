/*
 * Dispatches a Function to one of five handlers chosen by its type string: default launches
 * another app or a website, web opens a WebFragment, map opens a GoogleMapFragment, profile starts
 * a profile fetch by id, and rest runs a server-side function instance. Every handler reads its
 * inputs through getParameterValue, which looks up the function's parameter map by key, so a
 * missing key yields null and each handler decides how to treat that. The activity and function
 * are fixed at construction and shared by all handlers. The rest handler may first show a
 * confirmation dialog whose click listener starts the asynchronous server call.
 */
package com.galrolix.framework.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.fragment.WebFragment;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.GeoPoint;
import com.galrolix.framework.utils.Util;

import java.util.Map;

/**
 * This task is used to execute the given function :
 * -> call another application
 * -> open an embedded web browser
 * -> show a map or a profile
 * -> call a webservice
 */
public class ExecuteFunctionTask {
	
	/**
	 * Activity used to start intents, show fragments, build the confirmation dialog and show
	 * toasts.
	 */
	private final BaseActivity baseActivity;
	private final Function function;
	
	protected BaseActivity getBaseActivity() {
		return baseActivity;
	}
	protected Function getFunction() {
		return function;
	}
	
	public ExecuteFunctionTask(BaseActivity activity, Function function) {
		this.baseActivity = activity;
		this.function = function;
	}
	
	/**
	 * Executes the default, web, map, profile, rest tasks according to the function requested
	 */
	public void execute() {
		
		// A null function makes execute a no-op, and a type matching none of the five strings also
		// falls through with no effect; getType() is dereferenced directly, so a null type throws
		// NullPointerException.
		if (getFunction() == null) {
			return;
		}
		if (getFunction().getType().equals("default")) {
			executeDefault();
		} else if (getFunction().getType().equals("map")) {
			executeMap();
		} else if (getFunction().getType().equals("profile")) {
			executeProfile();
		} else if (getFunction().getType().equals("web")) {
			executeWeb();
		} else if (getFunction().getType().equals("rest")) {
			executeRest();
		}
	}
	
	/**
	 * @param name
	 * 				The name of the parameter 
	 * @return
	 * 				This method returns the value of the parameter which name is given to the method
	 * 				null if it isn't found
	 */
	protected String getParameterValue(String name) {
		// A null or empty parameter map short-circuits to null before any iteration.
		if (getFunction() == null || getFunction().getParameters() == null || getFunction().getParameters().isEmpty()) {
			return null;
		}
		// Linear scan returning the value of the first key equal to name, so lookup is by exact,
		// case-sensitive match.
		for (Map.Entry<String, String> e : getFunction().getParameters().entrySet()) {
			if (e.getKey().equals(name)) {
				return e.getValue();
			}
		}
		return null;
	}
	
	
	
	/**
	 * Execute the default function of a feed
	 * -> call another application
	 * or -> open an embedded web browser
	 */
	private void executeDefault() {
		String parameterPackage = getParameterValue("package");
		String parameterPackageURL = getParameterValue("app_url");
		String parameterDefaultURL = getParameterValue("url");

		//if package not found -> website opening
		Intent packageIntent = Util.getPackageIntent(parameterPackage);
		// With no launch intent for the package, url is opened with the false flag; otherwise the
		// app intent is started unless app_url is non-blank, in which case app_url is opened with
		// the true flag instead.
		if (packageIntent == null) {
			Util.openWebsite(parameterDefaultURL, false);
		
		//if package found -> application opening
		} else {
			// Example: package resolves to an intent and app_url is "  ", which trims to empty, so
			// startActivity(packageIntent) runs.
			if (parameterPackageURL == null || parameterPackageURL.trim().equals("")) {
				getBaseActivity().startActivity(packageIntent);
			} else {
				Util.openWebsite(parameterPackageURL, true);
			}
		}
		
	}

	/**
	 * Executes the web function
	 */
	private void executeWeb() {
		final String parameterWebURL = getParameterValue("url");
		// A missing or blank url aborts silently and no fragment is shown.
		if (parameterWebURL == null || parameterWebURL.trim().equals("")) {
			return;
		}
		
		WebFragment f = new WebFragment();
		f.setParameter(WebFragment.createParameter(-1, getFunction().getName(), parameterWebURL, null, false));
		BaseActivity.showActivity(this.baseActivity, f);
	}
	
	/**
	 * Executes the Map function
	 */
	private void executeMap() {
		final String mapName = getParameterValue("name");
		final String mapLocation = getParameterValue("location");
		
		// The point is built from the raw location parameter, which is null when the key is
		// absent, and its latitude and longitude feed the map fragment.
		final GeoPoint point = new GeoPoint(mapLocation);
		// The name is set on the point only when non-blank, but createFragment receives mapName
		// itself, so a null or blank name still reaches the fragment.
		if (!(mapName == null || (mapName.trim().equals("")))) {
			point.setName(mapName);
		}
		
		BaseActivity.showActivity(getBaseActivity(), GoogleMapFragment.createFragment(Double.valueOf(point.getLatitude()), Double.valueOf(point.getLongitude()), mapName, ""));
	}
	
	
	/**
	 * Executes the Profile function
	 */
	private void executeProfile() {
		final String parameterProfileIdentifier = getParameterValue("identifier");
		// Only a non-blank identifier is processed; otherwise the call ends with no effect.
		if (!(parameterProfileIdentifier == null || (parameterProfileIdentifier.trim().equals("")))) {
			// identifiers are separated by '|'
			String[] parameterProfileIds = parameterProfileIdentifier.split("[|]");
			long[] ids = new long[parameterProfileIds.length];
			for (int i = 0; i < parameterProfileIds.length; ++i) {
				// Any non-numeric piece, including an empty one from "12||34", makes
				// Long.parseLong throw NumberFormatException before any fetch starts.
				ids[i] =  Long.parseLong(parameterProfileIds[i]);
			}
			
			// A profile fetch is started only when exactly one id was given.
			if (ids.length == 1) {
				GetProfileFromIdTask getProfileTask = new GetProfileFromIdTask(ids[0], this.baseActivity);
				
				getProfileTask.executeAsync(new Task.ITaskListener<ProfileEntity>() {
				
					@Override
					public void onStart() {
					}
					
					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onSuccess(ProfileEntity result) {
					}
					
					@Override
					public void onCancel() {
					}
				});  
			}
		}
	}
	
	/**
	 * Executes the Rest function
	 */
	private void executeRest() {
		// When non-blank, this text is shown in a confirmation dialog and the call waits for it.
		final String parameterConfirmation = getParameterValue("confirmation");

		String parameterFunctionInstanceId = getParameterValue("functionInstanceId");
		// Without a functionInstanceId nothing is sent; a non-numeric value throws
		// NumberFormatException at the parse below.
		if (parameterFunctionInstanceId == null || parameterFunctionInstanceId.trim().equals("")) {
			return;
		}
		final Long functionInstanceId = Long.parseLong(parameterFunctionInstanceId);
		
		// With a confirmation text the server call happens only from the dialog's click listener;
		// without one it starts immediately.
		if (parameterConfirmation != null && !parameterConfirmation.trim().equals("")) {
			
			final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// functionInstanceId is final so the anonymous listener can capture it; it is
					// unboxed to long for executeRestTask.
					executeRestTask(functionInstanceId);
				}
			};
			
			Util.createConfirmDialog(this.baseActivity, getFunction().getName(), parameterConfirmation, onClickListener, null).show();
			
		} else {
			executeRestTask(functionInstanceId);
		}
	}
	
	/**
	 * Runs ExecuteRestFunctionTask asynchronously with the given id; of the four callbacks only
	 * onSuccess acts, showing the reply as a short toast.
	 */
	private void executeRestTask(long functionInstanceId) {
		ExecuteRestFunctionTask executeRestFunctionTask = new ExecuteRestFunctionTask(functionInstanceId, this.baseActivity);
		
		executeRestFunctionTask.executeAsync(new Task.ITaskListener<String>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onSuccess(String jsonResult) {
				// A null or blank reply produces no toast.
				if (jsonResult != null && !jsonResult.trim().equals("")) {
					Toast.makeText(baseActivity, jsonResult, Toast.LENGTH_SHORT).show();		
				}
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	
}

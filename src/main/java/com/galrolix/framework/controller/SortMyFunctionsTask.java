package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the new order of my account's bottom bar functions to the server.
 */
public class SortMyFunctionsTask extends BaseTask<Void> {

	private final List<MyFunction> myFunctions;

	/**
	 * Sort the functions of the MyAccount in the bottom bar
	 * @param myFunctions
	 * @param context
	 */
	public SortMyFunctionsTask(List<MyFunction> myFunctions, BaseActivity context) {
		super(context);

		this.myFunctions = myFunctions;

		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
	    setWorkOnGuest(false);
	}

	/**
	 * I sort the functions of My Account in the bottom bar
	 * {@inheritDoc}
	 */
	@Override
	public Void executeTask() throws Exception {

		// A null or empty list sends nothing and skips the account reload.
		if (myFunctions != null && !myFunctions.isEmpty()) {

			MyProfileRO me = LoginModel.getInstance().getMyProfile();

			// Get my functionRO list
			List<Long> functionRO = new ArrayList<Long>();

			for (MyFunction functionApp : myFunctions) {
				// List order is the order sent to the server, so it must stay the order the user
				// sees.
				functionRO.add(functionApp.getFunctionInstanceId());
			}

			String sessionID = LoginModel.getInstance().getSessionId();
			try {
				GalrolixService.sortMyFunctions(functionRO, me.getProfileId(), sessionID);
			} catch (Exception e){
				// The error is thrown again to the caller, and the finally block still reloads the
				// account first.
				throw e;
			} finally {
				// Reload my account so the MyFunctions are refreshed
				new CheckMyAccountTask(getContext()).execute();
			}
		}

		return null;
	}
}

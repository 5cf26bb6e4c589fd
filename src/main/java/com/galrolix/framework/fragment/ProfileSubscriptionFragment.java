/*
 * Lets the user edit their subscriptions as a profile list. init turns on subscription mode on the
 * inherited list and selects the subscription navigation. It also installs a right-button handler
 * that sends the adapter's changed subscriptions through SetFriendshipsTask in the background. The
 * shared loading flag tracks that task from start to finish.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.SetFriendshipsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;

public class ProfileSubscriptionFragment extends ProfileListFragment {
	protected Long myProfileId;

	@Override 
	public void init() {
		super.init();

        this.setSubscription(true);
		rightButtonAction = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refreshes the stored profile id from the login model on every tap, before the
				// task is built.
				ProfileSubscriptionFragment.this.myProfileId = Long.valueOf(LoginModel.getInstance().getProfileId());

				// Only the subscriptions the adapter recorded as changed are sent, and the result
				// comes back through the listener below rather than blocking the click.
				new SetFriendshipsTask(
					adapter.getSubscriptionChanged(), 
					ProfileSubscriptionFragment.this.getBaseActivity()
				).executeAsync(new Task.ITaskListener<Void>() {
	
				    @Override
				    public void onStart()
				    {
				        // loading stays true from start until cancel, success or error clears it
				        // again.
				        loading = true;
				    }
				    @Override
				    public void onCancel()
				    {
				        loading = false;
				    }
				    @Override
				    public void onSuccess(Void data)
				    {
				        loading = false;
	                    Toast.makeText(getActivity(), Resources.StringResources.SKILLS_UPDATED, Toast.LENGTH_LONG).show();
				        // The screen is left only on success; on error or cancel the user stays on
				        // the list.
				        getBaseActivity().backFinish();
				    }
				    @Override
				    public void onError(Exception ex)
				    {
				        loading = false;
				    }
				});
			}
		};
		
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SUBSCRIPTION);
	}
}

/*
 * Base of the waiting screens. It shares the pending layout, wires the confirm button in init, and
 * exposes tvMessage and btRetry for subclasses to fill after calling super.init. A confirm click
 * runs CheckMyAccountTask and then reads the status that task left in LoginModel.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.AccountRO;

/**
 * Sign-up screen of an account that is not activated yet. Its confirm button checks the account again:
 * an activated account starts the app, any other status keeps the user here with the message.
 */
public abstract class SubscriptionPendingFragment extends BaseFragment<Bundle> {

	protected TextView tvMessage;
	protected Button btRetry;

	@Override
	protected int getLayoutId() {
		return R.layout.subscription_pending;
	}

	@Override
	public void init() {
		// Subclasses use these fields in their own init, so the lookup must happen before that
		// code runs.
		tvMessage = (TextView) getView().findViewById(R.id.tvMessage);
		btRetry = (Button) getView().findViewById(R.id.btRetry);
		getView().findViewById(R.id.btValid).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAccount();
			}
		});
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
	}

	private void checkAccount() {
		new CheckMyAccountTask(getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Void result) {
				// The status is read from LoginModel once the task succeeds, so this relies on the
				// task having refreshed it.
				if (LoginModel.getInstance().getStatus() == AccountRO.AccountStatusRO.ACTIVATED) {
					// StartMenuTask starts without a listener, and the activity finishes at once
					// without waiting for it.
					new StartMenuTask(getBaseActivity(), true, true).executeAsync(null);
					getBaseActivity().finish();
				} else {
					// Any status other than ACTIVATED repeats the screen's current message, for
					// example the approval text on SubscriptionFive.
					Toast.makeText(getActivity(), tvMessage.getText(), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Exception exception) {
			}
		});
	}
}

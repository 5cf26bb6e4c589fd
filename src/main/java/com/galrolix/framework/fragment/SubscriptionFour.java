/*
 * Pending screen for e-mail activation. It shows the sent-mail message and turns the retry button
 * into a resend. Each click starts a SendActivationEmailTask and reports the outcome with a toast.
 * Checking the activation itself is left to the inherited confirm button.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.Toast;

import com.galrolix.framework.controller.SendActivationEmailTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.utils.Resources;

/**
 * Shown while a new platform account waits for its e-mail activation: the user confirms once the link
 * of the e-mail is followed, or has the e-mail sent again.
 */
public class SubscriptionFour extends SubscriptionPendingFragment {

	@Override
	public void init() {
		super.init();
		setAnalyticsViewName("Subscription - Activation");
		tvMessage.setText(Resources.StringResources.SUBSCRIPTION_EMAIL_SENT);
		btRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created on every click.
				new SendActivationEmailTask(getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onSuccess(Void result) {
						// On success the toast repeats the same text the screen already shows.
						Toast.makeText(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_SENT, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onError(Exception exception) {
						Toast.makeText(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_ERROR, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
}

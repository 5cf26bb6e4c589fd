/*
 * Second sign-up step, built around a SubscriptionInformationsContent form. bind adds the form to
 * the layout, applies the "subscription" configuration if one exists, loads the shared
 * Subscription, and replaces the right button action with validate-then-subscribe. subscribe sends
 * the whole Subscription through SubscriptionTask; for a social network account a
 * CheckMyAccountTask follows. onActivityResult hands pictures, locations and zones picked on other
 * screens back to the form.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.SubscriptionInformationsContent;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.SubscriptionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.utils.Resources;

/**
 * Second sign-up step: the profile form, set by the "subscription" configuration. Once valid, the
 * subscription is sent; the account check that follows routes the user (activation, approval or the app).
 */
public class SubscriptionTwo extends BaseFragment<Bundle> {

	private SubscriptionInformationsContent contentView;

	@Override
	protected int getLayoutId() {
		return R.layout.my_information;
	}

	@Override
	public void init() {
		setAnalyticsViewName("Subscription - Step two");
		// Built once in init; bind adds it to the layout, so bind must come after init.
		contentView = new SubscriptionInformationsContent(getBaseActivity());
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
		((LinearLayout) getView().findViewById(R.id.myinformationsrootlayout)).addView(contentView);
		contentView.bind(this, null, null);
		InformationsContentConfiguration configuration = GalrolixApp.getInstance().getConfiguration().getInformationsContentConfiguration("subscription");
		// Without a "subscription" configuration the form keeps its default fields.
		if (configuration != null) {
			contentView.bindConfiguration(configuration);
		}
		// bindData runs after bindConfiguration, so the stored values go into the configured form.
		contentView.bindData(SubscriptionModel.getInstance().getSubscription());
		// Replaces the form's own valid action, which only stores the fields. The navigation bar's
		// right button runs rightButtonAction as it is when the bar is set.
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When doValid returns false, nothing is sent.
				if (contentView.doValid()) {
					subscribe();
				}
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.INFORMATION);
		getBaseActivity().setNavigationBarTitle(Resources.StringResources.SUBSCRIPTION_TWO_TITLE);
	}

	/**
	 * A platform account is logged in by the subscription task, whose login checks the account; an
	 * attached social network account keeps its session, so it is checked here.
	 */
	private void subscribe() {
		AccountRO account = LoginModel.getInstance().getMyAccount();
		// Example: no logged-in account gives false, a GALROLIX account gives false, and any other
		// type gives true; the value is taken once, before the task starts.
		final boolean socialAccount = account != null && account.getType() != AccountRO.AccountTypeRO.GALROLIX;
		new SubscriptionTask(SubscriptionModel.getInstance().getSubscription(), getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Void result) {
				if (socialAccount) {
					// Started without a listener; this class does no routing after the check.
					new CheckMyAccountTask(getBaseActivity()).executeAsync(null);
				}
			}

			@Override
			public void onError(Exception exception) {
				// Only logged; the form stays filled so the user can change it.
				Log.d("Galrolix", "Subscription refused: " + exception.getMessage());
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so the base class also receives every result.
		super.onActivityResult(requestCode, resultCode, data);
		// As in MyInformationFragment: the picked picture, location or zone goes to the form.
		if (data != null && contentView != null) {
			// The picture comes from the activity, not from data, and is cleared after use so the
			// same picture is not applied again.
			if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
				contentView.setNewPicture(getBaseActivity().getSelectedImage());
				getBaseActivity().setSelectImage(null);
			} else if (resultCode == 10) {
				contentView.locationResult(data);
			} else if (resultCode == 5952) {
				contentView.zoneResult(data);
			}
		}
	}
}

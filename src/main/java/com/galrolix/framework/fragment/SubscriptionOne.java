/*
 * First sign-up form. init finds the views and decides, from the logged-in account, whether the
 * password fields are shown. bind fills the fields from the shared Subscription and installs next
 * as the right button action. next validates locally with checkFields, then has the server check
 * nickname, e-mail and phone. Only on success does it write the values into the Subscription and
 * show SubscriptionTwo, so a refused step leaves the stored subscription unchanged.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckParametersSubscriptionStepOneTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Subscription;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * First sign-up step: nickname, e-mail, phone and, for an account of the platform, a password, with the
 * terms to accept. The server checks them (step one) before the profile step, SubscriptionTwo.
 */
public class SubscriptionOne extends BaseFragment<Bundle> {

	private EditText etNickname;
	private EditText etEmail;
	private EditText etPhone;
	private EditText etPassword;
	private EditText etConfirmPassword;
	private CheckBox cbCgu;
	/** A social network account is attached to the platform, so it chooses no password. */
	private boolean withPassword;

	@Override
	protected int getLayoutId() {
		return R.layout.subscription_one;
	}

	@Override
	public void init() {
		setAnalyticsViewName("Subscription - Step one");
		etNickname = (EditText) getView().findViewById(R.id.etNickname);
		etEmail = (EditText) getView().findViewById(R.id.etEmail);
		etPhone = (EditText) getView().findViewById(R.id.etPhone);
		etPassword = (EditText) getView().findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) getView().findViewById(R.id.etConfirmPassword);
		cbCgu = (CheckBox) getView().findViewById(R.id.cbSelect);
		// The checkbox label is built by passing the terms text into the formatted string.
		cbCgu.setText(Resources.StringResources.SUBSCRIPTION_ONE_CHECKBOX_CGU(Resources.StringResources.CGU));
		getView().findViewById(R.id.btCGU).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the configured terms URL with ACTION_VIEW, in whichever app handles it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GalrolixApp.getInstance().getConfiguration().getCGUUrl())));
			}
		});
		AccountRO account = LoginModel.getInstance().getMyAccount();
		// Example: with no logged-in account this gives true, so a fresh platform sign-up asks for
		// a password; a logged-in account of any type other than GALROLIX gives false, and both
		// password fields are hidden.
		withPassword = account == null || account.getType() == AccountRO.AccountTypeRO.GALROLIX;
		etPassword.setVisibility(withPassword ? View.VISIBLE : View.GONE);
		etConfirmPassword.setVisibility(withPassword ? View.VISIBLE : View.GONE);
	}

	/**
	 * Nothing is fetched here; bind reads the Subscription held in memory instead.
	 */
	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
		// When the user comes back from step two, the values saved by next appear again here.
		Subscription subscription = SubscriptionModel.getInstance().getSubscription();
		etNickname.setText(subscription.getNickname());
		etEmail.setText(subscription.getEmail());
		etPhone.setText(subscription.getPhone());
		// The navigation bar's right button runs rightButtonAction as it is when the bar is set.
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.INFORMATION);
		getBaseActivity().setNavigationBarTitle(Resources.StringResources.SUBSCRIPTION_ONE_TITLE);
	}

	/**
	 * Null when the fields are valid, otherwise the message of the first wrong one.
	 */
	private String checkFields(String nickname, String email, String password) {
		// Checks run in order and stop at the first failure. Example: an empty nickname together
		// with a bad e-mail returns only the nickname message.
		if (nickname.length() == 0) return Resources.StringResources.SUBSCRIPTION_NICKNAME_EMPTY;
		if (email.length() == 0) return Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY;
		// Util.isEmailAddress decides whether the format is accepted.
		if (!Util.isEmailAddress(email)) return Resources.StringResources.SUBSCRIPTION_WRONG_EMAIL;
		if (withPassword && password.length() == 0) return Resources.StringResources.SUBSCRIPTION_PASSWORD_EMPTY;
		// Both texts are compared untrimmed, so a trailing space in only one of them gives the
		// mismatch message.
		if (withPassword && !password.equals(etConfirmPassword.getText().toString())) return Resources.StringResources.SUBSCRIPTION_WRONG_PASSWORD;
		// Checked last, so an unticked box is reported only once every field is valid.
		if (!cbCgu.isChecked()) return Resources.StringResources.SUBSCRIPTION_CGU_MUST_ACCEPT;
		return null;
	}

	private void next() {
		// Nickname, e-mail and phone are trimmed, so "  bob " is checked and sent as "bob"; the
		// password is kept exactly as typed.
		final String nickname = etNickname.getText().toString().trim();
		final String email = etEmail.getText().toString().trim();
		final String phone = etPhone.getText().toString().trim();
		final String password = etPassword.getText().toString();
		String error = checkFields(nickname, email, password);
		if (error != null) {
			Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
			return;
		}
		// The phone is not checked locally; the task receives it first, then the e-mail and the
		// nickname.
		new CheckParametersSubscriptionStepOneTask(phone, email, nickname, getBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(Void result) {
				// The Subscription is written only after the server accepts step one.
				Subscription subscription = SubscriptionModel.getInstance().getSubscription();
				subscription.setNickname(nickname);
				subscription.setEmail(email);
				subscription.setPhone(phone);
				// For a social network account the password field is not written, so the
				// Subscription keeps any password it already held.
				if (withPassword) subscription.setPassword(password);
				// The new SubscriptionTwo reads the updated Subscription in its bind.
				getBaseActivity().showFragment(new SubscriptionTwo(), true, true);
			}

			@Override
			public void onError(Exception exception) {
				// The refusal is only logged here; the fields stay as typed so the user can change
				// them.
				Log.d("Galrolix", "Subscription step one refused: " + exception.getMessage());
			}
		});
	}
}

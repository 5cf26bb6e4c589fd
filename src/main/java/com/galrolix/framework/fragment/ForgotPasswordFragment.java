/*
 * Password-reset form. init reads from the app configuration whether a nickname is also required,
 * hides the nickname field when it is not, and prefills the email with the stored login username
 * if that is an email address. The validate button calls valid(), which checks the inputs and
 * shows one alert if any is wrong; otherwise it sends a ForgotPasswordTask. On success the screen
 * shows a toast, saves the email as the login username and closes through backFinish. onCreateView
 * disables menu sliding and relabels the left button as cancel.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.component.EditTextImageRemove;
import com.galrolix.framework.controller.ForgotPasswordTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ForgotPasswordFragment extends BaseFragment<Void> {

	private EditTextImageRemove etEmail;
	private EditTextImageRemove etNickname;
	private TextView txtInfo;
	private Button btValid;
	/**
	 * Configuration flag set in init; it decides whether etNickname is shown, checked and sent.
	 */
	private boolean nickname = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, root, savedInstanceState);

		if (getBaseActivity() instanceof MenuActivity)
			((MenuActivity) getBaseActivity()).disableSliding();
		getBaseActivity().getLeftButton().setText(Resources.StringResources.CANCEL);
		getBaseActivity().getRightButtonOne().setEnabled(true);

		return view;
	}

	protected int getLayoutId() {
		return R.layout.forgot_password;
	}

	@Override
	public void init() {
		setAnalyticsViewName("Forgotten password");
		nickname = GalrolixApp.getInstance().getConfiguration().getForgotPassword().getNickname();

		etEmail = (EditTextImageRemove) getView().findViewById(R.id.etEmail);
		btValid = (Button) getView().findViewById(R.id.btValid);
		etNickname = (EditTextImageRemove) getView().findViewById(R.id.etNickname);
		txtInfo = (TextView) getView().findViewById(R.id.txtInfo);

		btValid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				valid();
			}
		});

		txtInfo.setText(Resources.StringResources.FORGOT_PASSWORD_HEADER(nickname));
		((EditTextImageRemove) getView().findViewById(R.id.etEmail)).setVisibility(View.VISIBLE);
		if (!nickname)
			etNickname.setVisibility(View.GONE);

		if(Util.isEmailAddress(LoginModel.getInstance().getUsername()))
			etEmail.setText(LoginModel.getInstance().getUsername());
	}

	private void valid() {
		// The local nickname hides the field of the same name. It stays null when the flag is off,
		// and that null goes to the task.
		String email = etEmail.getText().toString().trim(), nickname = null;

		if (this.nickname)
			nickname = etNickname.getText().toString().trim();

		String error = null;

		// Email checks: an empty value is caught before the format check, so at most one of these
		// two messages is chosen.
		if (email.equals("")) {
			error = Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY;
			etEmail.requestFocus();
		} else if (!Util.isEmailAddress(email)) {
			error = Resources.StringResources.SUBSCRIPTION_EMAIL_ERROR;
			etEmail.requestFocus();
		}

		// Runs after the email checks and overwrites their message. With an empty email and an
		// empty nickname, the alert shows SUBSCRIPTION_NICKNAME_EMPTY and focus ends on
		// etNickname.
		if (this.nickname && nickname.equals("")) {
			error = Resources.StringResources.SUBSCRIPTION_NICKNAME_EMPTY;
			etNickname.requestFocus();
		}

		if (error != null) {
			Util.createAlertDialog(getBaseActivity(), error).show();
			return;
		}
		// A final copy lets the anonymous listener save the submitted email.
		final String emailFinalCallback = email;

		ForgotPasswordTask fpt = new ForgotPasswordTask(email, nickname, null, getBaseActivity());
		fpt.executeAsync(new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onSuccess(Void data) {
				Toast.makeText(getBaseActivity(), Resources.StringResources.FORGOT_PASSWORD_EMAIL_SENT, Toast.LENGTH_SHORT).show();
				// Saving the email as the username lets init prefill it next time, since it passes
				// the isEmailAddress check.
				LoginModel.getInstance().setUsername(emailFinalCallback);
				finish();
			}

			@Override
			public void onError(Exception e) {

			}
		});
	}

	private void finish() {
		getBaseActivity().backFinish();
	}

	public void load() throws Exception {
		// NothingToDo
	}

	public void bind() {
		// NothingToDo
	}

	/**
	 * Needs no parameters; everything comes from the configuration and LoginModel.
	 */
	public static ForgotPasswordFragment createFragment() {
		return new ForgotPasswordFragment();
	}
}

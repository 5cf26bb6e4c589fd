package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.LoginConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Subscription;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.SubscriptionDataRO;

/**
 * Task to subscribe a new account user
 */
public class SubscriptionTask extends BaseTask<Void> {

	private Subscription subscriptionVO;

	/**
	 * Default constructor
	 *
	 * @param subscriptionVO subscription model value object
	 * @param context        current activity
	 */
	public SubscriptionTask(Subscription subscriptionVO, final BaseActivity context) {
		super(context);

		this.subscriptionVO = subscriptionVO;

		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(true);
	}

	@Override
	public Void executeTask() throws Exception {
		final SubscriptionDataRO subscriptionRO = SubscriptionModel.getInstance().getSubscriptionRO(subscriptionVO);

		// Checking whether we have to do a real subscription to Galrolix, or if we simply have to attach account to Galrolix
		final AccountRO.AccountTypeRO accountType = 	(LoginModel.getInstance().getMyAccount()==null?
											null:
											LoginModel.getInstance().getMyAccount().getType());
		// A full subscription is only sent with the DEFAULT subscription type and either no
		// logged-in account or a GALROLIX account; every other case activates the subscription on
		// the current account and session.
		if (	GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().getTypeSubscription() == 	LoginConfiguration.TypeSubscription.DEFAULT &&
				(accountType==null || accountType.equals(AccountRO.AccountTypeRO.GALROLIX))) {
			GalrolixService.subscription(subscriptionRO);
		}
		else {
			GalrolixService.subscriptionActivate(	subscriptionRO, 
													LoginModel.getInstance().getAccountId(), 
													LoginModel.getInstance().getSessionId());
		}
		
		// Only then is a login performed with the email and password just submitted; other account
		// types keep their current session.
		if (accountType==null || accountType.equals(AccountRO.AccountTypeRO.GALROLIX)) {
			// Login Galrolix
			final LoginDataRO model = LoginModel.getInstance().login(subscriptionRO.getEmail(), subscriptionRO.getPassword());
			// Runs synchronously inside this task, so login failures propagate as this task's
			// error.
			new LoginTask(getContext(), model).execute();
		}
		
		return null;
	}

}

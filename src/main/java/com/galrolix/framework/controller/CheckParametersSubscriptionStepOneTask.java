/*
 * Sends the first subscription step, built by SubscriptionModel from phone, email and nickname,
 * then loads subscription zone information inline. It extends Task directly, so it has none of
 * BaseTask's activity progress bar or its pending-admin, guest and zone recovery.
 */
package com.galrolix.framework.controller;

import android.app.Activity;

import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.service.GalrolixService;

public class CheckParametersSubscriptionStepOneTask extends Task<Void> {
	
	private String phone;
	private String email;
	private String nickname;
	
	public CheckParametersSubscriptionStepOneTask(String phone, String email, String nickname, Activity activity) {
		super(activity);
		this.phone = phone;
		this.email = email;
		this.nickname = nickname;
		this.setWorkOnGuest(true);
		this.setProgressVisible(false);
		this.setWorkWithoutZone(true);
	}
		
	@Override
	public Void executeTask() throws Exception {
		// Execute Subscription step one
		GalrolixService.subscriptionStepOne(SubscriptionModel.getInstance().getFirstStepRO(this.phone, this.email, this.nickname));
		
		// Get zone information for subscription
		new GetZoneInformationSubscriptionTask().execute();
		
		return null;
	}
}

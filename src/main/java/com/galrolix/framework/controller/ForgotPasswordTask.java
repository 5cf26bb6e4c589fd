/*
 * Sends a password-reset request built from whichever of email, nickname and phone were given,
 * plus the application key, country code and locale. The four-argument constructor sets all three
 * identifiers and enables both guest and no-zone work. The email-only constructor leaves nickname
 * and phone null and never calls setWorkOnGuest, so that flag keeps whatever default Task gives
 * it.
 */
package com.galrolix.framework.controller;

import android.app.Activity;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ForgotPasswordRO;
import com.galrolix.framework.utils.Resources;

public class ForgotPasswordTask extends Task<Void> {
	
	private String phone;
	private String email;
	private String nickname;
	
	public ForgotPasswordTask(String email, String nickname, String phone, Activity activity) {
		super(activity);
		this.phone = phone;
		this.email = email;
		this.nickname = nickname;
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setWorkOnGuest(true);
		setWorkWithoutZone(true);
	}
	
	public ForgotPasswordTask(String email, Activity activity) {
		super(activity);
		this.email = email;
		setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
		setWorkWithoutZone(true);
	}
	
	@Override
	public Void executeTask() throws Exception {
		// Identifiers not supplied by the constructor are copied into the request as null.
		ForgotPasswordRO forgotPasswordRO = new ForgotPasswordRO();
		forgotPasswordRO.setPhone(phone);
		forgotPasswordRO.setApplicationKey(GalrolixApp.getInstance().getApplicationKey());
		forgotPasswordRO.setEmail(email);
		forgotPasswordRO.setNickname(nickname);
		forgotPasswordRO.setCountryCode(Resources.StringResources.COUNTRY_CODE);
		forgotPasswordRO.setLocale(Resources.StringResources.LOCALE());
		GalrolixService.forgotPassword(forgotPasswordRO);
		return null;
	}
}

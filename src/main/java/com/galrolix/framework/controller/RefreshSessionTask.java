/*
 * Renews the logged-in user's session on the server and returns the new session id. It sends the
 * notification id, framework version, SIM country, locale and zone along with the current session
 * id. After the call succeeds it records the locale and version that were sent as the current
 * ones. When the user is not logged in it returns null without contacting the service.
 */
package com.galrolix.framework.controller;

import android.content.Context;
import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class RefreshSessionTask extends Task<String> {

    public RefreshSessionTask(Context context) {
        super(context);
        // Runs silently in the background: no error or progress display, and it is allowed for
        // guests and without a zone.
        setErrorVisible(false);
        setProgressVisible(false);
        setWorkOnGuest(true);
        setWorkWithoutZone(true);
    }

    @Override
    public String executeTask() throws Exception {
        Log.d("TEST", "RefreshSessionTask.executeTask");
        if (!LoginModel.getInstance().isLogged()) {
            return null;
        }

        LoginDataRO loginData = new LoginDataRO();
        loginData.setNotificationId(LoginModel.getInstance().getNotificationId());
        loginData.setDeviceVersion(GalrolixApp.getInstance().getFrameworkVersion());
        loginData.setCountryCode(Util.getSimCountryIso());
        loginData.setLocale(Resources.StringResources.LOCALE());
        loginData.setZoneId(LoginModel.getInstance().getZoneId());

        String sessionId = GalrolixService.refreshSession(LoginModel.getInstance().getSessionId(), loginData);
        // Reached only if refreshSession returns without throwing, so a failed refresh leaves the
        // stored language and framework unchanged.
        LoginModel.getInstance().setCurrentLanguage(loginData.getLocale());
        LoginModel.getInstance().setCurrentFramework(loginData.getDeviceVersion());

        return sessionId;

    }
}

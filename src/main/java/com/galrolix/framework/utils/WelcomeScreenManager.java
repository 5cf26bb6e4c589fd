/*
 * Lazily created singleton that opens a welcome dialog and a delayed interstitial dialog. Both
 * dialog classes come from the app configuration and are built by reflection with the current
 * activity as Context. The two paths share the instance flag isPopUpOpened, so once either dialog
 * is marked open, neither opens again until setPopUpOpened(false) is called. The interstitial is
 * further limited by a static flag that allows only one pass through the frequency check.
 */
package com.galrolix.framework.utils;

import android.content.Context;
import android.os.Handler;

import com.galrolix.framework.component.WelcomeDialog;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

public class WelcomeScreenManager {

    private static final String PREFERENCE_LAST_INTERSTITIAL = "PREFERENCE_LAST_INTERSTITIAL";

    private static WelcomeScreenManager _instance;

    private boolean isPopUpOpened;

    private WelcomeScreenManager() {
        isPopUpOpened = false;
    }

    public synchronized static WelcomeScreenManager getInstance() {
        if (_instance == null)
            _instance = new WelcomeScreenManager();

        return _instance;
    }

    public boolean isPopUpOpened() {
        return isPopUpOpened;
    }

    public void setPopUpOpened(boolean popUpOpened) {
        isPopUpOpened = popUpOpened;
    }

    public void openWelcomeDialog() {
        if (isPopUpOpened)
            return;

        // No welcome dialog is shown without an account in the login model.
        if (LoginModel.getInstance().getMyAccount() == null) {
            return;
        }

        if (LoginModel.getInstance().isPopUpWelcomeAlreadyOpened()) {
            return;
        }
        Class welcomeScreenClass = GalrolixApp.getInstance().getConfiguration().getWelcomeScreenDialog();
        if (welcomeScreenClass != null) {
            try {
                // The configured class must be a WelcomeDialog with a Context constructor.
                // Failures are printed and leave the flag unchanged.
                WelcomeDialog dialog = (WelcomeDialog) welcomeScreenClass.getDeclaredConstructor(Context.class).newInstance(Util.getCurrentBaseActivity());
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                isPopUpOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if we should display an interstitial.
     */
    public void openInsterstitialDialog() {
        openInsterstitialDialog(false);
    }


    /**
     * When bypassFrequency is true, the dialog is scheduled even after the one-time frequency
     * check has already been used.
     */
    public void openInsterstitialDialog(boolean bypassFrequency) {
        // The frequency check runs before bypassFrequency is read, so even a bypassing call uses
        // up the one-time allowance. It is skipped only when a popup is already marked open.
        if (isPopUpOpened || (!shouldDisplayInterstitial() && !bypassFrequency)){
            return;
        }

        final Class interstitialScreenClass = GalrolixApp.getInstance().getConfiguration().getInterstitialScreenDialog();
        if (interstitialScreenClass != null) {
            // This no-argument Handler posts to the calling thread's Looper, and the dialog is
            // built 2000 ms later from whatever activity is current at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        WelcomeDialog dialog = (WelcomeDialog) interstitialScreenClass.getDeclaredConstructor(Context.class).newInstance(Util.getCurrentBaseActivity());
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.load();
                        isPopUpOpened = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, 2000);

        }
    }

    /**
     * Being static, this flag is shared by every call for the life of the class, not reset per
     * instance.
     */
    private static boolean interstitialAlreadyOpened = false;

    /**
     * Check if we should display an interstitial.
     */
    private boolean shouldDisplayInterstitial() {

        // The first call returns true and sets the flag; every later call returns false.
        if (interstitialAlreadyOpened) {
            return false;
        } else {
            interstitialAlreadyOpened = true;
            return true;
        }
    }

}

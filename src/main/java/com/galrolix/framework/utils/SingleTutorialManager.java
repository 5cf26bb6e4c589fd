/*
 * Lazily created singleton that shows the configured tutorial dialog. openTutoDialog checks the
 * shared open flag and the login model's rules, then builds the dialog class from the app
 * configuration by reflection, passing the current activity as its Context.
 */
package com.galrolix.framework.utils;

import android.content.Context;

import com.galrolix.framework.component.SingleViewTutorialDialog;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;

public class SingleTutorialManager {

    private static SingleTutorialManager _instance;

    private boolean isPopUpOpened;

    private SingleTutorialManager() {
        isPopUpOpened = false;
    }

    public synchronized static SingleTutorialManager getInstance() {
        if (_instance == null)
            _instance = new SingleTutorialManager();

        return _instance;
    }

    public boolean isPopUpOpened() {
        return isPopUpOpened;
    }

    public void setPopUpOpened(boolean popUpOpened) {
        isPopUpOpened = popUpOpened;
    }

    public void openTutoDialog() {

        // Guests are blocked only when the login configuration disallows guest mode; otherwise
        // they pass this check like any other user.
        if (isPopUpOpened || (!GalrolixApp.getInstance().getConfiguration().getLoginConfiguration().isAllowGuestMode() && LoginModel.getInstance().isGuest())
                || LoginModel.getInstance().isPopUpTutorialAlreadyOpened())
            return;

        Class welcomeScreenClass = GalrolixApp.getInstance().getConfiguration().getTutoScreenDialog();
        if (welcomeScreenClass != null) {
            try {
                // The configured class must be a SingleViewTutorialDialog with a constructor
                // taking a Context. Any reflection or cast failure is printed and leaves the flag
                // false.
                SingleViewTutorialDialog dialog = (SingleViewTutorialDialog) welcomeScreenClass.getDeclaredConstructor(Context.class).newInstance(Util.getCurrentBaseActivity());
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // The flag is set only after show() returns, and this class never clears it except
                // through setPopUpOpened.
                isPopUpOpened = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

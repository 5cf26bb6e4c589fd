/*
 * Entry screen for sharing into the app. On each resume it registers itself as the current
 * activity, then either shows a SharePostFragment for the logged-in profile or, for a guest,
 * starts authentication. The fragment is created once, on the first resume with a profile id, and
 * then reused.
 */
package com.galrolix.framework.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.fragment.SharePostFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Util;

public class ShareIntoAppActivity extends BaseActivity {

    SharePostFragment fragment;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // No-title navigation, with the left button's text cleared.
        setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.NONE_TITLE);
        getLeftButton().setText(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must come before the guest branch, which passes Util.getCurrentBaseActivity() to
        // AuthenticateTask and so needs this activity registered.
        Util.setCurrentBaseActivity(this);
        //check if user is already connected to galrolix account

        if(!LoginModel.getInstance().isGuest()) {
            String profileId = LoginModel.getInstance().getProfileId();
            // A null profile id shows nothing and starts nothing.
            if (profileId != null) {
            //load fragment
                if(fragment==null) {
                    Long id;
                    try {
                        // "42" becomes 42L; a non-numeric id falls back to null, which is passed
                        // on to createFragment.
                        id = Long.valueOf(profileId);
                    } catch (NumberFormatException e) {
                        id = null; // non-numeric profile id
                    }
                    fragment=SharePostFragment.createFragment(id);
                }
                // Shown again on every resume, including when the fragment already exists.
                showFragment(fragment, false, true);
            }
        } else {
            new AuthenticateTask(true, true, true, Util.getCurrentBaseActivity()).execute(null);

        }
    }

}

/*
 * Settings screen inflated from R.xml.settings whose entries reflect LoginModel state.
 * displaySettings runs on every resume, so the connection checkbox, its summary and the Facebook
 * summary are refreshed whenever the screen comes back into view. Unchecking the connection box
 * starts a logout.
 */
package com.galrolix.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.LogoutTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;

public class SettingsActivity extends PreferenceActivity {
    static public void showActivity(Context context) {
        // A null context starts nothing.
        if (context == null)
            return;
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume rather than once in onCreate, because the login and service state
        // can change while another screen is in front.
        displaySettings();
    }

    private void displaySettings() {
        // CONTACTS
        Preference contacts = findPreference("contacts");
        contacts.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Returning true marks the click as handled without doing anything further.
                return true;
            }
        });

        // CONNECTION
        CheckBoxPreference connection = (CheckBoxPreference) findPreference("connection");
        // The checkbox mirrors the logged-in state; the name summary is set only when an account
        // is loaded, so otherwise the XML summary remains.
        connection.setChecked(LoginModel.getInstance().isLogged());
        if (LoginModel.getInstance().getMyAccount()!= null)
            connection.setSummary(Resources.StringResources.CONNECTION_DETAIL(LoginModel.getInstance().getMyAccount().getFirstname(),LoginModel.getInstance().getMyAccount().getLastname()));
        connection.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A CheckBoxPreference reports its new state as a Boolean.
                boolean value = (Boolean)newValue;

                // Only unchecking acts. Any exception from creating or running the logout is
                // printed, and the change is still accepted by returning true.
                if (!value) {
                    try {
                        LogoutTask lr = new LogoutTask(LogoutTask.LogoutTaskMode.SHOW_SPLASH_SCREEN);
                        lr.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // FACEBOOK
        Preference facebook = findPreference("facebook");
        ServiceDataRO service = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.FACEBOOK);
        // With no Facebook service linked, the summary invites configuration; otherwise it shows
        // the linked account's name.
        if (service == null) {
            facebook.setSummary(Resources.StringResources.SOCIAL_CONFIGURE);
        } else {
            facebook.setSummary(Resources.StringResources.SOCIAL_CHANGE(service.getName()));
        }
        facebook.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });
        }


}

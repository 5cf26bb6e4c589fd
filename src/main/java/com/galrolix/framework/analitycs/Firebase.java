/*
 * Reports screen views, events and a user id to Firebase Analytics, fetching the client from the
 * app singleton on each call. A view marks the current screen only when an activity is available,
 * then always logs a view-item event named after the view. Events are logged under the action text
 * turned into an event name, with category, action and label as item parameters. Firebase
 * reporting is never gated by configuration or environment.
 */
package com.galrolix.framework.analitycs;

import android.content.Context;
import android.os.Bundle;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.utils.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Firebase extends Analytics {
    @Override
    public void sendView(Context c, String viewName) {
        FirebaseAnalytics mFirebaseAnalytics = GalrolixApp.getInstance().getFirebaseAnalytics();
        // setCurrentScreen needs an activity, so the screen override is skipped when none is
        // current; its class name becomes the screen class.
        if (Util.getCurrentActivity() != null) {
            mFirebaseAnalytics.setCurrentScreen(Util.getCurrentActivity(), viewName, Util.getCurrentActivity().getClass().getSimpleName());
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, viewName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    @Override
    public void sendEvent(Context c, String category, String action, String label, Long value, GoogleAnalyticsCustomField googleAnalyticsCustomField) {
        FirebaseAnalytics mFirebaseAnalytics = GalrolixApp.getInstance().getFirebaseAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, label);
        if (value != null) {
            // The value is stored as text, not as a number.
            bundle.putString(FirebaseAnalytics.Param.VALUE, value.toString());
        }
        // A null action means nothing is logged, because the action is the event name; for example
        // "Add (Cart) item" becomes "Add_(Cart)_item" and then "Add_Cart_item".
        if (action != null) {
            // Event names may not contain spaces or parentheses
            mFirebaseAnalytics.logEvent(action.replace(" ", "_").replaceAll("[()]", ""), bundle);
        }
    }

    @Override
    public void login(Context c, String username) {
        FirebaseAnalytics mFirebaseAnalytics = GalrolixApp.getInstance().getFirebaseAnalytics();
        // The id is applied as given, and null is passed through as well.
        mFirebaseAnalytics.setUserId(username);
    }

    @Override
    public boolean isAnalyticsValidEnvironment(Context context) {
        return true;
    }
}

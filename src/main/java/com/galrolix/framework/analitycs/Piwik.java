/*
 * Sends screen views, events and a user id to the Piwik tracker held by the app singleton. Events
 * carry category and action, plus an optional value; the label and custom field are not sent.
 * Reporting is allowed only when configuration and environment both permit it.
 */
package com.galrolix.framework.analitycs;

import android.content.Context;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;

import org.piwik.sdk.extra.TrackHelper;

public class Piwik extends Analytics {
    @Override
    public void sendView(Context c, String viewName) {
        org.piwik.sdk.Tracker mTracker = GalrolixApp.getInstance().getPiwikTracker();
        TrackHelper.track().screen(viewName).with(mTracker);
    }

    @Override
    public void sendEvent(Context c, String category, String action, String label, Long value, GoogleAnalyticsCustomField googleAnalyticsCustomField) {
        org.piwik.sdk.Tracker mTracker = GalrolixApp.getInstance().getPiwikTracker();
        // The action serves both as the event action and as its name.
        TrackHelper.EventBuilder eventBuilder = TrackHelper.track().event(category, action).name(action);
        if (value != null) {
            // Converting to float loses precision above 2^24; 16777217 is sent as 16777216.
            eventBuilder = eventBuilder.value(value.floatValue());
        }
        eventBuilder.with(mTracker);
    }

    @Override
    public void login(Context c, String userId) {
        org.piwik.sdk.Tracker mTracker = GalrolixApp.getInstance().getPiwikTracker();
        mTracker.setUserId(userId);
    }

    @Override
    public boolean isAnalyticsValidEnvironment(Context context) {
        // Unlike the Google check, a matching test tracking ID does not enable reporting here.
        return !GalrolixApp.getInstance().getConfiguration().isNoAnalitycs() && GalrolixApp.getInstance().getEnvironment().analitycsEnabled();
    }
}

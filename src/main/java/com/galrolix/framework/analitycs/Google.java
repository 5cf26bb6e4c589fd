/*
 * Sends screen views, events and a user id through the app's default Google Analytics tracker.
 * Each hit is built on a fresh builder, so fields from earlier hits never leak into the next.
 * Events may carry one custom dimension and an optional numeric value. Whether reporting is
 * allowed depends on configuration, environment and the tracking ID resource.
 */
package com.galrolix.framework.analitycs;

import android.content.Context;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;

public class Google extends Analytics{
    /**
     * These hold the builder most recently created by the getters below; every send replaces them.
     */
    com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder        screenViewBuilder;
    com.google.android.gms.analytics.HitBuilders.EventBuilder eventBuilder;

    @Override
    public void sendView(Context c, String viewName) {
        com.google.android.gms.analytics.Tracker mTracker = GalrolixApp.getInstance().getDefaultTracker();
        mTracker.setScreenName(viewName);
        mTracker.send(getScreenViewBuilder().build());
    }
    @Override
    public void sendEvent(Context c, String category, String action, String label, Long value, GoogleAnalyticsCustomField googleAnalyticsCustomField) {
        com.google.android.gms.analytics.Tracker mTracker = GalrolixApp.getInstance().getDefaultTracker();

        com.google.android.gms.analytics.HitBuilders.EventBuilder eventBuilder = getEventBuilder();

        if(googleAnalyticsCustomField!=null) {
            // The custom field's value must be a String, or this cast fails.
            eventBuilder.setCustomDimension(googleAnalyticsCustomField.getPropertyIdentifier(), (String) googleAnalyticsCustomField.getValue());
        }

        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        // The value is optional, so the hit is sent without one when it is null.
        if(value!=null) {
            eventBuilder.setValue(value);
        }
        mTracker.send(eventBuilder.build());
    }
    @Override
    public void login(Context c, String userId) {
        com.google.android.gms.analytics.Tracker mTracker = GalrolixApp.getInstance().getDefaultTracker();
        // "&uid" is the user id parameter and is applied to later hits sent by this tracker.
        mTracker.set("&uid",userId);
    }
    @Override
    public boolean isAnalyticsValidEnvironment(Context context) {
        String analyticsTrackingID = context.getResources().getString(R.string.ga_trackingId);
        String analyticsGalrolixTestTrackingID = GalrolixApp.getInstance().getConfiguration().getAnalyticsGalrolixTestTrackingID();

        // Allowed only when analytics is not switched off in configuration and either the
        // environment enables it or the resource tracking ID equals the configured test ID; for
        // example, an environment with analytics off still reports when the two IDs match.
        return !GalrolixApp.getInstance().getConfiguration().isNoAnalitycs() && (GalrolixApp.getInstance().getEnvironment().analitycsEnabled() || analyticsTrackingID.equals(analyticsGalrolixTestTrackingID));
    }

    private com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder getScreenViewBuilder() {
        // A new builder is made on each call instead of reusing the field.
        screenViewBuilder = new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder();
        return screenViewBuilder;
    }

    private com.google.android.gms.analytics.HitBuilders.EventBuilder getEventBuilder() {
        eventBuilder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
        return eventBuilder;
    }
}

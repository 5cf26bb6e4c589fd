package com.galrolix.framework.analitycs;

import android.content.Context;

import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;

/**
 * Base of the analytics backends. AnalyticsType holds one instance of each, and
 * GalrolixApp.getAnalytics() returns the one the application chose.
 */
public abstract class Analytics {

    /** Sends a screen view. */
    public abstract void sendView(Context c, String viewName);

    /** Sends an event; value and custom field may be null. */
    public abstract void sendEvent(Context c, String category, String action, String label, Long value, GoogleAnalyticsCustomField googleAnalyticsCustomField);

    /** Ties the following hits to the given user. */
    public abstract void login(Context c, String userId);

    /** Tells whether this backend may send from the current environment. */
    public abstract boolean isAnalyticsValidEnvironment(Context context);
}

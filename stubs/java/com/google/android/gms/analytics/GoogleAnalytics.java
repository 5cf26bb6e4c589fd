// Stand-in for Google Analytics v4 (com.google.android.gms.analytics.GoogleAnalytics), which no reachable registry
// serves (play-services-analytics 17.0.0 is empty and its impl is missing). It sends nothing: trackers keep their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics(context);
        return instance;
    }

    /** The tracker is configured by the given xml resource; the stand-in only keeps its id. */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}

// Stand-in for the Piwik Android SDK 3.x (org.piwik.sdk.Piwik), which no reachable registry serves.
// It sends nothing: trackers keep what they track in memory.
package org.piwik.sdk;

import android.content.Context;

public class Piwik {

    private static Piwik instance;

    public final Context context;

    private Piwik(Context context) {
        this.context = context;
    }

    public static synchronized Piwik getInstance(Context context) {
        if (instance == null) instance = new Piwik(context);
        return instance;
    }

    public Tracker newTracker(TrackerConfig config) {
        return new Tracker(config);
    }
}

// Stand-in for the Piwik Android SDK 3.x's Tracker (org.piwik.sdk.Tracker): it keeps its user id and the tracked
// hits (query parameters as the Piwik HTTP API names them) in memory, where a test can read them.
package org.piwik.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final TrackerConfig config;
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String userId;

    Tracker(TrackerConfig config) {
        this.config = config;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The real track takes a TrackMe and adds default parameters; here only uid is added.
     */
    public void track(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (userId != null) hit.put("uid", userId);
        hits.add(hit);
    }
}

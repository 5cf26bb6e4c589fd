// Stand-in for the Piwik Android SDK 3.x's TrackHelper (org.piwik.sdk.extra.TrackHelper): fluent builders that
// hand a screen view or an event to a Tracker.
package org.piwik.sdk.extra;

import org.piwik.sdk.Tracker;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public Screen screen(String path) {
        return new Screen(path);
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public static class Screen {
        private final Map<String, String> params = new HashMap<>();

        Screen(String path) {
            params.put("action_name", path);
        }

        public void with(Tracker tracker) {
            tracker.track(params);
        }
    }

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        EventBuilder(String category, String action) {
            params.put("e_c", category);
            params.put("e_a", action);
        }

        public EventBuilder name(String name) { params.put("e_n", name); return this; }

        public EventBuilder value(Float value) { params.put("e_v", String.valueOf(value)); return this; }

        /**
         * The real builder packs these values into a TrackMe and calls Tracker.track(TrackMe);
         * this stub hands the tracker the raw parameter map instead.
         */
        public void with(Tracker tracker) {
            tracker.track(params);
        }
    }
}

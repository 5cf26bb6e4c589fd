// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, Fabric kit), which no reachable registry serves.
// It keeps what it is given in memory, where a test can read it.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {

    public static String userIdentifier, userName, userEmail;
    public static final List<String> logs = new ArrayList<>();
    public static final List<Throwable> exceptions = new ArrayList<>();
    public static final Map<String, Object> keys = new HashMap<>();

    public static void setUserIdentifier(String identifier) { userIdentifier = identifier; }

    public static void setUserName(String name) { userName = name; }

    public static void setUserEmail(String email) { userEmail = email; }

    public static void log(String msg) { logs.add(msg); }

    /**
     * The exception is only appended to the list, while real Crashlytics records it as a non-fatal
     * issue in its reports.
     */
    public static void logException(Throwable throwable) { exceptions.add(throwable); }

    public static void setString(String key, String value) { keys.put(key, value); }

    public static void setLong(String key, long value) { keys.put(key, value); }
}

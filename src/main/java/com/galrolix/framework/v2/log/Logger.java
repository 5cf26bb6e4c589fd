/*
 * Filters messages and writes them to Android's log under one tag, the class's simple name. Two
 * static settings shared by all callers gate the output: a minimum level set through setLogLevel
 * and a global stop flag set through stopLog. log checks both before it picks the Log method that
 * matches the level.
 */
package com.galrolix.framework.v2.log;

import android.util.Log;

public class Logger {

    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        ASSERT
    }

    private final static String TAG = Logger.class.getSimpleName();
    /**
     * Defaults to VERBOSE, the lowest ordinal, so every level is logged until this is raised.
     */
    private static LogLevel LOG_LEVEL = LogLevel.VERBOSE;
    /**
     * When true, nothing is logged at any level, whatever LOG_LEVEL is.
     */
    private static Boolean STOP_LOGGING = false;

    public static void setLogLevel(LogLevel level) {
        LOG_LEVEL = level;
    }

    public static LogLevel getLogLevel() {
        return LOG_LEVEL;
    }

    public static void stopLog(boolean stop) {
        STOP_LOGGING = stop;
    }

    /**
     * Writes each message as a separate log entry at the given level, optionally with a dashed
     * line before and after them.
     */
    public static void log(LogLevel level, boolean withSeparator, String... msgs) {
        // Levels compare by enum declaration order: with LOG_LEVEL at INFO (ordinal 2), DEBUG (1)
        // and VERBOSE (0) are dropped, while INFO, WARNING, ERROR and ASSERT pass.
        if (level.ordinal() < LOG_LEVEL.ordinal() || STOP_LOGGING) {
            return;
        }

        switch (level) {
            case VERBOSE:
                if (withSeparator) Log.v(TAG, "-----------------------------------------------------------");
                for (int i = 0; i < msgs.length; i++) {
                    Log.v(TAG, msgs[i]);
                }
                if (withSeparator) Log.v(TAG, "-----------------------------------------------------------");
                break;
            case DEBUG:
                if (withSeparator) Log.d(TAG, "-----------------------------------------------------------");
                for (int i = 0; i < msgs.length; i++) {
                    Log.d(TAG, msgs[i]);
                }
                if (withSeparator) Log.d(TAG, "-----------------------------------------------------------");
                break;
            case INFO:
                if (withSeparator) Log.i(TAG, "-----------------------------------------------------------");
                for (int i = 0; i < msgs.length; i++) {
                    Log.i(TAG, msgs[i]);
                }
                if (withSeparator) Log.i(TAG, "-----------------------------------------------------------");
                break;
            case WARNING:
                if (withSeparator) Log.w(TAG, "-----------------------------------------------------------");
                for (int i = 0; i < msgs.length; i++) {
                    Log.w(TAG, msgs[i]);
                }
                if (withSeparator) Log.w(TAG, "-----------------------------------------------------------");
                break;
            case ERROR:
                if (withSeparator) Log.e(TAG, "-----------------------------------------------------------");
                for (int i = 0; i < msgs.length; i++) {
                    Log.e(TAG, msgs[i]);
                }
                if (withSeparator) Log.e(TAG, "-----------------------------------------------------------");
                break;
            case ASSERT:
                // Log.wtf may, depending on system settings, terminate the process rather than
                // only writing an entry.
                if (withSeparator) Log.wtf(TAG, "-----------------------------------------------------------");
                for (int i = 0; i < msgs.length; i++) {
                    Log.wtf(TAG, msgs[i]);
                }
                if (withSeparator) Log.wtf(TAG, "-----------------------------------------------------------");
                break;
            // Reached only by a LogLevel constant without its own case; all six current constants
            // have one.
            default:
                Log.wtf(TAG, "No such LogLevel!!!");
        }
    }

}

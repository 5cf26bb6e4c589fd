/*
 * Forwards each message to android.util.Log at the matching level after prefixing the calling
 * thread's numeric id, so lines logged from several threads can be told apart; each method returns
 * the int that Log gives back.
 */
package com.galrolix.framework.component.video.utils;

import android.util.Log;

/**
 * Wrapper for class <code>android.util.Log</code>
 * <p/>
 * Add the thread identifier to each log message
 */
public class Logger {

    public static int err(String TAG, String msg) {
        return Log.e(TAG, attachThreadId(msg));
    }

    public static int err(String TAG, String msg, Throwable tr) {
        return Log.e(TAG, attachThreadId(msg), tr);
    }

    public static int w(String TAG, String msg) {
        return Log.w(TAG, attachThreadId(msg));
    }

    public static int inf(String TAG, String msg) {
        return Log.i(TAG, attachThreadId(msg));
    }

    public static int d(String TAG, String msg) {
        return Log.d(TAG, attachThreadId(msg));
    }

    public static int v(String TAG, String msg) {
        return Log.v(TAG, attachThreadId(msg));
    }

    /**
     * Builds the prefix from the thread that calls the logging method, so a message "loading"
     * logged from thread 12 becomes "12 loading".
     */
    private static String attachThreadId(String msg) {
        return Thread.currentThread().getId() + " " + msg;
    }
}

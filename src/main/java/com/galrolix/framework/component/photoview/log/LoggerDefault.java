/*
 * Logger implementation that passes each message straight to android.util.Log at debug level.
 */
package com.galrolix.framework.component.photoview.log;

import android.util.Log;

/**
 * Logger writing to android.util.Log.
 */
public class LoggerDefault implements Logger {

    @Override
    public int d(String tag, String msg) {
        // Passes on Log.d's return value, the number of bytes written.
        return Log.d(tag, msg);
    }
}

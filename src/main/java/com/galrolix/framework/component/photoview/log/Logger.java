/*
 * One-method logging interface that the photoview classes write their debug messages through.
 */
package com.galrolix.framework.component.photoview.log;

/**
 * Where the photoview classes write their debug messages (see LogManager).
 */
public interface Logger {
    int d(String tag, String msg);
}

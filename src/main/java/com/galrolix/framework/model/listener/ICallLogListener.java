/*
 * Three callbacks keyed by phone number; only callEnded carries a start date and a duration.
 */
package com.galrolix.framework.model.listener;

import java.util.Date;

/**
 * Outcome of a phone call watched by CallLogListener; the duration is in seconds.
 */
public interface ICallLogListener {
    void callStarted(String phoneNumber);
    void callCancelled(String phoneNumber);
    void callEnded(String phoneNumber, Date startDate, int duration);
}

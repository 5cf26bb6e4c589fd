/*
 * Three callbacks with no return values; progress arrives as text, not as a number.
 */
package com.galrolix.framework.model.listener;

/**
 * Callbacks bracketing a long call: start, progress messages, end.
 */
public interface IAsyncCallListener {
    void onStartCall();
    void onProgress(String message);
    void onFinishCall();
}

/*
 * A Task subclass whose background step only calls the header view's load. The constructor sets
 * the flags so that the task runs silently and in any session state.
 */
package com.galrolix.framework.controller;

import android.content.Context;

import com.galrolix.framework.component.SlideHeaderBaseView;

/**
 * Runs a header view's load() as a task, without progress dialog or error message; the view
 * binds itself in the listener's onSuccess.
 */
public class LoadDataViewTask extends Task<Void> {

    private SlideHeaderBaseView view;

    public LoadDataViewTask(Context context, SlideHeaderBaseView view) {
        super(context);
        this.view = view;
        setProgressVisible(false);
        setErrorVisible(false);
        // With the guest and zone flags set, the header can load for a guest or when no zone is
        // chosen.
        setWorkOnGuest(true);
        setWorkWithoutZone(true);
    }

    @Override
    public Void executeTask() throws Exception {
        // An exception from load is not caught here and passes to the caller of executeTask.
        view.load();
        // The result type is Void, so the only value to return is null.
        return null;
    }
}

/*
 * Runs background work on one process-wide fixed thread pool and hands each result to the main
 * thread through a Handler on the main looper. The instance execute submits doInBackground to the
 * pool and then posts onPostExecute with its result, and the static execute submits a plain
 * Runnable to that same pool. Every task shares these threads, so a long task delays others once
 * all threads are busy.
 */
package com.galrolix.framework.component.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small AsyncTask: doInBackground runs on a shared thread pool and onPostExecute on the main
 * thread with its result. execute(Runnable) runs a plain job on the same pool.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * At least two threads, otherwise one per processor: 8 processors give 8 threads and a single
     * processor gives 2.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));
    /**
     * Bound to the main looper, so whatever is posted here runs on the UI thread whichever pool
     * thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the post below is never reached and onPostExecute is
                // not called for this run.
                final Result result = doInBackground(params);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        // No state is kept, so calling execute again on the same instance runs the work a second
        // time.
        return this;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }
}

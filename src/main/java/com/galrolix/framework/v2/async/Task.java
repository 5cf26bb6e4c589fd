/*
 * Runs a caller-supplied action on the AsyncTask thread pool and reports its outcome to a
 * TaskListener on the main thread. The order is onStart before the action, then either onSuccess
 * or onError, then onStop. The background step stores its outcome in the shared result and error
 * fields, and onPostExecute reads them back through fireResult. cancel fires onCancel and onStop
 * at once; a cancelled AsyncTask skips onPostExecute, so onStop is not fired a second time.
 */
package com.galrolix.framework.v2.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galrolix.framework.v2.async.listener.TaskListener;

public class Task<Result> {

    private TaskListener<Result> listener;
    private ITaskAction<Result> taskAction;
    private AsyncTask<Void,String,Result> task;
    private Result result;
    private Exception error;

    /**
     * Bound to the main looper, so progress callbacks reach the listener on the UI thread
     * whichever thread calls executeOnProgress.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
        if(listener != null) {
            listener.onCancel();
        }
        executeOnStop();
    }

    /**
     * Needs executeAsync to have run first, because the listener is only set there.
     */
    public void executeOnProgress(Object progressObjectFinal, String progessIdentifier) {
        final String identifierFinal = progessIdentifier;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progressObjectFinal, identifierFinal);
            }
        });
    }


    public void executeAsync(TaskListener<Result> listener, ITaskAction<Result> action) {
        this.listener = listener;
        this.taskAction = action;
        // Cleared so that a reused Task does not report an earlier failure; result needs no reset
        // because a successful run overwrites it.
        this.error = null;
        this.task = new AsyncTask<Void, String, Result>() {

            protected void onPreExecute() {
                try {
                    executeOnStart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

            @Override
            protected Result doInBackground(Void... v) {
                try {
                    // Kept in the field because fireResult reads the field, not the onPostExecute
                    // argument.
                    result = taskAction.executeAction();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e;
                }
                // Reached only after a failure; since error is now set, fireResult takes the
                // onError path and ignores this null.
                return null;
            }

            protected void onPostExecute(Result result) {
                try {
                    fireResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

            protected void onProgressUpdate(String... progress) {

            };

        };

        // Execute the task
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void executeOnStart() {
        if(listener != null) {
            listener.onStart();
        }
    }

    private void executeOnStop() {
        if(listener != null) {
            listener.onStop();
        }
    }

    /**
     * Runs on the main thread via onPostExecute; a stored error wins over result, and onStop
     * follows either branch.
     */
    private void fireResult() {
        if(error != null) {
            executeOnError(error);
        } else if(listener != null) {
            listener.onSuccess(result);
        }
        executeOnStop();
    }

    protected void executeOnError(Exception e) {
        try {
            if(listener != null) {
                listener.onError(error);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * False before executeAsync has created the AsyncTask.
     */
    public boolean isCancelled() {
        return task != null && task.isCancelled();
    }

    /**
     * Called on a worker thread; any exception it throws becomes the error passed to onError.
     */
    public interface ITaskAction<Result> {
        public Result executeAction();
    }
}

// Stand-in for Fabric's copy of AsyncTask (io.fabric.sdk.android.services.concurrency.AsyncTask), which no
// reachable registry serves. execute(Runnable) runs the work on Android's serial background executor, as Fabric's copy does.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask {

    public static void execute(Runnable runnable) {
        android.os.AsyncTask.execute(runnable);
    }
}

/*
 * Hands each Runnable to one static fixed pool of four threads, built when the class is first
 * initialised; work beyond four running tasks waits in a queue, and the threads are daemons, so
 * they never keep the process alive.
 */
package com.galrolix.framework.v2.imageloader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs background work, such as the image loader's downloads, on a small shared pool of daemon
 * threads.
 */
public abstract class AsyncTask {

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Galrolix-background");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

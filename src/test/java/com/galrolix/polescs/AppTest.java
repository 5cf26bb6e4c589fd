package com.galrolix.polescs;

import android.os.AsyncTask;

import com.galrolix.framework.model.SynchronizationModel;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * What each test of the app does around it: before, the backend stand-in runs with its seed data;
 * after, the app's background work has ended, since the app's statics and requests outlive the test
 * (a sync still running would cancel the next test's, an old session would reach the next backend).
 */
public abstract class AppTest {

    @Before
    public void backend() throws Exception {
        backend.BackendServer.start();
        backend.BackendServer.reset();
    }

    @After
    public void settle() {
        int[] quiet = {0};
        Host.runUntil(() -> {
            boolean idle = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                    && !SynchronizationModel.getInstance().isSynchronizationWorking();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] > 5;
        }, 30000);
    }
}

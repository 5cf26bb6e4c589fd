/*
 * Base class for the app's Robolectric tests: it starts and resets the backend server before each
 * test, waits for the app to go idle after it, and offers helpers that read and tap the views of
 * the current screen. find searches depth-first in child order and skips hidden subtrees; tap
 * climbs from the found text to the view that handles clicks.
 */
package com.galrolix.polescs;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.model.SynchronizationModel;

import org.junit.After;
import org.junit.Before;

import java.util.List;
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
        idle();
    }

    /**
     * Waits until the app's background work and syncs have ended and their posts have run; after a
     * sign-in, so that the first sync's refresh of the screen in front does not meet the next one.
     */
    static void idle() {
        // An array, because the lambda cannot change a local counter.
        int[] quiet = {0};
        Host.runUntil(() -> {
            // getActiveCount belongs to ThreadPoolExecutor, so the platform pool, which is typed
            // as Executor, is cast.
            boolean idle = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                    && !SynchronizationModel.getInstance().isSynchronizationWorking();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            // Any busy check resets the count, so the wait ends only after six idle checks in a
            // row, not at a brief gap between tasks.
            return quiet[0] > 5;
        }, 30000);
    }

    static List<String> screen() {
        return Host.texts(Host.current.getWindow().getDecorView());
    }

    /** The shown text view with this text under the view, the first one in screen order. */
    static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or the clickable view that holds it, as a finger would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text + " in " + Host.texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static void tap(String text) {
        tap(Host.current.getWindow().getDecorView(), text);
    }
}

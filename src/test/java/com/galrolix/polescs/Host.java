/*
 * Plays the system's part for the app under Robolectric. launch first clears static state that an
 * earlier test left, creates the manifest's content providers, and starts the launcher activity.
 * Started activities sit on a stack whose top is mirrored in current. runUntil is the loop tests
 * poll through: it advances the main looper, starts the activities the app asked for, records
 * intents without a component in others, and pops finished activities through back. All state is
 * static, so calls must come from the test thread and launch must come first.
 */
package com.galrolix.polescs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.controller.AuthenticateTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the app under Robolectric, as Android would: launches the activity the
 * manifest marks MAIN/LAUNCHER, starts each activity the app asks for, and runs the main looper while
 * the app's background tasks go on.
 */
public final class Host {

    /**
     * Provider class names already created; it is never cleared here, so a provider seen on an
     * earlier launch is skipped on later ones.
     */
    private static final Set<String> started = new HashSet<>();

    /** The activity on top, the last one started. */
    public static Activity current;

    /** What the app asked other apps to show (dialer, chooser, browser), the last one last. */
    public static final List<Intent> others = new ArrayList<>();

    /** The started activities, the top one first. */
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    private Host() {
    }

    /** Launches the app from the launcher, as a tap on its icon would. */
    public static Activity launch() {
        // Providers come before any activity, as Android creates them when the process starts.
        startProviders();
        // The stack, the top activity and the recorded outside intents are emptied, so nothing
        // from an earlier launch is resumed or asserted.
        stack.clear();
        current = null;
        others.clear();
        // a new process: no guest dialog left open (a static of AuthenticateTask) by an earlier test's app
        ReflectionHelpers.setStaticField(AuthenticateTask.class, "dialogSubscribe", null);
        // nor the storage folders FileProvider found for an earlier test's app (each test has its own)
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // an installed app is signed: its package carries a signing certificate
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("00")};
        // The launcher entry is resolved by action and category within this package only; the code
        // needs the manifest to declare one, because info is used without a null check.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // NEW_TASK matches how a launcher starts an app from outside any task.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    /** Creates the content providers that the manifest declares, as Android does when it starts the app. */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // Set.add returns false for a name seen before, which skips that provider.
                if (!started.add(provider.name)) continue;
                // create(provider) hands over the manifest's ProviderInfo, so the provider is set
                // up with its declared authority.
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent must name an explicit component, whose class is loaded by name.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the one below goes to the background, as on a device
            if (current != null && !current.isFinishing() && !stack.isEmpty() && stack.peek().get() == current) {
                stack.peek().pause();
            }
            // setup() takes the new activity through create, start and resume and makes it visible
            // before it is pushed and returned.
            stack.push(Robolectric.buildActivity(type, intent).setup());
            current = stack.peek().get();
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and starts what the app starts until the condition holds, or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time, while each pass moves the looper's clock by 20 ms. A
        // 10000 ms budget therefore allows at most about 500 passes, and fewer when the passes do
        // real work.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // the app's delayed posts run as the time passes
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            // Drains every start request since the last pass: explicit intents become activities,
            // and implicit ones such as a chooser or a dialer are only recorded.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) start(next);
                else others.add(next);
            }
            // back runs after the starts, so an activity that finished itself during this pass is
            // popped before the condition is read.
            back();
            if (condition.getAsBoolean()) return true;
            // The condition is read before the deadline, so a condition that holds on the last
            // pass still returns true.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the wait as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A finished top activity hands its result to the one below, which comes back on top. */
    private static void back() {
        // Pops only while the finishing activity is the stack top and something lies below it, so
        // the bottom activity is never popped here.
        while (current != null && current.isFinishing() && stack.size() > 1 && stack.peek().get() == current) {
            Activity done = stack.pop().get();
            while (stack.size() > 1 && stack.peek().get().isFinishing()) stack.pop();
            // Finishing activities under the top are dropped as well, so the result reaches the
            // first live one. With the stack C(finishing), B(finishing), A, C is popped, B is
            // dropped and A becomes current.
            current = stack.peek().get();
            try {
                // The finished activity's own intent is passed as the request; a
                // NullPointerException from the shadow is taken to mean no result was requested.
                shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (NullPointerException notForResult) {
                // started without asking for a result
            }
            // The activity is resumed only after its result is delivered, as onActivityResult
            // comes before onResume on a device.
            stack.peek().resume();
        }
    }

    /** Another app (picker, camera) answers what the top activity asked of it, as the user comes back. */
    public static void answer(Intent request, int resultCode, Intent data) {
        // Pauses, delivers and resumes the stack top, so current must be that top activity when
        // this is called.
        stack.peek().pause();
        shadowOf(current).receiveResult(request, resultCode, data);
        stack.peek().resume();
    }

    /** The texts of the shown text views under the view, in screen order. */
    public static List<String> texts(View view) {
        // Depth-first in child order, unlike find, which returns only the last match.
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out, so spacers and blank labels never appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}

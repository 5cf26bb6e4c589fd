/*
 * Tests push notifications: the member signs in through the app's LoginTask, a data message is
 * handed to FCMService on a worker thread, and the notification it posts is checked. The check
 * covers the notification's text, the app's notification count and the unread count the server
 * reports. Starting the notification's saved intent must show the post and bring the server count
 * to "0". api() calls the server directly with the app's session id to read its state.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fcm.FCMService;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Util;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A push that Firebase hands to FCMService shows its notification; opening it shows the post and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    /** Starts the app and signs the member in with the app's own login task, as the e-mail dialog does, and lets the sign-in's sync end. */
    static void member(String email) {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
        boolean[] done = {false};
        // Only onSuccess sets the flag. An error or cancel leaves it false, so the wait below
        // fails after 30 seconds.
        new LoginTask((BaseActivity) Host.current, LoginModel.getInstance().login(email, "Pscs2019!")).executeAsync(new Task.ITaskListener<String>() {
            public void onStart() {
            }

            public void onSuccess(String session) {
                done[0] = true;
            }

            public void onError(Exception e) {
            }

            public void onCancel() {
            }
        });
        // The member's account must also be loaded, not just the login finished.
        assertTrue(Host.runUntil(() -> done[0] && LoginModel.getInstance().getMyAccount() != null, 30000));
        idle();
    }

    /** Hands a data message to the service on a worker thread, as Firebase's service does. */
    static void push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        FCMService service = Robolectric.setupService(FCMService.class);
        // The message is delivered off the main thread, like Firebase's own delivery, and the test
        // waits for that thread to end.
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage.Builder("pscs@fcm.googleapis.com").setData(data).build()));
        thread.start();
        assertTrue(Host.runUntil(() -> !thread.isAlive(), 30000));
    }

    static Notification shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the notification posted under id 1, or null if none was posted.
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void postPushOpensThePostAndMarksItRead() {
        member("claire.martin@acme.example");
        // A post-type message carrying the feed and notification ids and a badge of 1.
        push("type", "postMessage", "message", "Nouveau communiqué du pôle", "feedId", "104", "notificationId", "300", "badge", "1");
        Notification notification = shown();
        assertEquals("Nouveau communiqué du pôle", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, Util.getNotificationCount());
        assertEquals("1", unread());

        // a tap on the notification
        Host.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(Host.runUntil(() -> screen().contains("Nouveau président du pôle"), 30000));
        // marked read: PUT v2/notification/300/read
        assertTrue(Host.runUntil(() -> "0".equals(unread()), 30000));
    }

    /** The member's unread count as the backend stand-in holds it. */
    static String unread() {
        // Returns the raw response body, so counts are compared as strings.
        return api("GET", "v2/notification/count", null);
    }

    /** A call to the backend stand-in's API with the app's session, for what the backend holds. */
    static String api(String verb, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://acme.example/api/" + path).openConnection();
            connection.setRequestMethod(verb);
            // The app's current session id goes in the Authorization header, so the call needs a
            // signed-in member.
            connection.setRequestProperty("Authorization", LoginModel.getInstance().getSessionId());
            if (body != null) {
                // A body is written only when one is given; GET calls pass null.
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                // getInputStream throws an IOException on an error status, which is rethrown
                // unchecked so the test fails with its cause.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

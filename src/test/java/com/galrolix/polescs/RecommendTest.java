/*
 * Launches the app and waits until the menu shows the group entry, then taps the menu's last entry
 * and unpacks the share intent the app handed to the chooser. Both tests open the menu while the
 * backend is running. Only then does the second test stop the backend, so the launch itself
 * succeeds. The two tests then compare the shared subject and text: values served by the backend
 * in the first, fixed fallback values in the second.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galrolix.framework.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's "recommend the app" opens the share chooser with the application's text. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest extends AppTest {

    static void openMenu() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && LoginTest.menu().contains("Santé numérique"), 30000));
    }

    /** Scrolls the menu to its last entry, taps it, and gives what the app asked the chooser to share. */
    static Intent recommend() {
        ListView menu = Host.current.findViewById(R.id.lvMenu);
        // Selecting the last index scrolls the list to the end, so the recommend row is laid out
        // before the lookup polls for it.
        menu.setSelection(menu.getCount() - 1);
        assertTrue(Host.runUntil(() -> LoginTest.find(menu, "Recommend the app") != null, 5000));
        View entry = LoginTest.find(menu, "Recommend the app");
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        entry.performClick();
        assertTrue(Host.runUntil(() -> !Host.others.isEmpty(), 10000));
        // The newest entry of Host.others is taken, so intents recorded earlier in the run are
        // ignored.
        Intent chooser = Host.others.get(Host.others.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser intent wraps the real share intent in EXTRA_INTENT, and the type and extras
        // are read from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        return share;
    }

    @Test
    public void guestRecommendsTheApp() {
        openMenu();
        Intent share = recommend();
        assertEquals("Découvrez l'application du Pôle SCS", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.acme.example/application", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutTheServerTheFallbackTextIsShared() throws Exception {
        openMenu();
        // The menu is already up, so only the later share request runs without a server.
        backend.BackendServer.stop();
        Intent share = recommend();
        assertEquals("Welcome at Our App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.ourapp.example", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

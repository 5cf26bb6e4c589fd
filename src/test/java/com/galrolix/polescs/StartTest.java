/*
 * The first test launches as a guest and waits for the menu and a news title, then checks every
 * expected menu entry. The second launches with the backend stopped and expects an alert on the
 * splash. It restarts the backend and presses the dialog's positive button to retry, after which
 * the menu with news must appear.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The app starts, gets a guest session, syncs its lists and shows the menu and the news. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void guestStartShowsMenuAndNews() {
        Host.launch();
        // Requiring a news title as well as the menu class keeps waiting past the moment the menu
        // merely exists.
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity
                && screen().contains("Appel à projets 2019"), 30000));
        // The screen's texts are the failure message, so a missing entry shows what was there
        // instead.
        assertTrue(screen().toString(), screen().containsAll(Arrays.asList("CREATE AN ACCOUNT", "News", "Events", "Directory",
                "Practical information", "Supports", "Discussions", "Santé numérique", "Press releases")));
    }

    @Test
    public void withoutBackendTheSplashOffersRetry() throws Exception {
        backend.BackendServer.stop();
        Host.launch();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
        assertTrue(Host.current instanceof SplashScreenActivity);

        // The backend is back before the button is pressed, so the retry it triggers finds a
        // server.
        backend.BackendServer.start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
    }
}

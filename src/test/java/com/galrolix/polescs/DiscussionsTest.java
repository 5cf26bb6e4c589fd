/*
 * Follows a guest through the discussions and one group's page, followers and album, then a member
 * signed in by e-mail into the same group. start and signIn are the two ways in, and waitFor waits
 * for several texts together.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The discussions, a group's page, its members and its album; a guest's group feed. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest extends AppTest {

    static final String SANTE_POST = "Qui vient à l'atelier IA médicale jeudi ?";

    static View root() {
        return Host.current.getWindow().getDecorView();
    }

    static void waitFor(String... texts) {
        assertTrue(Arrays.toString(texts) + " not in " + screen(),
                Host.runUntil(() -> screen().containsAll(Arrays.asList(texts)), 20000));
    }

    /** Starts the app as a guest and waits for the menu with its groups. */
    static void start() {
        Host.launch();
        // Waits for both the news post and the group name, so the menu's groups have loaded as
        // well as the news.
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019")
                && screen().contains("Santé numérique"), 30000));
    }

    /** From the start, signs in as the seeded member by e-mail, back on the menu. */
    static void signIn() {
        start();
        tap("CREATE AN ACCOUNT");
        assertTrue(Host.runUntil(() -> Host.current instanceof LoginActivity, 10000));
        tap("Already have an account? Sign in");
        // The sign-in link opens a dialog, taken here as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etIdentifier)).setText("claire.martin@acme.example");
        ((EditText) dialog.findViewById(R.id.etPassword)).setText("Pscs2019!");
        dialog.findViewById(R.id.btLogin).performClick();
        // The member's name on the menu, with no loading text left, marks the sign-in as finished.
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Claire Martin")
                && screen().contains("Santé numérique") && !screen().contains("Loading, please wait…"), 30000));
        idle();
    }

    @Test
    public void guestReadsDiscussionsAndLooksAtAGroup() {
        start();
        tap("Discussions");
        waitFor(SANTE_POST, "Le programme des Rencontres est en ligne.");
        // The discussions replace the news, so the news post is gone.
        assertFalse(screen().contains("Appel à projets 2019"));

        // Tapped within the menu list, where the group is listed.
        tap(Host.current.findViewById(R.id.lvMenu), "Santé numérique");
        waitFor("Échanges autour de la e-santé et des dispositifs médicaux connectés.", "1", "Photo", "2", "Followers");
        // a guest's group feed leaves out the discussion posts
        assertFalse(screen().contains(SANTE_POST));

        tap("Followers");
        waitFor("Claire Martin", "Thomas Bernard");
        // Back from the followers to the group's page.
        Host.current.findViewById(R.id.btLeft).performClick();
        waitFor("Photo");
        tap("Photo");
        // The grid and its adapter are checked for null, since the album screen may still be
        // building.
        assertTrue(Host.runUntil(() -> {
            GridView grid = Host.current.findViewById(R.id.gvPictures);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        }, 20000));
    }

    @Test
    public void memberSeesTheGroupsDiscussions() {
        signIn();
        tap(Host.current.findViewById(R.id.lvMenu), "Santé numérique");
        // A member's group feed includes the discussion post that a guest's feed leaves out.
        waitFor("Échanges autour de la e-santé et des dispositifs médicaux connectés.", SANTE_POST);
    }
}

/*
 * Covers the life of a discussion post through the real screens, with the signed-in member and
 * with a guest. Rows are found by their visible text: arrowOf climbs from that text to its list
 * row and returns the row's action icon. pick opens that icon's menu and clicks an entry if one is
 * offered. Each UI step is checked against the backend's JSON through PublishTest.post, and shares
 * are read from Host.others, where Host records intents without a component.
 */
package com.galrolix.polescs;

import static com.galrolix.polescs.DiscussionsTest.SANTE_POST;
import static com.galrolix.polescs.DiscussionsTest.find;
import static com.galrolix.polescs.DiscussionsTest.root;
import static com.galrolix.polescs.DiscussionsTest.screen;
import static com.galrolix.polescs.DiscussionsTest.signIn;
import static com.galrolix.polescs.DiscussionsTest.tap;
import static com.galrolix.polescs.DiscussionsTest.waitFor;
import static com.galrolix.polescs.PublishTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A post opened, commented, liked, its likers, reported, edited, deleted, shared. */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends AppTest {

    /**
     * The texts and row titles exactly as the feed rows show them; arrowOf and pick match rows
     * through them.
     */
    static final String JULIE_POST = "Le programme des Rencontres est en ligne.";
    static final String JULIE_TITLE = "Julie Petit posted - Rencontres Santé & Numérique";
    static final String CLAIRE_TITLE = "Claire Martin posted - Santé numérique";

    /** The action arrow (or delete icon) of the list row that shows this text. */
    static View arrowOf(String text) {
        View row = find(root(), text);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        return row.findViewById(R.id.ivAction);
    }

    /** Opens a row's action menu and picks the entry, if it is offered; returns whether it was. */
    static boolean pick(String rowText, String entry) {
        // arrowOf throws NullPointerException when no visible row shows the text.
        arrowOf(rowText).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry's view is built from the adapter instead of read from the list, so
            // entries are found even if the dialog's list has not laid them out.
            View item = list.getAdapter().getView(i, null, list);
            if (Host.texts(item).contains(entry)) {
                list.performItemClick(item, i, i);
                return true;
            }
        }
        // When the entry is absent, the menu is dismissed so the next pick starts with no dialog
        // open.
        dialog.dismiss();
        return false;
    }

    static void sendComment(String text) {
        ((EditText) Host.current.findViewById(R.id.etMessage)).setText(text);
        // The text is set and sent at once; a blank text is still clicked through, and the app
        // decides whether to send it.
        Host.current.findViewById(R.id.btSend).performClick();
    }

    static int comments(String postText) {
        // Counted on the backend's copy of the post, found by its text, not on screen.
        return post(postText).getAsJsonArray("comments").size();
    }

    @Test
    public void memberCommentsLikesAndShares() {
        signIn();
        tap("Discussions");
        waitFor(SANTE_POST);
        tap("Comment");
        waitFor("Thomas Bernard", "Je serai là.");

        // The blank comment adds nothing, so after the real one the backend holds 2: the seeded
        // comment plus this one.
        sendComment("   ");
        sendComment("Moi aussi !");
        waitFor("Moi aussi !");
        assertEquals(2, comments(SANTE_POST));

        tap("Like");
        waitFor("Unlike");
        // The like count goes from 1 to 2 on screen, and the backend must list the member's id 10
        // among the likers.
        assertEquals("2", ((TextView) Host.current.findViewById(R.id.tvLike)).getText().toString());
        assertTrue(Host.runUntil(() -> post(SANTE_POST).getAsJsonArray("likes").toString().contains("10"), 10000));
        // Opens the list of likers; btLeft goes back to the post, where Unlike is still shown.
        Host.current.findViewById(R.id.llLike2).performClick();
        waitFor("People who like this", "Thomas Bernard", "Claire Martin");
        Host.current.findViewById(R.id.btLeft).performClick();
        waitFor("Unlike");
        tap("Unlike");
        waitFor("Like");
        assertEquals("1", ((TextView) Host.current.findViewById(R.id.tvLike)).getText().toString());

        // On the member's own comment the row icon is a delete action, and its confirmation
        // removes the comment, bringing the count back to 1.
        arrowOf("Moi aussi !").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> !screen().contains("Moi aussi !"), 10000));
        assertEquals(1, comments(SANTE_POST));

        // others is cleared so that the first recorded intent is this share's chooser.
        Host.others.clear();
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> !Host.others.isEmpty(), 10000));
        Intent chooser = Host.others.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the post's public link, read from the send intent inside the chooser.
        assertEquals("http://www.acme.example/feed/105",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void memberReportsEditsAndDeletes() {
        signIn();
        tap("Discussions");
        waitFor(SANTE_POST, JULIE_POST);

        // A first report succeeds and is stored with the reporter's id; afterwards the entry is no
        // longer offered, so pick returns false.
        assertTrue(pick(JULIE_TITLE, "Report"));
        assertTrue(Host.runUntil(() -> "The post has been reported.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(post(JULIE_POST).getAsJsonArray("reporters").toString().contains("10"));
        assertFalse(pick(JULIE_TITLE, "Report"));

        assertTrue(pick(CLAIRE_TITLE, "Edit"));
        // Editing leaves the menu for an editor that is filled with the current text.
        assertTrue(Host.runUntil(() -> !(Host.current instanceof MenuActivity) && screen().contains(SANTE_POST), 10000));
        ((EditText) Host.current.findViewById(R.id.etContent)).setText("Qui vient à l'atelier IA de vendredi ?");
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity
                && screen().contains("Qui vient à l'atelier IA de vendredi ?"), 20000));
        // Saving replaces the text, so no post with the old text is left on the backend.
        assertNull(post(SANTE_POST));
        settle();

        assertTrue(pick(CLAIRE_TITLE, "Delete"));
        // Deleting removes the post both from the feed and from the backend.
        assertTrue(Host.runUntil(() -> !screen().contains("Qui vient à l'atelier IA de vendredi ?"), 10000));
        assertNull(post("Qui vient à l'atelier IA de vendredi ?"));
    }

    @Test
    public void guestOpensAPostWithoutShareUrl() {
        // Launches as a guest, without signing in.
        DiscussionsTest.start();
        tap("Discussions");
        waitFor(JULIE_POST);
        tap(root(), JULIE_POST);
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.etMessage) != null
                && Host.current.findViewById(R.id.etMessage).isShown(), 10000));

        // a guest tapping the comment box is asked to sign in
        Host.current.findViewById(R.id.etMessage).performClick();
        // A guest tapping the comment box gets the Guest alert, which is dismissed so the test can
        // go on.
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Guest".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Host.current.findViewById(R.id.btRightOne).performClick();
        // This post has no share link, so sharing ends in a toast and no chooser is recorded.
        assertTrue(Host.runUntil(() -> "The content could not be shared.".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}

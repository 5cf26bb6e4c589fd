/*
 * twoMembersChat starts TalkPeer in a second JVM, then drives the first member's app in this one.
 * The question goes one way and the answer comes back, and both talkbooks are checked. The static
 * helpers below are shared with TalkPeer and TalkRulesTest, so a change to them changes those runs
 * too. The peer's output goes to target/talk-peer.log, which is shown if the peer fails.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Two members chat through the XMPP server. Claire runs the app here; Thomas runs it at the
 * same time in a second JVM (TalkPeer). Each one signs in from the message icon, and the messages
 * go both ways and show in both talkbooks.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest extends AppTest {

    static final String QUESTION = "On se voit jeudi à l'atelier ?";
    static final String ANSWER = "Oui, à jeudi !";
    /** How long a step may take: two app runs share the machine. */
    static final long WAIT = 60000;

    @Before
    public void servers() throws Exception {
        backend.BackendServer.start();
        backend.BackendServer.reset();
        backend.ChatServer.start();
    }

    @Test
    public void twoMembersChat() throws Exception {
        // The peer starts before this app launches so both run at once. The finally block destroys
        // it even when an assertion fails.
        Process thomas = startPeer();
        try {
            Host.launch();
            signIn("claire.martin@acme.example");
            openTalkbook();
            assertTrue(Host.runUntil(() -> screen().contains("Thomas Bernard"), WAIT));
            openConversation("Thomas Bernard");
            send(QUESTION);
            // 4 × WAIT covers the peer's own startup and sign-in as well as its 3 × WAIT wait for
            // the question.
            assertTrue(screen().toString(), Host.runUntil(() -> screen().contains(ANSWER), 4 * WAIT));

            // back in the talkbook, the conversation ends with Thomas's answer
            Host.current.findViewById(R.id.btLeft).performClick();
            assertTrue(screen().toString(), Host.runUntil(
                    () -> screen().containsAll(List.of("My messages", "Thomas Bernard", ANSWER)) && !screen().contains(QUESTION), WAIT));
            // waitFor returns false if the peer is still running after 60 s. An exit value of 0
            // means JUnitCore reported every test passing, and otherwise the peer's log is the
            // failure message.
            assertTrue(thomas.waitFor(60, TimeUnit.SECONDS));
            assertEquals(peerLog(), 0, thomas.exitValue());
        } finally {
            thomas.destroy();
        }
    }

    // ---- Thomas's app run, in another JVM ----

    private static Process startPeer() throws Exception {
        List<String> command = new ArrayList<>();
        // Uses the same java executable as this JVM, or plain "java" from the PATH when the
        // command is unknown.
        command.add(ProcessHandle.current().info().command().orElse("java"));
        for (String name : new String[] {"jdk.net.hosts.file", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
                "robolectric.usePreinstrumentedJars"}) {
            // Only properties set here are copied, so the peer resolves host names, trusts TLS
            // certificates and loads Robolectric's jars the way this JVM does.
            if (System.getProperty(name) != null) command.add("-D" + name + "=" + System.getProperty(name));
        }
        // With the same classpath, JUnitCore's main runs TalkPeer as a test class and exits with
        // its result.
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", TalkPeer.class.getName()));
        // Standard error is merged into standard output, and the log file is overwritten on every
        // run.
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File("target/talk-peer.log")).start();
    }

    private static String peerLog() throws Exception {
        return new String(Files.readAllBytes(new File("target/talk-peer.log").toPath()), StandardCharsets.UTF_8);
    }

    // ---- what a member does on the screen ----

    /** The message icon of the navigation bar. */
    static void openTalkbook() {
        Host.current.findViewById(R.id.btRightOne).performClick();
    }

    /** A guest taps the message icon, then "Sign in" in the guest dialog, and signs in with e-mail and password. */
    static void signIn(String email) {
        // The guest menu, shown by "CREATE AN ACCOUNT", must be up before the message icon is
        // tapped.
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("CREATE AN ACCOUNT"), WAIT));
        AlertDialog guest = opens(TalkTest::openTalkbook);
        // The exact texts in order: the title followed by the two choices.
        assertEquals(List.of("Guest", "Sign in", "Continue as guest"), Host.texts(guest.getWindow().getDecorView()));
        ListView choices = guest.getListView();
        // Row 0 of the dialog's list, the title not being part of it, is "Sign in".
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        assertTrue(Host.runUntil(() -> find(Host.current.getWindow().getDecorView(), "Already have an account? Sign in") != null, WAIT));
        click("Already have an account? Sign in");
        // The login form is taken as the newest dialog after the link is tapped.
        Dialog login = ShadowDialog.getLatestDialog();
        ((TextView) login.findViewById(R.id.etIdentifier)).setText(email);
        ((TextView) login.findViewById(R.id.etPassword)).setText("Pscs2019!");
        login.findViewById(R.id.btLogin).performClick();
        // signed in once the menu has the member's entry and, synchronized again, the groups
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && !screen().contains("CREATE AN ACCOUNT")
                && screen().contains("Santé numérique"), WAIT));
        idle();
    }

    /** Taps the member in the talkbook; the conversation shows what they wrote before (the seed's). */
    static void openConversation(String name) {
        click(name);
        // Every caller opens the same two members' conversation, so the same earlier message is
        // awaited from either side.
        assertTrue(Host.runUntil(() -> screen().contains("Bonjour Claire, as-tu reçu notre dossier ?"), WAIT));
    }

    /** Does what opens a dialog, and returns that dialog (not a progress one). */
    static AlertDialog opens(Runnable action) {
        // Remembering the latest dialog before the action means any different latest dialog
        // afterwards is new. Because ProgressDialog is an AlertDialog, the wait also skips past
        // one until a real dialog replaces it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), WAIT));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the text in the conversation and sends it; it shows in the conversation. */
    static void send(String text) {
        ((TextView) Host.current.findViewById(R.id.etMessage)).setText(text);
        Host.current.findViewById(R.id.btSend).performClick();
        assertTrue(Host.runUntil(() -> screen().contains(text), WAIT));
    }

    /** Taps the shown text (a list row taps as a row). */
    static void click(String text) {
        // Searches the whole window, dialogs excluded, for the exact text.
        View view = find(Host.current.getWindow().getDecorView(), text);
        assertTrue(text + " not in " + screen(), view != null);
        // Climbs until a clickable view is found. A list row is reached through its AdapterView
        // instead: its position and id are computed and an item click is performed, since such
        // rows act through the list's item listener. For example, text inside row 2 of a list
        // fires performItemClick with position 2.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // Reached when the view itself is clickable or the climb ran out of View parents, in which
        // case the topmost view reached gets the click.
        view.performClick();
    }

}

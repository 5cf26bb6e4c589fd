/*
 * Robolectric tests drive the launched app against backend and chat servers started before each
 * test, checking the rules of a conversation. One test builds message entities directly from a
 * single parsed message and compares their ids. The other walks one screen flow in order: a
 * contact without a talk id, a blank send, the position dialog, a picture upload and deleting the
 * conversation. Each step relies on the screen the step before it left open.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.service.ro.MessageRO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

/** Checks in a conversation: who can be written to, blank text, the position, a picture, deleting. */
@RunWith(RobolectricTestRunner.class)
public class TalkRulesTest extends AppTest {

    @Before
    public void servers() throws Exception {
        backend.BackendServer.start();
        // Reset runs after start, so each test sees the backend in the same state whatever an
        // earlier test changed.
        backend.BackendServer.reset();
        backend.ChatServer.start();
    }

    /**
     * Reads the dialog's text through its Robolectric shadow, so the wording can be compared
     * exactly.
     */
    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Fills the message field and clicks send, so the text takes the same path as user input;
     * callers must be on a screen showing both views.
     */
    private static void type(String text) {
        ((TextView) Host.current.findViewById(R.id.etMessage)).setText(text);
        Host.current.findViewById(R.id.btSend).performClick();
    }

    @Test
    public void theSameWordsFromTwoContactsAreKeptForEach() {
        Host.launch();
        TalkTest.signIn("claire.martin@acme.example");
        // Thomas and Julie both write "Merci !" at the same second
        MessageRO said = backend.BackendServer.GSON.fromJson("{\"content\":\"Merci !\",\"date\":"
                + backend.BackendServer.GSON.toJson(new Date()) + "}", MessageRO.class);
        // The same parsed message becomes one entity for contact 11 and one for contact 12, so the
        // stored id must depend on the contact and not only on content and date.
        MessageEntity fromThomas = TalkModel.getInstance().getMessageEntityFromRO(said, 11L);
        MessageEntity fromJulie = TalkModel.getInstance().getMessageEntityFromRO(said, 12L);
        assertNotEquals(fromThomas.getId(), fromJulie.getId());
        // the same message seen again is not stored twice
        assertEquals(fromJulie.getId(), TalkModel.getInstance().getMessageEntityFromRO(said, 12L).getId());
    }

    @Test
    public void conversationChecks() {
        Host.launch();
        TalkTest.signIn("claire.martin@acme.example");
        TalkTest.openTalkbook();
        // The list loads asynchronously, so the test waits until both contacts are shown before
        // clicking one.
        assertTrue(Host.runUntil(() -> TalkTest.screen().containsAll(List.of("Thomas Bernard", "Julie Petit")), TalkTest.WAIT));

        // Julie has no talk id: nothing is sent
        TalkTest.click("Julie Petit");
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.etMessage) != null
                && TalkTest.screen().contains("Merci pour la mise en relation !"), TalkTest.WAIT));
        assertEquals("Julie Petit has disabled mobile chat.", message(TalkTest.opens(() -> type("Bonjour Julie"))));

        // "+" lists the friends to start a conversation with; a blank message is not sent
        Host.current.findViewById(R.id.btLeft).performClick();
        assertTrue(Host.runUntil(() -> TalkTest.screen().contains("My messages"), TalkTest.WAIT));
        Host.current.findViewById(R.id.bt_new_message).performClick();
        assertTrue(Host.runUntil(() -> TalkTest.screen().contains("Follower"), TalkTest.WAIT));
        TalkTest.openConversation("Thomas Bernard");
        type("   ");
        // The condition is never true, so this just lets the app run for 1000 ms, giving a send
        // time to happen; a field still holding "   " shows nothing was sent or cleared.
        Host.runUntil(() -> false, 1000);
        assertEquals("   ", ((TextView) Host.current.findViewById(R.id.etMessage)).getText().toString());

        // the position is asked for, and without a location the GPS error shows
        AlertDialog confirm = TalkTest.opens(() -> shadowOf(TalkTest.opens(() -> Host.current.findViewById(R.id.btJoin).performClick())).clickOnItem(1));
        assertEquals("Send your position?", message(confirm));
        assertEquals("Your position could not be found.",
                message(TalkTest.opens(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick())));

        // a picture is uploaded and its address sent
        shadowOf(TalkTest.opens(() -> Host.current.findViewById(R.id.btRightOne).performClick())).clickOnItem(0);
        // Item 0 of the dialog raised by ProfileTest.allow is picked before the picture is chosen.
        shadowOf(TalkTest.opens(ProfileTest::allow)).clickOnItem(0);
        ProfileTest.pickPicture();
        assertTrue(Host.runUntil(() -> TalkTest.screen().contains("The file has been sent."), TalkTest.WAIT));

        // deleting the conversation asks first, then the backend has none left
        AlertDialog delete = TalkTest.opens(() -> shadowOf(TalkTest.opens(() -> Host.current.findViewById(R.id.btRightOne).performClick())).clickOnItem(2));
        assertEquals("Delete all messages of this conversation?", message(delete));
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen text is the assertion message, showing what was displayed if the
        // empty-conversation text never appears.
        assertTrue(TalkTest.screen().toString(), Host.runUntil(() -> TalkTest.screen().contains(
                "No messages yet. Start a private conversation with Thomas Bernard."), TalkTest.WAIT));
    }
}

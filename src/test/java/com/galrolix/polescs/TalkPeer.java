/*
 * Runs in the child JVM that TalkTest starts, reaching the servers of the parent run. It uses
 * TalkTest's helpers and constants in the order the other member's steps need: sign in, open the
 * talkbook, wait up to 3 × WAIT for the question, open the conversation, send the answer. The
 * closing 2 s run keeps the app going after sending before the test, and so the JVM, ends.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Thomas's side of TalkTest, run by it in a second JVM against its backend and chat servers: he
 * signs in, his talkbook shows Claire's question, and he answers in the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkPeer {

    @Test
    public void answer() {
        Host.launch();
        TalkTest.signIn("thomas.bernard@acme.example");
        TalkTest.openTalkbook();
        assertTrue(TalkTest.screen().toString(), Host.runUntil(
                () -> TalkTest.screen().containsAll(List.of("Claire Martin", TalkTest.QUESTION)), 3 * TalkTest.WAIT));
        TalkTest.openConversation("Claire Martin");
        TalkTest.send(TalkTest.ANSWER);
        Host.runUntil(() -> false, 2000);
    }
}

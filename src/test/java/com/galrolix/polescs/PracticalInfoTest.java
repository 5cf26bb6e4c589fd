/*
 * Checks the practical-information screen reached from the menu. After launch it waits for the
 * menu's home content, taps the entry and waits for the opening-hours text. It then checks the
 * action labels, the site link and the member names, taps the call action and inspects the dial
 * request handed to another app.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrolix.framework.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The menu's practical information open the pole's page: quick access, description, members. */
@RunWith(RobolectricTestRunner.class)
public class PracticalInfoTest extends AppTest {

    @Test
    public void thePolesPageShowsItsInformationAndCalls() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
        tap(Host.current.findViewById(R.id.lvMenu), "Practical information");
        assertTrue(Host.runUntil(() -> screen().contains("Accueil du lundi au vendredi, de 9 h à 18 h."), 10000));
        assertTrue(screen().toString(), screen().containsAll(List.of("CALL", "FIND", "CONTACT", "http://www.acme.example",
                "Site du pôle", "Company members", "Claire Martin", "Marc Durand")));

        tap(Host.current.findViewById(R.id.rlFragmentView), "CALL");
        assertTrue(Host.runUntil(() -> !Host.others.isEmpty(), 5000));
        // Takes the most recent request recorded for another app, which is the one the call tap
        // produced.
        Intent dial = Host.others.get(Host.others.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Spaces and their percent-encoded form are stripped, so the number matches however it is
        // spaced in the data string.
        assertEquals("tel:0442000000", dial.getDataString().replace(" ", "").replace("%20", ""));
    }
}

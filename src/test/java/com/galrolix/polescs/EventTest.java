/*
 * Walks the events from a guest's visit to a member's answers: the agenda's upcoming and past
 * tabs, an event page, the sign-in prompt a guest gets on answering, and the share chooser. It
 * then signs in and gives the three answers, each checked on screen and in the backend server's
 * record. A second test checks DateModel's day count under a set default time zone, which is
 * always restored afterwards.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.model.DateModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The agenda lists the events; an event's page shows its information; a member answers it, a guest is asked to sign in. */
@RunWith(RobolectricTestRunner.class)
public class EventTest extends AppTest {

    @Test
    public void guestSeesTheAgendaAndAnEventThenAMemberAnswersIt() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
        tap(Host.current.findViewById(R.id.lvMenu), "Events");
        assertTrue(Host.runUntil(() -> screen().contains("Agenda") && screen().contains("Rencontres Santé & Numérique"), 10000));
        tap(Host.current.findViewById(R.id.slidingTabs), "Past");
        assertTrue(Host.runUntil(() -> screen().contains("Soirée réseau de l'automne") && screen().contains("Assemblée générale"), 10000));
        // Back to Upcoming, where the workshop is listed.
        tap(Host.current.findViewById(R.id.slidingTabs), "Upcoming");

        tap("Atelier financement de l'innovation");
        assertTrue(Host.runUntil(() -> screen().contains("Les aides régionales et européennes."), 10000));
        assertTrue(screen().toString(), screen().containsAll(List.of("I go", "Maybe", "No")));
        // a guest who answers is asked to sign in
        tap("I go");
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Sign in"));
        // The negative button dismisses the prompt and leaves the guest on the event page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The share button, whose chooser is the last intent in Host.others.
        Host.current.findViewById(R.id.btRightOne).performClick();
        assertTrue(Host.runUntil(() -> !Host.others.isEmpty(), 5000));
        Intent chooser = Host.others.get(Host.others.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text carries the event's link with id 51.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.acme.example/profile/51"));

        tap(Host.current.findViewById(R.id.lvMenu), "CREATE AN ACCOUNT");
        assertTrue(Host.runUntil(() -> Host.current instanceof LoginActivity, 10000));
        // The same steps as DiscussionsTest.signIn, starting from the menu entry rather than a
        // fresh start.
        tap(Host.current.getWindow().getDecorView(), "Already have an account? Sign in");
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.etIdentifier)).setText("claire.martin@acme.example");
        ((EditText) login.findViewById(R.id.etPassword)).setText("Pscs2019!");
        login.findViewById(R.id.btLogin).performClick();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Claire Martin"), 30000));
        idle();

        tap(Host.current.findViewById(R.id.lvMenu), "Events");
        assertTrue(Host.runUntil(() -> screen().contains("Agenda") && screen().contains("Atelier financement de l'innovation"), 10000));
        tap("Atelier financement de l'innovation");
        assertTrue(Host.runUntil(() -> screen().contains("I go") && screen().contains("No"), 10000));
        tap("I go");
        // The tick marks the chosen answer; friendship(10, 51) reads the backend's stored answer
        // for the event with id 51.
        assertTrue(Host.runUntil(() -> screen().contains("I go ✓") && "YES".equals(backend.BackendServer.friendship(10, 51)), 10000));
        tap("Maybe");
        assertTrue(Host.runUntil(() -> screen().contains("Maybe ✓") && "MAYBE".equals(backend.BackendServer.friendship(10, 51)), 10000));
        tap("No");
        // After No, the Maybe button is shown without its tick.
        assertTrue(Host.runUntil(() -> screen().contains("Maybe") && "NO".equals(backend.BackendServer.friendship(10, 51)), 10000));
        Host.current.findViewById(R.id.bt_favorite).performClick();
        // The favourite button sets the answer back to YES.
        assertTrue(Host.runUntil(() -> "YES".equals(backend.BackendServer.friendship(10, 51)), 10000));
    }

    /** Days are counted in the device's time zone: seen in Paris half an hour after midnight, an event at 11 pm is today's. */
    @Test
    public void eventDaysCountInTheLocalTimeZone() {
        // The default zone is shared by the whole JVM, so it is saved here and restored in finally
        // for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            Calendar now = Calendar.getInstance();
            // Half past midnight in Paris is the evening before in UTC, while 11 pm is still the
            // same day in UTC, so counting in UTC would give one day; the local count gives zero.
            now.set(2026, Calendar.DECEMBER, 15, 0, 30);
            Calendar event = Calendar.getInstance();
            event.set(2026, Calendar.DECEMBER, 15, 23, 0);
            assertEquals(0, DateModel.getDaysBetweenDates(now.getTime(), event.getTime()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

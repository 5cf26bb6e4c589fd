package com.galrolix.polescs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The home tabs show the news, the coming events and the press releases; paging and refresh load more; an empty tab says so. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** The shown text view with this text under the view (the last one in screen order). */
    static View find(View view, String text) {
        View found = null;
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) found = view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                if (child != null) found = child;
            }
        }
        return found;
    }

    /** Taps the view with this text, or its nearest parent that takes taps. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue(text + " not in " + Host.texts(root), view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static void start() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
    }

    @Test
    public void tabsShowNewsEventsAndPressAndANewsOpensItsPost() {
        start();
        // the app sets the reverted post style: a news shows its text above its picture
        View title = find(Host.current.getWindow().getDecorView(), "Appel à projets 2019");
        ViewGroup post = (ViewGroup) title.getParent();
        assertTrue(post.indexOfChild(post.findViewById(R.id.tvText)) < post.indexOfChild(post.findViewById(R.id.brlImage)));
        View tabs = Host.current.findViewById(R.id.slidingTabs);
        tap(tabs, "Events");
        assertTrue(Host.runUntil(() -> screen().contains("Rencontres Santé & Numérique")
                && screen().contains("Atelier financement de l'innovation"), 10000));
        assertFalse(screen().contains("Soirée réseau de l'automne"));
        tap(tabs, "Press releases");
        assertTrue(Host.runUntil(() -> screen().contains("Le Pôle SCS renouvelle son label"), 10000));

        tap(tabs, "News");
        tap(Host.current.getWindow().getDecorView(), "Appel à projets 2019");
        assertTrue(Host.runUntil(() -> !screen().contains("Press releases") && screen().contains("Appel à projets 2019")
                && screen().contains("Like"), 10000));
    }

    @Test
    public void scrollingLoadsTheNextPagePullingShowsNewNewsAndAnEmptyTabSaysSo() throws Exception {
        // ten more news are published on the pole's page: more than a page with the seeded ones
        String session = call("POST", "v1/login", null, "{\"username\":\"thomas.bernard@acme.example\",\"password\":\"Pscs2019!\",\"applicationKey\":\"POLE-SCS\"}");
        for (int i = 1; i <= 10; i++) publish(session, "Flash " + i);
        // and the press releases are withdrawn
        backend.BackendServer.withdraw("PRESS");
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Flash 10"), 30000));
        ListView list = (ListView) Host.current.findViewById(android.R.id.list);
        // the seeded news come with the next page, at the end of the list
        assertTrue(Host.runUntil(() -> {
            list.smoothScrollBy(3000, 50);
            return screen().contains("Retour sur le salon HealthTech");
        }, 20000));

        publish(session, "Flash 11");
        list.setSelection(0);
        Host.runUntil(() -> list.getFirstVisiblePosition() == 0, 2000);
        View pull = list;
        while (!(pull instanceof PullToRefreshBase)) pull = (View) pull.getParent();
        drag(pull, 50, 420);
        assertTrue(Host.runUntil(() -> screen().contains("Flash 11"), 10000));

        tap(Host.current.findViewById(R.id.slidingTabs), "Press releases");
        assertTrue(Host.runUntil(() -> screen().contains("No posts yet."), 10000));
    }

    private static void publish(String session, String title) throws Exception {
        call("PUT", "v2/profile/11/post", session, "{\"postTypeKey\":\"NEWS\",\"targetId\":2,\"title\":\"" + title + "\",\"text\":\"" + title + "\"}");
    }

    /** A finger drawn down (or up) the view. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int k = 1; k <= 10; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * k / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A call to the backend from another device. */
    private static String call(String verb, String path, String session, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://acme.example/api/" + path).openConnection();
        connection.setRequestMethod(verb);
        connection.setRequestProperty("Content-Type", "application/json");
        if (session != null) connection.setRequestProperty("Authorization", session);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

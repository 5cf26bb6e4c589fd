/*
 * find walks a view tree depth first, and tapCover uses it to reach a resource row and click that
 * row's cover image. The test opens Supports from the menu and taps three resources in turn. Each
 * expects a different outcome: a toast with the server's answer, a dial intent, and a new screen
 * whose web view loads the resource's page.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The supports list the LINKS profiles; a tap runs a resource's function, dials it or opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SupportsTest extends AppTest {

    /**
     * Checks the view before its children and returns the first match. A view that is not VISIBLE
     * prunes its whole subtree. A null text matches any view of the type; otherwise the view must
     * be a TextView whose text is exactly equal. For example, find(root, WebView.class, null)
     * returns the first visible WebView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // A non-null text only ever matches a TextView, so a WebView is found only with text null.
        if (type.isInstance(view) && (text == null || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the cover of the resource's row, as a finger on its picture. */
    private static void tapCover(String name) {
        // The search starts at rlFragmentView rather than the window, so only texts under that
        // view can match.
        View row = find(Host.current.findViewById(R.id.rlFragmentView), TextView.class, name);
        assertTrue(name + " not in " + screen(), row != null);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        row.findViewById(R.id.ivCover).performClick();
    }

    @Test
    public void resourcesRunTheirFunctionDialOrOpenTheirPage() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
        View supports = find(Host.current.findViewById(R.id.lvMenu), TextView.class, "Supports");
        while (!supports.hasOnClickListeners()) supports = (View) supports.getParent();
        supports.performClick();
        assertTrue(Host.runUntil(() -> screen().containsAll(List.of("Guide des financements", "Demande de rendez-vous expert",
                "Standard du pôle")), 10000));

        // a REST function: the server's answer
        tapCover("Demande de rendez-vous expert");
        assertTrue(Host.runUntil(() -> "Votre demande a été transmise à un expert.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // no function but a phone number: the dialer
        tapCover("Standard du pôle");
        assertTrue(Host.runUntil(() -> !Host.others.isEmpty(), 10000));
        // The newest recorded intent is taken as the one the tap produced.
        Intent dial = Host.others.get(Host.others.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // a web function: the page in the app's web view
        tapCover("Guide des financements");
        // The wait needs both a new activity and a visible WebView, so a web view still on the
        // menu screen does not satisfy it.
        assertTrue(Host.runUntil(() -> !(Host.current instanceof MenuActivity) && find(Host.current.getWindow().getDecorView(), WebView.class, null) != null, 10000));
        WebView web = find(Host.current.getWindow().getDecorView(), WebView.class, null);
        // The shadow records the last URL given to the web view. Polling covers a load that is
        // posted rather than run at once.
        assertTrue(Host.runUntil(() -> "http://www.acme.example/financements".equals(shadowOf(web).getLastLoadedUrl()), 10000));
    }
}

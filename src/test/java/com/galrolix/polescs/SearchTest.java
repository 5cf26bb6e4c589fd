/*
 * results reads the texts of the results list. search submits a query on the one search field and
 * polls up to 20 s until every expected text is present. The test opens search from the menu
 * button and first checks that an empty query gives no rows. It then runs queries one after
 * another, each adding required texts and some forbidden ones. Finally it opens a profile from a
 * hit.
 */
package com.galrolix.polescs;

import static com.galrolix.polescs.DiscussionsTest.start;
import static com.galrolix.polescs.DiscussionsTest.tap;
import static com.galrolix.polescs.DiscussionsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SearchView;

import com.galrolix.framework.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The slide menu's search finds users, events, places and resources, and opens a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    static List<String> results() {
        return Host.texts(Host.current.findViewById(R.id.lvResults));
    }

    /** Types the query in the search field and waits for these results. */
    static void search(SearchView field, String query, String... found) {
        // Passing true as the second argument submits the query, as pressing search on the
        // keyboard does.
        field.setQuery(query, true);
        // containsAll only requires the expected texts, so extra hits pass. Texts that must be
        // absent are checked separately with assertFalse. The failure message shows both the
        // wanted list and the list on screen.
        assertTrue(Arrays.toString(found) + " not in " + results(),
                Host.runUntil(() -> results().containsAll(Arrays.asList(found)), 20000));
    }

    @Test
    public void menuSearchFindsAndOpensProfiles() {
        start();
        Host.current.findViewById(R.id.searchViewButton).performClick();
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.lvResults) != null, 10000));
        SearchView field = ((BaseActivity) Host.current).getSearchView();

        // an empty query starts no search
        field.setQuery("", true);
        // The condition never holds, so this just runs the app for a full second and gives any
        // search time to answer before the rows are counted.
        Host.runUntil(() -> false, 1000);
        // The adapter's count includes footer rows, so the footers are subtracted. A result of 0
        // means no result row.
        assertEquals(0, ((ListView) Host.current.findViewById(R.id.lvResults)).getAdapter().getCount()
                - ((ListView) Host.current.findViewById(R.id.lvResults)).getFooterViewsCount());

        // a place and an event, not the group of the same name
        search(field, "santé", "Lab Santé Connectée", "Rencontres Santé & Numérique");
        assertFalse(results().contains("Santé numérique"));
        // a resource; the place category "Laboratoires" is left out
        search(field, "guide", "Guide des financements");
        search(field, "labo", "Lab Santé Connectée");
        assertFalse(results().contains("Laboratoires"));

        // The row text ends with a space, and tap is given that exact string, while the opened
        // profile shows the name without it.
        search(field, "thomas", "Thomas Bernard ", "BioTech Provence - Directeur technique");
        tap("Thomas Bernard ");
        waitFor("Thomas Bernard", "Directeur technique", "CTO de BioTech Provence.");
    }
}

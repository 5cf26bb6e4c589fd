/*
 * Drives the directory from the menu: Around me with its map and nearby list, the text search over
 * the map, and the Directory tab with places under category headings, each ending on a place page.
 * It also holds helpers that other tests reuse: freshLocationService clears the location service
 * singleton, locate grants location and reports a GPS fix through Robolectric's shadows, openMenu
 * launches the app and taps a menu entry, and map waits for a MapView's GoogleMap. tapIn returns
 * false when nothing matches, where AppTest.tap fails.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.utils.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The directory's Around me map and list, its Directory tab, and a place page. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends AppTest {

    /** Each test is a fresh start of the app: LocationService's singleton outlives Robolectric's application. */
    @Before
    @After
    public void freshLocationService() throws Exception {
        // Reflection is needed because the field is private and static; setting it to null drops
        // whichever instance an earlier test's application made.
        java.lang.reflect.Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The device is at the point, with location allowed, as Android's location service reports it. */
    static void locate(double latitude, double longitude) {
        // Both permissions are granted, so a check for either one passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time; a Location's time is otherwise zero, which reads as a fix
        // from long ago.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Taps the text shown under the view (its nearest clickable parent, as a finger would). */
    static boolean tapIn(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // Returns performClick's own result; a matching text with no clickable holder
                // clicks nothing, and the search goes on.
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        // Depth-first in child order, so the first match in screen order is the one tapped.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapIn(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Launches the app and opens the menu entry. */
    static void openMenu(String entry) {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains(entry), 30000));
        // Searched within the menu list only, so the same text elsewhere on screen is not tapped.
        assertTrue(tapIn(Host.current.findViewById(R.id.lvMenu), entry));
    }

    /** The map that the map view shows. */
    static GoogleMap map(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        // The callback stores the map in an array, since a lambda cannot assign a local.
        view.getMapAsync(m -> map[0] = m);
        Host.runUntil(() -> map[0] != null, 5000);
        // Null if no map came within five seconds.
        return map[0];
    }

    private static List<String> markers(GoogleMap map) {
        // Sorted by title, so the check does not depend on the order in which markers were added.
        return map.getMarkers().stream().map(Marker::getTitle).sorted().collect(Collectors.toList());
    }

    @Test
    public void aroundMeFindsNearbyPlacesAndOpensOne() {
        locate(43.4840, 5.3840);
        openMenu("Directory");
        assertTrue(Host.runUntil(() -> screen().contains("4 results in this area"), 15000));
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.indexOf("Le Bistrot du Pôle") < shown.indexOf("Lab Santé Connectée"));
        MapView mapView = Host.current.findViewById(R.id.mapView);
        GoogleMap map = map(mapView);
        assertTrue(Host.runUntil(() -> map.getMarkers().size() == 4, 10000));
        assertEquals(Arrays.asList("BioTech Provence", "Lab Santé Connectée", "Le Bistrot du Pôle", "MedInnov"), markers(map));

        // the user drags the map to Paris, where there is nothing, and asks to search there
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(48.85, 2.35)));
        View refresh = Host.current.findViewById(R.id.btRefresh);
        assertTrue(Host.runUntil(refresh::isShown, 5000));
        refresh.performClick();
        assertTrue(Host.runUntil(() -> "No results in this area.".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // a marker shows its place alone in the list, whose row opens the place page
        Marker bistrot = map.getMarkers().stream().filter(m -> m.getTitle().equals("Le Bistrot du Pôle")).findFirst().get();
        map.clickMarker(bistrot);
        // The lab leaving the list shows that the list now holds the marker's place alone.
        assertTrue(Host.runUntil(() -> !screen().contains("Lab Santé Connectée"), 5000));
        assertTrue(tapIn(Host.current.findViewById(R.id.lvProfiles), "Le Bistrot du Pôle"));
        assertTrue(Host.runUntil(() -> screen().contains("Cuisine du marché, à deux pas du pôle."), 10000));
        assertTrue(screen().toString(), screen().containsAll(Arrays.asList("Restaurants", "Le Bistrot du Pôle", "CALL", "FIND")));
        // The place page's own map shows the place as its first marker.
        assertTrue(map(Host.current.findViewById(R.id.mapView)).getMarkers().get(0).getTitle().equals("Le Bistrot du Pôle"));
    }

    /** The view is shown whole, within the window and not cut off by the views that hold it. */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing is visible, and a matching height means no
        // part is clipped: a 48 px field with 20 px cut off shows 28 and fails. The bottom check
        // keeps the view inside the window.
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()
                && shown.bottom <= Host.current.getWindow().getDecorView().getHeight();
    }

    @Test
    public void textSearchOverTheMapFindsAPlace() {
        locate(43.4840, 5.3840);
        openMenu("Directory");
        assertTrue(Host.runUntil(() -> screen().contains("4 results in this area"), 15000));
        EditText field = Host.current.findViewById(R.id.etSearch);
        assertTrue(onScreen(field));
        // Focused first, as a user's tap would do, before the text is typed.
        field.requestFocus();
        field.setText("bistrot");
        View results = Host.current.findViewById(R.id.lvTextSearchResults);
        // Uses find from AppTest, not tapIn, so this only waits for the row without tapping it.
        assertTrue(Host.runUntil(() -> find(results, "Le Bistrot du Pôle") != null, 10000));
        // Checked again with the results shown: the field and the found row must both still be
        // whole.
        assertTrue(onScreen(field));
        assertTrue(onScreen(find(results, "Le Bistrot du Pôle")));
        assertTrue(tapIn(results, "Le Bistrot du Pôle"));
        assertTrue(Host.runUntil(() -> screen().contains("Cuisine du marché, à deux pas du pôle."), 10000));
    }

    /** The Directory tab's page: the one with category sections. */
    private static View page(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page is found by its text rather than by its position among the pager's
            // children; this is null until that page is built.
            if (Host.texts(pager.getChildAt(i)).contains("Entreprises")) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void directoryTabListsPlacesByCategory() {
        openMenu("Directory");
        assertTrue(Host.runUntil(() -> screen().contains("Around me"), 15000));
        assertTrue(tapIn(Host.current.findViewById(R.id.slidingTabs), "Directory"));
        ViewGroup pager = Host.current.findViewById(R.id.viewPager);
        assertTrue(Host.runUntil(() -> page(pager) != null, 10000));
        List<String> sections = Arrays.asList("Entreprises", "BioTech Provence", "MedInnov", "Laboratoires", "Lab Santé Connectée");
        // Only the five expected texts are kept, in screen order, and limit(5) drops any later
        // repeat, so the headings and places must come exactly as listed.
        assertEquals(sections, Host.texts(page(pager)).stream().filter(sections::contains).limit(5).collect(Collectors.toList()));

        assertTrue(tapIn(page(pager), "BioTech Provence"));
        assertTrue(Host.runUntil(() -> screen().contains("Capteurs biomédicaux."), 10000));
        assertTrue(screen().toString(), screen().containsAll(Arrays.asList("Entreprises", "CALL", "FIND", "Company members", "Thomas Bernard")));
    }
}

/*
 * Opens the pole's page, clicks its small map and accepts the route dialog, then checks the full
 * map. With the device located, a route runs to the pole; with no position, an error text shows;
 * from across the ocean, no route is drawn. The location service singleton is cleared before and
 * after each test, so one test's position never reaches another.
 */
package com.galrolix.polescs;

import static com.galrolix.polescs.DirectoryTest.locate;
import static com.galrolix.polescs.DirectoryTest.map;
import static com.galrolix.polescs.DirectoryTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ProfileItemSectionGoogleMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** A place page's map opens the full map, which draws the route from the device's position. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsTest extends AppTest {

    /**
     * The pole's position: where the small map is clicked and where the route must end.
     */
    private static final LatLng POLE = new LatLng(43.4833, 5.3833);

    @Before
    @After
    public void freshLocationService() throws Exception {
        new DirectoryTest().freshLocationService();
    }

    /** Opens the pole's page (Practical information), taps its map and asks for the route; gives the full map. */
    private static GoogleMap askRoute() {
        DirectoryTest.openMenu("Practical information");
        assertTrue(Host.runUntil(() -> Host.current.findViewById(R.id.mapView) != null, 15000));
        // The map view sits two levels under its section view.
        ProfileItemSectionGoogleMap section = (ProfileItemSectionGoogleMap) Host.current.findViewById(R.id.mapView).getParent().getParent();
        GoogleMap small = map(section.findViewById(R.id.mapView));
        small.clickMap(POLE);
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Show the route to Pôle SCS?", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        // The full map is already on screen behind the dialog; it is fetched before accepting, so
        // the route can be checked on it.
        GoogleMap map = map((MapView) ((ViewGroup) Host.current.findViewById(R.id.mapView)).getChildAt(0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return map;
    }

    @Test
    public void routeFromTheDevice() {
        locate(43.2965, 5.3698);
        GoogleMap map = askRoute();
        assertEquals("Pôle SCS", map.getMarkers().get(0).getTitle());
        // The route arrives only after the dialog is answered, so the test waits for it.
        assertTrue(Host.runUntil(() -> map.getPolylines().size() == 1, 10000));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(43.2965, 5.3698), route.get(0));
        assertEquals(POLE, route.get(route.size() - 1));
        // Besides the pole's marker, one more marker is added along with the route.
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void withoutPositionTheGpsErrorShows() {
        // locate is not called, so no position is reported.
        askRoute();
        assertTrue(Host.runUntil(() -> screen().contains("Your position could not be found."), 10000));
    }

    @Test
    public void acrossTheOceanNoItinerary() {
        locate(40.7128, -74.0060);
        GoogleMap map = askRoute();
        assertTrue(Host.runUntil(() -> screen().contains("No itinerary found."), 10000));
        assertEquals(0, map.getPolylines().size());
    }
}

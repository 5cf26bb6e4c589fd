/*
 * Map helpers: formatting distances, measuring them with Location.distanceBetween, building marker
 * icons, computing bounds around search results, listing countries from the available locales and
 * testing whether one visible region fits inside another. The singleton owns three marker caches,
 * one keyed by profile type and two keyed by cluster count. Each cache keeps its BitmapDescriptor
 * for the life of the process, so a marker view is rendered to a bitmap at most once per key.
 */
package com.galrolix.framework.model;

import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.component.MapCustomMarkerView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapModel {
    private static MapModel _instance;
    /**
     * Icons for clusters whose profiles are at different positions, keyed by the count shown;
     * SparseArray gives int keys without boxing.
     */
    private SparseArray<BitmapDescriptor> clusteringMarkerBitmapDescriptors = new SparseArray<>();
    /**
     * Icons for clusters whose profiles all share one position, kept apart because they are drawn
     * in a different colour.
     */
    private SparseArray<BitmapDescriptor> clusteringSamePositionMarkerBitmapDescriptors = new SparseArray<>();
    /**
     * Per-profile-type icons, built from that type's configured pictogram and colour.
     */
    private Map<String, BitmapDescriptor> profileTypeMarkerBitmapDescriptors = new HashMap<>();

    public static MapModel getInstance() {
        if (_instance == null) {
            _instance = new MapModel();
        }
        return _instance;
    }

    /**
     * Values above 1000 are shown in whole kilometres by integer division: 1500 and 1999 both give
     * "1 km", while exactly 1000 gives "1000 m".
     */
    public String getDistanceFormatted(Long distance) {
        if (distance == null) {
            return null;
        }

        String ret;
        if (distance > 1000) {
            ret = "" + (distance / 1000) + " km";
        } else {
            ret = "" + distance + " m";
        }

        return ret;
    }

    /**
     * The first request for a type renders a MapCustomMarkerView with the given activity into a
     * bitmap. Later requests return the cached descriptor, even when they come from another
     * activity.
     */
    public BitmapDescriptor getMarkerBitmapDescriptorForProfileType(FragmentActivity currentActivity, String profileType) {
        if (profileTypeMarkerBitmapDescriptors.containsKey(profileType)) {
            return profileTypeMarkerBitmapDescriptors.get(profileType);
        }

        ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profileType);

        MapCustomMarkerView mapCustomMarkerView = new MapCustomMarkerView(currentActivity, profileTypeConfiguration.getMapMarkerPicto(), profileTypeConfiguration.getMapMarkerColor());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ViewTools.createBitmapFromView(currentActivity, mapCustomMarkerView));
        profileTypeMarkerBitmapDescriptors.put(profileType, bitmapDescriptor);
        return bitmapDescriptor;
    }

    /**
     * The count is both the label drawn and the cache key. The two caches are separate, so count 5
     * can have one gray icon and one main-dark icon.
     */
    public BitmapDescriptor getMarkerBitmapDescriptorForClusteredProfiles(FragmentActivity currentActivity, int count, boolean samePosition) {
        if (samePosition) {
            if (clusteringSamePositionMarkerBitmapDescriptors.get(count) != null) {
                return clusteringSamePositionMarkerBitmapDescriptors.get(count);
            }
        } else {
            if (clusteringMarkerBitmapDescriptors.get(count) != null) {
                return clusteringMarkerBitmapDescriptors.get(count);
            }
        }

        // The main dark colour marks a stack at a single spot; gray marks a spread group.
        int color = samePosition ? Resources.ColorResources.MAIN_COLOR_DARK : Color.GRAY;

        MapCustomMarkerView mapCustomMarkerView = new MapCustomMarkerView(currentActivity, String.valueOf(count), color);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(ViewTools.createBitmapFromView(currentActivity, mapCustomMarkerView));

        if (samePosition) {
            clusteringSamePositionMarkerBitmapDescriptors.put(count, bitmapDescriptor);
        } else {
            clusteringMarkerBitmapDescriptors.put(count, bitmapDescriptor);
        }

        return bitmapDescriptor;
    }

    public float getDistanceBetween(LatLng location, LatLng newLatLng) {
        return getDistanceBetween(location.latitude, location.longitude, newLatLng.latitude, newLatLng.longitude);
    }

    /**
     * Location.distanceBetween writes the distance in metres into index 0. A one-element array
     * requests only that value and leaves out the bearings.
     */
    public float getDistanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float distanceInMeters[] = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, distanceInMeters);
        return distanceInMeters[0];
    }

    /**
     * Returns true as soon as two distinct items (by reference) differ in latitude or longitude,
     * compared exactly as doubles. Null, empty or single-item lists give false.
     */
    public boolean haveDifferentPositions(List<ProfileListSearchItem> profileList) {
        if (profileList != null && profileList.size() > 1) {
            for (ProfileListSearchItem profileListSearchItem : profileList) {
                for (ProfileListSearchItem profileListSearchItem2 : profileList) {
                    if (profileListSearchItem != profileListSearchItem2) {
                        if (profileListSearchItem.getLocation().getLatitude() != profileListSearchItem2.getLocation().getLatitude() ||
                                profileListSearchItem.getLocation().getLongitude() != profileListSearchItem2.getLocation().getLongitude()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public LatLngBounds getLatLngBounds(List<ProfileListSearchItem> profileList) {
        return getLatLngBounds(profileList, 0);
    }

    /**
     * Builds the smallest bounds holding every item, or returns null for a null or empty list.
     */
    public LatLngBounds getLatLngBounds(List<ProfileListSearchItem> profileList, double minimumDistance) {
        if (profileList != null && !profileList.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            LatLng latLng;
            for (ProfileListSearchItem profileListSearchItem : profileList) {
                latLng = new LatLng(profileListSearchItem.getLatitude(), profileListSearchItem.getLongitude());
                builder.include(latLng);
            }

            // The padding adds two corner points. Longitude always widens by minimumDistance on
            // each side, but latitude widens only when its span is under twice that value. For a
            // single item at (10, 20) with 1, the points (9, 21) and (11, 19) give bounds from (9,
            // 19) to (11, 21).
            if (minimumDistance > 0) {
                LatLngBounds temp = builder.build();
                builder.include(new LatLng(temp.northeast.latitude - minimumDistance, temp.northeast.longitude + minimumDistance));
                builder.include(new LatLng(temp.southwest.latitude + minimumDistance, temp.southwest.longitude - minimumDistance));
            }
            return builder.build();
        }

        return null;
    }

    public List<com.galrolix.framework.model.vo.Location> getCountries() {
        return getCountries(null);
    }

    /**
     * Collects the country display names of all available locales in the default locale and skips
     * blank ones. It keeps one Location per name and, with a non-blank filter, only names that
     * start with the filter, ignoring case and surrounding spaces.
     */
    public List<com.galrolix.framework.model.vo.Location> getCountries(String filter) {
        Locale[] localeList = Locale.getAvailableLocales();
        ArrayList<com.galrolix.framework.model.vo.Location> temp = new ArrayList<com.galrolix.framework.model.vo.Location>();
        for (Locale locale : localeList) {
            String country = locale.getDisplayCountry();
            if (!TextUtils.isEmpty(country.trim())) {
                if (filter == null || TextUtils.isEmpty(filter.trim()) || country.toLowerCase().startsWith(filter.trim().toLowerCase())) {
                    boolean countryExists = false;
                    // Linear scan for duplicates, since many locales share the same country.
                    for (com.galrolix.framework.model.vo.Location location : temp) {
                        if (location.getCountry().equals(country)) {
                            countryExists = true;
                            break;
                        }
                    }

                    if (!countryExists) {
                        com.galrolix.framework.model.vo.Location location = new com.galrolix.framework.model.vo.Location();
                        location.setCountry(country);
                        location.setQuery(country);
                        temp.add(location);
                    }
                }
            }
        }

        // Sorted with String.compareTo, which orders by character code rather than by language
        // rules, so an accented capital initial sorts after Z.
        Collections.sort(temp, new Comparator<com.galrolix.framework.model.vo.Location>() {
            public int compare(com.galrolix.framework.model.vo.Location o1, com.galrolix.framework.model.vo.Location o2) {
                return o1.getCountry().compareTo(o2.getCountry());
            }
        });

        return temp;
    }

    /**
     * Gives the checked region a margin of one eighth of its span on each side and returns false
     * if any edge of the displayed region lies beyond it. With a checked span of 8 degrees of
     * latitude the margin is 1, so a displayed north edge 0.5 beyond still counts as inside.
     */
    public boolean isVisibleRegionInsideMainRegion(VisibleRegion displayedRegion, VisibleRegion visibleRegionToCheck) {
        double margeLat = (visibleRegionToCheck.latLngBounds.northeast.latitude - visibleRegionToCheck.latLngBounds.southwest.latitude) / 8;
        double margeLong = (visibleRegionToCheck.latLngBounds.northeast.longitude - visibleRegionToCheck.latLngBounds.southwest.longitude) / 8;

        if (displayedRegion.latLngBounds.northeast.latitude > (visibleRegionToCheck.latLngBounds.northeast.latitude + margeLat) ||
                displayedRegion.latLngBounds.northeast.longitude > (visibleRegionToCheck.latLngBounds.northeast.longitude + margeLong) ||
                displayedRegion.latLngBounds.southwest.latitude < (visibleRegionToCheck.latLngBounds.southwest.latitude - margeLat) ||
                displayedRegion.latLngBounds.southwest.longitude < (visibleRegionToCheck.latLngBounds.southwest.longitude - margeLong)) {
            return false;
        }
        return true;
    }
}

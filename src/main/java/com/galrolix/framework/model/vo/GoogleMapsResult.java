/*
 * Turns a geocoding response in the Google Maps Geocoding JSON format, parsed by Gson, into the
 * app's Location objects. Each MapsResultItem's toLocation copies the formatted address and
 * coordinates. It then walks the item's address components to fill postal code, country, admin
 * areas, city and a street address. The list methods pass results through toLocation and differ
 * only in which result types they keep: all of them, street-level ones (street_address or route),
 * or city-level ones (locality, and only when a city was found). filterResults picks one of those
 * rules from a filter key.
 */
package com.galrolix.framework.model.vo;

import com.galrolix.framework.activity.SelectLocationActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapsResult {

    /**
     * Filled by Gson from the JSON "results" array; it stays null when that key is absent.
     */
    public List<MapsResultItem> results;


    /**
     * Gives the first result as a Location, or null when results is null or empty.
     */
    public Location getLocation() {
        if (results != null && !results.isEmpty() ) {
            return results.get(0).toLocation();
        }
        return null;
    }

    /**
     * Converts every result in order. Unlike getLocation, it reads results directly, so results
     * must not be null here.
     */
    public List<Location> toLocationList() {
        List<Location> locations = new ArrayList<Location>();

        for (MapsResultItem item : results) {
            locations.add(item.toLocation());
        }

        return locations;
    }

    /**
     * Keeps an item when any of its types is street_address or route. The break stops at the first
     * match, so an item typed [route, street_address] is still added only once.
     */
    public List<Location> toAddressLocationList() {
        List<Location> locations = new ArrayList<Location>();

        for (MapsResultItem item : results) {

            for (String type : item.types) {
                if (type.equals("street_address") || type.equals("route")) {
                    locations.add(item.toLocation());
                    break;
                }
            }
        }

        return locations;
    }

    /**
     * Keeps locality items, then drops those whose converted Location has no city. That happens
     * when no address component carries the locality type.
     */
    public List<Location> toCitiesLocationList() {
        List<Location> locations = new ArrayList<Location>();

        for (MapsResultItem item : results) {

            boolean isLocation = false;
            for (String type : item.types) {
                if (type.equals("locality")) {
                    isLocation = true;
                    break;
                }
            }

            if (isLocation) {
                Location l = item.toLocation();
                if (l.getCity() != null)
                    locations.add(l);
            }
        }

        return locations;
    }

    /**
     * Items with null types are skipped before the switch. STREETS_ONLY keeps the same items as
     * toAddressLocationList and CITIES_ONLY the same as toCitiesLocationList. STREETS_AND_CITIES
     * keeps any of the three types without the city check.
     */
    public List<Location> filterResults(SelectLocationActivity.GeocodingFilterKey filterKey){
        List<Location> locations = new ArrayList<Location>();

        for (MapsResultItem item : results) {

            if (item.types == null) continue;

            switch (filterKey) {
                case STREETS_ONLY:
                    // The continue here jumps to the next item of the for loop, not just out of
                    // the switch.
                    if (!item.types.contains("street_address") && !item.types.contains("route")) continue;
                        locations.add(item.toLocation());
                    break;

                case CITIES_ONLY:
                    if (item.types.contains("locality"))
                    {
                        Location l = item.toLocation();
                        if (l.getCity() != null)
                            locations.add(l);
                    }
                    break;
                case STREETS_AND_CITIES:
                    if (item.types.contains("street_address") || item.types.contains("route")  || item.types.contains("locality"))
                        locations.add(item.toLocation());
                    break;
            }

        }

        return locations;
    }

    public static class MapsResultItem {
        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;
        @SerializedName("formatted_address")
        public String formattedAddress;
        public Geometry geometry;
        public List<String> types;

        public static class AddressComponent {
            @SerializedName("long_name")
            public String longName;
            @SerializedName("short_name")
            public String shortName;
            public List<String> types;
        }

        /**
         * Geometry.Location holds only boxed lat/lng and is a different type from the package
         * Location that toLocation returns.
         */
        public static class Geometry {
            public Location location;

            public static class Location {
                public Float lat;
                public Float lng;
            }
        }

        /**
         * Requires geometry, geometry.location, lat and lng to be present, because the Floats are
         * unboxed. Each recognised component type writes its field, so a later component with the
         * same type overwrites an earlier one.
         */
        public Location toLocation() {
            Location location = new Location();
            location.setQuery(formattedAddress);
            location.setLatitude(geometry.location.lat.floatValue());
            location.setLongitude(geometry.location.lng.floatValue());

            if (addressComponents != null && !addressComponents.isEmpty()) {

                String addRoute = "";
                String addStreetNumber = "";

                for (AddressComponent component : addressComponents) {
                    if (component.types != null && !component.types.isEmpty()) {
                        for (String addressType : component.types) {

                            if (addressType.equals("postal_code"))
                                location.setPostalCode(component.longName);

                            else if (addressType.equals("country")) {
                                location.setCountry(component.longName);
                                location.setCountryCode(component.shortName);
                            } else if (addressType.equals("administrative_area_level_1")) {
                                location.setArea1(component.longName);
                                location.setArea1Code(component.shortName);
                            } else if (addressType.equals("administrative_area_level_2")) {
                                location.setArea2(component.longName);
                                location.setArea2Code(component.shortName);
                            } else if (addressType.equals("locality")) {
                                location.setCity(component.longName);
                            } else if (addressType.equals("route")) {
                                addRoute = component.longName;
                            } else if (addressType.equals("street_number")) {
                                addStreetNumber = component.longName;
                            }
                        }
                    }
                }

                // Street number and route combine as "number, route": components 10
                // (street_number) and Main St (route) give "10, Main St". A route alone gives
                // "Main St". A street number without a route sets no address.
                if (!addRoute.equals("")) {
                    if (addStreetNumber.equals(""))
                        location.setAddress(addRoute);
                    else
                        location.setAddress(addStreetNumber + ", " + addRoute);
                }
            }


            return location;
        }
    }
}

// Stand-in for the old Places SDK's Place (com.google.android.gms.location.places.Place, play-services-places <= 16),
// which no reachable registry serves.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    LatLng getLatLng();
}

// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps.CameraUpdate): a camera move, to a point
// (keeping or setting the zoom) or to fit a box with a padding in pixels.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(GoogleMap map) {
        if (bounds != null) return map.fit(bounds, padding);
        return new CameraPosition(target, zoom != null ? zoom : map.getCameraPosition().zoom);
    }
}

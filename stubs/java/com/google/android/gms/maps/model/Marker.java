// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model.Marker): a marker on a GoogleMap stand-in.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return options.getPosition(); }

    public String getTitle() { return options.getTitle(); }

    public String getSnippet() { return options.getSnippet(); }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }

    /**
     * The real Marker has no getIcon; this one lets callers read back what setIcon stored.
     */
    public BitmapDescriptor getIcon() { return icon; }

    public void remove() { map.removeMarker(this); }

    public void showInfoWindow() { map.showInfoWindow(this); }

    public boolean isInfoWindowShown() { return map.getInfoWindowMarker() == this; }
}

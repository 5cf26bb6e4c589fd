// Stand-in for Google Maps' UiSettings (com.google.android.gms.maps.UiSettings): it keeps the settings it is given.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean scrollGestures = true, rotateGestures = true, zoomControls = true, myLocationButton = true;

    public void setAllGesturesEnabled(boolean enabled) {
        // Only scroll and rotate are set, where the real call also turns zoom and tilt gestures on
        // or off.
        scrollGestures = rotateGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGestures; }

    public boolean isRotateGesturesEnabled() { return rotateGestures; }

    public boolean isZoomControlsEnabled() { return zoomControls; }

    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
}

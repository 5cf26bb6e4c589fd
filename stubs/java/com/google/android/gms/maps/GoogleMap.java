// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps.GoogleMap): the real play-services-maps delivers no
// map under Robolectric (see deps.md). This map draws nothing; it keeps what the app gives it (markers, polylines,
// camera, settings, listeners) where a test can read it, computes the visible region and the camera for a box from the
// camera and its view's size (Web Mercator, 256 dp tiles), reports camera changes on the main thread, and renders the
// info window through the adapter. clickMarker, clickInfoWindow and clickMap play a user's taps.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public interface OnMapClickListener { void onMapClick(LatLng point); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }

    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }

    public interface CancelableCallback { void onFinish(); void onCancel(); }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean buildingsEnabled, trafficEnabled, myLocationEnabled;
    private final int[] padding = new int[4];
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private Marker infoWindowMarker;
    private View infoWindow;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        hideInfoWindow();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = clamp(update.apply(this));
        notifyCameraChange(0, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // The position changes at once rather than over durationMs; only the callback and the
        // change listener wait durationMs on the main thread, while the SDK moves the camera
        // gradually over that time.
        cameraPosition = clamp(update.apply(this));
        notifyCameraChange(durationMs, callback);
    }

    public CameraPosition getCameraPosition() { return cameraPosition; }

    public Projection getProjection() { return new Projection(this); }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMapType(int type) { mapType = type; }

    public int getMapType() { return mapType; }

    public void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }

    public boolean isBuildingsEnabled() { return buildingsEnabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    /**
     * The flag is set with no check on location permission, while the SDK throws a
     * SecurityException when the app lacks it.
     */
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setPadding(int left, int top, int right, int bottom) {
        // The padding is kept, but neither visibleBounds nor fit reads it, while in the SDK map
        // padding narrows the visible region and moves the camera's centre.
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { onInfoWindowClickListener = listener; }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { onCameraChangeListener = listener; }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public List<PolylineOptions> getPolylines() { return new ArrayList<>(polylines); }

    public Marker getInfoWindowMarker() { return infoWindowMarker; }

    /** The view rendered by the info window adapter for the marker showing its info window, or null. */
    public View getInfoWindow() { return infoWindow; }

    /** A tap on a marker: when the listener does not consume it, the map centres on the marker and opens its info window. */
    public void clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 0, null);
        marker.showInfoWindow();
    }

    public void clickInfoWindow(Marker marker) {
        if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    /** A tap on the map closes the open info window. */
    public void clickMap(LatLng point) {
        hideInfoWindow();
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) hideInfoWindow();
    }

    /** Shows the marker's info window: the adapter's window, else its contents; without an adapter, only a titled marker has one. */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        } else if (marker.getTitle() == null) {
            return;
        }
        // Without an adapter, or when the adapter gives null for both, the window opens with no
        // view kept, so getInfoWindow gives null; the SDK draws a default window with the title
        // and snippet.
        infoWindowMarker = marker;
        infoWindow = window;
    }

    private void hideInfoWindow() {
        infoWindowMarker = null;
        infoWindow = null;
    }

    private void notifyCameraChange(int delayMs, final CancelableCallback callback) {
        final CameraPosition position = cameraPosition;
        handler.postDelayed(() -> {
            if (callback != null) callback.onFinish();
            if (onCameraChangeListener != null) onCameraChangeListener.onCameraChange(position);
        }, delayMs);
    }

    private static CameraPosition clamp(CameraPosition position) {
        return new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
    }

    /** Mercator radians per pixel at a zoom: the world (2 pi) is 256 dp wide at zoom 0. */
    private double radiansPerPixel(float zoom) {
        return 2 * Math.PI / (256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    LatLngBounds visibleBounds() {
        double r = radiansPerPixel(cameraPosition.zoom);
        double y = mercatorY(cameraPosition.target.latitude), halfY = view.getHeight() * r / 2;
        double halfLng = Math.min(179.999999, Math.toDegrees(view.getWidth() * r / 2));
        double lng = cameraPosition.target.longitude;
        return new LatLngBounds(new LatLng(latitude(y - halfY), lng - halfLng), new LatLng(latitude(y + halfY), lng + halfLng));
    }

    /** The camera that shows the whole box inside the view less the padding on each side. */
    CameraPosition fit(LatLngBounds bounds, int boxPadding) {
        if (view.getWidth() == 0 || view.getHeight() == 0)
            throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        double lngSpan = Math.toRadians((bounds.northeast.longitude - bounds.southwest.longitude + 360) % 360);
        double ySpan = mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude);
        double perZoom0 = radiansPerPixel(0);
        double zoom = MAX_ZOOM;
        if (lngSpan > 0) zoom = Math.min(zoom, log2(Math.max(1, view.getWidth() - 2 * boxPadding) * perZoom0 / lngSpan));
        if (ySpan > 0) zoom = Math.min(zoom, log2(Math.max(1, view.getHeight() - 2 * boxPadding) * perZoom0 / ySpan));
        return new CameraPosition(bounds.getCenter(), (float) zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

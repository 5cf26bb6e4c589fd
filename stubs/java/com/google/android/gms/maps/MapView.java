// Stand-in for Google Maps' MapView (com.google.android.gms.maps.MapView): the real play-services-maps delivers no
// map under Robolectric (see deps.md). A FrameLayout whose GoogleMap stand-in is made by onCreate and handed to the
// getMapAsync callbacks on the main thread, as the real one does.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(this);
        for (OnMapReadyCallback callback : pending) getMapAsync(callback);
        pending.clear();
    }

    /** Nothing is drawn by the stand-in, so resuming has nothing to restart. */
    public void onResume() {
    }

    /** Nothing is drawn by the stand-in, so pausing and destroying have nothing to stop or free. */
    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Any thread is accepted here, where the real getMapAsync throws when called off the main
     * thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) pending.add(callback);
        else new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}

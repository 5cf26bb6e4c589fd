/*
 * Maps the device angle reported by OrientationEventListener onto four ScreenOrientation values
 * and calls the listener only when that value changes. Events arrive only after enable() from the
 * base class has been called. Because the angle comes from the sensor, changes are reported even
 * when the activity's own rotation is fixed.
 */
package com.galrolix.framework.component.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the sensor's device angle into one of four screen orientations and tells the listener
 * each time it changes, even while the activity's own orientation is locked.
 */
public class OrientationManager extends OrientationEventListener {

    public enum ScreenOrientation {
        PORTRAIT, REVERSED_PORTRAIT, REVERSED_LANDSCAPE, LANDSCAPE
    }

    public interface OrientationListener {
        void onOrientationChange(ScreenOrientation screenOrientation);
    }

    /**
     * Null until the first reading, so the first known angle always produces a callback.
     */
    private ScreenOrientation screenOrientation;
    private final OrientationListener listener;

    public OrientationManager(Context context, int rate, OrientationListener listener) {
        super(context, rate);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The device lying flat gives no orientation.
        if (orientation == ORIENTATION_UNKNOWN)
            return;
        ScreenOrientation newOrientation;
        // Checks run in order, so the shared bounds go to the earlier range: 140 gives
        // REVERSED_LANDSCAPE, 220 REVERSED_PORTRAIT and 300 LANDSCAPE; 301 to 359 and 0 to 59 give
        // PORTRAIT. For example, 90 gives REVERSED_LANDSCAPE.
        if (orientation >= 60 && orientation <= 140)
            newOrientation = ScreenOrientation.REVERSED_LANDSCAPE;
        else if (orientation >= 140 && orientation <= 220)
            newOrientation = ScreenOrientation.REVERSED_PORTRAIT;
        else if (orientation >= 220 && orientation <= 300)
            newOrientation = ScreenOrientation.LANDSCAPE;
        else
            newOrientation = ScreenOrientation.PORTRAIT;
        // Readings that keep the same orientation, e.g. 95 after 90, produce no callback.
        if (newOrientation != screenOrientation) {
            screenOrientation = newOrientation;
            listener.onOrientationChange(newOrientation);
        }
    }
}

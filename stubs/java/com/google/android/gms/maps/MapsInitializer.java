// Stand-in for Google Maps' MapsInitializer (com.google.android.gms.maps.MapsInitializer): the stand-in map needs no
// set-up, so it always succeeds (0 = ConnectionResult.SUCCESS).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static synchronized int initialize(Context context) {
        // The context is ignored and no maps module is loaded.
        return 0;
    }
}

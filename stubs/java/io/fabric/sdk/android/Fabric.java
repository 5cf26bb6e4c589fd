// Stand-in for the Fabric SDK (io.fabric.sdk.android.Fabric), which no reachable registry serves.
// It keeps the context and kits it is started with, where a test can read them.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    public final Context context;
    public final List<Crashlytics> kits;

    private Fabric(Context context, List<Crashlytics> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        // Kits are only kept and never started, unlike Fabric, which initializes each of them.
        if (singleton == null) singleton = new Fabric(context, Arrays.asList(kits));
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}

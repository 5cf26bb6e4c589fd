// Stand-in for the Facebook SDK's FacebookSdk (com.facebook.FacebookSdk). The Facebook services are not rebuilt
// here: the stand-in SDK only keeps the context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        // No app id is read here, while the SDK reads it from the manifest.
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}

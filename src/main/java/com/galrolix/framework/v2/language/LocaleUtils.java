/*
 * Falls back to the first supported locale when the default locale's language matches none of the
 * supported ones, setting it as the JVM default and on the context's resources.
 */
package com.galrolix.framework.v2.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    public static void setDefaultLocale(Context context, Locale... supportedLocales) {
        // An empty or null list leaves everything unchanged.
        if (supportedLocales == null || supportedLocales.length == 0) {
            return;
        }

        Locale locale = Locale.getDefault();

        boolean isSupportedLocale = false;

        for (Locale sl : supportedLocales) {
            // Only languages are compared, so en_GB passes when en_US is listed.
            if (sl.getLanguage().equals(locale.getLanguage())) {
                isSupportedLocale = true;
                break;
            }
        }

        if (!isSupportedLocale) {
            locale = supportedLocales[0];
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }
}

/*
 * Holds one process-wide radio stream player built on AsyncPlayer, which decodes and plays on its
 * own background thread. The first getInstance call creates it and starts the stream at once; play
 * and stop then restart or halt that same URL.
 */
package com.galrolix.framework.component.radio;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;

public class RadioAsync {

    private static RadioAsync instanceRadio;

    private AsyncPlayer aSPlayer;

    private String RADIO_STATION_URL;
    private boolean isPlaying;
    private Context context;

    // ===========================================================
    // Constructors
    // ===========================================================

    private RadioAsync(Context context, String urlRadio) {
        super();
        RADIO_STATION_URL = urlRadio;
        this.context = context;
        // The string is the tag AsyncPlayer uses for its worker thread and log messages.
        this.aSPlayer = new AsyncPlayer("ASYNCPLAYER DEBBUGGING");
        // Non-looping and on the music stream, so the media volume controls it.
        aSPlayer.play(context, Uri.parse(RADIO_STATION_URL), false, AudioManager.STREAM_MUSIC);
    }

    // ===========================================================
    // Singleton
    // ===========================================================

    public static synchronized RadioAsync getInstance(final Context context, final String urlRadio) {
        // Only the first call's context and URL are kept; later calls get the existing instance
        // and their arguments are ignored.
        if (instanceRadio == null) {
            instanceRadio = new RadioAsync(context, urlRadio);
        }
        return instanceRadio;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void play() {
        // AsyncPlayer stops whatever it is already playing before starting this request, so
        // repeated calls restart the stream rather than layering it.
        aSPlayer.play(context, Uri.parse(RADIO_STATION_URL), false, AudioManager.STREAM_MUSIC);
    }

    public void stop() {
        aSPlayer.stop();
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}

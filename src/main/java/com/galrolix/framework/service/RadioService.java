/*
 * A bound client toggles playback through the binder. play() prepares a MediaPlayer asynchronously
 * and marks loading; onPrepared starts playback and schedules the meta refresh on the main
 * handler; stop() releases the player and clears the meta. Each refresh fetches on a worker thread
 * and posts the result back to the main handler, where setStreamMeta splits it into the static
 * artist and title and broadcasts. The playing and loading flags, streamMeta and the static title
 * and artist are shared by all of these paths.
 */
package com.galrolix.framework.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.galrolix.framework.configuration.RadioConfiguration;
import com.galrolix.framework.main.GalrolixApp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the configured radio stream and broadcasts its state ("actionRadioPlayer": isPlaying, loading,
 * musicTitle, musicArtist) on every change. While playing, the stream meta is read from the meta URL every
 * 30 seconds: a Shoutcast/Icecast stream gives its in-stream StreamTitle, any other URL its first text line.
 * The meta reads "artist - title", after the configured artist prefix.
 */
public class RadioService extends Service {

    /**
     * Milliseconds between meta reads: 30000 ms is 30 s.
     */
    private static final long META_REFRESH_DELAY = 30000;
    /**
     * Non-greedy, so only the text up to the first "';" is captured: "StreamTitle='A -
     * B';StreamUrl='';" yields "A - B".
     */
    private static final Pattern STREAM_TITLE = Pattern.compile("StreamTitle='(.*?)';");

    /**
     * Static, so they can be read through the static getters without binding; every stop() resets
     * both to "" through setStreamMeta("").
     */
    private static String title = "";
    private static String artist = "";

    /**
     * Bound to the main looper, so metaRefresh and setStreamMeta run on the main thread whichever
     * thread posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean playing;
    private boolean loading;
    /**
     * The trimmed meta as last received, before the prefix is removed and the text is split.
     */
    private String streamMeta = "";

    public static String getArtist() {
        return artist;
    }

    public static String getTitle() {
        return title;
    }

    private final RadioService_Connection.Stub binder = new RadioService_Connection.Stub() {
        @Override
        public void playStop() {
            // Loading counts as active, so a second call while the stream is still preparing stops
            // it instead of opening a second player.
            if (playing || loading) {
                stop();
            } else {
                play();
            }
        }

        @Override
        public void cancel() {
            // Always stops; when nothing is playing it still clears the meta and broadcasts the
            // idle state.
            stop();
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getArtist() {
            return artist;
        }

        @Override
        public String getStreamMeta() {
            return streamMeta;
        }
    };

    private final Runnable metaRefresh = new Runnable() {
        @Override
        public void run() {
            // readMeta blocks on the network, so it runs on its own thread and only its result
            // comes back to the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String meta = readMeta();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread when the result arrives, so a read that
                            // finishes after stop() is dropped and cannot bring back a title.
                            if (playing) setStreamMeta(meta);
                        }
                    });
                }
            }).start();
            // Rescheduled right away rather than after the read completes, so a read starts every
            // 30 s however long each one takes; stop() ends the cycle.
            handler.postDelayed(this, META_REFRESH_DELAY);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private RadioConfiguration getRadioConfiguration() {
        return GalrolixApp.getInstance().getConfiguration().getRadioConfiguration();
    }

    private void play() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only now does loading become playing, and the first meta read is posted at once
                // rather than after 30 s.
                mp.start();
                loading = false;
                playing = true;
                broadcastState();
                handler.post(metaRefresh);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call an
                // OnCompletionListener.
                Log.d("Galrolix", "Radio stream error " + what + "/" + extra);
                stop();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getRadioConfiguration().getUrlAudio());
            // prepareAsync returns at once; the state is loading from here until onPrepared
            // switches it to playing.
            mediaPlayer.prepareAsync();
            loading = true;
            broadcastState();
        } catch (IOException e) {
            Log.d("Galrolix", "Radio stream not opened: " + e.getMessage());
            stop();
        }
    }

    private void stop() {
        // Removed first so no further refresh is scheduled; a read already running is filtered by
        // the playing check when its result is posted.
        handler.removeCallbacks(metaRefresh);
        if (mediaPlayer != null) {
            // The reference is cleared so the null check skips a second release and the next
            // play() starts with a new player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
        loading = false;
        // Runs last, so the idle broadcast it sends already carries playing and loading as false.
        setStreamMeta("");
    }

    /**
     * Runs off the main thread. Returns "" when the meta cannot be read.
     */
    private String readMeta() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getRadioConfiguration().getUrlMeta()).openConnection();
            // Asks the server to interleave meta blocks into the stream; a server that does so
            // answers with an icy-metaint header.
            connection.setRequestProperty("Icy-MetaData", "1");
            try {
                // A missing or non-integer header gives 0, which sends the read down the plain
                // text path.
                int metaInterval = connection.getHeaderFieldInt("icy-metaint", 0);
                if (metaInterval == 0) {
                    // Only the first line is read, decoded as UTF-8; a body with no lines gives
                    // "".
                    String line = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    return line == null ? "" : line;
                }
                // The meta block follows metaInterval bytes of audio; its first byte gives its length in 16-byte units.
                DataInputStream in = new DataInputStream(connection.getInputStream());
                // Skips exactly metaInterval audio bytes, for example 16000 with icy-metaint
                // 16000, and throws EOFException if the stream ends first.
                in.readFully(new byte[metaInterval]);
                // A length byte of 2 means 32 bytes of meta; a length byte of 0 gives an empty
                // block, no match and "".
                byte[] meta = new byte[in.readUnsignedByte() * 16];
                in.readFully(meta);
                Matcher matcher = STREAM_TITLE.matcher(new String(meta, StandardCharsets.UTF_8));
                return matcher.find() ? matcher.group(1) : "";
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Log.d("Galrolix", "Radio meta not read: " + e.getMessage());
            return "";
        }
    }

    private void setStreamMeta(String meta) {
        // The whole trimmed text is kept in streamMeta; only the local copy is cut down below.
        streamMeta = meta.trim();
        String text = streamMeta;
        String prefix = getRadioConfiguration().getTitleArtistePreffix();
        // The prefix is removed only when the meta starts with it: prefix "NOW: " and meta "NOW: A
        // - B" give "A - B".
        if (prefix != null && text.startsWith(prefix)) {
            text = text.substring(prefix.length()).trim();
        }
        // Splits on the first " - " only: "A - B - C" gives artist "A" and title "B - C"; with no
        // separator the whole text is the title and the artist is "".
        int separator = text.indexOf(" - ");
        artist = separator < 0 ? "" : text.substring(0, separator).trim();
        title = separator < 0 ? text : text.substring(separator + 3).trim();
        broadcastState();
    }

    private void broadcastState() {
        Intent intent = new Intent("actionRadioPlayer");
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("isPlaying", playing);
        intent.putExtra("loading", loading);
        // Title and artist come from the static fields, so they match what getTitle and getArtist
        // return when the broadcast is sent.
        intent.putExtra("musicTitle", title);
        intent.putExtra("musicArtist", artist);
        sendBroadcast(intent);
    }
}

/*
 * Wraps one MediaPlayer, keeps its own State in step with the calls it makes and the callbacks it
 * receives, and forwards each callback to the current listener. A self-reposting runnable on the
 * main looper reports the position every second while the state is STARTED; stop, completion and
 * error remove it. The owner calls prepare, calls start once onVideoPreparedMainThread arrives,
 * and ends with stopAndRelease, after which the wrapper cannot be used.
 */
package com.galrolix.framework.component.video.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * A MediaPlayer with its state kept, reporting to one listener on the main thread (the player is
 * created there, so its callbacks arrive there), and the play time once a second while playing.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);
        void onVideoPreparedMainThread();
        void onVideoCompletionMainThread();
        void onErrorMainThread(int what, int extra);
        void onBufferingUpdateMainThread(int percent);
        void onVideoStoppedMainThread();
        void onVideoPlayTimeChanged(int timeInMillis);
    }

    /**
     * Mirrors the MediaPlayer states this wrapper steps through; END follows release.
     */
    public enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED, ERROR, END }

    private static final int PLAY_TIME_PERIOD_MS = 1000;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MainThreadMediaPlayerListener listener;
    private State state = State.IDLE;

    /**
     * Reports the position and posts itself again one second later. Once the state leaves STARTED,
     * for example after pause, the next run posts nothing and the loop ends.
     */
    private final Runnable playTimeNotifier = new Runnable() {
        @Override
        public void run() {
            if (state == State.STARTED) {
                listener.onVideoPlayTimeChanged(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, PLAY_TIME_PERIOD_MS);
            }
        }
    };

    MediaPlayerWrapper(MainThreadMediaPlayerListener listener) {
        this.listener = listener;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Swapping the listener redirects all later callbacks; this is how playback moves between
     * views.
     */
    void setListener(MainThreadMediaPlayerListener listener) {
        this.listener = listener;
    }

    void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    State getState() {
        return state;
    }

    /** Starts loading url; onVideoPreparedMainThread follows when it can play. */
    void prepare(String url) {
        try {
            mediaPlayer.setDataSource(url);
            // The state becomes PREPARING only after the data source has been accepted.
            state = State.PREPARING;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d("Galrolix", "MediaPlayerWrapper: cannot open " + url + ": " + e.getMessage());
            // A data source that cannot be opened is reported through onError, so the listener
            // handles it the same way as a player error.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    void start() {
        mediaPlayer.start();
        state = State.STARTED;
        // Posting the notifier at once gives a first position report as playback starts.
        handler.post(playTimeNotifier);
    }

    void pause() {
        mediaPlayer.pause();
        state = State.PAUSED;
    }

    void seekTo(int timeInMillis) {
        mediaPlayer.seekTo(timeInMillis);
    }

    boolean isPlaying() {
        return state == State.STARTED;
    }

    private boolean hasMedia() {
        // These are the states in which duration, position and stop are valid calls on the
        // MediaPlayer.
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED;
    }

    /** The length of the video in ms, 0 until it is prepared. */
    int getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    int getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Stops playing and releases the player, which can't be used afterwards. */
    void stopAndRelease() {
        // stop is skipped outside those states. The listener hears of the stop while the player
        // still exists, and only then is the player released.
        if (hasMedia())
            mediaPlayer.stop();
        state = State.STOPPED;
        handler.removeCallbacks(playTimeNotifier);
        listener.onVideoStoppedMainThread();
        mediaPlayer.release();
        state = State.END;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        state = State.PREPARED;
        listener.onVideoPreparedMainThread();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = State.PLAYBACK_COMPLETED;
        handler.removeCallbacks(playTimeNotifier);
        listener.onVideoCompletionMainThread();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = State.ERROR;
        handler.removeCallbacks(playTimeNotifier);
        listener.onErrorMainThread(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        listener.onBufferingUpdateMainThread(percent);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        listener.onVideoSizeChangedMainThread(width, height);
    }
}

/*
 * Wraps one shared MediaPlayer that streams a radio URL and reports start, stop, buffering and
 * errors to an optional listener. Preparation is asynchronous: initMediaPlayer begins it, play
 * records the wish to play in playRequest, and the prepared callback starts playback only if that
 * wish is set. stop releases the player and cancel resets it, and either way the next play builds
 * a fresh one.
 */
package com.galrolix.framework.component.radio;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class RadioAudio {

    private static RadioAudio instanceRadio;

    private RadioAudioListener radioAudioListener;
    private MediaPlayer mediaPlayer;

    private String urlRadio;
    private Context context;

    /**
     * Set by play and cleared by stop; read when preparation finishes to decide whether to start.
     */
    private boolean playRequest = false;
    /**
     * Set by cancel so the next play builds a new player instead of reusing the reset one.
     */
    private boolean cancelRequest = false;
    /**
     * True once the current player has finished preparing; initMediaPlayer clears it for each new
     * player.
     */
    private boolean prepared = false;

    // ===========================================================
    // Constructors
    // ===========================================================

    private RadioAudio(Context context, String urlRadio) {
        super();
        this.context = context;
        this.urlRadio = urlRadio;
        // Preparation starts here with playRequest false, so the stream buffers but stays silent
        // until play is called.
        initMediaPlayer();
    }

    // ===========================================================
    // Singleton
    // ===========================================================

    public static synchronized RadioAudio getInstance(Context context, String urlRadio) {
        // Later calls return the first instance; their context and URL are ignored.
        if (instanceRadio == null) {
            instanceRadio = new RadioAudio(context, urlRadio);
        }
        return instanceRadio;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public void play() {
        playRequest = true;
        // Three cases: a missing or cancelled player is rebuilt and starts once prepared; a
        // prepared player starts now; otherwise preparation is still running and onPrepared will
        // start it because playRequest is now set.
        if (mediaPlayer == null || cancelRequest) {
            cancelRequest = false;
            initMediaPlayer();
        } else if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        mediaPlayer.pause();
    }


    public void stop() {
        if (radioAudioListener != null) {
            // The listener is told before the player is released.
            radioAudioListener.onStop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the reference makes isPlaying report false and makes the next play build a
            // new player.
            mediaPlayer = null;
        }
        playRequest = false;
    }

    public void cancel() {
        cancelRequest = true;
        if (mediaPlayer != null) {
            // reset returns the player to its idle state, dropping the data source.
            mediaPlayer.reset();
        }
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        prepared = false;
        try {
            // Failures here are only printed; prepareAsync below still runs.
            mediaPlayer.setDataSource(urlRadio);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.prepareAsync();
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    // When play has not been requested yet, the player stays prepared and a later
                    // play starts it directly.
                    if (playRequest) {
                        if (radioAudioListener != null) {
                            radioAudioListener.onStartSignal();
                        }
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (radioAudioListener != null) {
                        radioAudioListener.onBuffer(percent);
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    if (radioAudioListener != null) {
                        radioAudioListener.onError(i, i2);
                    }
                    // Returning false tells MediaPlayer the error was not handled here.
                    return false;
                }
            });
        }
    }

    public boolean isPlaying() {
        // Reports false after stop, when no player exists.
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    public RadioAudioListener getRadioAudioListener() {
        return radioAudioListener;
    }

    public void setRadioAudioListener(RadioAudioListener radioAudioListener) {
        this.radioAudioListener = radioAudioListener;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Interface to be able to send to listeners that the radio has been started and terminated
     */
    public static interface RadioAudioListener {
        public void onStartSignal();

        public void onStop();

        public void onError(int i, int i2);

        void onBuffer(int percent);
    }

}

/*
 * Draws the video of a MediaPlayerWrapper on this TextureView's surface and relays every player
 * callback to the listeners added here. open creates a new wrapper with this view as its listener
 * and attaches the surface whenever the texture exists. When the video is prepared, the view seeks
 * to any saved position and starts playing. takePlayback moves a wrapper over from another view by
 * repointing its listener and surface. onMeasure fits the view to the reported video size.
 */
package com.galrolix.framework.component.video.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.galrolix.framework.model.VideoPlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a video played by android.media.MediaPlayer, keeping the video's aspect ratio. A video
 * manager opens and stops the playback and may move it to another view (to and from full screen).
 * With a feed item id set, the position reached is kept in VideoPlayerModel when the video pauses
 * or stops, and the next playback of that item starts there.
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayerWrapper.MainThreadMediaPlayerListener {

    /**
     * Filled by onVideoSizeChangedMainThread and read by onMeasure.
     */
    public ReadyForPlaybackIndicator mReadyForPlaybackIndicator = new ReadyForPlaybackIndicator();

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners = new ArrayList<>();
    /**
     * Null before open, after stop, and after the playback moves to another view.
     */
    private MediaPlayerWrapper player;
    /**
     * Kept so that players created or moved here later can draw on it.
     */
    private Surface surface;
    private Long feedItemId;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Adds a listener of this view's playback; null removes them all. */
    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        if (listener == null)
            listeners.clear();
        else
            listeners.add(listener);
    }

    /**
     * Without an id, positions are neither saved nor restored.
     */
    public void setFeedItemId(Long feedItemId) {
        this.feedItemId = feedItemId;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void play() {
        // play, pause and seekTo expect an open player.
        player.start();
    }

    public void pause() {
        player.pause();
        savePosition();
    }

    public void seekTo(int timeInMillis) {
        player.seekTo(timeInMillis);
    }

    /** The length of the video in ms, 0 while none is prepared. */
    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /** Plays url here; playback starts once it is prepared. */
    public void open(String url) {
        player = new MediaPlayerWrapper(this);
        if (surface != null)
            player.setSurface(surface);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        player.prepare(url);
    }

    /** Stops and drops the playback of this view. */
    public void stop() {
        // The position is saved before release, because the released wrapper reports position 0.
        savePosition();
        player.stopAndRelease();
        player = null;
    }

    /** Moves the playback of another view here; it goes on from where it was. */
    public void takePlayback(VideoPlayerView from) {
        player = from.player;
        from.player = null;
        // Repointing the listener sends the player's later callbacks here. The size is copied so
        // this view measures to the video before any new size report arrives.
        player.setListener(this);
        if (from.mReadyForPlaybackIndicator.isVideoSizeAvailable())
            mReadyForPlaybackIndicator.setVideoSize(from.mReadyForPlaybackIndicator.getmVideoSize().first,
                    from.mReadyForPlaybackIndicator.getmVideoSize().second);
        feedItemId = from.feedItemId;
        if (surface != null)
            player.setSurface(surface);
        // Remeasures with the copied video size.
        requestLayout();
    }

    /** The state of the player, such as STARTED or PAUSED; IDLE without one. */
    public String getPlayerState() {
        return player == null ? MediaPlayerWrapper.State.IDLE.name() : player.getState().name();
    }

    private void savePosition() {
        if (feedItemId != null && player != null)
            VideoPlayerModel.getInstance().addPosition(feedItemId, player.getCurrentPosition());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (mReadyForPlaybackIndicator.isVideoSizeAvailable()) {
            int videoWidth = mReadyForPlaybackIndicator.getmVideoSize().first;
            // Example for a 1920 x 1080 video: offered 1080 x 500, 1080*1080 exceeds 500*1920, so
            // the width shrinks to 500*1920/1080 = 888. Offered 1080 x 1920, the height becomes
            // 1080*1080/1920 = 607. The products are taken as long to avoid int overflow, and an
            // unspecified height always sizes by the width.
            int videoHeight = mReadyForPlaybackIndicator.getmVideoSize().second;
            // Fits the video in the space given, keeping its shape.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && (long) width * videoHeight > (long) height * videoWidth)
                width = height * videoWidth / videoHeight;
            else
                height = width * videoHeight / videoWidth;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null)
            player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the surface is released; returning true lets the
        // TextureView release the SurfaceTexture.
        if (player != null)
            player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
        mReadyForPlaybackIndicator.setVideoSize(width, height);
        requestLayout();
        // Iterating over a copy lets a listener add or clear listeners during its own callback.
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onVideoSizeChangedMainThread(width, height);
    }

    @Override
    public void onVideoPreparedMainThread() {
        // Starts where this item's video was left.
        if (feedItemId != null)
            player.seekTo(VideoPlayerModel.getInstance().getPosition(feedItemId));
        // Playback starts on its own once the video is prepared, so listeners hear of preparation
        // only after it has started.
        player.start();
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onVideoPreparedMainThread();
    }

    @Override
    public void onVideoCompletionMainThread() {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onVideoCompletionMainThread();
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onErrorMainThread(what, extra);
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onBufferingUpdateMainThread(percent);
    }

    @Override
    public void onVideoStoppedMainThread() {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onVideoStoppedMainThread();
    }

    @Override
    public void onVideoPlayTimeChanged(int timeInMillis) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners))
            l.onVideoPlayTimeChanged(timeInMillis);
    }
}

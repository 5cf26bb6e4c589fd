/*
 * Keeps one app-wide manager and the one VideoPlayerView that holds the playback. playNewVideo
 * stops and releases the current player before opening the new one, so at most one video plays.
 * changeView hands the running player to another view instead of reopening the video.
 */
package com.galrolix.framework.component.video.manager;

import com.galrolix.framework.component.video.meta.MetaData;
import com.galrolix.framework.component.video.ui.MediaPlayerWrapper;
import com.galrolix.framework.component.video.ui.VideoPlayerView;

/**
 * Plays one video at a time in the whole app: a new video stops the one playing. The playback
 * can move to another view (full screen and back) without starting over.
 */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private static SingleVideoPlayerManager instance;

    private PlayerItemChangeListener playerItemChangeListener;
    private VideoPlayerView currentPlayer;

    private SingleVideoPlayerManager() {
    }

    /** The manager, which from now on tells playerItemChangeListener of the items played. */
    public static synchronized VideoPlayerManager<MetaData> getInstance(PlayerItemChangeListener playerItemChangeListener) {
        if (instance == null)
            instance = new SingleVideoPlayerManager();
        // Each call replaces the listener, so the last caller is the one told of new items.
        instance.playerItemChangeListener = playerItemChangeListener;
        return instance;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String url) {
        // Stopping first saves the old view's position and releases its player before the new view
        // becomes current.
        stopAnyPlayback();
        currentPlayer = videoPlayerView;
        videoPlayerView.open(url);
        // The listener hears of the item as soon as loading starts, before the video is prepared.
        playerItemChangeListener.onPlayerItemChanged(currentItemMetaData);
    }

    @Override
    public void stopAnyPlayback() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
        }
    }

    /** Moves what plays to videoPlayerView. */
    public void changeView(VideoPlayerView videoPlayerView) {
        // Nothing moves when there is no current player or when the target is already the current
        // view.
        if (currentPlayer != null && currentPlayer != videoPlayerView) {
            videoPlayerView.takePlayback(currentPlayer);
            currentPlayer = videoPlayerView;
        }
    }

    /** Moves what plays to the full screen view. */
    public void changeViewToFullScreen(VideoPlayerView fullScreenView) {
        changeView(fullScreenView);
    }

    public String getCurrentPlayerState() {
        return currentPlayer == null ? MediaPlayerWrapper.State.IDLE.name() : currentPlayer.getPlayerState();
    }
}

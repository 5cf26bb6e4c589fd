/*
 * A list item that starts its video on a given player view through a given manager, and stops it
 * through a manager.
 */
package com.galrolix.framework.component.video.manager;

import com.galrolix.framework.component.video.meta.MetaData;
import com.galrolix.framework.component.video.ui.VideoPlayerView;

/**
 * A list item with a video that a VideoPlayerManager plays.
 */
public interface VideoItem {
    void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager);
    void stopPlayback(VideoPlayerManager videoPlayerManager);
}

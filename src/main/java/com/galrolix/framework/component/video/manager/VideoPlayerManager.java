/*
 * Opens videos in list item views, one at a time, with a metadata type describing the item, and
 * stops whatever is playing.
 */
package com.galrolix.framework.component.video.manager;

import com.galrolix.framework.component.video.meta.MetaData;
import com.galrolix.framework.component.video.ui.VideoPlayerView;

/**
 * Plays videos in list items, one at a time.
 */
public interface VideoPlayerManager<T extends MetaData> {
    /** Stops what plays and plays url in videoPlayerView. */
    void playNewVideo(T currentItemMetaData, VideoPlayerView videoPlayerView, String url);
    void stopAnyPlayback();
}

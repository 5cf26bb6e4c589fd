/*
 * Stores the video size the player reports as a pair of boxed integers, both null until set;
 * VideoPlayerView reads it to keep the aspect ratio.
 */
package com.galrolix.framework.component.video.ui;

import android.util.Pair;

/**
 * Holds the size of the video a VideoPlayerView shows, once the player has told it: (width,
 * height) in pixels, both null before.
 */
public class ReadyForPlaybackIndicator {

    private Pair<Integer, Integer> mVideoSize = new Pair<>(null, null);

    public Pair<Integer, Integer> getmVideoSize() {
        return mVideoSize;
    }

    void setVideoSize(int width, int height) {
        mVideoSize = new Pair<>(width, height);
    }

    boolean isVideoSizeAvailable() {
        // first is checked for null before it is unboxed.
        return mVideoSize.first != null && mVideoSize.first > 0 && mVideoSize.second > 0;
    }
}

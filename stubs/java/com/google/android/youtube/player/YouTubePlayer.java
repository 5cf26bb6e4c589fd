// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayer), which no reachable
// registry serves. Only the interface the app calls; no player implementation exists here.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;

    void setFullscreenControlFlags(int flags);

    void addFullscreenControlFlag(int flag);

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void cueVideo(String videoId);

    /**
     * Empty here, where the real Provider declares initialize, which takes a developer key and an
     * OnInitializedListener.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}

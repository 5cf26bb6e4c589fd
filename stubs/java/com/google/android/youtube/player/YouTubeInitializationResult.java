// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player.YouTubeInitializationResult).
package com.google.android.youtube.player;

/**
 * Only two of the real enum's results exist here.
 */
public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING
}

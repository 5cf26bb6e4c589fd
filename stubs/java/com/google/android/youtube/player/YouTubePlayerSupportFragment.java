// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment
// (com.google.android.youtube.player.YouTubePlayerSupportFragment), here on the androidx Fragment.
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

/**
 * No initialize exists here, so no OnInitializedListener is ever called.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
}

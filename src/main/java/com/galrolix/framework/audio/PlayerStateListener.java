/*
 * Three callbacks; onAuthenticated names the plugin by its class, not by an instance.
 */
package com.galrolix.framework.audio;

/**
 * Told by AudioModel when the current track, the player status or a plugin's login changes.
 */
public interface PlayerStateListener {
    void onTrackItemChanged(TrackItem trackItem);
    void onStatusChanged(AudioModel.Status status);
    void onAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass);
}

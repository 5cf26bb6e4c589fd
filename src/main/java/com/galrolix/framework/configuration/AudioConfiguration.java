/*
 * Holds the app's audio player plugins, one per concrete plugin class, plus the track list
 * currently chosen for playback. Plugins are registered with addPlayerPlugin and fetched by the
 * same class; menu sections write the track list here before the player screen reads it back.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.audio.IPlayerPlugin;
import com.galrolix.framework.audio.TrackListInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AudioConfiguration {
    private Map<Class<? extends IPlayerPlugin>,IPlayerPlugin> playerPluginsMap;
    private TrackListInfo trackListInfo;

    public AudioConfiguration() {
        playerPluginsMap = new HashMap<>();
    }

    public void addPlayerPlugin(IPlayerPlugin playerPlugin) {
        // The key is the plugin's runtime class, so a second instance of the same class is
        // rejected while two different subclasses can both be registered.
        if (playerPluginsMap.containsKey(playerPlugin.getClass())) {
            throw new IllegalArgumentException("PlayerPlugin'"+playerPlugin.getClass()+"' already configured");
        }
        playerPluginsMap.put(playerPlugin.getClass(), playerPlugin);
    }
    public IPlayerPlugin getPlayerPlugin(Class<? extends IPlayerPlugin> playerPluginClass){
        if (playerPluginClass==null){
            throw new IllegalArgumentException("playerPluginClass undefined");
        }
        // Lookup needs the exact concrete class used at registration; passing a superclass or the
        // interface finds nothing and throws below.
        IPlayerPlugin playerPlugin=playerPluginsMap.get(playerPluginClass);
        if (playerPlugin==null){
            throw new IllegalArgumentException("PlayerPlugin '"+playerPluginClass+"' not configured");
        }
        return playerPlugin;
    }

    /**
     * This is the map's live values view, so plugins added later also appear in it.
     */
    public Collection<IPlayerPlugin> getPlayerPlugins() {
        return playerPluginsMap.values();
    }

    public TrackListInfo getTrackListInfo() {
        return trackListInfo;
    }

    public void setTrackListInfo(TrackListInfo trackListInfo) {
        this.trackListInfo = trackListInfo;
    }

    /**
     * Audio counts as enabled once at least one plugin has been registered.
     */
    public boolean isEnabled(){
        return playerPluginsMap != null && playerPluginsMap.size()>0;
    }
}

/*
 * Menu entry that opens the audio track list for a given plugin class and track list instead of a
 * normal screen. The track list is handed over through the app-wide audio configuration before the
 * list activity is started.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.audio.IPlayerPlugin;
import com.galrolix.framework.audio.TrackListInfo;
import com.galrolix.framework.audio.TracklistActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Util;

public class AudioMenuSection extends MenuSection {

    Class<? extends IPlayerPlugin> pluginClass;
    TrackListInfo trackListInfo;

    public AudioMenuSection(String text, boolean singleSection, PictoConfiguration pictoConfiguration, boolean active, Class<? extends IPlayerPlugin> pluginClass, TrackListInfo trackListInfo) {
        super(text, false, singleSection, pictoConfiguration, null, null, active, true);
        this.pluginClass=pluginClass;
        this.trackListInfo=trackListInfo;
    }

    /**
     * The track list is stored first and then read back from the same configuration, so the
     * activity gets this section's list and later code that reads the configuration sees it too.
     */
    public void launchPlaylist(){
        GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().setTrackListInfo(trackListInfo);
        TracklistActivity.showActivity(Util.getCurrentBaseActivity(), GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getTrackListInfo());

    }

}

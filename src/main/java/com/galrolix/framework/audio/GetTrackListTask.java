/*
 * Wraps one track-list fetch as a framework Task. The constructors capture a plugin class, a list
 * type and an id, and executeTask passes them to the shared AudioModel, which returns the
 * TrackList. TrackListButton runs this task asynchronously and plays the result.
 */
package com.galrolix.framework.audio;

import android.content.Context;

import com.galrolix.framework.controller.Task;

public class GetTrackListTask extends Task<TrackList> {

    private Class<? extends IPlayerPlugin> playerPluginClass;
    private TrackListInfo.TrackListType type;
    private String trackListId;

    public GetTrackListTask(Context context,TrackListInfo info) {
        // Unpacks the info's three identity fields; the profile id is not passed on, so callers
        // set it on the fetched result.
        this(context, info.getPlayerPluginClass(),info.getType(),info.getId());
    }

    public GetTrackListTask(Context context, Class<? extends IPlayerPlugin> playerPluginClass, TrackListInfo.TrackListType type, String trackListId) {
        super(context);

        this.playerPluginClass =playerPluginClass;
        this.type = type;
        this.trackListId = trackListId;

        // The flags are set in the constructor so they are in place before the task is executed.
        setErrorVisible(false);
        setProgressVisible(false);
        setWorkOnGuest(true);
    }

    @Override
    public TrackList executeTask() throws Exception {
        return AudioModel.getInstance().getTrackList(playerPluginClass,type, trackListId);
    }
}

/*
 * Extends the list identity from TrackListInfo with a display name and an ordered LinkedList of
 * tracks. Equality and hashing still come from the parent, so a TrackList equals a TrackListInfo
 * with the same id, type and plugin class.
 */
package com.galrolix.framework.audio;

import java.util.LinkedList;

public class TrackList extends TrackListInfo {

    private String name;
    private LinkedList<TrackItem> trackItems;

    public TrackList(String id, TrackListType type, Class<? extends IPlayerPlugin> playerPluginClass) {
        super(id, type, playerPluginClass);
    }

    public TrackList(String id, TrackListType type, Class<? extends IPlayerPlugin> playerPluginClass, Long profileId) {
        super(id, type, playerPluginClass,profileId);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, not a copy, and stays null until setTrackItems is called.
     */
    public LinkedList<TrackItem> getTrackItems() {
        return trackItems;
    }

    public void setTrackItems(LinkedList<TrackItem> trackItems) {
        this.trackItems = trackItems;
    }

    public boolean isLastTrackItem(TrackItem ti){
        if(getTrackItems() != null){
            // indexOf matches by equals and returns the first hit, so an item that also occurs
            // earlier in the list is not reported as last.
            if(getTrackItems().indexOf(ti) == getTrackItems().size()-1){
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        String s = super.toString();

        for ( TrackItem i : getTrackItems()){
            s +="\n"+i;
        }

        return s;
    }
}

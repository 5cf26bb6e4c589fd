/*
 * Keeps playback state for feed videos keyed by broadcast id: which items are visible, the last
 * playback position and whether each video was playing. One shared instance lets screens save this
 * state and read it back later. An unknown id reads as position 0 and not playing.
 */
package com.galrolix.framework.model;

import com.galrolix.framework.model.vo.FeedItem;

import java.util.HashMap;

public class VideoPlayerModel {

    private static VideoPlayerModel _instance;
    /**
     * Replaced wholesale by setVisibleItems, which keeps the caller's map itself rather than
     * copying it.
     */
    HashMap<Long, FeedItem> visibleItems = new HashMap<Long, FeedItem>();
    HashMap<Long, Integer> videoPosition = new HashMap<Long, Integer>();
    HashMap<Long, Boolean> videoPlayingStatus = new HashMap<Long, Boolean>();

    /**
     * Singleton
     */
    private VideoPlayerModel(){

    }

    /**
     * Singleton
     * @return
     */
    public static synchronized VideoPlayerModel getInstance() {
        if(_instance == null) {
            _instance = new VideoPlayerModel();
        }

        return _instance;
    }

    public boolean checkIfInScope(Long broadcastId){
        if(visibleItems.containsKey(broadcastId)){
            return true;
        }
        return false;

    }

    public void setVisibleItems(HashMap<Long, FeedItem> visibleItems){
        this.visibleItems = visibleItems;
    }

    public void addPosition(Long broadCastId, int position){
        videoPosition.put(broadCastId,position);
    }

    public int getPosition(Long broadcastId){
        // A missing id gives 0, the start of the video, instead of unboxing null.
        if(videoPosition.get(broadcastId)==null)
        {
            return 0;
        }
        return videoPosition.get(broadcastId);
    }

    public void resetPosition(Long broadcastId){
        videoPosition.remove(broadcastId);
    }

    public void addStatus(Long broadCastId, boolean status){
        videoPlayingStatus.put(broadCastId,status);
    }

    public boolean getStatus(Long broadcastId){
        // A missing id reads as not playing instead of unboxing null.
        if(videoPlayingStatus.get(broadcastId)==null)
        {
            return false;
        }
        return videoPlayingStatus.get(broadcastId);
    }
}

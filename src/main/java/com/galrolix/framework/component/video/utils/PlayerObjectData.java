/*
 * Plain holder that groups a candidate view with its feed item, visibility, list position and item
 * type. All fields are public: the constructor sets them, and any code can change them afterwards.
 */
package com.galrolix.framework.component.video.utils;

import android.view.View;

import com.galrolix.framework.model.vo.FeedItem;

/**
 * A feed item on screen that could play its video: its view, how visible it is (0 to 100) and
 * its position in the list.
 */
public class PlayerObjectData {

    public View playingView;
    public FeedItem playingItem;
    public int visibility;
    public int listViewPosition;
    /**
     * Passed in separately from playingItem.
     */
    public FeedItem.FeedItemType type;

    /**
     * No checks are made, so a null view or item is stored as given.
     */
    public PlayerObjectData(View playingView, FeedItem playingItem, int visibility, int listViewPosition, FeedItem.FeedItemType type) {
        this.playingView = playingView;
        this.playingItem = playingItem;
        this.visibility = visibility;
        this.listViewPosition = listViewPosition;
        this.type = type;
    }
}

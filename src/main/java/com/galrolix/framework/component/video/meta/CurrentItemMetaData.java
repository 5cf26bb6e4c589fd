/*
 * Immutable metadata that names the playing list item by its position and its view; a manager
 * passes it on to its PlayerItemChangeListener.
 */
package com.galrolix.framework.component.video.meta;

import android.view.View;

/**
 * The list item whose video plays: its position in the list and its view.
 */
public class CurrentItemMetaData implements MetaData {

    public final int indexOfTheActiveItem;
    public final View currentItemView;

    public CurrentItemMetaData(int indexOfTheActiveItem, View currentItemView) {
        this.indexOfTheActiveItem = indexOfTheActiveItem;
        this.currentItemView = currentItemView;
    }

    @Override
    public String toString() {
        return "CurrentItemMetaData{indexOfTheActiveItem=" + indexOfTheActiveItem + ", currentItemView=" + currentItemView + "}";
    }
}

/*
 * Receives the metadata of the item whose video a manager has just opened.
 */
package com.galrolix.framework.component.video.manager;

import com.galrolix.framework.component.video.meta.MetaData;

/**
 * Told by the video player manager when another item starts playing.
 */
public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData currentItemMetaData);
}

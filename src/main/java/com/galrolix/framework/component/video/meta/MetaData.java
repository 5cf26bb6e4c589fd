package com.galrolix.framework.component.video.meta;

/**
 * What a VideoPlayerManager knows of the list item whose video plays.
 */
public interface MetaData {
}

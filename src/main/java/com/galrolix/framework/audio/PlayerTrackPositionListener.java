/*
 * A single callback carrying the new position as an int.
 */
package com.galrolix.framework.audio;

/**
 * Told by AudioModel when the play position in the current track changes.
 */
public interface PlayerTrackPositionListener {
    void onTrackPositionChanged(int position);
}

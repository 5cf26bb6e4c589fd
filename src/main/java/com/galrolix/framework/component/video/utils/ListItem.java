/*
 * Interface a list item implements so its view can report how much of it shows and be switched
 * active or inactive.
 */
package com.galrolix.framework.component.video.utils;

import android.view.View;

/**
 * A list item whose view can become the active one (for instance to play its video) when it is
 * the most visible on screen.
 */
public interface ListItem {
    /** How much of view shows on screen, from 0 to 100. */
    int getVisibilityPercents(View view);
    /**
     * Receives the view that becomes active and its position in the list.
     */
    void setActive(View newActiveView, int newActiveViewPosition);
    void deactivate(View currentView, int position);
}

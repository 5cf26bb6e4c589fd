/*
 * Returns colour ints by tab position; SlidingTabStrip asks for them on every draw.
 */
package com.galrolix.framework.component;

/**
 * Gives SlidingTabStrip the colour of the indicator and of the divider at each tab position.
 */
public interface ITabColorizer {
    int getIndicatorColor(int position);
    int getDividerColor(int position);
}

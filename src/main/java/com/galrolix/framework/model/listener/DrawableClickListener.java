/*
 * One callback that is told which of the four compound drawable positions was clicked.
 */
package com.galrolix.framework.model.listener;

/**
 * Callback for a click on one of the compound drawables of a text view.
 */
public interface DrawableClickListener {

    enum DrawablePosition {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    void onClick(DrawablePosition target);
}

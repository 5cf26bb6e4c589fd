/*
 * Callbacks for a view that dragged objects can land on: the dragged object entering, moving over,
 * leaving and being dropped on it, plus acceptDrop, the target's yes or no for a drop at that
 * point. Every method gets the same set of values (source, touch point, grab offset, drag view and
 * the caller's drag info), so a target can work out the object's position the same way in each
 * callback.
 */
package com.galrolix.framework.component.dragndrop;

import android.graphics.Rect;

/**
 * A view that dragged objects can be dropped on. x and y are the touch point in the target's
 * coordinates; xOffset and yOffset where the object was grabbed, inside the drag view.
 */
public interface DropTarget {
    void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
    /**
     * Returning false says the target will not take the object at this point.
     */
    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);
    /** Where the object would land, written into recycle if given; null when the target can't say. */
    Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Rect recycle);
}

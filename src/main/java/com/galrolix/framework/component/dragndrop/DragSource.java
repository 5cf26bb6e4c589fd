/*
 * Contract for a view that the drag controller may pick up: it can refuse the drag, it is handed
 * its controller, and afterwards it hears which view the drag ended on and whether that target
 * took the drop.
 */
package com.galrolix.framework.component.dragndrop;

import android.view.View;

/**
 * A view that can be dragged by a DragController.
 */
public interface DragSource {
    /** False keeps the view from being dragged. */
    boolean allowDrag();
    void setDragController(DragController dragController);
    /** Told where the drag ended and whether the target took the drop. */
    void onDropCompleted(View target, boolean success);
}

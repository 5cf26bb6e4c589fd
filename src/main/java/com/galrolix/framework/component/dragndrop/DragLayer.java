/*
 * Frame layout that routes its key, touch and unhandled-move events to a DragController. As that
 * controller's drag listener, it registers the grid's cells as drop targets for the length of a
 * drag. setDragController must be called before any event arrives, since every dispatch method
 * uses the field without a null check.
 */
package com.galrolix.framework.component.dragndrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Manage the Grid for support drag and drop event.
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {
    DragController dragController;
    DragDropGridView ddGridView;

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /******************************************* INLINES *******************************************/
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller sees each key event first; normal dispatch runs only if it declines.
        boolean handled = dragController.dispatchKeyEvent(event);
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Whether children receive touches is decided entirely by the controller.
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.dispatchUnhandledMove(focused, direction);
    }

    public DragDropGridView getGridView() {
        return ddGridView;
    }

    public void setGridView(DragDropGridView gridview) {
        this.ddGridView = gridview;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        if (ddGridView != null) {
            // Only the children currently attached to the grid are counted, so off-screen rows are
            // not drop targets; each child must implement DropTarget.
            int numGridCells = ddGridView.getChildCount();
            for (int i = 0; i < numGridCells; i++) {
                DropTarget gridCell = (DropTarget) ddGridView.getChildAt(i);
                dragController.addDropTarget(gridCell);
            }
        }
    }

    @Override
    public void onDragEnd() {
        // Clearing here lets the next drag register a fresh set of visible cells.
        dragController.removeAllDropTargets();
    }
}

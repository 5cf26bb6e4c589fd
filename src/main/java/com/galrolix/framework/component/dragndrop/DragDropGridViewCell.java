/*
 * Grid cell that is both a drag source and a drop target, identified by an index set through
 * setCellIndex. A drop onto a cell with a non-negative index reports the dragged cell's index and
 * its own index to the DragDropListener, while enter, over and exit only log. Every drag callback
 * casts dragInfo to DragDropGridViewCell, so a drag must carry a cell as its info.
 */
package com.galrolix.framework.component.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Represent a cell from DragDropGridView.
 */
public class DragDropGridViewCell extends RelativeLayout implements DragSource, DropTarget {
    // INTERFACE
    public interface DragDropListener {
        void onDrop(int sourceCellIndex, int targetCellIndex);
    }

    /******************************************* DATA *******************************************/
    private DragDropListener listener;

    /**
     * -1 marks a cell with no index yet, and acceptDrop refuses drops on it.
     */
    private int cellIndex = -1;

    /******************************************* GETTERS / SETTERS *******************************************/
    @SuppressWarnings("unused")
    public void setDragDropListener(DragDropListener dragDropListener) {
        this.listener = dragDropListener;
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    /******************************************* INLINES *******************************************/
    public DragDropGridViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        Log.d("DRAGNDROP", String.format("onDropCompleted"));
    }

    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        Log.d("DRAGNDROP", String.format("onDrop %d %d", cellIndex, ((DragDropGridViewCell) dragInfo).getCellIndex()));
        if (listener != null) {
            // Argument order is source then target: dropping cell 2 onto cell 5 calls onDrop(2,
            // 5).
            listener.onDrop(((DragDropGridViewCell) dragInfo).getCellIndex(), cellIndex);
        }
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        Log.d("DRAGNDROP", String.format("onDragEnter %d %d", cellIndex, ((DragDropGridViewCell) dragInfo).getCellIndex()));
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        Log.d("DRAGNDROP", String.format("onDragOver %d %d", cellIndex, ((DragDropGridViewCell) dragInfo).getCellIndex()));
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        Log.d("DRAGNDROP", String.format("onDragExit %d %d", cellIndex, ((DragDropGridViewCell) dragInfo).getCellIndex()));
    }

    /**
     * Empty body: the cell keeps no reference to the controller.
     */
    @Override
    public void setDragController(DragController dragController) {
    }

    @Override
    public boolean allowDrag() {
        // Any cell may be dragged, including one whose index is still -1.
        return true;
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        return cellIndex >= 0;
    }

    @Override
    public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo, Rect recycle) {
        // Returning null gives no estimated drop rectangle for this target.
        return null;
    }
}

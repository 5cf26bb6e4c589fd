/*
 * Grid that reports taps, long presses and each measure pass to a single listener. While the
 * adapter is in EDIT display mode, a tap or touch-down on a cell becomes a drag handed to the
 * grid's own DragController. With the expandable attribute set, the grid measures to the full
 * height of its content instead of scrolling.
 */
package com.galrolix.framework.component.dragndrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.MyFunctionAdapter;

/**
 * A GridView that support drag and drop work.
 */
public class DragDropGridView extends GridView implements AdapterView.OnItemClickListener, View.OnTouchListener {
    /******************************************* INTERFACES *******************************************/
    public interface DragDropGridViewListener {
        void onClick(int index);
        void onLongClick(int index);
        void onResized();
    }

    /******************************************* DATA *******************************************/
    private final boolean expandable;
    /**
     * Created once in the constructor; startDrag always uses this instance.
     */
    private DragController dragController;

    /******************************************* GETTERS / SETTERS *******************************************/
    @Override
    public MyFunctionAdapter getAdapter() {
        // Casts whatever adapter was set, so an adapter that is not a MyFunctionAdapter makes
        // this, and every EDIT-mode check built on it, throw ClassCastException.
        return (MyFunctionAdapter) super.getAdapter();
    }

    public DragController getDragController() {
        return dragController;
    }

    private DragDropGridViewListener listener;

    public DragDropGridViewListener getListener() {
        return listener;
    }

    public void setListener(DragDropGridViewListener listener) {
        this.listener = listener;
    }

    /******************************************* INLINES *******************************************/
    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragDropGridView);
        // Defaults to false, so the grid scrolls normally unless the layout sets expandable.
        expandable = a.getBoolean(R.styleable.DragDropGridView_expandable, false);
        dragController = new DragController(getContext());

        this.setOnItemClickListener(this);
        this.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onLongClick(position);
                }
                // Returning true consumes the long press, so onItemClick is not also fired for the
                // same gesture.
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch-down in EDIT mode starts a drag; every other event returns false so the
        // view's normal handling continues.
        if (getAdapter().getDisplayMode() == GalrolixListAdapter.DisplayMode.EDIT && event.getAction() == MotionEvent.ACTION_DOWN) {
            return startDrag(v);
        }
        return false;
    }

    public boolean startDrag(View v) {
        // The view must be a DragSource, such as DragDropGridViewCell, or this cast throws.
        DragSource dragSource = (DragSource) v;

        // The same view goes in both source slots; DragDropGridViewCell's drop callbacks cast
        // their dragInfo back to a cell to read its index.
        dragController.startDrag(v, dragSource, dragSource, DragController.DRAG_ACTION_MOVE);

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getAdapter().getDisplayMode() == GalrolixListAdapter.DisplayMode.EDIT) {
            // In EDIT mode a tap both starts a drag and is still reported through onClick below.
            startDrag(view);
        }
        if (listener != null) {
            listener.onClick(position);
        }
    }

    // When expandable, the grid takes the full height of its content instead of scrolling
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expandable) {
            // A MeasureSpec keeps its size in the low 30 bits, so MAX_VALUE >> 2 is a very large
            // size that cannot spill into the mode bits; AT_MOST lets the grid grow to fit all its
            // rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Writing the measured height into the layout params keeps later layout passes at the
            // full content height.
            getLayoutParams().height = getMeasuredHeight();
            setMeasuredDimension(widthMeasureSpec, getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if (listener != null) {
            // Called after every measure pass, expandable or not, so the listener may run several
            // times per layout.
            listener.onResized();
        }
    }
}

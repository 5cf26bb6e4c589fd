/*
 * On the first layout after an adapter is set or its data changes, onLayout creates one view per
 * item and measures it to the row height. positionChildren then places the views left to right,
 * offset by scrollX. Drags and flings change scrollX through scrollTo, which clamps it between 0
 * and the content width beyond the view. A Scroller drives flings through computeScroll. The
 * DataSetObserver drops all children so the next layout rebuilds them.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that shows its adapter's views side by side and scrolls horizontally (drag and fling).
 * A tap on an item goes to the OnItemClickListener. All item views are kept, which suits the short
 * lists it shows (an album strip).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left; after scrollTo it always lies between 0 and
     * getMaxScroll.
     */
    private int scrollX;
    /**
     * Sum of the children's measured widths, recomputed on every positionChildren call;
     * getMaxScroll reads it.
     */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // scrollX is not reset here, unlike in setAdapter, so the rebuilt row keeps its
            // offset.
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling at once; returning true lets the detector go on to
                // report scrolls and taps.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the finger's movement since the last event, positive when moving
                // left, so adding it moves the content with the finger.
                scrollTo((int) (scrollX + distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling, with negative velocityX, must
                // raise scrollX; the fling is bounded to 0 to getMaxScroll horizontally and fixed
                // at 0 vertically.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                // The child index equals the adapter position, since onLayout adds one child per
                // item in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter stops notifying this view before the new one is attached.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        // A new adapter starts at the left edge, and its views are created on the next layout.
        scrollX = 0;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Example: with scrollX 100, a child whose left edge is at 250 on screen sits at 350 in
        // the content, and scrolling there brings it to the left edge within scrollTo's bounds;
        // positions without a child are ignored.
        if (position < getChildCount())
            scrollTo(getChildAt(position).getLeft() + scrollX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null)
            return;
        int height = bottom - top;
        // Views are created only when there are none; every other layout just repositions the
        // existing ones.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // A view without params defaults to its own width and the full row height.
                if (params == null)
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(child, -1, params, true);
                // A positive width is used exactly; wrap and match widths are measured at most as
                // wide as this view, and the height is always this view's full height.
                child.measure(MeasureSpec.makeMeasureSpec(width(params.width, right - left), params.width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        positionChildren();
    }

    private static int width(int wanted, int available) {
        return wanted > 0 ? wanted : available;
    }

    private void positionChildren() {
        int x = -scrollX;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is placed at its running content offset minus scrollX, from the top down
            // to its measured height.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            contentWidth += child.getMeasuredWidth();
        }
    }

    private int getMaxScroll() {
        // Example: 5 items of 200px in a 720px wide view give 1000 minus 720, which is 280;
        // content narrower than the view gives 0.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int x) {
        scrollX = Math.max(0, Math.min(x, getMaxScroll()));
        positionChildren();
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each animation frame takes the scroller's x and asks for another frame until the
            // fling ends.
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch also feeds the gesture detector, which scrolls the row and reports taps.
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees the event after the children; the touch counts as handled if either of
        // them handled it.
        return gestureDetector.onTouchEvent(ev) || handled;
    }
}

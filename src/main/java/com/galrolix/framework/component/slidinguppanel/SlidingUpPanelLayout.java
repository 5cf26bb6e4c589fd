/*
 * Lays out a main view and a panel, and moves the panel vertically between a collapsed top, where
 * only panelHeight of it shows, and top 0, where it covers everything. slideOffset is the shared
 * state: it is derived from the panel's top whenever ViewDragHelper moves the panel, and it is
 * read by onLayout, by the main view's parallax and by stateForOffset. User drags pass from the
 * touch methods into the ViewDragHelper and its DragCallback. expandPane and collapsePane ask the
 * helper to slide the panel, and computeScroll drives each frame of that slide. When the panel
 * comes to rest, settled() sets the state and tells the listener.
 */
package com.galrolix.framework.component.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A panel that slides up over (or below) the main content. The first child is the main content,
 * the second the panel. Collapsed, only panelHeight of the panel shows at the bottom; expanded, it
 * covers the whole layout; anchored, it stops at a fraction of the way. The user drags it; the
 * code expands and collapses it. The main content moves up at half the panel's speed (parallax).
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Gets every position change during drags and slides, plus one rest callback per settle; no
     * rest callback is made for a stop between targets.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelExpanded(View panel);
        void onPanelCollapsed(View panel);
        void onPanelAnchored(View panel);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DIPS = 68;
    private static final float PARALAX_FACTOR = 0.5f;

    /**
     * DRAGGING covers any position other than the three targets, whether the panel is moving or
     * resting.
     */
    private enum State { EXPANDED, COLLAPSED, ANCHORED, DRAGGING }

    private final ViewDragHelper dragHelper;
    private PanelSlideListener panelSlideListener;
    private int panelHeight;
    /**
     * With the default of 1, the anchor coincides with the expanded position, so a release chooses
     * only between collapsed and expanded.
     */
    private float anchorPoint = 1f;
    private boolean overlayed;
    private boolean slidingEnabled = true;
    private boolean enableDragViewTouchEvents;
    private AbsListView scrollableView;
    private int scrollableViewTopPosition;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset;
    private State state = State.COLLAPSED;
    private float downY;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        // The callback ties the helper's moves of the panel to slideOffset and to the listener.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    /** The height of the panel part that shows when collapsed. */
    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    /** Where a released drag may stop between collapsed (0) and expanded (1). */
    public void setAnchorPoint(float anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    /** When false, the main content ends above the collapsed panel instead of under it. */
    public void setOverlayed(boolean overlayed) {
        this.overlayed = overlayed;
        requestLayout();
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    /** When false, touches on the panel never reach its children; it can only be dragged. */
    public void setEnableDragViewTouchEvents(boolean enableDragViewTouchEvents) {
        this.enableDragViewTouchEvents = enableDragViewTouchEvents;
    }

    /**
     * The list inside the panel. While the panel is expanded, a drag on the list scrolls it, and
     * drags the panel down only once the item at topPosition is shown at the list's top.
     */
    public void setScrollableView(AbsListView scrollableView, int topPosition) {
        this.scrollableView = scrollableView;
        this.scrollableViewTopPosition = topPosition;
    }

    public void expandPane() {
        expandPane(1f);
    }

    /**
     * offset runs from 0 (collapsed) to 1 (expanded); passing the anchor point stops the panel
     * there.
     */
    public void expandPane(float offset) {
        slideTo(offset);
    }

    public void collapsePane() {
        slideTo(0f);
    }

    public boolean isExpanded() {
        return state == State.EXPANDED;
    }

    public float getCurrentSlideOffset() {
        return slideOffset;
    }

    /** How far the main content is moved up now. */
    public int getCurrentParalaxOffset() {
        // The main view moves half as far as the panel: at offset 0.5 in an 800 px range, the
        // panel has moved 400 px and the main view moves 200 px.
        return (int) (slideOffset * getSlideRange() * PARALAX_FACTOR);
    }

    private View getPanel() {
        return getChildAt(1);
    }

    private int getSlideRange() {
        return getMeasuredHeight() - panelHeight;
    }

    /**
     * Gives the panel top for an offset: with a 1000 px layout and a 200 px panelHeight the range
     * is 800, so offset 0 gives 800, 0.5 gives 400 and 1 gives 0.
     */
    private int topForOffset(float offset) {
        return getMeasuredHeight() - panelHeight - (int) (offset * getSlideRange());
    }

    private void slideTo(float offset) {
        if (getMeasuredHeight() == 0) {
            // Not laid out yet: the panel takes its place at the first layout.
            slideOffset = offset;
            state = stateForOffset(offset);
            return;
        }
        View panel = getPanel();
        // smoothSlideViewTo returns true when the panel has to move; computeScroll then advances
        // it each frame and onViewDragStateChanged reports the rest. When the panel is already
        // there, no IDLE change would follow, so settled() runs here.
        if (dragHelper.smoothSlideViewTo(panel, panel.getLeft(), topForOffset(offset)))
            ViewCompat.postInvalidateOnAnimation(this);
        else
            settled();
    }

    private State stateForOffset(float offset) {
        if (offset >= 1f)
            return State.EXPANDED;
        if (offset <= 0f)
            return State.COLLAPSED;
        // Only an exact match gives ANCHORED: with anchorPoint 0.7, 0.7 is ANCHORED and 0.69 is
        // DRAGGING. Because 1 and 0 are checked first, an anchor at either end reports EXPANDED or
        // COLLAPSED.
        return offset == anchorPoint ? State.ANCHORED : State.DRAGGING;
    }

    /** Tells the listener where the panel came to rest. */
    private void settled() {
        state = stateForOffset(slideOffset);
        if (panelSlideListener == null)
            return;
        // DRAGGING matches no case, so a rest between targets calls no listener method.
        switch (state) {
            case EXPANDED: panelSlideListener.onPanelExpanded(getPanel()); break;
            case COLLAPSED: panelSlideListener.onPanelCollapsed(getPanel()); break;
            case ANCHORED: panelSlideListener.onPanelAnchored(getPanel()); break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // When overlayed, the main view takes the full height and the collapsed panel lies over
        // its bottom; otherwise it stops panelHeight short of the bottom. The panel always gets
        // the full height so that, when expanded, it covers everything. The main view is expected
        // at index 0 and the panel at index 1.
        int mainHeight = overlayed ? height : height - panelHeight;
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mainHeight, MeasureSpec.EXACTLY));
        getPanel().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        main.layout(0, 0, main.getMeasuredWidth(), main.getMeasuredHeight());
        // Layout rebuilds the panel position and the parallax from slideOffset, so an offset that
        // slideTo set before the first layout takes effect here.
        main.setTranslationY(-getCurrentParalaxOffset());
        int top = topForOffset(slideOffset);
        getPanel().layout(0, top, getMeasuredWidth(), top + getPanel().getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            // Drops any drag already in progress so it does not continue while sliding is off.
            dragHelper.cancel();
            return false;
        }
        boolean onPanel = dragHelper.isViewUnder(getPanel(), (int) ev.getX(), (int) ev.getY());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            if (onPanel && !enableDragViewTouchEvents) {
                // Giving ACTION_DOWN to the helper records where the gesture started. Returning
                // true sends the rest of the gesture to onTouchEvent, so the panel's children
                // never see it.
                dragHelper.shouldInterceptTouchEvent(ev);
                return true;
            }
        }
        // This applies only while the panel is expanded and the finger is over the list. A move
        // upward, or any move while the list is not at its top, scrolls the list. A downward drag
        // with the list at its top falls through and may drag the panel.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && state == State.EXPANDED && scrollableView != null
                && isOver(scrollableView, ev) && (ev.getY() < downY || !isScrollableViewAtTop())) {
            // The list scrolls; the panel stays.
            dragHelper.cancel();
            return false;
        }
        // Otherwise the helper intercepts once a drag past its slop begins on a view that
        // tryCaptureView accepts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled)
            return false;
        // Every event that reaches here, including those after an intercept, feeds the helper,
        // which moves the captured panel and calls the callback.
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a running settle by one step; true means the panel is still moving, so another
        // frame is scheduled.
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    private boolean isOver(View view, MotionEvent ev) {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationOnScreen(mine);
        view.getLocationOnScreen(its);
        // Event coordinates are relative to this layout; adding its screen position turns them
        // into screen coordinates to compare with the view's screen rectangle. Example: with the
        // layout at y 100, an event at y 300 is at screen y 400, which is inside a list whose top
        // is 350 and whose height is 500.
        float x = ev.getX() + mine[0];
        float y = ev.getY() + mine[1];
        return x >= its[0] && x < its[0] + view.getWidth() && y >= its[1] && y < its[1] + view.getHeight();
    }

    private boolean isScrollableViewAtTop() {
        // An empty list counts as at its top. Otherwise the first visible item must be at or
        // before topPosition, and its top must not be scrolled above the list's top padding; for
        // example, position 0 with its top at 8 and a padding of 8 counts.
        return scrollableView.getChildCount() == 0 || scrollableView.getFirstVisiblePosition() <= scrollableViewTopPosition
                && scrollableView.getChildAt(0).getTop() >= scrollableView.getPaddingTop();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged, and nothing is captured while sliding is off.
            return slidingEnabled && child == getPanel();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the panel top between 0 (expanded) and the collapsed top, which is 800 in the
            // 1000/200 example.
            return Math.max(topForOffset(1f), Math.min(top, topForOffset(0f)));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range lets the helper capture vertical drags of the panel.
            return getSlideRange();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Derives the offset from the new top: top 400 in an 800 px range gives (800 - 400) /
            // 800 = 0.5. A zero range, which happens when panelHeight equals the height, gives 0
            // instead of a division by zero.
            slideOffset = getSlideRange() == 0 ? 0 : (float) (topForOffset(0f) - top) / getSlideRange();
            // The main view follows at half speed without needing a new layout.
            getChildAt(0).setTranslationY(-getCurrentParalaxOffset());
            if (panelSlideListener != null)
                panelSlideListener.onPanelSlide(changedView, slideOffset);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling goes on in its direction (stopping at the anchor on the way); a slow release
            // goes to the nearest of collapsed, anchored and expanded.
            float target;
            // A negative velocity means upward, since y grows downward. With anchorPoint 0.6, an
            // upward fling from 0.4 stops at 0.6 and one from 0.7 goes to 1. A slow release at
            // 0.25 collapses (below 0.3), at 0.7 anchors (below 0.8), and at 0.85 expands.
            if (yvel < 0)
                target = slideOffset < anchorPoint ? anchorPoint : 1f;
            else if (yvel > 0)
                target = slideOffset > anchorPoint ? anchorPoint : 0f;
            else if (slideOffset < anchorPoint / 2)
                target = 0f;
            else if (slideOffset < (1f + anchorPoint) / 2)
                target = anchorPoint;
            else
                target = 1f;
            // The helper settles the panel to the target top; invalidate starts the computeScroll
            // loop that carries it there.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForOffset(target));
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE) {
                // Rounding of the pixel position aside, the panel rests exactly at a target.
                float[] targets = {0f, anchorPoint, 1f};
                for (float target : targets)
                    if (getPanel().getTop() == topForOffset(target))
                        slideOffset = target;
                // settled() derives the state from the snapped offset and calls the matching
                // listener method.
                settled();
            } else {
                // While the helper drags or settles, isExpanded stays false until the panel rests.
                state = State.DRAGGING;
            }
        }
    }
}

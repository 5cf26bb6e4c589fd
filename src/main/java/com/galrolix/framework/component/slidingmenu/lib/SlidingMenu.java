/*
 * Lays out a menu behind a content view and shows or hides the menu by moving the content sideways
 * through its translationX. showBehind and showAbove set behindShowing and move the content to the
 * menu width or back to 0, either animated or at once. onInterceptTouchEvent decides on
 * ACTION_DOWN whether the gesture may move the content, and takes the gesture over once it becomes
 * a horizontal drag. onTouchEvent then follows the finger and settles the content on release.
 * dispatchDraw paints the shadow at the content's current left edge, so every move must also
 * redraw this layout.
 */
package com.galrolix.framework.component.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A menu that slides in from the left. Its first child is the menu ("behind"), its last child the
 * content ("above"). Showing the menu slides the content to the right until only the behind
 * offset of it stays on screen; the user can also drag the content (from its left margin, or
 * anywhere, as the touch mode says) and tap it to close the menu.
 */
public class SlidingMenu extends RelativeLayout {

    /**
     * Sets where a drag may start while the menu is hidden: within marginWidth of the left edge,
     * anywhere, or nowhere. While the menu is shown, only a touch on the visible content counts.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private static final int MARGIN_DIPS = 48;
    private static final int ANIMATION_DURATION = 250;

    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private boolean behindShowing;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;

    private final int touchSlop;
    /**
     * The drag margin in pixels; at a density of 3, 48 dips give 144 px.
     */
    private final int marginWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean touchAllowed;
    private boolean dragging;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (MARGIN_DIPS * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId, getContext().getTheme());
        invalidate();
    }

    /** How much of the content stays visible when the menu is shown. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    /** When off, the user can't drag the menu open or closed; showBehind/showAbove still work. */
    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public boolean isBehindShowing() {
        return behindShowing;
    }

    public void showBehind(boolean animate) {
        // behindShowing holds the target at once, so it is already true while the content is still
        // sliding.
        behindShowing = true;
        moveAbove(getMenuWidth(), animate);
    }

    public void showAbove(boolean animate) {
        behindShowing = false;
        moveAbove(0, animate);
    }

    private View getAbove() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The distance the content travels to open the menu: a 1080 px wide layout with a 120 px
     * behind offset moves it 960 px and leaves 120 px of content on screen.
     */
    private int getMenuWidth() {
        return getWidth() - behindOffset;
    }

    private void moveAbove(float x, boolean animate) {
        View above = getAbove();
        // Cancelling first stops a running animation from carrying the content on to its old
        // target after this call.
        above.animate().cancel();
        if (animate) {
            above.animate().translationX(x).setDuration(ANIMATION_DURATION)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The shadow is drawn by this layout from the content's translation,
                            // so each animation frame must redraw the layout as well.
                            invalidate();
                        }
                    }).start();
        } else {
            above.setTranslationX(x);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slidingEnabled)
            return false;
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                dragging = false;
                // While the menu is shown, the content's left edge equals its translation, so x >=
                // aboveLeft means the finger is on the strip of content that is still visible.
                float aboveLeft = getAbove().getTranslationX();
                touchAllowed = behindShowing ? x >= aboveLeft
                        : touchModeAbove == TOUCHMODE_FULLSCREEN || touchModeAbove == TOUCHMODE_MARGIN && x <= marginWidth;
                // With the menu open, a touch on the visible edge of the content is ours (it closes the menu).
                return behindShowing && touchAllowed;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only past the touch slop and only when the move is more horizontal
                // than vertical, so vertical scrolling in the children keeps working. lastX
                // restarts here so the content does not jump by the slop.
                if (touchAllowed && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = x;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // touchAllowed, downX and lastX come from onInterceptTouchEvent, which sees ACTION_DOWN
        // before this method does.
        if (!slidingEnabled || !touchAllowed)
            return false;
        View above = getAbove();
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that arrive here without passing the move check, such as a touch
                // intercepted on ACTION_DOWN while the menu was shown.
                if (!dragging && Math.abs(x - downX) > touchSlop)
                    dragging = true;
                if (dragging) {
                    // The translation follows the finger's change since the last event, clamped to
                    // the range 0 to the menu width: at 950 of 960, a 30 px move right stops at
                    // 960.
                    above.setTranslationX(Math.max(0, Math.min(getMenuWidth(), above.getTranslationX() + x - lastX)));
                    invalidate();
                }
                lastX = x;
                break;
            // Example with a 960 px menu width: a drag released at 500 is past 480, so the menu
            // opens; released at 400, the menu closes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag settles on the nearer side; a tap on the content closes the menu.
                if (dragging && above.getTranslationX() > getMenuWidth() / 2f)
                    showBehind(true);
                else
                    showAbove(true);
                dragging = false;
                break;
        }
        // Returning true keeps the rest of an allowed gesture coming to this method.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null && getChildCount() > 0) {
            View above = getAbove();
            // The content's on-screen left edge is its layout left plus its translation. The
            // shadow fills the shadowWidth pixels just left of that edge and is painted after the
            // children, so it lies over the menu.
            int left = (int) (above.getLeft() + above.getTranslationX());
            shadowDrawable.setBounds(left - shadowWidth, above.getTop(), left, above.getBottom());
            shadowDrawable.draw(canvas);
        }
    }
}

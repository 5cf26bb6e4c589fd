// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase (com.handmark.pulltorefresh.library.PullToRefreshBase),
// which no reachable registry serves as classes; its onSizeChanged is not final, as GalrolixPullToRefreshListView overrides it.
// A vertical LinearLayout holding a header label and the refreshable view: pulling the view down from its top past
// REFRESH_DISTANCE_DP (with the library's friction of 2) shows the header and reports the refresh to the OnRefreshListener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;
    private static final int REFRESH_DISTANCE_DP = 64;

    /**
     * Only two of the real library's modes; PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY do not
     * exist here.
     */
    public enum Mode { DISABLED, PULL_FROM_START }

    public enum AnimationStyle { ROTATE }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode;
    /**
     * Kept but never read: no indicator is drawn, whatever style is passed, and FLIP is absent.
     */
    private final AnimationStyle animationStyle;
    private final T refreshableView;
    private final TextView headerView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private float initialY = -1;
    private final int touchSlop;

    private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            headerView.setText(label);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode, AnimationStyle.ROTATE);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animationStyle) {
        this(context, null, mode, animationStyle);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animationStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        this.animationStyle = animationStyle;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its start, so that a pull down starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getCurrentMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        // Hides the header at once, where the real view scrolls it back out of sight.
        headerView.setVisibility(GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = isReadyForPullStart() ? event.getY() : -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                return initialY >= 0 && event.getY() - initialY > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing || initialY < 0) return false;
        float pulled = (event.getY() - initialY) / FRICTION;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header is only shown or hidden, where the real one slides down with the
                // pulled distance.
                headerView.setVisibility(pulled > 0 ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                initialY = -1;
                if (pulled >= REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    // Called at once on release, where the real view first scrolls its header into
                    // place.
                    if (onRefreshListener != null) onRefreshListener.onRefresh(this);
                } else {
                    headerView.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                initialY = -1;
                headerView.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}

/*
 * When expanded, measures the grid tall enough to show every row and stores that height in its
 * layout params. It calls an optional resize listener after each such measure until the grid first
 * draws. When not expanded it measures like a plain GridView.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class GalrolixGridView extends GridView{

    public interface GalrolixGridViewListener{
        void onResized();
    }

    private GalrolixGridViewListener listener;
    /**
     * Starts expanded, so the full-height measuring applies unless it is switched off.
     */
    private boolean expanded = true;
    private boolean fireListener = true;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public GalrolixGridViewListener getListener() {
        return listener;
    }

    public void setListener(GalrolixGridViewListener listener) {
        this.listener = listener;
    }

    public GalrolixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalrolixGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Shifting MAX_VALUE right by two leaves room for MeasureSpec's two mode bits. AT_MOST
            // then lets the grid report its full content height.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Requires layout params to exist already, meaning the grid must be attached to a
            // parent.
            params.height = getMeasuredHeight();
            setMeasuredDimension(widthMeasureSpec, getMeasuredHeight());

            // Fires only on measure passes that happen before the first onDraw.
            if( getListener() != null && fireListener ) {
                getListener().onResized();
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Once cleared, the flag is never set again, so later measure passes stay silent.
        this.fireListener = false;
    }

}

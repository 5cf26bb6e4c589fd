/*
 * Behaves like ViewPager except while deciding whether to intercept a touch: an
 * IllegalArgumentException there is swallowed and the event is left to the page. The two
 * constructors serve creation from code and from a layout.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The framework's ViewPager, declared in the article and photo viewer layouts. Zoomable pages
 * (PhotoViewAttacher) keep it from taking their drags while they are zoomed in.
 */
public class GalrolixViewPager extends ViewPager {

    public GalrolixViewPager(Context context) {
        super(context);
    }

    public GalrolixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch on a zoomable page can leave ViewPager with a stale pointer index.
            return false;
        }
    }
}

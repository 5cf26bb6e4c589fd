package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;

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
}

/*
 * A LinearLayout that fills itself with the control_paginglist_loading_view layout when
 * constructed.
 */
package com.galrolix.framework.v2.pagedlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galrolix.framework.R;

public class ListLoadingView extends LinearLayout
{
    public ListLoadingView(Context context) {
        this(context, null);
    }

    public ListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated children directly to this layout.
        inflate(getContext(), R.layout.control_paginglist_loading_view, this);
    }
}

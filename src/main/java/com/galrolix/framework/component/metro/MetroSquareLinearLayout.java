package com.galrolix.framework.component.metro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with square form in view matrix.
 */
public class MetroSquareLinearLayout extends LinearLayout {

    /**
     * Instantiate the Metro square linear layout.
     *
     * @param context Context
     */
    public MetroSquareLinearLayout(Context context) {
        super(context);
    }

    /**
     * Instantiate the Metro square linear layout.
     *
     * @param context Context
     * @param attrs Attribute set
     */
    public MetroSquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both sizes, so the height always equals the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

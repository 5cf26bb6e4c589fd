/*
 * Linear layout that paints a border using the shared size and colour from Resources, drawn
 * through ViewTools.
 */
package com.galrolix.framework.component.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

/**
 * Define a linear layout that draw a border around.
 */
public class GalrolixLinearLayout extends LinearLayout {
    public GalrolixLinearLayout(Context context) {
        this(context, null);
    }

    public GalrolixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default; without this the border would never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after the layout's own drawing but before its children are drawn, so children can
        // cover the border.
        ViewTools.drawingWithBorder(canvas, Resources.NumberResources.LINEARLAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
    }
}

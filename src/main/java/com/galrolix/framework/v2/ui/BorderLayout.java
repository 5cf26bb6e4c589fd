/*
 * A FrameLayout that paints a solid line along any of its four edges, with a separate thickness in
 * pixels for each side and one color for all of them. The setters store the values in fields and
 * call invalidate. onDraw then passes them to ViewUtils.drawingWithBorder after the layout's own
 * drawing, so the lines cover the background but are drawn before the children are dispatched.
 */
package com.galrolix.framework.v2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrolix.framework.v2.view.ViewUtils;

public class BorderLayout extends FrameLayout {

    /**
     * Side thicknesses are in pixels. The default of 0 leaves that side undrawn, because
     * drawingWithBorder skips any zero width.
     */
    int borderThicknessTop;

    int borderThicknessBottom;

    int borderThicknessLeft;

    int borderThicknessRight;

    /**
     * All four sides share this color, and it stays black until a two- or five-argument setter
     * changes it.
     */
    int color = Color.BLACK;

    public BorderLayout(Context context) {
        this(context, null);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so clearing this flag is what lets the border
        // appear at all.
        setWillNotDraw(false);
    }

    public void setBorderThickness(int thickness) {

        this.borderThicknessTop = thickness;
        this.borderThicknessBottom = thickness;
        this.borderThicknessLeft = thickness;
        this.borderThicknessRight = thickness;

        invalidate();
    }

    public void setBorderThickness(int thickness, int color) {
        // Color is assigned before delegating, so the invalidate inside the one-argument setter
        // redraws with the new color.
        this.color = color;
        setBorderThickness(thickness);
    }

    public void setBorderThickness(int thicknessLeft, int thicknessTop, int thicknessRight, int thicknessBottom, int color) {
        this.color = color;

        this.borderThicknessTop = thicknessTop;
        this.borderThicknessBottom = thicknessBottom;
        this.borderThicknessLeft = thicknessLeft;
        this.borderThicknessRight = thicknessRight;

        invalidate();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        // The lines follow the canvas edges, so a size change needs a redraw to place them.
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ViewUtils.drawingWithBorder(borderThicknessLeft, borderThicknessTop, borderThicknessRight, borderThicknessBottom, canvas, color);
    }
}

/*
 * Draws a fixed bitmap at its own size with partial alpha, and is moved by translation rather than
 * by layout, so following the finger never triggers a new layout pass.
 */
package com.galrolix.framework.component.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The picture of the dragged view that follows the finger during a drag, drawn half transparent.
 */
public class DragView extends View {

    private final Bitmap bitmap;
    private final Paint paint = new Paint();

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // 160 of 255 leaves the picture about 63% opaque, so what lies under it stays visible.
        paint.setAlpha(160);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is exactly the bitmap's size, so the bitmap is drawn at 1:1 with no scaling.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** Places the view's top left corner at (x, y) in its parent. */
    void move(float x, float y) {
        // Translation moves the drawing without changing the layout position, so calling this on
        // every touch move needs no relayout.
        setTranslationX(x);
        setTranslationY(y);
    }
}

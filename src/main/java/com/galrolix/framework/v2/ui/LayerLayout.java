/*
 * A FrameLayout that can clip its whole drawing, children included, to a rounded rectangle and
 * stroke a border over the result. It can also set its own height from its measured width times a
 * ratio. Thicknesses live in a five-slot array: left, top, right, bottom, then a global value that
 * fills any side still at NO_BORDER. The border is rendered into a cached bitmap by
 * createBorderBitmap and copied onto the canvas after super.draw. Setters that change the border
 * call forceRedraw, which drops that cache and invalidates.
 */
package com.galrolix.framework.v2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.v2.view.ViewUtils;

public class LayerLayout extends FrameLayout {

    /**
     * Marker for an unset thickness; the int casts below turn it into -99, which the == NO_BORDER
     * checks still match.
     */
    public static final float NO_BORDER = -99f;
    /**
     * Full-size image of the border. Null means the next draw must rebuild it.
     */
    private Bitmap borderBitmap;
    private int borderColor;
    private Paint borderPaint;
    /**
     * Set only by createBorderBitmap and covering the whole bitmap. It serves as both source and
     * destination, so the bitmap is copied one to one.
     */
    private Rect borderRect;
    private RectF borderRectF;
    private Rect clipRect;
    private RectF clipRectF;
    /**
     * A nonzero radius switches both clipping and border drawing to rounded mode.
     */
    private float cornerRadius;
    private boolean hasBorder;
    /**
     * Height-to-width factor, where 0 or less leaves the height alone. Width 400 with ratio 0.5
     * gives a height of 200.
     */
    private float ratio;
    private float[] borderThicknesses = new float[5];

    public LayerLayout(Context context) {
        this(context, null);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    private void initFromAttributes(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LayerLayout);

        cornerRadius = a.getDimensionPixelSize(
                R.styleable.LayerLayout_corner_Radius, 0);

        // When the global attribute is absent this yields -99. That value becomes the default for
        // each side attribute below, so a side given in neither place stays at NO_BORDER.
        float globalThicness = a.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness,
                (int) NO_BORDER);
        setBorderThicknesses(
                a.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Left, (int) globalThicness),
                a.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Top, (int) globalThicness),
                a.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Right, (int) globalThicness),
                a.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Bottom, (int) globalThicness)
        );
        // This runs after the per-side values so the global thickness fills only the sides still
        // at NO_BORDER. A side set explicitly in XML keeps its own value.
        setBorderThickness(globalThicness);

        borderColor = a.getColor(R.styleable.LayerLayout_border_Color, Color.BLACK);
        // The measured width is still 0 here, so this only stores the ratio and the first
        // onMeasure applies it.
        setRatio(a.getFloat(R.styleable.LayerLayout_layer_Ratio, 0));

        // Returns the TypedArray to the framework, so no attribute may be read after this point.
        a.recycle();

        // FrameLayout normally skips its own drawing, and the clip and border depend on it.
        setWillNotDraw(false);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        forceRedraw();
    }

    /**
     * Returns the backing array itself, with slots for left, top, right, bottom and the global
     * value.
     */
    public float[] getBorderThicknesses() {
        return borderThicknesses;
    }

    public void setBorderThicknesses(float left, float top, float right, float bottom) {
        borderThicknesses[0] = left;
        borderThicknesses[1] = top;
        borderThicknesses[2] = right;
        borderThicknesses[3] = bottom;

        // Only a side that is neither 0 nor NO_BORDER turns the border on; otherwise hasBorder is
        // cleared.
        if((left != 0 &&  left != NO_BORDER) || (top != 0 &&  top != NO_BORDER) || (right != 0 &&  right != NO_BORDER) || (bottom != 0 &&  bottom != NO_BORDER)) {
            hasBorder = true;

            forceRedraw();
        } else {
            hasBorder = false;

            forceRedraw();
        }
    }

    /**
     * Stores the global thickness in slot 4. When the value is neither 0 nor NO_BORDER, it is also
     * copied into each side still at NO_BORDER. Sides (NO_BORDER, 2, NO_BORDER, NO_BORDER) with
     * thickness 5 become (5, 2, 5, 5). A 0 or NO_BORDER argument changes only slot 4 and triggers
     * no redraw.
     */
    public void setBorderThickness(float thickness) {

        borderThicknesses[4] = thickness;

        if((thickness != 0 &&  thickness != NO_BORDER) ) {
            if (borderThicknesses[0] == NO_BORDER) {
                borderThicknesses[0] = thickness;
            }
            if (borderThicknesses[1] == NO_BORDER) {
                borderThicknesses[1] = thickness;
            }
            if (borderThicknesses[2] == NO_BORDER) {
                borderThicknesses[2] = thickness;
            }
            if (borderThicknesses[3] == NO_BORDER) {
                borderThicknesses[3] = thickness;
            }
            hasBorder = true;

            forceRedraw();
        }
    }

    /**
     * The ratio is applied at once only after a measure pass has given a width and only when it is
     * positive; otherwise onMeasure applies it later.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;

        if(getMeasuredWidth() > 0 ) {
            if(ratio > 0) {
                setLayoutParams(ViewUtils.computeLayoutParametersWithRatio(this.ratio, getLayoutParams(), getMeasuredWidth()));
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // This bitmap is only used for its size, which drives the border-cache check and the clip
        // rectangle.
        Bitmap output = Bitmap.createBitmap(canvas.getWidth(),
                canvas.getHeight(), Bitmap.Config.ARGB_8888);

        // True when any of the five slots is nonzero or a corner radius is set.
        if(needRedraw()) {

            // The border bitmap is cached; forceRedraw clears it and a size change replaces it, so
            // it is rebuilt at the current size and color.
            if (hasBorder && (borderBitmap == null || borderBitmap.getWidth() != output.getWidth()
                    || borderBitmap.getHeight() != output.getHeight())) {
                borderBitmap = createBorderBitmap(output);
            }

            Path path;
            if (cornerRadius != 0) {
                clipRect = new Rect(0, 0, output.getWidth(), output.getHeight());
                clipRectF = new RectF(clipRect);
                // Switches the view to a software layer so the path clip below is carried out by
                // the software renderer.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                path = new Path();
                path.addRoundRect(clipRectF, cornerRadius, cornerRadius, Path.Direction.CW);
                // The clip is set before super.draw, so the background and all children are
                // confined to the rounded shape.
                canvas.clipPath(path);
            }
        }

        super.draw(canvas);

        // The border is drawn after super.draw so it lies on top of the children.
        if (hasBorder) {
            canvas.drawBitmap(borderBitmap, borderRect, borderRect, borderPaint);
        }

    }

    /**
     * Paints the border into a new transparent bitmap the same size as source. It also replaces
     * borderPaint and borderRect, which draw reuses when copying. With a corner radius only slot 4
     * is used, to stroke one rounded rectangle; otherwise each side with a positive thickness is
     * stroked as a line on the bitmap edge. The strokes are centered on the edges, so only half of
     * each width lands inside the bitmap: thickness 4 shows as 2 pixels.
     */
    private Bitmap createBorderBitmap(Bitmap source) {
        Bitmap mutable = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutable);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        borderRectF = new RectF(borderRect);

        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        if (cornerRadius != 0) {
            if (borderThicknesses[4] > 0) {
                borderPaint.setStrokeWidth(borderThicknesses[4]);
                canvas.drawRoundRect(borderRectF, cornerRadius, cornerRadius,
                        borderPaint);
            }
        } else {
            if (borderThicknesses[0] > 0) {
                borderPaint.setStrokeWidth(borderThicknesses[0]);
                canvas.drawLine(0, 0, 0, source.getHeight(), borderPaint);
            }
            if (borderThicknesses[1] > 0) {
                borderPaint.setStrokeWidth(borderThicknesses[1]);
                canvas.drawLine(0, 0, source.getWidth(), 0, borderPaint);
            }
            if (borderThicknesses[2] > 0) {
                borderPaint.setStrokeWidth(borderThicknesses[2]);
                canvas.drawLine(source.getWidth(), 0, source.getWidth(), source.getHeight(), borderPaint);
            }
            if (borderThicknesses[3] > 0) {
                borderPaint.setStrokeWidth(borderThicknesses[3]);
                canvas.drawLine(0, source.getHeight(), source.getWidth(), source.getHeight(), borderPaint);
            }
        }
        return mutable;
    }

    /**
     * Returns true at the first nonzero slot and sets hasBorder on the way. With all five slots at
     * zero, it reports whether a corner radius is set.
     */
    private boolean needRedraw() {

        for(int i = 0; i < borderThicknesses.length; i++) {

            if(borderThicknesses[i] != 0) {

                hasBorder = true;

                return hasBorder;
            }
        }

        return cornerRadius != 0;
    }

    /**
     * With the cache cleared, the next draw rebuilds the border from the current color and
     * thicknesses.
     */
    private void forceRedraw() {
        borderBitmap = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A positive ratio rewrites the height from the width just measured. setLayoutParams then
        // requests another layout pass with that height.
        if (ratio > 0) {
            setLayoutParams(ViewUtils.computeLayoutParametersWithRatio(this.ratio, getLayoutParams(), getMeasuredWidth()));
        }
    }
}

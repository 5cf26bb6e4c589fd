/*
 * Fitting runs from onMeasure, onTextChanged and onSizeChanged, each passing refitText the text
 * and the width it knows. refitText always starts from maxTextSize and steps down, so text that
 * shrank can grow again once it is shorter or the view is wider.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView that shrinks its text size until the text fits its width. The size set
 * on the view (or in the layout) is the largest one used.
 */
public class FontFitTextView extends TextView {

    /**
     * The largest size, in pixels; only the public setTextSize updates it, while refitText calls
     * super, so fitting never lowers this ceiling.
     */
    private float maxTextSize;

    public FontFitTextView(Context context) {
        this(context, null);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }

    private void refitText(String text, int textWidth) {
        if (textWidth <= 0)
            return;
        // Padding is not text space. Example: a width of 300 with 10px padding on each side leaves
        // 280px.
        int available = textWidth - getPaddingLeft() - getPaddingRight();
        // Measuring on a copy leaves the view's own paint alone until the final size is applied.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Steps of one pixel down to 2px, which is small enough for any text to fit.
        while (size > 2 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refitText(getText().toString(), MeasureSpec.getSize(widthMeasureSpec));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw)
            refitText(getText().toString(), w);
    }
}

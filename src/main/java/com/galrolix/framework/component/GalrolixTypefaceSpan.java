/*
 * Both the draw and the measure state get the typeface, so measured widths match what is drawn;
 * the family name only goes to TypefaceSpan.
 */
package com.galrolix.framework.component;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with a given Typeface (such as one loaded from the assets) instead of
 * a font family name.
 */
public class GalrolixTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public GalrolixTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}

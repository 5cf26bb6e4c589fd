/*
 * Draws decorations in onDraw on top of the tab views it holds as children. The layout reports
 * paging through onViewPagerPageChanged, which stores the position and offset and invalidates;
 * onDraw then reads them to place and colour the indicator. Colours come from a custom
 * ITabColorizer when one is set, and otherwise from arrays in the built-in one. The two array
 * setters drop the custom colorizer, so whichever kind was set last wins.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws a coloured indicator under the selected tab,
 * moving with the pager's scroll, and a thin divider between tabs.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DIPS = 3;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    private int selectedPosition;
    private float selectionOffset;

    private ITabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout, being a view group, skips onDraw by default; without this call neither
        // the indicator nor the dividers would appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Thicknesses are given in dips and turned into pixels: 3 dips at density 2 give 6 px. The
        // cast truncates, so 1 dip at density 0.75 gives a stroke of 0, which Paint draws as a
        // hairline.
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
        dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
        defaultTabColorizer.indicatorColors = new int[]{0xFF33B5E5};
        defaultTabColorizer.dividerColors = new int[]{Color.argb(0x20, 0, 0, 0)};
    }

    void setCustomTabColorizer(ITabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Setting colours replaces any custom colorizer.
        customTabColorizer = null;
        // The array is stored as given, not copied, and must not be empty, because
        // SimpleTabColorizer divides by its length.
        defaultTabColorizer.indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        // positionOffset goes from 0 to 1 as the pager scrolls from position towards position + 1.
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final ITabColorizer colorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        if (childCount > 0) {
            // selectedPosition must be a valid child index here; the only check is that some child
            // exists.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);

            // While scrolling, the indicator moves towards the next tab and blends into its colour.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = colorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor)
                    color = blendColors(nextColor, color, selectionOffset);
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges: with offset 0.25, left 0 and a next left of
                // 200, left becomes 0.25 × 200 + 0.75 × 0 = 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            // The indicator fills a band indicatorThickness pixels tall along the bottom edge.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        // DIVIDER_HEIGHT is clamped to 0 through 1 and taken as a fraction of the height: a height
        // of 48 gives 24 px dividers starting at 12, so they are centred.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, DIVIDER_HEIGHT), 1f) * height);
        final int separatorTop = (height - dividerHeightPx) / 2;
        // There is one divider after each tab except the last, drawn on that tab's right edge and
        // coloured by its index.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /** Blends color1 and color2: ratio 1 gives color1, 0 gives color2. */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is mixed separately; red 255 and 0 at ratio 0.5 give 127 after truncation.
        // Color.rgb makes the result opaque, whatever the alpha of either input.
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /** Cycles through the given colours by tab position. */
    private static class SimpleTabColorizer implements ITabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public int getIndicatorColor(int position) {
            // Position modulo the length repeats the colours, so with two colours tab 3 gets the
            // second one.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }
    }
}

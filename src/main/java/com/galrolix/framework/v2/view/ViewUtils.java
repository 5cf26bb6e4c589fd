/*
 * Stateless static helpers for view work: sizing layout params, drawing borders on a canvas,
 * generating IDs, converting units, rendering a view to a bitmap, and assembling drawables. The
 * only shared state is the atomic counter behind generateViewId. The border helpers draw in canvas
 * coordinates, so they expect a canvas the size of the view, as in BorderLayout.onDraw.
 */
package com.galrolix.framework.v2.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.galrolix.framework.v2.log.Logger;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"SameParameterValue", "unused", "JavaDoc", "deprecation"})
public class ViewUtils {

    // Counter for the pre-JELLY_BEAN_MR1 path. Being atomic, it lets several threads claim IDs
    // without a lock.
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    // Changes and returns the same params object. A non-null positive ratio sets the height to
    // measuredWidth times ratio, truncated, so width 301 with ratio 0.5 gives 150. A null or
    // non-positive ratio returns the params unchanged.
    public static LayoutParams computeLayoutParametersWithRatio(Float ratio, LayoutParams layoutParams, int measuredWidth) {

        if(ratio != null) {
            if(ratio > 0) {
                layoutParams.height = (int) (measuredWidth * ratio);
            }
        }

        return layoutParams;
    }

    public static void setBackground(View item, Drawable drawable){
        item.setBackground(drawable);
    }

    // Draws each nonzero side as a line of that width, set half the width in from its edge so the
    // stroke lies mostly inside the canvas. The halving is integer division: a left width of 5
    // puts the line at x 2, so the stroke spans -0.5 to 4.5.
    public static void drawingWithBorder(int leftBorderWidth, int topBorderWidth, int rightBorderWidth, int bottomBorderWidth, Canvas canvas, int color) {
        Paint paintBottom = new Paint();
        paintBottom.setColor(color);

        Paint paintTop = new Paint();
        paintTop.setColor(color);

        Paint paintLeft = new Paint();
        paintLeft.setColor(color);

        Paint paintRight = new Paint();
        paintRight.setColor(color);

        if(leftBorderWidth != 0) {
            paintLeft.setStrokeWidth(leftBorderWidth);
            canvas.drawLine(leftBorderWidth / 2, 0, leftBorderWidth / 2,
                    canvas.getHeight(), paintLeft);
        }

        if(topBorderWidth != 0) {
            paintTop.setStrokeWidth(topBorderWidth);
            canvas.drawLine(0, topBorderWidth / 2, (canvas.getWidth()),
                    topBorderWidth / 2, paintTop);
        }

        if(rightBorderWidth != 0) {
            paintRight.setStrokeWidth(rightBorderWidth);
            // Right and bottom lines sit width/2 in from the far edge, mirroring the left and top
            // lines.
            canvas.drawLine(canvas.getWidth() - rightBorderWidth / 2, 0,
                    canvas.getWidth() - rightBorderWidth / 2, canvas.getHeight(),
                    paintRight);
        }

        if(bottomBorderWidth != 0) {
            paintBottom.setStrokeWidth(bottomBorderWidth);
            canvas.drawLine(0, canvas.getHeight() - bottomBorderWidth / 2, canvas.getWidth(),
                    canvas.getHeight() - bottomBorderWidth / 2, paintBottom);
        }
    }

    // Strokes the outline of where. The stroke is centered on the rectangle's edges, so half of
    // strokeWidth falls outside it.
    public static void drawingBorderAt(Rect where, int strokeWidth, Canvas canvas, int color){

        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        canvas.drawRect(where, paint);
    }

    public static void drawingWithBorder(Canvas canvas, int globalThickness, int borderColor) {
        drawingWithBorder(globalThickness, globalThickness, globalThickness, globalThickness, canvas, borderColor);
    }

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Before API 17 the platform has no View.generateViewId, so a compare-and-set loop on the
        // local counter supplies IDs. A failed compare-and-set means another thread took the
        // value, and the loop reads again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    // MATCH_PARENT and WRAP_CONTENT pass through so layout constants survive conversion. Other
    // negative values become 0, and null metrics give 0. The result is truncated: 3 dp at density
    // 1.5 gives 4.5, returned as 4.
    public static int convertDipInPixel(int dpi, DisplayMetrics metrics) {

        if (dpi == LayoutParams.MATCH_PARENT
                || dpi == LayoutParams.WRAP_CONTENT) {
            return dpi;
        }

        if (metrics != null) {

            dpi = dpi > 0 ? dpi : 0;

            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, metrics);

        } else {
            return 0;
        }
    }

    /**
     * Create a Bitmap with an activity and a view.
     */
    public static Bitmap createBitmapFromView(Activity activity, View view) {

        // Getting screen size in pixels
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Replaces whatever layout params the view had with WRAP_CONTENT on both axes.
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // Raw pixel counts are used as measure specs. A count like 1080 has zero mode bits, which
        // means UNSPECIFIED, so the view measures to its content size.
        view.measure(dm.widthPixels, dm.heightPixels);
        view.layout(0, 0, dm.widthPixels, dm.heightPixels);
        view. buildDrawingCache();
        // The bitmap takes the measured content size, not the screen size passed to layout, so
        // anything drawn beyond the measured bounds is cut off.
        final Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    public static OnClickListener getOnClickListener(View view) {
        return getOnClickListenerV14(view);
    }

    // Reads View's private mListenerInfo and then that object's mOnClickListener by reflection. It
    // returns null if the view has no ListenerInfo or no click listener. It also returns null if a
    // class or field lookup or a field access fails, and each of those failures is logged.
    private static OnClickListener getOnClickListenerV14(View view) {
        OnClickListener retrievedListener = null;
        String viewClassName = View.class.getName();
        try {

            Field field = Class.forName(viewClassName).getDeclaredField("mListenerInfo");

            Object listenerInfo = null;

            if(field != null){
                field.setAccessible(true);
                listenerInfo = field.get(view);
            }

            field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");

            if(field != null && listenerInfo != null){
                retrievedListener = (OnClickListener) field.get(listenerInfo);
            }
        }
        catch (NoSuchFieldException ex) {
            Logger.log(Logger.LogLevel.ERROR, true, "Reflection : ", "No such Field.");
        }
        catch (IllegalAccessException ex) {
            Logger.log(Logger.LogLevel.ERROR, true, "Reflection : ", "Illegal Access.");
        }
        catch (ClassNotFoundException ex) {
            Logger.log(Logger.LogLevel.ERROR, true, "Reflection : ", "Class Not Found.");
        }


        return retrievedListener;
    }

    /**
     * @param drawableList drawable matching the state
     * @param stateList state for each drawable
     * @return generated stateListDrawable
     */
    public static StateListDrawable generateStateListDrawable(List<Drawable> drawableList, List<int[]> stateList) {

        StateListDrawable stateListDrawable = null;

        // Returns null when the lists differ in size (logged) or are empty. Otherwise it adds the
        // pairs in list order. StateListDrawable uses the first entry whose states match, so a
        // catch-all empty state array belongs last.
        if (drawableList.size() != stateList.size()) {
            Log.e(ViewUtils.class.toString(), "Size between drawableList and stateList mismatch. ViewUtils ==> generateStateListDrawable");
            stateListDrawable = null;
        } else if (drawableList.size() == 0) {
            stateListDrawable = null;
        } else {
            stateListDrawable = new StateListDrawable();

            for (int i = 0; i < drawableList.size(); i++) {
                Drawable drawable = drawableList.get(i);
                int[] state = stateList.get(i);

                stateListDrawable.addState(state, drawable);
            }
        }

        return stateListDrawable;
    }

}

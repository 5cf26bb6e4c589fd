package com.galrolix.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class ViewTools {

    /**
     * Draws a border on a canvas
     *
     * @param left   true if you want to draw on the left side
     * @param right  true if you want to draw on the right side
     * @param top    true if you want to draw on the top side
     * @param bottom true if you want to draw on the bottom side
     * @param canvas Canvas where to draw
     * @param width  Border width
     * @param color  Border color
     */
    public static void drawingWithBorder(boolean left, boolean right, boolean top, boolean bottom, final Canvas canvas, int width, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(width);
        if (left) {
            canvas.drawLine(0, 0, 0, canvas.getHeight(), paint);
        }
        if (top) {
            canvas.drawLine(0, 0, canvas.getWidth(), 0, paint);
        }
        if (right) {
            canvas.drawLine(canvas.getWidth(), 0, canvas.getWidth(), canvas.getHeight(), paint);
        }
        if (bottom) {
            canvas.drawLine(0, canvas.getHeight(), canvas.getWidth(), canvas.getHeight(), paint);
        }
    }

    /**
     * Draws a border on a canvas
     *
     * @param canvas Canvas where to draw
     * @param width  Border width
     * @param color  Border color
     */
    public static void drawingWithBorder(final Canvas canvas, int width, int color) {
        drawingWithBorder(true, true, true, true, canvas, width, color);
    }

    /**
     * Transform a view to bitmap data
     *
     * @param activity Activity context
     * @param layout   view where to dump data
     * @return corresponding bitmap
     */
    public static Bitmap createBitmapFromView(FragmentActivity activity, View layout) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        final int newWidth = displayMetrics.widthPixels;
        final int newHeight = displayMetrics.heightPixels;
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The screen pixel sizes are passed as raw measure specs with no MeasureSpec mode bits, so
        // they behave as UNSPECIFIED sizes; the bitmap follows the measured size, not the screen
        // size.
        layout.measure(newWidth, newHeight);
        // Layout always uses the full screen bounds, which may differ from the measured size used
        // for the bitmap.
        layout.layout(0, 0, newWidth, newHeight);
        layout.buildDrawingCache();
        // createBitmap throws if the measured width or height is zero, for example an empty view.
        Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(),
                layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the drawable as is; no blur is applied.
     */
    public static Drawable createBlurredDrawable(final Context pContext, Resources resources, final Integer pImageResourceId, final int pBlurLevel){
        // Context, blur level and the nullable Integer are ignored; a null id throws when unboxed.
        return resources.getDrawable(pImageResourceId);
    }

    /**
     * Generate a Barcode Bitmap from data
     *
     * @param data   the string to encode
     * @param width  width of Barcode
     * @param height height of Barcode
     * @return bitmap corresponding to data
     */
    public static Bitmap generateQRBitmapFromData(String data, int width, int height) {
        Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Zero margin drops the quiet zone, so the code fills the whole bitmap edge to edge.
        hintMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        // Created before encoding so that a WriterException still returns a blank bitmap of the
        // requested size rather than null.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, width, height, hintMap);
            // The matrix can be larger than width by height when the QR needs more modules than
            // requested; setPixel would then throw outside the bitmap.
            for (int i = 0; i < bitMatrix.getWidth(); i++) {
                for (int j = 0; j < bitMatrix.getHeight(); j++) {
                    bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}

/*
 * Blurs a bitmap by shrinking it and taking sliding box averages: fastblur makes an editable
 * scaled copy and passes its pixel array to blurRows, which keeps a running sum per channel, so
 * each pixel costs the same whatever the radius.
 */
package com.galrolix.framework.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageUtils {

    /**
     * Returns a blurred copy of the bitmap, first scaled by scale, then blurred with a box of
     * radius pixels run across the rows and then the columns. The source is left untouched. A
     * radius below 1 gives null.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        if (radius < 1) {
            return null;
        }
        // Each side is rounded and kept at least 1, e.g. 200 by 100 at scale 0.25 gives 50 by 25;
        // the result keeps this size.
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        // copy with true gives a mutable ARGB_8888 bitmap, which setPixels needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);

        int[] pixels = new int[width * height];
        int[] transposed = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs the rows and writes them as columns, so two passes blur both directions
        // and give the pixels back in their first layout.
        blurRows(pixels, transposed, width, height, radius);
        blurRows(transposed, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of every row with its radius neighbours on both sides (edge pixels are
     * repeated) and writes the row of src (w by h) as a column of dst (h by w).
     */
    private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
        int div = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Fills the window for x = 0 with clamped indices, so edge pixels repeat: with w =
                // 3, radius 1 and values 10, 20, 30 the sum is 10 + 10 + 20 = 40.
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                // Unsigned shift, so alpha above 127 stays positive.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window by dropping x - radius and adding x + radius + 1, both
                // clamped; the example sums 40, 60, 80 and, after truncating division, writes 13,
                // 20, 26.
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, w - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}

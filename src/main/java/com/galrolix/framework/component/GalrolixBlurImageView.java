/*
 * Blurs any bitmap drawable set on this image view and stretches it to a square as wide as the
 * screen before showing it. Other drawables and null pass through unchanged.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.galrolix.framework.utils.ImageUtils;
import com.galrolix.framework.utils.Util;

public class GalrolixBlurImageView extends ImageView {
    public GalrolixBlurImageView(Context context) {
        super(context);
    }

    public GalrolixBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalrolixBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap resBmp = null;
            DisplayMetrics dm = new DisplayMetrics();
            // The screen width comes from the activity returned by Util, not from this view's own
            // size.
            Util.getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
            Bitmap bmpBlurred = ImageUtils.fastblur(bmp, 1.0f, 3);

            // If the blur yields null, the original drawable is shown unblurred.
            if (bmpBlurred != null) {
                // Both sides use the screen width, so the result is square; on a 1080-pixel-wide
                // screen the bitmap becomes 1080×1080.
                resBmp = Bitmap.createScaledBitmap(bmpBlurred, dm.widthPixels, dm.widthPixels, true);
                drawable = new BitmapDrawable(this.getResources(), resBmp);
            }
        }

        super.setImageDrawable(drawable);
    }
}

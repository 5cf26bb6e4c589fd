/*
 * ImageView that drops its drawable when it leaves the window, unless that behaviour is turned
 * off, so views scrolled off screen stop holding their bitmaps.
 */
package com.galrolix.framework.component.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that lets go of its image when it is detached from the window, so that lists do
 * not keep the bitmaps of views off screen. Views that must keep their image turn this off.
 */
public class RecyclingImageView extends ImageView {

    /**
     * On by default; each view that must keep its image has to turn it off itself.
     */
    private boolean removeImageWhenViewDetached = true;

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRemoveImageWhenViewDetached() {
        return removeImageWhenViewDetached;
    }

    public void setRemoveImageWhenViewDetached(boolean removeImageWhenViewDetached) {
        this.removeImageWhenViewDetached = removeImageWhenViewDetached;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The image is not brought back on reattach, so whoever owns the view must set it again.
        if (removeImageWhenViewDetached)
            setImageDrawable(null);
        // The drawable is cleared before the framework's own detach handling runs.
        super.onDetachedFromWindow();
    }
}

/*
 * Has one method, which receives the drawable to show once it is available.
 */
package com.galrolix.framework.component;

import android.graphics.drawable.Drawable;

/**
 * A view that shows an image loaded from the web.
 */
public interface IWebImageControl {
    void setImageDrawable(Drawable drawable);
}

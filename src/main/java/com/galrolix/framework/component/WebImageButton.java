package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton marked as an IWebImageControl; it resets its drawable before each new one.
 */
public class WebImageButton extends ImageButton implements IWebImageControl{
	// <editor-fold defaultstate="collapsed" desc="Constructors">
	
    public WebImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	// </editor-fold>

	@Override
    public void setImageDrawable(Drawable drawable) {
        // Clear the current drawable before setting the new one.
        super.setImageDrawable(null);
        // The null call above makes the platform treat any drawable, even the current one, as a
        // change.
        super.setImageDrawable(drawable);
    }

}

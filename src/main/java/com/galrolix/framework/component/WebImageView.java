package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galrolix.framework.component.media.RecyclingImageView;

/**
 * A RecyclingImageView marked as an IWebImageControl; it resets its drawable before each new one.
 */
public class WebImageView extends RecyclingImageView implements IWebImageControl{
	// <editor-fold defaultstate="collapsed" desc="Constructors">
	
    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	// </editor-fold>

	@Override
    public void setImageDrawable(Drawable drawable) {
        // Clear the current drawable before setting the new one.
        super.setImageDrawable(null);
        // The null call above forces the old drawable to be released through the recycling parent
        // before the new one is attached.
        super.setImageDrawable(drawable);
    }

}

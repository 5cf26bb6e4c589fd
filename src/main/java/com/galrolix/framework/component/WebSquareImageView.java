/*
 * Image view that is always measured as a square: the normal measure runs first, then the height
 * is set to the measured width, whatever height spec was given.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;

public class WebSquareImageView extends WebImageView{
	// <editor-fold defaultstate="collapsed" desc="Constructors">
	
    public WebSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	// </editor-fold>

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the parent class work out the width from the spec before the height is overwritten.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width); // set square size
    }

}

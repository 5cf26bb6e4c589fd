/*
 * Button that outlines itself with the framework's shared border size and colour;
 * setWillNotDraw(false) makes sure onDraw is called.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

public class BorderButton extends GalrolixButton {

	public BorderButton(Context context) {
		this(context, null);
	}

	public BorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the border lies over the button's own content.
		ViewTools.drawingWithBorder(canvas, Resources.NumberResources.BUTTON_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
	}
}

/*
 * An image view that passes each drawable change to a PhotoViewAttacher created at construction,
 * so the attacher's zoom state follows the new image; getAttacher exposes it for further setup.
 */
package com.galrolix.framework.component.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galrolix.framework.component.IWebImageControl;

public class WebPhotoView extends PhotoView implements IWebImageControl {

	PhotoViewAttacher attacher;
	
	public WebPhotoView(Context context) {
		super(context);
		init();
	}

	public WebPhotoView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	private void init(){
		attacher = new PhotoViewAttacher(this);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The parent constructor runs before init(), so a drawable set during it arrives here
		// while attacher is still null; this check skips update in that case.
		if (attacher != null) {
			attacher.update();
		}
	}

	public PhotoViewAttacher getAttacher() {
		return attacher;
	}

}

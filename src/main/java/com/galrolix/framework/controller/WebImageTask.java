/*
 * Loads a bitmap from a URI in the background and hands it to the listener. A null URI, or one
 * with no scheme, gives a null result, not an error.
 */
package com.galrolix.framework.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.galrolix.framework.utils.Util;

public class WebImageTask extends Task<Bitmap> {
	
	private final Uri uri;
	
	public WebImageTask(Uri uri, Context context) {
		super(context);
		this.uri = uri;
		setWorkOnGuest(false);
	}

	@Override
	public Bitmap executeTask() throws Exception {
		if (uri == null || uri.getScheme() == null) {
			return null;
		}
		return Util.getBitmap(uri, false, getContext());
	}

}

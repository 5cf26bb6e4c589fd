/*
 * Subclasses receive the result of BaseActivity's picture selector through one listener set with
 * setSelectPictureListener. onActivityResult lets BaseActivity handle the result first, then, for
 * the three selector request codes, passes on the stored image, or null for any result code other
 * than RESULT_OK.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;

import com.galrolix.framework.model.listener.ISelectPictureListener;

/**
 * Activity that picks a picture from the gallery or takes one with the camera (BaseActivity's picture
 * selector, request codes 123 to 125) and hands it to its ISelectPictureListener: null when none was picked.
 */
public class SelectPictureActivity extends BaseActivity {

	private ISelectPictureListener selectPictureListener;

	public void setSelectPictureListener(ISelectPictureListener selectPictureListener) {
		this.selectPictureListener = selectPictureListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a missing listener, leave the stored image untouched.
		if ((requestCode == 123 || requestCode == 124 || requestCode == 125) && selectPictureListener != null) {
			selectPictureListener.onPictureSelected(resultCode == Activity.RESULT_OK ? getSelectedImage() : null);
			// Cleared so a later cancelled pick does not hand this picture again.
			setSelectImage(null);
		}
	}
}

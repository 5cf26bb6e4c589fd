/*
 * One callback that receives the chosen picture as a Bitmap.
 */
package com.galrolix.framework.model.listener;

import android.graphics.Bitmap;

/**
 * Receives the picture chosen by the user.
 */
public interface ISelectPictureListener {
    void onPictureSelected(Bitmap bitmap);
}

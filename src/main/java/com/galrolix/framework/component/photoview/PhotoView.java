/*
 * Plain ImageView with the two usual constructors, to which a PhotoViewAttacher is attached to
 * provide zoom and pan.
 */
package com.galrolix.framework.component.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView meant to be zoomed and panned by a PhotoViewAttacher, which drives its image
 * matrix.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

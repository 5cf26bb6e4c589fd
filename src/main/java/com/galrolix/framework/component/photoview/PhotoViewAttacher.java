/*
 * Adds zoom and pan to an ImageView by drawing it through a matrix. baseMatrix fits the drawable
 * into the view's content area by the chosen scale type, and suppMatrix holds the user's zoom and
 * pan on top of it. Every gesture changes suppMatrix, and applyMatrix then pulls the image back
 * over the view and pushes base followed by supp into the view. update refits and resets the zoom;
 * the constructor and layout changes call it, and it must be called again whenever the drawable
 * changes.
 */
package com.galrolix.framework.component.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.galrolix.framework.component.photoview.log.LogManager;

/**
 * Adds pinch zoom, drag and double-tap zoom to an ImageView. The image is first fitted to the
 * view by the chosen scale type, then zoomed between the minimum and maximum scale. Single taps
 * go to the photo-tap listener when they hit the image (with the point as a fraction of its size)
 * and to the view-tap listener otherwise.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final String TAG = "PhotoViewAttacher";

    private ImageView imageView;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Scale limits are measured in suppMatrix, so 1 means the fitted size and 3 means three times
     * the fitted size.
     */
    private float minScale = 1f;
    private float maxScale = 3f;
    private boolean zoomable = true;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused as the matrix handed to the view: base first, then supp.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared buffer returned by getDisplayRect, overwritten on every call, so callers must not
     * keep it.
     */
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Takes the view's single touch listener slot, replacing whatever was set before.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the factor so the scale stays within the limits. At scale 2.5 with max 3,
                // a gesture factor of 1.5 becomes 1.2, reaching 3; at scale 1.2 with min 1, a
                // factor of 0.5 becomes 0.833, reaching 1.
                float factor = Math.max(minScale / scale, Math.min(detector.getScaleFactor(), maxScale / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distances are old position minus new, so they are negated for the
                // image to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zooms in to the middle of the range, or back out when already zoomed.
                float target = getScale() > minScale ? minScale : (minScale + maxScale) / 2f;
                // With min 1 and max 3: at scale 1 the target is 2 and the factor 2; at scale 2
                // the target is 1 and the factor 0.5.
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // The point is passed as a fraction of the image: with left 100, width 400 and a
                // tap at x 300, x is 0.5.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        // The view may have no size yet; computeBaseMatrix then leaves an identity base, and
        // onLayoutChange refits once the size is known.
        update();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void setMinimumScale(float minimumScale) {
        // Takes effect from the next gesture; the current zoom is not clamped to the new limit.
        this.minScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maxScale = maximumScale;
    }

    /** When off, the image shows as its scale type says and touches are left to the view. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /** Fits the current drawable again and drops the zoom; call it when the drawable changes. */
    public void update() {
        if (zoomable) {
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            computeBaseMatrix();
            // Clearing supp drops any zoom and pan, so the image goes back to its fitted state.
            suppMatrix.reset();
            applyMatrix();
        } else {
            // When zoom is off, the view's own scale type draws the image and suppMatrix is left
            // as it is.
            imageView.setScaleType(scaleType);
        }
    }

    /** Detaches from the view; the attacher can't be used afterwards. */
    public void cleanup() {
        LogManager.getLogger().d(TAG, "cleanup");
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(this);
        photoTapListener = null;
        viewTapListener = null;
        imageView = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height triggers a refit; moving the view without resizing it
        // keeps the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view when zoom is off or there is no image.
        if (!zoomable || imageView.getDrawable() == null)
            return false;
        // While zoomed in or pinching, the parent (a pager) must not take the gesture.
        ViewParent parent = v.getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(getScale() > minScale || event.getPointerCount() > 1);
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector gets no events, so a scroll or tap is not handled on
        // top of the scaling.
        if (!scaleDetector.isInProgress())
            gestureDetector.onTouchEvent(event);
        // Every event is consumed once zoom is on, so the view's own click handling never sees it.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only X is read; suppMatrix is only ever scaled by equal factors on both axes, so X
        // equals Y.
        return values[Matrix.MSCALE_X];
    }

    private void computeBaseMatrix() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        // The fit targets the area inside the padding.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no drawable or no width, the base stays identity.
        if (d == null || viewWidth <= 0)
            return;
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        Matrix.ScaleToFit fit;
        // Only the FIT_ types map to their own rule; CENTER, CENTER_CROP and every other type fall
        // back to CENTER.
        switch (scaleType) {
            case FIT_START: fit = Matrix.ScaleToFit.START; break;
            case FIT_END: fit = Matrix.ScaleToFit.END; break;
            case FIT_XY: fit = Matrix.ScaleToFit.FILL; break;
            default: fit = Matrix.ScaleToFit.CENTER; break;
        }
        baseMatrix.setRectToRect(src, dst, fit);
    }

    /** Keeps the zoomed image over the view (centred when smaller), then shows it. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // Smaller than the view: centre it (view 1000, width 600, left 100 gives dx 100, so
            // left becomes 200). Larger: close the gaps (left 100 gives dx -100; left -1500 with
            // right 500 gives dx 500, so the right edge sits at 1000).
            float dx = rect.width() <= viewWidth ? (viewWidth - rect.width()) / 2 - rect.left
                    : Math.max(viewWidth - rect.right, Math.min(0, -rect.left));
            float dy = rect.height() <= viewHeight ? (viewHeight - rect.height()) / 2 - rect.top
                    : Math.max(viewHeight - rect.bottom, Math.min(0, -rect.top));
            // The correction goes into suppMatrix, so the next gesture starts from the clamped
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /** Where the image is drawn in the view, or null without a drawable. */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null)
            return null;
        // A fresh matrix is built here, so this can run before applyMatrix updates drawMatrix.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }
}

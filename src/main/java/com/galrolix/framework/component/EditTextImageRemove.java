/*
 * An EditText whose right compound drawable acts as a clear button: it is shown only while the
 * field has text and delete is enabled, and a tap on it empties the field. onTouchEvent hit-tests
 * each ACTION_DOWN against the stored compound drawables. It reports the tapped side to an
 * internal DrawableClickListener that the constructor installs. The four drawable fields keep the
 * last non-null drawable for each side, so displayRemoveButton can hide the right one by passing
 * null and show it again later. When a delete click listener is set, it is called for right taps
 * on empty text, and the text watcher stops toggling the button.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrolix.framework.model.listener.DrawableClickListener;

public class EditTextImageRemove extends EditText {
    /**
     * Last non-null drawable given for each side; passing null to setCompoundDrawables never
     * clears them, which is what lets the clear button come back after it is hidden.
     */
    private Drawable drawableRight, drawableBottom, drawableLeft, drawableTop;
    private int actionX, actionY;
    private DrawableClickListener clickListener;
    private OnClickListener deleteClickListener;
    /**
     * When false, right taps no longer clear the text and displayRemoveButton always hides the
     * right drawable.
     */
    private boolean enableDelete = true;

    public EditTextImageRemove(final Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // The external delete listener fires only when the field is already empty,
                        // so a tap on non-empty text just clears it, and only if delete is
                        // enabled.
                        if (deleteClickListener != null && getText().toString().length() == 0) {
                            deleteClickListener.onClick(EditTextImageRemove.this);
                        }
                        if (enableDelete) {
                            setText("");
                        }
                        break;

                    default:
                        break;
                }
            }

        });
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the text only while no delete listener is set; once one is
                // set, the button stays as setDeleteClickListener left it.
                if (deleteClickListener == null) {
                    displayRemoveButton(getText().toString().length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sets the initial button state from the starting text.
        displayRemoveButton(getText().toString().length() > 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // Only non-null arguments overwrite the stored drawables, while super still receives the
        // nulls, so a side can be hidden on screen yet still remembered here.
        if (left != null) {
            drawableLeft = left;
        }
        if (right != null) {
            drawableRight = right;
        }
        if (top != null) {
            drawableTop = top;
        }
        if (bottom != null) {
            drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            actionX = (int) event.getX();
            actionY = (int) event.getY();
            if (drawableBottom != null && drawableBottom.getBounds().contains(actionX, actionY)) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.BOTTOM);
                return super.onTouchEvent(event);
            }

            if (drawableTop != null && drawableTop.getBounds().contains(actionX, actionY)) {
                clickListener.onClick(DrawableClickListener.DrawablePosition.TOP);
                return super.onTouchEvent(event);
            }

            if (drawableLeft != null) {
                int x, y;
                // 13 dp converted to pixels with rounding; at density 2.0 this is (int)(26 + 0.5)
                // = 26.
                int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);

                x = actionX;
                y = actionY;

                Rect bounds = drawableLeft.getBounds();

                // A touch outside the left bounds is shifted toward the top-left by the extra tap
                // area, and each coordinate keeps its raw value if the shift would reach 0 or
                // below; e.g. a touch at (30, 40) with 26 px becomes (4, 14), then y drops to 4,
                // giving (4, 4).
                if (!bounds.contains(actionX, actionY)) {
                    /** Extends the tappable area around the drawable. */
                    x = actionX - extraTapArea;
                    y = actionY - extraTapArea;

                    if (x <= 0)
                        x = actionX;
                    if (y <= 0)
                        y = actionY;

                    /** Creates square from the smallest value */
                    if (x < y) {
                        y = x;
                    }
                }
                if (bounds.contains(x, y) && clickListener != null) {
                    clickListener.onClick(DrawableClickListener.DrawablePosition.LEFT);
                    // super.onTouchEvent is not called, so the text field's own touch handling
                    // does not run for this tap; the event is marked cancelled and reported as not
                    // consumed.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }
            if (drawableRight != null) {

                int x, y;
                int extraTapArea = 13;

                x = actionX + extraTapArea;
                y = actionY - extraTapArea;

                // The touch is turned into a distance from the right edge before the bounds test;
                // e.g. width 400 and touch x 370 give 400 - 383 = 17, and a result of 0 or less is
                // raised by 13.
                x = getWidth() - x;
                if (x <= 0) {
                    x += extraTapArea;
                }
                if (y <= 0)
                    y = actionY;

                if (drawableRight.getBounds().contains(x, y) && clickListener != null) {

                    clickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        super.finalize();
    }

    private void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Passes null for the right side to hide the clear button; the stored drawableRight survives
     * because of the setCompoundDrawables override.
     */
    protected void displayRemoveButton(boolean display) {
        if (display && enableDelete) {
            setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
        } else {
            setCompoundDrawables(drawableLeft, drawableTop, null, drawableBottom);
        }
    }

    public boolean isEnableDelete() {
        return enableDelete;
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
        // Enabling recomputes visibility from the current text.
        if (enableDelete) {
            displayRemoveButton(getText().toString().length() > 0);
        }
    }

    public OnClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(OnClickListener deleteClickListener) {
        // A non-null listener forces the button visible, and because the text watcher then stops
        // updating it, the button stays visible whatever the text is.
        if (deleteClickListener != null) {
            displayRemoveButton(true);
        }
        this.deleteClickListener = deleteClickListener;
    }
}

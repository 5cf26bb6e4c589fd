/*
 * Draws a bottom-menu button as a translucent, peaked shape behind an icon. onMeasure records the
 * width that onDraw uses to build the shape. The display density captured in the one-argument
 * constructor scales the peak and the icon's top margin. Touches toggle the pressed state, which
 * switches the shape's colour, and every touch event rebuilds the icon child through redraw.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GalrolixBottomMenuItem extends RelativeLayout {

    private int _bottomButtonWidth = 0;
    /**
     * Keeps 1.0 when the two-argument constructor is used, because only the one-argument
     * constructor reads the display density.
     */
    private float _screen_density = 1.0f;
    private ImageView _imgView;
    private int _icon;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private Boolean _isEmpty = false;

    public GalrolixBottomMenuItem(Context context) {
        super(context);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // ViewGroups skip onDraw by default, so this flag must be cleared for the shape to appear.
        this.setWillNotDraw(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        _screen_density = displayMetrics.density;
    }

    public GalrolixBottomMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int icon){
        _icon = icon;
        redraw();
    }

    public int getIcon(){
        return _icon;
    }

    public void setIsEmpty(Boolean isEmpty){
        _isEmpty = isEmpty;
    }

    public Boolean isEmpty(){
        return _isEmpty;
    }

    @SuppressWarnings("unused")
    public void setWillDrawBackground(boolean isSelected){
        // Selecting turns background drawing on, and redraw then centres the icon, because the
        // centre rule is added only while drawing is enabled.
        this.setWillNotDraw(!isSelected);
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = _bottomButtonWidth;

        // With a measured width of 265 and density 2, curveY is (int)(265 / 2.65) = 100 and
        // curvedness is (int)(6.66) = 6. The peak therefore sits at x = 133, y = 3 + 2 + 6 = 11.
        int curveY = (int)( w / 2.65 );
        int yStart = 3;
        double density = _screen_density;
        int curvedness = (int) (3.33 * density);

        int bottomBorder = 2;

        // The path runs up the left edge to curveY + 3, to the peak at mid-width, down to curveY +
        // 2 on the right, and back along the bottom to x = 0. A filled paint closes the shape.
        Path buttonPath = new Path();
        buttonPath.moveTo(bottomBorder, canvas.getHeight());
        buttonPath.lineTo(bottomBorder, curveY+yStart);
        buttonPath.lineTo( w/2+1, yStart+bottomBorder+curvedness );
        buttonPath.lineTo( w-bottomBorder, curveY+bottomBorder );
        buttonPath.lineTo( w-bottomBorder , canvas.getHeight() );
        buttonPath.lineTo(0, canvas.getHeight());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if( !isPressed() ){
            paint.setColor(Color.WHITE);
        }
        else{
            paint.setColor(Color.RED);
        }
        // Alpha 70 out of 255 keeps the white or red shape mostly transparent.
        paint.setAlpha(70);
        canvas.drawPath(buttonPath, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until the first measure pass the width is 0, and onDraw would draw a degenerate shape.
        _bottomButtonWidth = this.getMeasuredWidth();
    }

    public void redraw(){
        // All children are removed, so anything else added to this layout is lost. A new ImageView
        // with the current icon and a top margin of 13 dp takes their place.
        this.removeAllViews();

        _imgView = new ImageView(this.getContext());
        _imgView.setImageResource(_icon);
        LayoutParams lParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParam.setMargins(0, (int) (13*_screen_density), 0, 0);
        if(!this.willNotDraw()){
            lParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        addView(_imgView, lParam);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled item still consumes the touch, so views beneath it never receive it.
        if( !this.isEnabled() )
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                this.setPressed(false);
                this.performClick();
                break;
        }
        // Runs for every action, including moves, and returning true keeps the rest of the gesture
        // coming to this view.
        redraw();
        return true;
    }

}

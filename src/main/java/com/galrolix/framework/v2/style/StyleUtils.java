/*
 * Applies a style resource to an existing TextView: first the text appearance through
 * setTextAppearance, then gravity, background color and margins read from the same style with
 * obtainStyledAttributes. Each lookup uses its own TypedArray, recycled after use. The view must
 * already have MarginLayoutParams, since its current layout params are changed and written back.
 */
package com.galrolix.framework.v2.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;
import android.widget.TextView;

public class StyleUtils {


    public static void setTextViewStyle(Context context, int resourceId, TextView textView) {

        textView.setTextAppearance(context, resourceId);

        // Set textview gravity
        TypedArray gravityArray = context.obtainStyledAttributes(resourceId, new int[]{
                android.R.attr.gravity
        });
        // Without a gravity attribute, the default 0 is still applied.
        int gravity = gravityArray.getInt(0, 0);
        textView.setGravity(gravity);
        gravityArray.recycle();

        // Set textview background color
        TypedArray backgroundArray = context.obtainStyledAttributes(resourceId, new int[]{
                android.R.attr.colorBackground
        });
        // colorBackground is read as a raw int; when it is absent, 0 gives a fully transparent
        // background.
        int color = backgroundArray.getInt(0, 0);
        textView.setBackgroundColor(color);
        backgroundArray.recycle();

        // Set text margins
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
        TypedArray paddingArray = context.obtainStyledAttributes(resourceId, new int[]{
                android.R.attr.layout_margin, //0
                android.R.attr.layout_marginLeft, //1
                android.R.attr.layout_marginTop, //2
                android.R.attr.layout_marginRight, //3
                android.R.attr.layout_marginBottom //4
        });

        // -1 marks an absent attribute; the general margin is applied first so the per-side values
        // below override it.
        int margin = (int)paddingArray.getDimension(0, -1);
        if (margin != -1) { layoutParams.setMargins(margin, margin, margin, margin); }
        // Each side rewrites all four margins and carries the others over from layoutParams, so
        // earlier settings survive; for example, margin 8 then top 4 gives 8,4,8,8.
        int top = (int)paddingArray.getDimension(2, -1);
        if (top != -1) { layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin); }
        int bottom = (int)paddingArray.getDimension(4, -1);
        if (bottom != -1) { layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottom); }
        int left = (int)paddingArray.getDimension(1, -1);
        if (left != -1) { layoutParams.setMargins(left, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin); }
        int right = (int)paddingArray.getDimension(3, -1);
        if (right != -1) { layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, right, layoutParams.bottomMargin); }

        textView.setLayoutParams(layoutParams);
        paddingArray.recycle();
    }

}

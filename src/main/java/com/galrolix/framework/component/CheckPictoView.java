/*
 * Picto that shows the check symbol when checked and an empty glyph otherwise, taking its initial
 * state from the standard android:checked XML attribute.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * CheckPictoView définit un picto check ou uncheck
 *
 */
public class CheckPictoView extends PictoView {

    private boolean checked;

    public CheckPictoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] attrsArray = new int[]{
                android.R.attr.checked
        };

        TypedArray ta = getContext().obtainStyledAttributes(attrs, attrsArray);
        // Index 0 is android.R.attr.checked, the only entry of attrsArray; when the attribute is
        // absent the view starts unchecked.
        setChecked(ta.getBoolean(0, false));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            setChar(PictoCollection.CHECK);
        } else {
            setChar("");
        }
    }

    public boolean isChecked() {
        return checked;
    }
}

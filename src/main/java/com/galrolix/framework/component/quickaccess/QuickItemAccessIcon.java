/*
 * Base for items that show a glyph. After the parent bind, it shows the icon view with the
 * character from getIcon when isVisible holds, and sets it GONE otherwise so it takes no layout
 * space.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.model.vo.Profile;

public abstract class QuickItemAccessIcon extends QuickItemAccess {

    public QuickItemAccessIcon(Context context) {
        this(context, false);
    }

    public QuickItemAccessIcon(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessIcon(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    @Override
    public void bind(Profile profile, QuickAccessBar quickAccessBar) {
        super.bind(profile, quickAccessBar);
        if (isVisible()) {
            getIpv_icon().setVisibility(View.VISIBLE);
            getIpv_icon().setChar(getIcon());
        } else {
            getIpv_icon().setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return the glyph passed to setChar; it is read only when the item is visible.
     */
    protected abstract String getIcon();

}

/*
 * Base for items that show a number. After the parent bind it sets the score text from getScore,
 * and makes the score view visible when isVisible holds.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.model.vo.Profile;

public abstract class QuickItemAccessScore extends QuickItemAccess {


    public QuickItemAccessScore(Context context) {
        this(context, false);
    }

    public QuickItemAccessScore(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessScore(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    @Override
    public void bind(Profile profile, QuickAccessBar quickAccessBar) {
        super.bind(profile, quickAccessBar);
        if (isVisible()) {
            getTv_score().setVisibility(View.VISIBLE);
            getTv_score().setText(getScore());
        } else {
            // When not visible the text is still set, but the view's visibility is left unchanged.
            getTv_score().setText(getScore());
        }
    }

    /**
     * Subclasses return the text; it is read on every bind, whether or not the item is visible.
     */
    protected abstract String getScore();

}

/*
 * Search view restyled on creation: it sets the framework background, makes the platform's inner
 * search plate transparent, and applies the app's regular font from the configuration to the query
 * text field. It also carries plain flags and a share URL for callers.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;

public class GalrolixSearchView extends SearchView {
    private String shareUrl;

    /**
     * Is talk forced.
     */
    private boolean forceTalk = false;


    public boolean isForceTalk() {
        return forceTalk;
    }

    public void setForceTalk(boolean forceTalk) {
        this.forceTalk = forceTalk;
    }

    /**
     * Set and read by callers through setCheckin and isCheckin.
     */
    private boolean isCheckin=false;

    public GalrolixSearchView(Context context) {
        this(context, null);
    }

    public GalrolixSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.galrolix_search_view_background);
        // The inner views are found by their resource names in the android package, looked up at
        // runtime with getIdentifier.
        int parentLayoutId = this.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View parentLayout = findViewById(parentLayoutId);
        parentLayout.setBackgroundColor(Color.TRANSPARENT);

        int resourceId = getContext().getResources().getIdentifier("android:id/search_src_text", null, null);

        EditText searchEditText = (EditText) findViewById(resourceId);
        String fontPath = GalrolixApp.getInstance().getConfiguration().getFontRegular();
        // If the font asset cannot be loaded, the exception is caught and the field keeps its
        // default typeface.
        try {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            searchEditText.setTypeface(myTypeface);
        } catch (Exception e) {
        }

    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isCheckin() {
        return isCheckin;
    }

    public void setCheckin(boolean isCheckin) {
        this.isCheckin = isCheckin;
    }

}

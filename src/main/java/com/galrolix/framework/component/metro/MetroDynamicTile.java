package com.galrolix.framework.component.metro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.R;

/**
 * View displaying a dynamic content tile.
 */
public abstract class MetroDynamicTile extends MetroTile {

    /**
     * Instantiates a new view displaying a dynamic content tile.
     *
     * @param context Context
     */
    public MetroDynamicTile(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new view displaying a dynamic content tile.
     *
     * @param context Context
     * @param aSet Attribute set
     */
    public MetroDynamicTile(Context context, AttributeSet aSet) {
        super(context, aSet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.metro_dynamic_tile;
    }

    @Override
    protected void init() {
        super.init();
        // Clicks always route to the abstract onClick, so the tile is clickable as soon as it is
        // built.
        setOnClickListener(null);
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // The passed listener is ignored; whatever a caller sets, the click still goes to onClick
        // of this tile.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MetroDynamicTile.this.onClick(v);
            }
        });
    }

    /**
     * Triggered when clicked on the tile.
     *
     * @param v View
     */
    protected abstract void onClick(View v);

}

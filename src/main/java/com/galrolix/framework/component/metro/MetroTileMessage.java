/*
 * A metro tile that shows the unread message count from the shared TalkModel instance as a text
 * badge beside its picto. init looks up the badge views after the parent's init has run. bind
 * refreshes the count and shows or hides the badge. The colour and margin setters keep the picto
 * and the badge in step, and badge spacing is applied as padding on the count text, where -1 keeps
 * the current value on that side.
 */
package com.galrolix.framework.component.metro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.FontFitTextView;
import com.galrolix.framework.model.TalkModel;

/** Metro Tile displaying the number of unread messages. */
public class MetroTileMessage extends MetroTile {

    //================================================================================
    // Components
    //================================================================================

    protected LinearLayout ll_picto_count;

    /** TextView displaying the number of unread items. */
    protected FontFitTextView btv_count;

    //================================================================================
    // Constructors
    //================================================================================

	@Override
	protected int getLayoutId() {
		// init looks up ll_picto_count and btv_count, so the layout returned here must contain
		// both ids.
		return R.layout.metro_tile_message;
	}
	
	public MetroTileMessage(Context context) {
		this(context, null);
	}
	
	public MetroTileMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    //================================================================================
    // Init
    //================================================================================

    @Override
    protected void init() {
        super.init();

        // findViewById returns null for an id that is missing from the layout, and the count
        // setters below would then throw on btv_count.
        ll_picto_count = (LinearLayout) findViewById(R.id.ll_picto_count);
        btv_count = (FontFitTextView) findViewById(R.id.btv_count);
    }

    //================================================================================
    // Bind
    //================================================================================

    /** {@inheritDoc} */
    @Override
    public void bind() {
        super.bind();

        // The count is a boxed Long, so null must be handled; null, zero and negative values all
        // hide the badge. Example: 7 shows "7", while 0 clears the text and sets GONE so the badge
        // takes no space.
        Long nbUnreadMessages = TalkModel.getInstance().getUnreadMessagesCount();
        if (nbUnreadMessages != null && nbUnreadMessages > 0){
            btv_count.setText(nbUnreadMessages.toString());
            btv_count.setVisibility(VISIBLE);
        } else {
            // Clearing the text as well as hiding the badge means no old count stays in the view
            // if its visibility is changed later.
            btv_count.setText("");
            btv_count.setVisibility(GONE);
        }
    }

    //================================================================================
    // Set text color
    //================================================================================

    /** {@inheritDoc} */
    @Override
    public void setPictoTextColor(int color){
        super.setPictoTextColor(color);
        // The badge takes the same colour as the picto, so both change together.
        setCountTextColor(color);
    }

    //================================================================================
    // Set margin
    //================================================================================

    /** {@inheritDoc} */
    @Override
    public void setPictoMargin(int margin) {
        // One value drives both margins. Example: margin 20 gives the picto top 10, right 20 and
        // bottom 20, with left -1. The badge then gets padding 10 on top, right and bottom, and
        // its left padding is kept.
        int top = margin / 2;
        int left = -1;
        int right = margin;
        int bottom = margin;
        // super calls the parent's four-value version directly; the override below is empty, so
        // calling the four-value setter on this tile does nothing.
        super.setPictoMargin(top, left, right, bottom);
        setCountMargin(top);
    }

    //================================================================================
    // Set Gravity
    //================================================================================

    /** {@inheritDoc} */
    @Override
    public void setPictoMargin(int top, int left, int right, int bottom){}

    public void setCountGravity(int gravity){
        btv_count.setGravity(gravity);
    }

    //================================================================================
    // Set text color
    //================================================================================

    public void setCountTextColor(int color){
        btv_count.setTextColor(color);
    }

    //================================================================================
    // Set text size
    //================================================================================

    public void setCountTextSize(float size) {
        btv_count.setTextSize(size);
    }

    //================================================================================
    // Set margin
    //================================================================================

    private void setCountMargin(int margin) {
        // -1 on the left keeps the badge's current left padding, and the other three sides all
        // take margin.
        int left = -1;
        int right = margin;
        int top = margin;
        int bottom = margin;
        // The argument order here is left, right, top, bottom, matching the public overload rather
        // than setPadding's left, top, right, bottom.
        setCountMargin(left, right, top, bottom);
    }

    /** Sets the count padding; a value of -1 keeps the current padding on that side. */
    public void setCountMargin(int left, int right, int top, int bottom) {
        // Each -1 is replaced by that side's current padding, so a caller can change only some
        // sides; the values are reordered into setPadding's order at the end. Example: (-1, 8, 8,
        // 8) with a current left padding of 4 gives setPadding(4, 8, 8, 8).
        left = left == -1? btv_count.getPaddingLeft() : left;
        right = right == -1? btv_count.getPaddingRight() : right;
        top = top == -1? btv_count.getPaddingTop() : top;
        bottom = bottom == -1? btv_count.getPaddingBottom() : bottom;
        btv_count.setPadding(left, top, right, bottom);
    }

}

package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class GalrolixListView extends ListView {
	private static final int SCROLL_FRICTION_RATIO = 1000000;
	private static final int SCROLL_GAP = 12;

	public GalrolixListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GalrolixListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalrolixListView(Context context) {
		super(context);
	}

	/**
	 * Scroll to first row.
	 */
	public void scrollToFirst() {
		// A very large friction makes the smooth scroll stop quickly; the normal friction is put
		// back at the end.
		setFriction(ViewConfiguration.getScrollFriction() * SCROLL_FRICTION_RATIO);

	    int cursorPosition = getFirstVisiblePosition();
	    // Far from the top, jump to row SCROLL_GAP first so the final smooth scroll covers at most
	    // about 12 rows.
	    if (cursorPosition > SCROLL_GAP) {
	    	smoothScrollToPosition(cursorPosition - 2);
	    	setSelection(SCROLL_GAP);        // jump close to the top before the final smooth scroll
	    }
	    smoothScrollToPosition(0);

	    setFriction(ViewConfiguration.getScrollFriction());
	}

	/**
	 * Display or hide the footer. Does nothing by default; subclasses may override it.
	 *
	 * @param visibility true to display the footer
	 */
	public void displayFooter(final boolean visibility) {
	}

}

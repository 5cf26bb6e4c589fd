/*
 * Builds a popup of text rows inside a ScrollView, anchored below a view. Each addActionItem
 * appends a TextView whose click handler reports the row's index and the item's id to the listener
 * current at that moment, then dismisses the window. Items can only be added, never removed, and
 * rows appear in the order they were added.
 */
package com.galrolix.framework.component.quickaction3d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of actions shown under an anchor view, one row (VERTICAL) or one column
 * (HORIZONTAL) of titles. A click reports the item's position and action id, then closes the
 * popup.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout track;
    private final List<QuickActionItem> actionItems = new ArrayList<>();
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        // VERTICAL stacks the titles top to bottom; any other value, HORIZONTAL included, lays
        // them out side by side.
        track.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // A ScrollView scrolls only vertically, so a long horizontal strip is not scrollable.
        ScrollView scroller = new ScrollView(context);
        scroller.addView(track);
        // A focusable popup takes the touches and key events while it is shown, so back dismisses
        // it.
        window = new PopupWindow(scroller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background set above, a touch outside the popup dismisses it.
        window.setOutsideTouchable(true);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void addActionItem(final QuickActionItem item) {
        // Read before the add, so pos is the row's index: the first item gets 0.
        final int pos = actionItems.size();
        actionItems.add(item);
        // 12 dp converted to pixels, e.g. 24 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        TextView tv = new TextView(context);
        tv.setText(item.getTitle());
        tv.setTextColor(Color.BLACK);
        tv.setPadding(padding, padding, padding, padding);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the items were added still
                // receives the click.
                if (listener != null)
                    listener.onItemClick(QuickAction.this, pos, item.getActionId());
                // The popup closes on every click, whether or not a listener is set.
                window.dismiss();
            }
        });
        track.addView(tv);
    }

    public void show(View anchor) {
        // Shows the popup below the anchor, lined up with its left edge.
        window.showAsDropDown(anchor);
    }
}

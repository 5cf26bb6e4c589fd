/*
 * Gathers other quick-access items behind one "more" entry and shows them as a list dialog. bind
 * builds the dialog labels from each added item's title. A click binds every child to the same
 * profile and bar, shows the dialog, and forwards the chosen row to that child's onClickAction.
 * Items must be added through addQuickItemAccess before bind, because the labels are rebuilt only
 * there.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class QuickItemAccessMoreItems extends QuickItemAccess {

    /**
     * Children in dialog order; an index in this list matches the row index in stringItems.
     */
    private List<QuickItemAccess> items = new ArrayList<QuickItemAccess>();
    /**
     * Labels built at bind; they stay null if no items were ever added, and then clicks do
     * nothing.
     */
    private String[] stringItems;

    public QuickItemAccessMoreItems(Context context) {
        this(context, false);
    }

    public QuickItemAccessMoreItems(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessMoreItems(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    @Override
    public void bind(Profile profile, QuickAccessBar quickAccessBar) {
        super.bind(profile, quickAccessBar);

        // With no items, stringItems keeps whatever value it already had.
        if (items != null && !items.isEmpty()) {
            stringItems = new String[items.size()];
            for (int index = 0; index < items.size(); index++) {
                // Example: adding a mail item and then a web-link item gives the labels CONTACT
                // and WEB_LINK, in that order.
                stringItems[index] = items.get(index).getTitle();
            }
        }
    }

    @Override
    protected void onClickAction() {
        if (stringItems == null || stringItems.length == 0) {
            return;
        }

        // Children are bound here because their click actions read profile, and nothing else in
        // this class binds them.
        for (QuickItemAccess item : items) {
            item.bind(profile, quickAccessBar);
        }

        Util.createListDialog(getContext(), stringItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs the child whose index equals the tapped row; for example, which = 1 runs
                // items.get(1).
                for (int index = 0; index < items.size(); index++) {
                    if (which == index) {
                        items.get(index).onClickAction();
                    }
                }
            }
        }).show();
    }

    @Override
    protected boolean isVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.QUICK_ITEM_ACCESS_MORE_ITEMS_TEXT;
    }

    public void addQuickItemAccess(QuickItemAccess item) {
        items.add(item);
    }


    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

}

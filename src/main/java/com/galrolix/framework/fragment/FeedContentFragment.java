/*
 * A single-page slide pager that lists a profile's feed content, found by a string key or by a
 * numeric id. Before the base init runs, init takes the key from a Bundle parameter, such as one
 * from createParameter, and otherwise casts the parameter to a Long id. When a key is set, it
 * takes precedence when the list view is built. canBeReload returns false, so reload requests from
 * the activity are ignored on resume.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.component.FeedContentListView;

import java.util.ArrayList;
import java.util.List;

public class FeedContentFragment extends SlidePagerFragment {

    public static final String EXTRA_PROFILE_KEY = "profileKey";

    protected Long profileId;
    protected String profileKey;

    @Override
    public void init() {
        if (getParameter() instanceof Bundle) {
            profileKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_KEY);
        } else {
            profileId = (Long) getParameter();
        }

        super.init();
    }

    @Override
    protected List<PageElement> getPageElements() {
        FeedContentListView view;
        if (profileKey != null) {
            view = new FeedContentListView(this, profileKey);
        } else {
            view = new FeedContentListView(this, profileId);
        }
        List<PageElement> lTemp = new ArrayList<PageElement>();
        lTemp.add(new PageElement(null, view));

        return lTemp;
    }

    public static Bundle createParameter(String key){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_KEY, key);
        return bundle;
    }

    @Override
    public boolean canBeReload() {
        return false;
    }
}

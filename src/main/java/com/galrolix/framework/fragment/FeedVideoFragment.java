/*
 * Single-page slide pager holding a video list for one profile, which canBeReload reports as never
 * reloadable. init takes a Bundle parameter as the profile key and casts any other parameter to
 * Long. getPageElements uses the key when present and otherwise the id.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.component.FeedVideoListView;

import java.util.ArrayList;
import java.util.List;

public class FeedVideoFragment extends SlidePagerFragment
{
    public final static String EXTRA_PROFILE_KEY = "profileKey";

    protected Long profileId;
    protected String profileKey;

    @Override
    public boolean canBeReload() {
        return false;
    }

    @Override
    public void init()
    {
        if(getParameter() instanceof Bundle) {
            final Bundle parameter = (Bundle) this.getParameter();
            this.profileKey = parameter.getString(EXTRA_PROFILE_KEY);
        } else {
            profileId = (Long) getParameter();
        }

        super.init();

    }
    @Override
    protected List<PageElement> getPageElements() {
        FeedVideoListView elements;
        // Unlike init, which checks for a Bundle first, this branch picks the key whenever it is
        // set.
        if(this.profileKey != null)
            elements = new FeedVideoListView(this, this.profileKey, false);
        else
            elements = new FeedVideoListView(this, profileId, false);
        List<PageElement> pages = new ArrayList<SlidePagerFragment.PageElement>();
        pages.add(new PageElement(null, elements));
        return pages;
    }

    /**
     * Builds the Bundle that init expects for the key-based form.
     */
    public static Bundle createParameter(String profileKey){
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_KEY, profileKey);
        return bundle;
    }


}

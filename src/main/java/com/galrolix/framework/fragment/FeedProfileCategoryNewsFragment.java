/*
 * Single-page slide pager holding a list of category news for one profile. init reads the
 * parameter, either a Long profile id or a Bundle carrying the profile key, before super.init, so
 * the id or key is set when the base class runs. getPageElements builds the list view from the id
 * when present, else from the key.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.component.FeedProfileCategoryNewsListView;

import java.util.ArrayList;
import java.util.List;

public class FeedProfileCategoryNewsFragment  extends SlidePagerFragment
{


    public final static String EXTRA_PROFILE_KEY = "profileKey";

    protected Long profileId;
    protected String profileKey;

    @Override
    public void init()
    {
        // Any parameter that is not a Long is cast to Bundle, so a null or other type fails here
        // or on getString.
        if(getParameter() instanceof Long)
        {
            profileId = (Long) getParameter();
        } else {
            Bundle parameter = (Bundle) getParameter();
            profileKey = parameter.getString(EXTRA_PROFILE_KEY);

        }

        super.init();

    }
    protected FeedProfileCategoryNewsListView feedProfileCategoryNewsListView;
    @Override
    protected List<PageElement> getPageElements() {
        if(profileId != null) {
            this.feedProfileCategoryNewsListView = new FeedProfileCategoryNewsListView(this, profileId);
        } else {
            this.feedProfileCategoryNewsListView = new FeedProfileCategoryNewsListView(this, profileKey);
        }
        List<SlidePagerFragment.PageElement> elements = new ArrayList<SlidePagerFragment.PageElement>();

        elements.add(new SlidePagerFragment.PageElement(null, this.feedProfileCategoryNewsListView));

        return elements;
    }

    /**
     * Builds the Bundle that init reads the key from, for the key-based form of this screen.
     */
    public static Bundle createParameter(String profileKey)
    {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_KEY, profileKey);
        return bundle;
    }


}

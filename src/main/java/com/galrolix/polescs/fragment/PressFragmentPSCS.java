/*
 * Shows press releases as a sliding pager with one page: a feed filtered to the "PRESS" post type.
 * init switches the soft keyboard to pan mode before the pager is set up.
 */
package com.galrolix.polescs.fragment;

import android.view.WindowManager;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.polescs.utils.PSCSResources;

import java.util.ArrayList;
import java.util.List;

public class PressFragmentPSCS extends SlidePagerFragment {


    @Override
    public void init() {

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.init();

    }

    @Override
    protected List<PageElement> getPageElements() {
        FeedListView viewpress = new FeedListView(this, "v2-feed", false, false, false, false, new String[]{"PRESS"}, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);

        List<PageElement> elements = new ArrayList<>();
        // The page label reuses getTitle, so the screen title and the tab text always match.
        elements.add(new PageElement(getTitle(), "Press Releases", viewpress));

        return elements;
    }


    @Override
    public String getTitle() {
        return PSCSResources.StringResources.PRESS_RELEASES;
    }
}

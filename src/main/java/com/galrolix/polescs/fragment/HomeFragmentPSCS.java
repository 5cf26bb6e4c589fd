/*
 * Builds the home screen as a sliding pager with three pages, in list order: news posts, upcoming
 * events and press releases. init puts the window in pan mode for the soft keyboard before the
 * pager is set up, and onCreateView adds a publish action to the second right button and selects
 * the "CUSTOM_HOME" navigation setup.
 */
package com.galrolix.polescs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.polescs.controller.PublishTaskPSCS;
import com.galrolix.polescs.main.PSCSApp;
import com.galrolix.polescs.utils.PSCSResources;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPSCS extends SlidePagerFragment {

    @Override
    public void init() {

        // The soft input mode is set before super.init, so it is already in place when the pager
        // builds its pages.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.init();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The second right button opens a new publication with no parent id, the same action used
        // on the owner's profile screen.
        rightButtonActionTwo = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishTaskPSCS task = new PublishTaskPSCS(getBaseActivity(), (Long) null);
                task.executeAsync(null);
            }
        };

        getBaseActivity().setTypeNavigationConfiguration("CUSTOM_HOME");


        return view;
    }

    @Override
    protected List<PageElement> getPageElements() {

        // The discussions feed is built but not added as a page
        FeedListView viewDiscussions = new FeedListView(this, "v2-feed", false, true, true, false, new String[]{PSCSApp.POST_TYPE_DISCUSSION}, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);
        // setWorkOnGuest is given false for this list.
        viewDiscussions.setWorkOnGuest(false);

        List<PageElement> elements = new ArrayList<>();

        // Each feed page shares the "v2-feed" source and differs only in its post type filter;
        // this one shows news.
        FeedListView viewNews = new FeedListView(this, "v2-feed", false, false, false, false, new String[]{PSCSApp.POST_TYPE_NEWS}, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);
        elements.add(new PageElement(Resources.StringResources.NEWS, "Home - News", viewNews));

        // The events page lists event profiles using EVENT_MODE_AFTER rather than a feed.
        ProfileListViewEvents viewEvents = new ProfileListViewEvents(PSCSApp.PROFILE_TYPE_EVENT, GetEventListTask.EventMode.EVENT_MODE_AFTER, this);
        elements.add(new PageElement(Resources.StringResources.EVENTS, "Home - Events", viewEvents));

        // Press releases are filtered by the literal post type "PRESS", which PressFragmentPSCS
        // also uses.
        FeedListView viewpress = new FeedListView(this, "v2-feed", false, false, false, false, new String[]{"PRESS"}, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);
        elements.add(new PageElement(PSCSResources.StringResources.PRESS_RELEASES, "Home - Press Release", viewpress));

        return elements;
    }

}

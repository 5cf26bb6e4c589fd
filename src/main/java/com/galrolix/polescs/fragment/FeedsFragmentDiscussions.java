/*
 * Lists discussion posts: it sets the feed source to the discussion post type, gives the right
 * navigation button a publish action and switches the activity to the "ALL_DISCUSSIONS" navigation
 * setup.
 */
package com.galrolix.polescs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.polescs.controller.PublishTaskPSCS;
import com.galrolix.polescs.main.PSCSApp;

public class FeedsFragmentDiscussions extends FeedsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        // The button action is assigned after super.onCreateView, so this listener replaces any
        // that the parent set up there.
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish task gets no parent id, so a new post is not attached to any
                // existing item.
                PublishTaskPSCS task = new PublishTaskPSCS(getBaseActivity(), (Long) null);
                task.executeAsync(null);
            }
        };


        getBaseActivity().setTypeNavigationConfiguration("ALL_DISCUSSIONS");

        return view;
    }

    @Override
    public void initSource() {
        // The source is "v2-feed", filtered to the single discussion post type, with section-style
        // dates.
        super.initSource("v2-feed", false, true, true, false, new String[]{PSCSApp.POST_TYPE_DISCUSSION}, null, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);
    }

    @Override
    public String getTitle() {
        return Resources.StringResources.DISCUSSIONS;
    }


}

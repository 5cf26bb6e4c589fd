/*
 * Slide pager with a single page listing the feed of followed items, built as a FeedListView over
 * "v2-feed" with section-style dates. onCreateView makes the right button start a publish task and
 * switches navigation to the FEEDS_SUBSCRIBED configuration. When a publish returns through
 * onActivityResult, the list is reloaded half a second later off the calling thread.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.media.AsyncTask;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class FeedsSubscribedFragment extends SlidePagerFragment {
	protected FeedListView feedListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		rightButtonAction = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The (Long) cast picks the constructor that takes a Long id; null is passed as
				// that id, with no listener.
				new PublishTask(getBaseActivity(), (Long) null).executeAsync(null);
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FEEDS_SUBSCRIBED);
		return view;
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pages = new ArrayList<PageElement>();

		// Kept in a field so onActivityResult can reload this same list after a publish.
		feedListView = new FeedListView(this, "v2-feed", false, false, false, true, null, null, true, null, FeedItemAdapter.FeedDatetimeType.Section, false, null, FeedFragmentBase.Type.FEEDS);
		pages.add(new PageElement("Feeds subscribed", feedListView));

		return pages;
	}

	public String getTitle() {
		return Resources.StringResources.MY_FOLLOWINGS;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result code SEND_POST_CODE both mark a completed publish; only that case
		// triggers a reload.
		if (requestCode == SendPostFragment.SEND_POST_CODE && resultCode == SendPostFragment.SEND_POST_CODE) {
			AsyncTask.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// Waits 500 ms before updateData; an interrupt only prints its trace, and
						// the reload still runs.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					feedListView.updateData();
				}
			});
		}
	}
}

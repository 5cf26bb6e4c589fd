/*
 * Shows the profiles that a GetLikerTask returns for the url passed as argument, under the
 * PEOPLE_WHO_LIKES title. init reads the url and sets the bar title, and load runs the task and
 * builds the adapter with talk and subscription turned off. bind only attaches that adapter, so
 * load must finish before bind.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.controller.GetLikerTask;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

public class ProfileListLikerFragment extends BaseFragment<Bundle> {

	/**
	 * Key for the only argument, written by createFragment and read in init.
	 */
	private static String EXTRA_URL = "url";

	private GalrolixListView lvProfiles;
	protected ProfileList profileList;
	protected ProfileListAdapter adapter;
	protected String url;

	@Override
	protected int getLayoutId() {
		return R.layout.profile_list;
	}

	@Override
	public void init() {
		lvProfiles = (GalrolixListView) getView().findViewById(R.id.lvProfiles);
		url = getParameter().getString(EXTRA_URL);
		getBaseActivity().setNavigationBarTitle(getTitle());
	}

	@Override
	public void load() throws Exception {
		// The task's return value is used directly as the list, so the adapter is built only after
		// the task has produced it.
		profileList = new GetLikerTask(url, false, getBaseActivity()).execute();

		adapter = new ProfileListAdapter(getBaseActivity(), profileList, getImageModel());
		adapter.setForceTalk(false);
		adapter.setSubscription(false, null);
		adapter.setFragment(this);
	}

	@Override
	public void bind() {
		lvProfiles.setAdapter(adapter);
	}

	public static ProfileListLikerFragment createFragment(String url) {
		Bundle bundle = new Bundle();

		bundle.putString(EXTRA_URL, url);
		ProfileListLikerFragment fragment = new ProfileListLikerFragment();
		fragment.setParameter(bundle);
		return fragment;
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.PEOPLE_WHO_LIKES;
	}

}

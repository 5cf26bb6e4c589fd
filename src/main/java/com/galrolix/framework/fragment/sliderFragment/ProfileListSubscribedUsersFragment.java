/*
 * A slide pager screen that lists user profiles through ProfileListViewSubscribed for a given
 * profile, titled with that profile's display name. init() reads the profile id from the fragment
 * parameter before the base init runs. load() fetches the profile synchronously and converts it
 * through ProfileModel. bind() uses that profile for the title when the fetch produced one.
 */
package com.galrolix.framework.fragment.sliderFragment;

import com.galrolix.framework.component.ProfileListViewSubscribed;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.ArrayList;
import java.util.List;

public class ProfileListSubscribedUsersFragment extends SlidePagerFragment {
	protected Long profileId;
	protected Profile profile;

	@Override
	public void init() {
		// The parameter is cast to Long, so callers must pass the profile id boxed as a Long. It
		// is stored before the base init runs.
		profileId = (Long) getParameter();
		super.init();
	}
	@Override
	public void load() throws Exception {
		super.load();
		// execute() here returns the task's result directly, and ProfileModel turns it into a
		// Profile. The result can be null, which bind() checks for.
		profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
		
	}

	@Override
	public void bind() {
		super.bind();
		if (profile != null) {
			getBaseActivity().setNavigationBarTitle(profile.getDisplayName());
		}
	}

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> elements = new ArrayList<PageElement>();
		PageElement profileSubscribedElement = new PageElement(null, new ProfileListViewSubscribed(profileId, GalrolixApp.PROFILE_TYPE_USER, true, this));
		
		elements.add(profileSubscribedElement);
		return elements;
	}

}

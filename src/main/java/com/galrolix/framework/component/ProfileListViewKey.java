package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

/**
 * This SlidePageView will load List of profile with the key profileListKey and display the
 * profiles of the typeProfile.
 *
 * @see ProfileListView
 */
public class ProfileListViewKey extends ProfileListView {
    private String profileListKey;

    public ProfileListViewKey(String profileListKey, SlidePagerFragment mainFragment) {
        super(mainFragment, false);
        this.profileListKey = profileListKey;
    }

    public ProfileListViewKey(String profileListKey, String profileTypeKey, SlidePagerFragment mainFragment) {
        super(mainFragment, false);
        this.profileTypeKey = profileTypeKey;
        this.profileListKey = profileListKey;
    }

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        return new GetProfileListFromKeyTask(profileListKey, getActivity());
    }

}

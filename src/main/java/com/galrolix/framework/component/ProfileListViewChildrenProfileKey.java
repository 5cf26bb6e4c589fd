package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetChildrenProfilesTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;

/**
 * This SlidePageView loads a category Profile with the categoryProfileKey as key and then displays the
 * children profiles of the typeProfile in the category.
 *
 * @see ProfileListView
 */


public class ProfileListViewChildrenProfileKey extends ProfileListView {
    /**
     * Category profile resolved in load; getProfileListTask returns null until it is set.
     */
    protected Profile category;
    private String categoryProfileKey;
    private String profileTypeKey;
    private boolean displaySections;

    /**
     * We put loading_next to true this create an infinite scroll.
     *
     * @param categoryProfileKey key of the category profile
     * @param profileTypeKey     typo profile we want to display
     * @param mainFragment
     */
    public ProfileListViewChildrenProfileKey(String categoryProfileKey, String profileTypeKey, boolean displaySections, SlidePagerFragment mainFragment) {

        // Paging by scroll is enabled, which gives endless loading.
        super(mainFragment, true);
        this.categoryProfileKey = categoryProfileKey;
        this.profileTypeKey = profileTypeKey;
        this.displaySections = displaySections;
    }


    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        if (category != null)
            return new GetChildrenProfilesTask(getActivity(), category.getProfileId(), profileTypeKey, displaySections, startIndex, nbResult);
        return null;
    }


    @Override
    public void load() throws Exception {

        // The category is fetched first because the children task needs its profile id; super.load
        // then runs the paged fetch.
        category = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(categoryProfileKey, getActivity()).execute());
        super.load();
    }

    @Override
    public String getGoogleAnalyticName() {
        return null;
    }
}

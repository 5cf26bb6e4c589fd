/*
 * Pages through the child profiles of profileId. loadList fetches the first page synchronously,
 * and addData fetches later pages asynchronously from startIndex, with listLoadListener appending
 * them. startIndex advances only for ProfileListItem elements, so other element kinds do not move
 * the offset. The loading flag is set while a request is running and cleared on every outcome.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetChildrenProfilesTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;

public class ProfileListChildrenFragment extends ProfileListFragment {

    private Profile profile;

    private void initNavigation() {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.LIST_CHILDREN);
    }

    @Override
    protected ProfileList loadList() throws Exception {
        ProfileList list = new GetChildrenProfilesTask(getBaseActivity(), profileId, null, true, startIndex, nbResult).execute();

        // For example, a page of 20 elements of which 18 are ProfileListItem moves startIndex
        // forward by 18.
        if (list != null && list.getElements() != null) {
            for (IProfileListElement element : list.getElements()) {
                if (element instanceof ProfileListItem)
                    startIndex++;
            }
        } else {
            // If the list or its elements are null, the offset resets to 0.
            startIndex = 0;
        }
        return list;
    }

    @Override
    public void bind() {
        super.bind();

        if (profileList == null) {
            showMessage(Resources.StringResources.SERVICE_ERROR);
        } else if (profileList.getElements().size() == 0) {
            showMessage(Resources.StringResources.FEEDS_EMPTY);
        }

        // The profile is looked up only during bind; until then getTitle returns null and the
        // analytics name cannot include it.
        profile = ProfileModel.getInstance().getProfile(profileId);

        setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(this.profile) + " - Children profiles");

        initNavigation();
    }

    @Override
    public String getTitle() {
        if (profile == null)
            return null;
        else
            return profile.getDisplayName();
    }

    @Override
    public void addData() {
        // Without a parent id there is nothing to page.
        if (profileId == null) {
            return;
        }

        new GetChildrenProfilesTask(getBaseActivity(), profileId, null, true, startIndex, nbResult).executeAsync(listLoadListener);
    }

    private Task.ITaskListener<ProfileList> listLoadListener = new Task.ITaskListener<ProfileList>() {

        @Override
        public void onStart() {
            loading = true;
        }

        @Override
        public void onCancel() {
            loading = false;
        }

        @Override
        public void onSuccess(ProfileList list) {
            // Only non-empty pages are counted, appended to profileList and refreshed on screen.
            if (list != null && list.getElements() != null && list.getElements().size() > 0) {
                for (IProfileListElement element : list.getElements()) {
                    if (element instanceof ProfileListItem)
                        startIndex++;
                }

                profileList.addPage(list);

                refreshList();
            }

            // it's not a full page, it's the end.
            if (!isFullPage(startIndex)) {
                // This runs even for a null or empty page, and the check uses the running
                // startIndex rather than the size of this page.
                displayBottomProgressBar(false);
            }

            // Cleared on success, cancel and error alike, so that later pages can still be
            // requested.
            loading = false;
        }

        @Override
        public void onError(Exception exception) {
            loading = false;
        }
    };
}

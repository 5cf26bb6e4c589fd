/*
 * A ProfileListView whose profiles come from GetSuggestedProfilesTask, paged with the inherited
 * startIndex and nbResult; load only defers to the base class.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetSuggestedProfilesTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;

public class ProfileListSuggestedView extends ProfileListView {

    public ProfileListSuggestedView(SlidePagerFragment parent) {
        super(parent, true);
    }
    
    @Override
    public void load() throws Exception {
	    super.load();
	}

    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        // A new task is built for each call, using the current paging values.
        return new GetSuggestedProfilesTask(this.startIndex, this.nbResult, this.getActivity());
    }

    @Override
    public String getGoogleAnalyticName() {
        return "Suggested pages";
    }

}

/*
 * Searches the current session's contacts one page at a time and converts the returned list object
 * into a ProfileList via ProfileListModel. Section display and the profile type key are forwarded
 * as filters.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

public class GetSearchedContactsTask extends BaseTask<ProfileList> {
    private boolean displaySections;
    private String profileTypeKey;
    private Integer nbResults;
    private Integer startIndex;

    public GetSearchedContactsTask(boolean displaySections,
                                   String profileTypeKey, Integer startIndex,
                                   Integer nbResults, BaseActivity context) {
        super(context);
        // The task is flagged not to run for guests.
        setWorkOnGuest(false);
        this.displaySections = displaySections;
        this.profileTypeKey = profileTypeKey;
        // Null paging values default to 20 results from index 0.
        if (nbResults == null) this.nbResults = 20;
        else this.nbResults = nbResults;
        if (startIndex == null) this.startIndex = 0;
        else this.startIndex = startIndex;
    }

    @Override
    public ProfileList executeTask() throws Exception {
        String sessionId = LoginModel.getInstance().getSessionId();
        // The service takes paging first and the filters after, which differs from the
        // constructor's order.
        ProfileListRO profileListRO = GalrolixService.getSearchedContacts(
                startIndex, nbResults, displaySections, profileTypeKey, sessionId);
        return ProfileListModel.getInstance().getListFromRO(profileListRO);
    }
}

/*
 * Fetches a page of scoring profiles for the current session. It turns the returned list of
 * profile info objects into a ProfileList, using the list conversion rather than the one for a
 * single list object.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileInfoRO;

import java.util.List;

public class GetScoringProfileTask extends BaseTask<ProfileList> {
    private Integer startIndex;
    private Integer nbResults;

    /**
     * Unlike the other paged tasks here, no defaults are applied: a null start index or result
     * count is passed to the service as it is.
     */
    public GetScoringProfileTask(Integer startIndex, Integer nbResults, BaseActivity context) {
        super(context);
        this.startIndex = startIndex;
        this.nbResults = nbResults;
        setWorkOnGuest(true);
    }
    
    @Override
    public ProfileList executeTask() throws Exception {
        List<ProfileInfoRO> profileInfoROs = GalrolixService.getScoringProfile(
                startIndex, nbResults, LoginModel.getInstance().getSessionId());
        return ProfileListModel.getInstance().getListFromListProfileInfoRO(profileInfoROs);
    }
}

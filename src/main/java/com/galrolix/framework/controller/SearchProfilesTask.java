/*
 * Deprecated search that sends a query and a location with the session id to the company search
 * call and returns the service's SearchResultRO unchanged.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.SearchResultRO;

@Deprecated
public class SearchProfilesTask extends BaseTask<SearchResultRO> {
    private final String query;
    private final String location;
    private final int index;

    @Deprecated
    public SearchProfilesTask(String query, String location, int index, BaseActivity activity) {
        super(activity);
        this.query = query;
        this.location = location;
        this.index = index;

        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
    }

    @Override
    @Deprecated
    public SearchResultRO executeTask() throws Exception {
        String sessionId = LoginModel.getInstance().getSessionId();
        // Pages are fixed at 10 results: index 0 starts at 0 and index 2 starts at 20; the two
        // nulls fill further service parameters.
        return GalrolixService.searchCompanies(query, location, index * 10, 10, null, null, sessionId);
    }
}

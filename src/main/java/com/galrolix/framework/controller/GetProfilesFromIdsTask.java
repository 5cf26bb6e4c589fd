/*
 * Loads several profiles by running a GetProfileFromIdTask synchronously for each id in turn, and
 * collects the non-null results in the same order as the ids.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;

import java.util.ArrayList;
import java.util.List;

public class GetProfilesFromIdsTask extends BaseTask<List<ProfileEntity>> {

    private final long[] profileIds;

    public GetProfilesFromIdsTask(long[] profileIds, BaseActivity context){
        super(context);
        this.profileIds = profileIds;

        // This task is flagged to show its progress indicator and to hide the loading one.
        setProgressVisible(true);
        setLoadingVisible(false);

        setWorkOnGuest(true);
    }

    @Override public List<ProfileEntity> executeTask() throws Exception {
        // A null or empty array gives null, not an empty list. Ids whose lookup returns null are
        // dropped, so the result can be shorter than the array.
        if(profileIds==null||profileIds.length == 0) return null;
        List<ProfileEntity> results = new ArrayList<ProfileEntity>();
        for(long profileId : profileIds) {
            ProfileEntity profile =
                    new GetProfileFromIdTask(profileId, getContext()).execute();
            if (profile != null) results.add(profile);
        }
        return results;
    }
}

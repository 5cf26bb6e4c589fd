/*
 * Fetches one page of profiles owned by a given profile and converts it into a ProfileList. When
 * backup caching is enabled and the first page is requested, the reply is also stored as a list
 * entity under a key built from the query. Later pages are never stored.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;

public class GetProfileOwnedTask extends BaseTask<ProfileList> {

    private Long id;
    private boolean displaySections;
    private String profileTypeKey;
    private Long parentId;
    private Integer nbResults;
    private Integer startIndex;
    /**
     * Off by default. Enable it with setAllowBackupCache before the task runs.
     */
    private boolean allowBackupCache;

    public GetProfileOwnedTask(Long id, boolean displaySections, String profileTypeKey, Long parentId, Integer startIndex, Integer nbResults, BaseActivity activity) {
        super(activity);
        this.id = id;
        this.displaySections = displaySections;
        this.profileTypeKey = profileTypeKey;
        this.parentId = parentId;

        setWorkOnGuest(true);

        if (nbResults == null) {
            this.nbResults = 20;
        } else {
            this.nbResults = nbResults;
        }

        if (startIndex == null) {
            this.startIndex = 0;
        } else {
            this.startIndex = startIndex;
        }
        allowBackupCache = false;
    }

    @Override
    public ProfileList executeTask() throws Exception {
        // A null id returns null without a service call or a cache write.
        if (id == null) {
            return null;
        }
        ProfileListRO profileListRO = GalrolixService.getProfileOwned(this.id, displaySections, profileTypeKey, parentId, startIndex, nbResults, LoginModel.getInstance().getSessionId());
        // Only index 0 is stored because the key leaves out startIndex and nbResults, so every
        // page of one query would share the same key.
        if (startIndex == 0 && allowBackupCache) {
            // cache profileListRO
            if (profileListRO == null) {
                // A null reply becomes an empty list object, so an empty result is stored under
                // the key and passed to getListFromRO in place of null.
                profileListRO = new ProfileListRO();
            }
            profileListRO.setKey(buildCacheKey());
            // The updated mark is cleared before the entity is stored.
            profileListRO.setUpdated(null);

            ProfileListModel.getInstance().createListEntityFromRO(profileListRO);
        }
        return ProfileListModel.getInstance().getListFromRO(profileListRO);
    }


    @Override
    public String buildCacheKey() {
        String id = "-id:" + this.id;
        String displaySections = "-displaySections:" + this.displaySections;
        String profileTypeKey = "-profileTypeKey:" + this.profileTypeKey;
        String parentId = "-parentId:"+ this.parentId;

        return "list-" + "owned" + id + displaySections +  profileTypeKey + parentId;
    }

    public boolean isAllowBackupCache() {
        return allowBackupCache;
    }

    public void setAllowBackupCache(boolean allowBackupCache) {
        this.allowBackupCache = allowBackupCache;
    }
}

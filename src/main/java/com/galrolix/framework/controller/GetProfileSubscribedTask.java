/*
 * Fetches one page of profiles that a given profile is subscribed to, filtered by type, parent and
 * subscription status and ordered by a sort field, and converts it into a ProfileList. With backup
 * caching enabled, a first-page reply is also stored as a list entity under a key built from the
 * query. A null reply is stored as an empty list.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.ProfileListRO;

public class GetProfileSubscribedTask extends BaseTask<ProfileList> {

    private Long id;
    private boolean displaySections;
    private String profileTypeKey;
    private Long parentId;
    private Integer nbResults;
    private Integer startIndex;
    /**
     * Sent to the service but left out of the cache key, so two sort orders of the same query
     * share one entry.
     */
    private SubscriptionModel.SortField sortField;
    /**
     * Used both in the service query and in the cache key.
     */
    private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    private boolean allowBackupCache;

    public GetProfileSubscribedTask(Long id, boolean displaySections,FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId, Integer startIndex, Integer nbResults, SubscriptionModel.SortField sortField, BaseActivity activity) {
        super(activity);
        this.id = id;
        this.displaySections = displaySections;
        this.profileTypeKey = profileTypeKey;
        this.parentId = parentId;
        this.subscriptionStatus = subscriptionStatus;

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

        this.sortField = sortField;
        // Backup caching starts off. Call setAllowBackupCache before execution to turn it on.
        allowBackupCache = false;
    }

    @Override
    public ProfileList executeTask() throws Exception {
        // A null id ends the task with null before any service call.
        if (id == null) {
            return null;
        }
        ProfileListRO profileListRO = GalrolixService.getProfileSubscribed(this.id, displaySections,profileTypeKey, parentId, subscriptionStatus,  startIndex,nbResults, sortField, LoginModel.getInstance().getSessionId());
        // Only the first page is cached, because the key has no paging part.
        if (startIndex == 0 && allowBackupCache) {
            // cache profileListRO
            if (profileListRO == null) {
                profileListRO = new ProfileListRO();
            }
            // The key built here replaces any key the reply carried, and the updated mark is
            // cleared.
            profileListRO.setKey(buildCacheKey());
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
        String status = "-subscriptionStatus:" + this.subscriptionStatus;

        return "list-" + "subscribed" + id + displaySections +  profileTypeKey + parentId + status;
    }

    public boolean isAllowBackupCache() {
        return allowBackupCache;
    }

    public void setAllowBackupCache(boolean allowBackupCache) {
        this.allowBackupCache = allowBackupCache;
    }
}

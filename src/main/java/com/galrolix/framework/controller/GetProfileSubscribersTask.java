/*
 * Fetches one page of a profile's subscribers from the Galrolix service and turns the returned
 * list object into a ProfileList through ProfileListModel. The constructor fills in paging
 * defaults, and executeTask sends every filter, the sort field and the current session id. When
 * backup caching is switched on through the setter, the first page is also stored as a list entity
 * under the key from buildCacheKey, which combines only the filter fields.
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

public class GetProfileSubscribersTask extends BaseTask<ProfileList> {

    /**
     * A null id makes executeTask return null without calling the service.
     */
    private Long id;
    private boolean displaySections;
    private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
    private String profileTypeKey;
    private Long parentId;
    private SubscriptionModel.SortField sortField;
    private Integer nbResults;
    private Integer startIndex;

    private boolean allowBackupCache;

    public GetProfileSubscribersTask(Long id, boolean displaySections,
            FriendshipRO.SubscriptionStatusRO subscriptionStatus, String profileTypeKey, Long parentId,
            Integer startIndex, Integer nbResults,
            SubscriptionModel.SortField sortField,
            BaseActivity context) {
        super(context);
        this.id = id;
        this.displaySections = displaySections;
        this.profileTypeKey = profileTypeKey;
        this.subscriptionStatus = subscriptionStatus;
        this.parentId = parentId;
        this.sortField = sortField;
        setWorkOnGuest(true);
        // Missing paging values default to 20 results starting at index 0.
        if(nbResults==null) this.nbResults=20;
        else this.nbResults = nbResults;
        if(startIndex==null) this.startIndex=0;
        else this.startIndex = startIndex;
        // Caching stays off unless setAllowBackupCache(true) is called before the task runs.
        allowBackupCache = false;
    }

    @Override public ProfileList executeTask() throws Exception {
        if(id==null) return null;
        String sessionId = LoginModel.getInstance().getSessionId();
        ProfileListRO profileListRO = GalrolixService
                .getProfileSubscribers(id, displaySections, profileTypeKey, parentId,
                                       subscriptionStatus, startIndex, nbResults,
                                       sortField, sessionId);
        // Only the first page is cached. If the service returned null, an empty list object is
        // stored instead, so the key still maps to an entity. Its updated time is cleared before
        // storing.
        if (startIndex == 0 && allowBackupCache) {
            if (profileListRO == null) {
                profileListRO = new ProfileListRO();
            }
            profileListRO.setKey(buildCacheKey());
            profileListRO.setUpdated(null);
            ProfileListModel.getInstance().createListEntityFromRO(profileListRO);
        }
        return ProfileListModel.getInstance().getListFromRO(profileListRO);
    }

    /**
     * Paging and sort fields are left out, so every page and every order share one key. Null
     * fields concatenate as "null": for example, id 5, sections true and the rest null give
     * "list-subscribers-id:5-displaySections:true-profileTypeKey:null-parentId:null-subscriptionStatus:null".
     */
    @Override public String buildCacheKey() {
        String idStr = "-id:" + id;
        String displaySectionsStr = "-displaySections:" + displaySections;
        String profileTypeKeyStr = "-profileTypeKey:" + profileTypeKey;
        String parentIdStr = "-parentId:" + parentId;
        String subscriptionStatusStr = "-subscriptionStatus:" + subscriptionStatus;
        return "list-subscribers" + idStr + displaySectionsStr + profileTypeKeyStr + parentIdStr
                + subscriptionStatusStr;
    }

    public boolean isAllowBackupCache() {
        return allowBackupCache;
    }

    public void setAllowBackupCache(boolean allowBackupCache) {
        this.allowBackupCache = allowBackupCache;
    }
}

/*
 * Fetches a profile from the server by badge, saves it locally and returns the stored entity, read
 * back by the profile id in the reply. Unlike the id and key lookups, it never checks the local
 * copy first, so every run makes a server call. After saving, it starts one GetProfileFromIdTask
 * for the parent, the owner, and each public subscribed, child and public friend id. Those tasks
 * get no date and no update flag, so each one reaches the server only when no local copy with a
 * last-updated date exists.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;

public class GetProfileFromBadgeTask extends BaseTask<ProfileEntity> {

    private final String badge;

    /**
     * The badge is passed to the service unchanged. Errors are hidden here, as they are in
     * GetProfileMediaTask.
     */
    public GetProfileFromBadgeTask(String badge, BaseActivity context) {
        super(context);
        this.badge = badge;

        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
        setErrorVisible(false);
    }

    @Override
    public ProfileEntity executeTask() throws Exception {
        ProfileRO profileRO = GalrolixService.getProfileFromBadge(badge, LoginModel.getInstance().getSessionId());
        // A null reply leaves the local store untouched and returns null without starting any
        // related lookups.
        if (profileRO == null) {
            return null;
        }
        // Saving must happen before the read-back, because the entity is looked up in the store
        // rather than built from the reply.
        ProfileModel.getInstance().saveProfile(profileRO);
        ProfileEntity profileEntity = ProfileModel.getInstance().getProfileEntity(profileRO.getProfileId());

        if (profileRO != null && profileRO.getParentId() != null) {
            GetProfileFromIdTask parent = new GetProfileFromIdTask(profileRO.getParentId(), getContext());
            parent.execute();
        }

        if ((profileRO != null && profileRO.getOwnerId() != null)) {
            GetProfileFromIdTask owner = new GetProfileFromIdTask(profileRO.getOwnerId(), getContext());
            owner.execute();
        }

        // Null or empty id lists are skipped. A duplicate id starts its own task each time it
        // appears.
        if (profileRO != null && profileRO.getPublicSubscribedIds() != null && !profileRO.getPublicSubscribedIds().isEmpty()) {
            for (Long subscribedId : profileRO.getPublicSubscribedIds()) {
                GetProfileFromIdTask subscribed = new GetProfileFromIdTask(subscribedId, getContext());
                subscribed.execute();
            }
        }

        if (profileRO != null && profileRO.getChildrenIds() != null && !profileRO.getChildrenIds().isEmpty()) {
            for (Long childId : profileRO.getChildrenIds()) {
                GetProfileFromIdTask subscribed = new GetProfileFromIdTask(childId, getContext());
                subscribed.execute();
            }
        }

        if (profileRO != null && profileRO.getPublicFriendIds() != null && !profileRO.getPublicFriendIds().isEmpty()) {
            for (Long childId : profileRO.getPublicFriendIds()) {
                GetProfileFromIdTask subscribed = new GetProfileFromIdTask(childId, getContext());
                subscribed.execute();
            }
        }

        return profileEntity;
    }
}

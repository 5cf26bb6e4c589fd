/*
 * Returns a profile by key, keeping the local copy unless it is missing, has no last-updated date,
 * is older than the given date, or a refresh is forced. A refresh saves the reply and reads the
 * entity back by key, or deletes the local profile when the server returns null. Only after a
 * refresh does it start id lookups for the parent, the owner and every public subscribed, child
 * and public friend id. A fresh cached profile is returned without touching related profiles.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;

import java.util.Date;

public class GetProfileFromKeyTask extends BaseTask<ProfileEntity> {

    private final String key;
    private final Date date;
    private boolean update = false;

    public GetProfileFromKeyTask(String key, Date date, BaseActivity context) {
        super(context);
        this.key = key;
        this.date = date;

        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
    }

    public GetProfileFromKeyTask(String key, BaseActivity context) {
        this(key, null,  context);
    }

    public GetProfileFromKeyTask(String key, boolean update, BaseActivity context) {
        this(key, null,  context);
        this.update = update;
    }

    @Override
    public ProfileEntity executeTask() throws Exception {
        ProfileEntity entity = ProfileModel.getInstance().getProfileEntity(key);

        // Here the stored time is compared with date directly, with no GMT conversion. Example:
        // stored 09:00 and date 08:00 give compareTo above zero, so the cached entity is returned.
        if (update || entity == null || entity.getLastUpdated() == null || (date != null && entity.getLastUpdated().compareTo(date) < 0)) {
            // Service failures are not caught here and propagate out of executeTask, so nothing is
            // deleted or saved on error.
            ProfileRO profileRO = GalrolixService.getProfileFromKey(key, LoginModel.getInstance().getSessionId());

            if (profileRO == null) {
                if (entity != null) {
                    // Only the profile row is deleted. Unlike in the id lookup, messages are kept.
                    ProfileModel.getInstance().deleteProfile(entity);
                }
                entity = null;
            } else {
                if (entity != null) {
                    // Keeps the locally stored phone across the refresh.
                    profileRO.setPhone(entity.getPhone());
                }
                ProfileModel.getInstance().saveProfile(profileRO);
                // The entity is read back by key after saving, so the returned value is whatever
                // the store now holds.
                entity = ProfileModel.getInstance().getProfileEntity(key);
            }

            // The null checks skip every related lookup when the profile was deleted.
            if (profileRO != null && profileRO.getParentId() != null) {
                GetProfileFromIdTask parent = new GetProfileFromIdTask(profileRO.getParentId(), getContext());
                parent.execute();
            }

            if ((profileRO != null && profileRO.getOwnerId() != null)) {
                GetProfileFromIdTask owner = new GetProfileFromIdTask(profileRO.getOwnerId(), getContext());
                owner.execute();
            }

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
        }

        return entity;
    }
}

/*
 * Returns a profile by id, using the local copy and refreshing it from the server only when that
 * copy is missing, has no last-updated date, is older than a given date, or a refresh is forced. A
 * refresh either saves the reply or, when the server returns nothing, deletes the local profile
 * and its messages. After a save it starts id lookups for the parent, the location profile and the
 * owner. Those lookups stop at any profile already cached with a date, so a chain of references
 * ends once it reaches known profiles.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;

import java.util.Date;

public class GetProfileFromIdTask extends BaseTask<ProfileEntity> {

    private final Long profileId;
    /**
     * Optional freshness bound. When it is null, the age of the local copy alone never triggers a
     * refresh.
     */
    private final Date date;
    /**
     * Forces a server call even when the local copy is fresh. Only the third constructor sets it.
     */
    private boolean update = false;

    public GetProfileFromIdTask(Long profileId, Date date, BaseActivity context) {
        super(context);
        this.profileId = profileId;
        this.date = date;

        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
        setWorkWithoutZone(true);
    }

    public GetProfileFromIdTask(Long profileId, BaseActivity context) {
        this(profileId, null, context);
    }

    public GetProfileFromIdTask(Long profileId, boolean update, BaseActivity context) {
        this(profileId, null, context);
        this.update = update;
    }

    @Override
    public ProfileEntity executeTask() throws Exception {
        ProfileEntity entity = ProfileModel.getInstance().getProfileEntity(profileId);

        Date lastUpdated = null;
        if (entity != null) {
            // The stored time is passed through DateModel.convertToGmt before it is compared with
            // date.
            lastUpdated = DateModel.convertToGmt(entity.getLastUpdated());
        }

        // Example: stored 10:00 and date 11:00 give compareTo below zero, so the server is asked.
        // With date null, only update or a missing entity or timestamp triggers a call.
        if (update || entity == null || lastUpdated == null || (date != null && lastUpdated.compareTo(date) < 0)) {
            ProfileRO profileRO;
            try {
                profileRO = GalrolixService.getProfileFromIdServer(profileId, LoginModel.getInstance().getSessionId());
            } catch (Exception ex) {
                ex.printStackTrace();
                return entity;
            }

            if (profileRO == null) {
                // When the server returns no profile, the local row and the messages tied to its
                // id are deleted.
                if (entity != null) {
                    ProfileModel.getInstance().deleteProfile(entity);
                    TalkModel.getInstance().deleteMessageFromProfile(entity.getId());
                }
                entity = null;
            } else {
                if (entity != null) {
                    // The locally stored phone overwrites the phone in the reply before saving, so
                    // the local value survives a refresh.
                    profileRO.setPhone(entity.getPhone());
                }
                ProfileModel.getInstance().saveProfile(profileRO);
                // The result is built from the reply rather than read back from the store.
                entity = ProfileModel.getInstance().getProfileEntityFromRO(profileRO);
                if (profileRO.getParentId() != null) {
                    GetProfileFromIdTask parent = new GetProfileFromIdTask(profileRO.getParentId(), getContext());
                    parent.execute();
                }
                if (profileRO.getLocationProfileId() != null) {
                    GetProfileFromIdTask parent = new GetProfileFromIdTask(profileRO.getLocationProfileId(), getContext());
                    parent.execute();
                }
                if ((profileRO != null && profileRO.getOwnerId() != null)) {
                    GetProfileFromIdTask owner = new GetProfileFromIdTask(profileRO.getOwnerId(), getContext());
                    owner.execute();
                }
            }
        }
        return entity;
    }
}

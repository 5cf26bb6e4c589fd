/*
 * Resolves a profile from a talk id. It returns the local copy when one exists; otherwise it
 * fetches the profile, saves it and reads it back by the profile id the server reports. A cached
 * profile is never refreshed here, and no related profiles are fetched.
 */
package com.galrolix.framework.controller;

import android.content.Context;
import android.text.TextUtils;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileRO;

/**
 * Extends Task and takes a plain Context, unlike the other profile lookups, which take a
 * BaseActivity.
 */
public class GetProfileFromTalkId extends Task<ProfileEntity> {

    private String talkId;

    public GetProfileFromTalkId(Context context,String talkId) {
        super(context);
        this.talkId = talkId;

        setWorkOnGuest(true);
        setWorkWithoutZone(true);
    }

    @Override
    public ProfileEntity executeTask() throws Exception {
        // A null or empty id returns null before any database or network access.
        if (TextUtils.isEmpty(talkId)) {
            return null;
        }

        ProfileEntity entity = DatabaseHelper.getInstance().getProfileDao().selectByTalkId(talkId);
        if (entity == null) {
            ProfileRO ro = GalrolixService.getProfileFromTalkId(talkId, LoginModel.getInstance().getSessionId());
            if (ro == null) {
                return null;
            }
            ProfileModel.getInstance().saveProfile(ro);

            // Read back by profile id rather than talk id, so the result comes from the stored
            // row.
            entity = DatabaseHelper.getInstance().getProfileDao().selectById(ro.getProfileId());
        }

        return entity;
    }
}

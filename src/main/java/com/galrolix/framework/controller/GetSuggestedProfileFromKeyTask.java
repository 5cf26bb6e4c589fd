/*
 * Fetches suggested profiles for one type key, sending the current time, the device position when
 * known, and the session id, then converts the result into a ProfileList. It is flagged to run for
 * guests and without a zone, and it shows the loading indicator instead of the progress one.
 */
package com.galrolix.framework.controller;

import android.location.Location;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.utils.LocationService;

import java.util.Date;

public class GetSuggestedProfileFromKeyTask extends BaseTask<ProfileList>{

    private final String profileTypeKey;

    public GetSuggestedProfileFromKeyTask(BaseActivity context, String profileTypeKey) {
        super(context);

        this.profileTypeKey = profileTypeKey;

        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
        setWorkWithoutZone(true);
    }

    @Override public ProfileList executeTask() throws Exception {
        Location location = LocationService.getInstance().getCurrentLocation();
        // Without a current location both coordinates stay null, and the request goes out without
        // a position.
        Double latitude = null;
        Double longitude = null;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        ProfileListRO profileListRO = GalrolixService.getSuggestedProfiles(profileTypeKey,
                new Date(),latitude,longitude, LoginModel.getInstance().getSessionId());

        return ProfileListModel.getInstance().getListFromRO(profileListRO);
    }
}

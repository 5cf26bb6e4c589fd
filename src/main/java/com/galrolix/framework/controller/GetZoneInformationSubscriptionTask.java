/*
 * Picks the user's zone and records it in LoginModel and SubscriptionModel, and does nothing when
 * the configuration says zones are not needed. As a plain Task it has no activity of its own, so
 * it builds its sub-tasks with the current activity from Util. For a guest, it loads the zone list
 * and then chooses the zone found near the device or, failing that, the application's default
 * zone. For a logged-in user, it uses only the zone found near the device and does nothing without
 * a location.
 */
package com.galrolix.framework.controller;

import android.location.Location;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ContextRO;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class GetZoneInformationSubscriptionTask extends Task<Void> {

    public GetZoneInformationSubscriptionTask(){
        setWorkWithoutZone(true);
        setWorkOnGuest(true);
    }

    @Override public Void executeTask() throws Exception {
        if (!GalrolixApp.getInstance().getConfiguration().isNeedZone()) return null;

        Location location = LocationService.getInstance().getCurrentLocation();

        if(!LoginModel.getInstance().isLogged()) {
            ProfileList list = new GetProfileListFromKeyTask(GalrolixApp.PROFILE_LIST_ZONES,
                    Util.getCurrentBaseActivity()).execute();
            // The loaded list is stored as the available areas. It is also used below to check the
            // chosen id.
            if(list!=null) SubscriptionModel.getInstance().setProfileListAreas(list);
            Long zoneId=null;
            if (location != null) {
                SearchProfileTask zoneIdTask = new SearchProfileTask(Util.getCurrentBaseActivity()
                        ,GalrolixApp.PROFILE_TYPE_ZONE, location.getLatitude(),
                        location.getLongitude(),1);

                ProfileList zoneList = zoneIdTask.execute();
                // Only the first search hit is used. With no hit, or with no location, the default
                // zone from the application context is used instead.
                if(zoneList!=null&&zoneList.getItems()!=null&&
                        !zoneList.getItems().isEmpty())
                    zoneId=zoneList.getItems().get(0).getProfileId();
                else
                    zoneId = getSuggestedAreaId();
            }
            else{
                zoneId = getSuggestedAreaId();
            }
            if(zoneId!=null){
                // The id is applied only when getProfileListItem finds it in the loaded list.
                // Otherwise the stored zone is left unchanged.
                ProfileListItem zone = ProfileListModel.getInstance().getProfileListItem(zoneId, list);
                if(zone!=null) {
                    LoginModel.getInstance().setZoneId(zoneId);
                    SubscriptionModel.getInstance().setSuggestedArea(zone);
                }
            }
        }else {
            // Without a location, a logged-in user keeps the current zone; this path has no
            // default-zone fallback.
            if (location == null) return null;
            SearchProfileTask zoneIdTask = new SearchProfileTask(Util.getCurrentBaseActivity()
            ,"",GalrolixApp.PROFILE_TYPE_ZONE,
                    null,null,null,null,null,null,
                    location.getLatitude(),location.getLongitude(),
                    null,null,null,null,1);
            ProfileList zoneList = zoneIdTask.execute();
            if(zoneList!=null&&zoneList.getItems()!=null&&!zoneList.getItems().isEmpty()) {
                ProfileListItem zone = zoneList.getItems().get(0);
                LoginModel.getInstance().setZoneId(zone.getProfileId());
                SubscriptionModel.getInstance().setSuggestedArea(zone);
            }

        }

        return null;
    }

    /**
     * Returns the default zone id from the application context fetched for this app key and
     * locale, or null when no context comes back. Service exceptions propagate to executeTask.
     */
    private Long getSuggestedAreaId() throws Exception{

        ContextRO contextRO = GalrolixService.getContextApplication(
                        GalrolixApp.getInstance().getApplicationKey(), Resources.StringResources.LOCALE());
        if (contextRO != null) {
            return contextRO.getDefaultZoneId();
        }
        return null;
    }
}

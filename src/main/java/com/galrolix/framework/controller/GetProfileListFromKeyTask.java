/*
 * Loads a profile list by key along one of three paths, chosen when the task runs. With the
 * private-service flag set, it calls the session-based service. Otherwise a logged-in user gets
 * the list from ProfileListModel by key. A guest gets it from the public service call, which sends
 * the application key, locale, Android device type and framework version instead of a session.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.utils.Resources;

public class GetProfileListFromKeyTask extends BaseTask<ProfileList> {

    private final String profileListKey;
    /**
     * Off by default. Set it with setUsePrivateService before the task runs, since executeTask
     * reads it at that point.
     */
    private boolean usePrivateService;

    public GetProfileListFromKeyTask(String profileListKey, BaseActivity activity) {
        super(activity);
        this.profileListKey = profileListKey;
        this.usePrivateService = false;

        setProgressVisible(false);
        setLoadingVisible(true);
        setWorkOnGuest(true);
        setWorkWithoutZone(true);
    }

    @Override
    public ProfileList executeTask() throws Exception {
        // This check comes first, so the flag overrides the login state.
        if (usePrivateService) {
            ProfileListRO profileListRO = GalrolixService.getProfileListFromKey(profileListKey, LoginModel.getInstance().getSessionId());
            return ProfileListModel.getInstance().getListFromRO(profileListRO);

        }

        if (LoginModel.getInstance().isLogged()) {
            return ProfileListModel.getInstance().getListFromKey(profileListKey);
        } else {
            ProfileListRO profileListRO = GalrolixService.getProfileListFromKey(profileListKey, GalrolixApp.getInstance().getApplicationKey(), Resources.StringResources.LOCALE(), LoginDataRO.DeviceTypeRO.ANDROID, GalrolixApp.getInstance().getFrameworkVersion());
            return ProfileListModel.getInstance().getListFromRO(profileListRO);
        }
    }

    public void setUsePrivateService(boolean usePrivateService) {
        this.usePrivateService = usePrivateService;
    }

}

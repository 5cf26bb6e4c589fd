/*
 * Asks the service to send the activation email for the current session, showing a working message
 * meanwhile; guests may not run it and it returns no value.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;

public class SendActivationEmailTask extends BaseTask<Void> {

    public SendActivationEmailTask(BaseActivity activity) {
        super(activity);
        this.setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
        this.setWorkOnGuest(false);
    }

    @Override
    public Void executeTask() throws Exception {
        String key = LoginModel.getInstance().getSessionId();
        GalrolixService.sendActivationEmail(key);
        return null;
    }

}

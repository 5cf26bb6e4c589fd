/*
 * Returns the unread notification count for the current session from the service. The task is
 * flagged not to run for guests and to run without a zone, and it shows neither errors nor
 * progress.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.GalrolixService;

public class GetUnreadNotificationCount extends BaseTask<Integer> {

    public GetUnreadNotificationCount(BaseActivity context) {
        super(context);

        setWorkOnGuest(false);
        setErrorVisible(false);
        setProgressVisible(false);
        setWorkWithoutZone(true);
    }

    @Override public Integer executeTask() throws Exception {
        return GalrolixService.getUnreadNotificationCount(LoginModel.getInstance().getSessionId());
    }
}

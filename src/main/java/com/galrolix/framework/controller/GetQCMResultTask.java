/*
 * Asks the service for the QCM result tied to a profile list key in the current session and
 * converts it into a QCMResult with QCMModel. The guest flag is left at the base default.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.QCMModel;
import com.galrolix.framework.model.vo.QCMResult;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.QCMResultRO;

public class GetQCMResultTask extends BaseTask {

    /**
     * The key is passed unchanged to the service, with no check here.
     */
    String profileListKey;

    public GetQCMResultTask(BaseActivity context,String profileListKey) {
        super(context);
        this.profileListKey = profileListKey;
    }

    @Override
    public QCMResult executeTask() throws Exception {
        QCMResultRO qcmResultRO = GalrolixService.
                getQCMResult(LoginModel.getInstance().getSessionId(),profileListKey);
        return QCMModel.getInstance().getQCMResultFromQCMResultRO(qcmResultRO);
    }

}

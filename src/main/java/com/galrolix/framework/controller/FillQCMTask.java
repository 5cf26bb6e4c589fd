/*
 * Submits questionnaire answers for one profile list key and returns the server's result object.
 * The input QCMData is converted to its request form once, in the constructor, before the task
 * runs, while the session id is read only when executeTask runs.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.QCMModel;
import com.galrolix.framework.model.vo.QCMData;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.QCMDataRO;
import com.galrolix.framework.service.ro.QCMResultRO;

public class FillQCMTask extends BaseTask<QCMResultRO> {
	
	String profileListKey;
	QCMDataRO dataRO;
		
	
	public FillQCMTask(BaseActivity activity, String profileListKey, QCMData input) {
		super(activity);
		
		this.profileListKey = profileListKey;
		this.dataRO = QCMModel.getInstance().getQCMDataROFromQCMData(input);
		
	}

	@Override
	public QCMResultRO executeTask() throws Exception {
		
		QCMResultRO qcmResultRO = GalrolixService.fillQCM(LoginModel.getInstance().getSessionId(), profileListKey, dataRO);
	    
		return qcmResultRO;
	}

}

/*
 * Looks a pass up across the providers PassManager lists for its type, trying them in order and
 * returning the first successful GetPassTask result; work-on-guest is on.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.PassManager;
import com.galrolix.framework.service.galrolix.GalrolixClientException;
import com.galrolix.framework.service.ro.PassRO;

/**
 * Class GetPassByTypeTask, get a specific pass from the providers of its type.
 */
public class GetPassByTypeTask extends BaseTask<PassRO> {

	private String passId;
	private String passType;
	
	public GetPassByTypeTask(String passId, String passType, BaseActivity baseActivity) {
		super(baseActivity);
		
		setWorkOnGuest(true);
		
		this.passId = passId;
		this.passType = passType;
	}

	@Override
	public PassRO executeTask() throws Exception {
		GalrolixClientException ex = null;
		// Only GalrolixClientException moves on to the next provider; any other exception escapes
		// at once. With providers A and B, A failing and B succeeding returns B's pass; both
		// failing rethrows B's exception.
		for(String provider : PassManager.getInstance().getPassProviderForType(passType)){
			try{
				return new GetPassTask(passId, provider, getContext()).executeTask();
			}catch(GalrolixClientException e){
				ex = e;
			}
		}
		throw ex;
	}

}

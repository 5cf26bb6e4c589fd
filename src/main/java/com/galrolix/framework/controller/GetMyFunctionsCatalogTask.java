/*
 * Downloads the function catalog, stores it in the MyFunctionModel singleton and returns the
 * model's own view of it, showing a loading progress message and running for guests too.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.CategoryRO;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/**
 * Controller Class GetMyFunctionsCatalogTask, get catalog of my function
 */
public class GetMyFunctionsCatalogTask extends BaseTask<List<MyFunctionCategory>> {

	public GetMyFunctionsCatalogTask(BaseActivity baseActivity) {
		super(baseActivity);
		
		setProgressMessage(Resources.StringResources.LOADING_PROGRESS);
		setWorkOnGuest(true);
	}
	
	@Override
	public List<MyFunctionCategory> executeTask() throws Exception {
		List<CategoryRO> categorysRO = GalrolixService.getMyFunctionsCatalog(LoginModel.getInstance().getSessionId());
		// The raw CategoryRO list goes into the model first, so the return value is whatever
		// MyFunctionModel builds from it, and the model keeps the new catalog as a side effect.
		MyFunctionModel.getInstance().setFunctionsCatalog(categorysRO);
		return MyFunctionModel.getInstance().getFunctionsCatalog();
	}

	
}

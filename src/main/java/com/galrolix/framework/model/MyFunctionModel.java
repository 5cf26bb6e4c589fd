/*
 * Builds the function catalog and a profile's function list from remote objects, and edits the
 * function list of the logged-in profile. setFunctionsCatalog converts categories and keeps the
 * result as singleton state for getFunctionsCatalog and getFunctionFromCatalog, which see null
 * until it is first called. Profile functions are not cached: getMyFunctions and getMyFunction
 * convert from the given MyProfileRO on each call, while the add and remove methods change the
 * profile held by LoginModel directly. Conversion to view objects sorts categories, functions and
 * parameters, and conversion back copies only name, order, ids and parameter name and value.
 */
package com.galrolix.framework.model;

import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.model.vo.MyParameter;
import com.galrolix.framework.model.vo.MyParameterType;
import com.galrolix.framework.service.ro.CategoryRO;
import com.galrolix.framework.service.ro.MyFunctionRO;
import com.galrolix.framework.service.ro.MyParameterRO;
import com.galrolix.framework.service.ro.MyProfileRO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFunctionModel {
	private static MyFunctionModel _instance = null;
	
	//Available functions catalog
	private List<MyFunctionCategory> myFunctionCategories;
	
	private MyFunctionModel(){
	}

	public static synchronized MyFunctionModel getInstance(){
		if (_instance == null){
			_instance = new MyFunctionModel();
		}
		return _instance;
	}
	
	//Functions catalog
	public List<MyFunctionCategory> getFunctionsCatalog() {
		return myFunctionCategories;
	}
	
	/**
	 * Each call replaces the catalog with a new list; null or empty input leaves an empty catalog,
	 * not null. Sorting uses the categories' natural order.
	 */
	public void setFunctionsCatalog(List<CategoryRO> myFunctionCategoryROs) {		
		this.myFunctionCategories = new ArrayList<MyFunctionCategory>();
		if (myFunctionCategoryROs != null && !myFunctionCategoryROs.isEmpty()){
			for (CategoryRO categoryRO : myFunctionCategoryROs){
				this.myFunctionCategories.add(getMyFunctionCategoryFromRO(categoryRO));
			}
			
			//Finally sort catalog categories
			Collections.sort(this.myFunctionCategories);
		}
	}

	//Functions list	
	public List<MyFunction> getMyFunctions(MyProfileRO profileRO){
		// Always returns a new, sorted list, empty when the profile has no functions. The objects
		// are fresh conversions, so changing them does not change the profile's remote list.
		List<MyFunction> functionList = new ArrayList<MyFunction>(); 
		if (profileRO != null && profileRO.getFunctionList() != null && !profileRO.getFunctionList().isEmpty()){
			//Build the function list
			for (MyFunctionRO functionRO : profileRO.getFunctionList()){
				functionList.add(getMyFunctionFromRO(functionRO));
			}
			//Sort the function list
			Collections.sort(functionList);
		}
		
		return functionList;
	}
	
	/**
	 * Linear search by function instance id; the first match is returned as a fresh conversion,
	 * and null is returned if none matches.
	 */
	public MyFunction getMyFunction(MyProfileRO profileRO, long functionInstanceId){
		if (profileRO != null && profileRO.getFunctionList() != null && !profileRO.getFunctionList().isEmpty()){
			//Look for the function
			for (MyFunctionRO functionRO : profileRO.getFunctionList()){
				if (functionRO.getFunctionInstanceId() == functionInstanceId){
					return getMyFunctionFromRO(functionRO);
				}
			}
		}
		return null;
	}

	/**
	 * Searches categories in catalog order and returns the catalog's own MyFunction object, so
	 * changes to the result change the catalog. Null is returned when the catalog is unset, empty
	 * or has no such function id.
	 */
	public MyFunction getFunctionFromCatalog(long functionId){
		if (getFunctionsCatalog() != null && !getFunctionsCatalog().isEmpty()){
			//Look for the function
			for (MyFunctionCategory category : getFunctionsCatalog()){
				if (category.getFunctionList() != null && !category.getFunctionList().isEmpty()) {
					for (MyFunction function : category.getFunctionList()) {
						if (function.getFunctionId().equals(functionId)) {
							return function;
						}
					}
				}
			}
		}
		return  null;
	}

    /**
     * Appends to the logged-in profile's remote list, creating it if absent. The order number is
     * the list size before the add, so with three functions the new one gets 3 and sorts last if
     * order follows orderNum. A null function or no logged-in profile makes this a no-op.
     */
    public void addFunctionToMyProfile(MyFunction function){
        if (function==null)return;
        MyProfileRO myProfileRO = LoginModel.getInstance().getMyProfile();
        if (myProfileRO == null) return;
        MyFunctionRO myFunctionRO = getMyFunctionRO(function);
        if (myProfileRO.getFunctionList() == null)  myProfileRO.setFunctionList(new ArrayList<MyFunctionRO>());
        myFunctionRO.setOrderNum(myProfileRO.getFunctionList().size());
        myProfileRO.getFunctionList().add(myFunctionRO);
    }

    public void removeFunctionFromMyProfile(MyFunction function){
        // Matching is by function instance id, so a function without one cannot be removed.
        if (function==null || function.getFunctionInstanceId()==null)return;
        MyProfileRO myProfileRO = LoginModel.getInstance().getMyProfile();
        if (myProfileRO==null || myProfileRO.getFunctionList()==null || myProfileRO.getFunctionList().isEmpty()) return;
        // An index loop lets remove(i) delete by position, and returning at once removes only the
        // first match and avoids walking a shifted list.
        for (int i=0; i<myProfileRO.getFunctionList().size(); i++){
            if (function.getFunctionInstanceId().equals(myProfileRO.getFunctionList().get(i).getFunctionInstanceId())){
                myProfileRO.getFunctionList().remove(i);
                return;
            }
        }
    }

	
	//CONVERSION METHODS
	private MyFunctionCategory getMyFunctionCategoryFromRO(CategoryRO categoryRO){
		
		// A null remote category maps to null.
		if (categoryRO == null) return null;
		
		//Create the category
		MyFunctionCategory category = new MyFunctionCategory();
		
		//Build category fields from the categoryRO
		category.setName(categoryRO.getName());
		category.setOrderNum(categoryRO.getOrderNum());
		
		//Build functions from the  category
		if (categoryRO.getFunctionList() != null && !categoryRO.getFunctionList().isEmpty()) {
			//Build the function list
			category.setFunctionList(new ArrayList<MyFunction>());
			for (MyFunctionRO functionRO : categoryRO.getFunctionList()){
				category.getFunctionList().add(getMyFunctionFromRO(functionRO));
			}
			
			//Sort functions
			Collections.sort(category.getFunctionList());
		}
		
		return category;
	}
	
	/**
	 * The parameter list is always set, empty when the remote function has none, and sorted by the
	 * parameters' natural order.
	 */
	private MyFunction getMyFunctionFromRO(MyFunctionRO functionRO){
		
		if (functionRO == null) {
			return null;
		}
		
		//Create a new function
		MyFunction myFunction = new MyFunction();
		
		//Set basic properties
		myFunction.setName(functionRO.getName());
		myFunction.setDescription(functionRO.getDescription());
		myFunction.setPictureUrl(functionRO.getPictureUrl());
		myFunction.setOrderNum(functionRO.getOrderNum());		
		myFunction.setFunctionId(functionRO.getFunctionId());
		myFunction.setFunctionInstanceId(functionRO.getFunctionInstanceId());
		myFunction.setConfigurable(functionRO.isConfigurable());
		myFunction.setCustomizable(functionRO.isCustomizable());
		
		//Set parameters if available
		myFunction.setParameters(new ArrayList<MyParameter>());
		if (functionRO.getParameterList() != null && !functionRO.getParameterList().isEmpty()) {
			
			for (MyParameterRO parameterRO : functionRO.getParameterList()) {
				//Add each new parameter to the list
				myFunction.getParameters().add(getMyParameterFromRO(parameterRO));
			}
			
			//Sort parameter list
			Collections.sort(myFunction.getParameters());
		}
		
		return myFunction;
	}
	
	/**
	 * Description, picture url and the configurable and customizable flags are not copied back,
	 * and parameters keep their current order without re-sorting.
	 */
	public MyFunctionRO getMyFunctionRO(MyFunction function){
		
		if (function == null) {
			return null;
		}
		
		//Create a new function
		MyFunctionRO myFunctionRO = new MyFunctionRO();
		
		//Set basic properties
		myFunctionRO.setName(function.getName());
		myFunctionRO.setOrderNum(function.getOrderNum());		
		myFunctionRO.setFunctionId(function.getFunctionId());
		myFunctionRO.setFunctionInstanceId(function.getFunctionInstanceId());
		
		//Set parameters if available
		myFunctionRO.setParameterList(new ArrayList<MyParameterRO>());
		if (function.getParameters() != null && !function.getParameters().isEmpty()) {
			
			for (MyParameter parameter : function.getParameters()) {
				//Add each new parameter to the list
				myFunctionRO.getParameterList().add(getMyParameterRO(parameter));
			}
		}
		
		return myFunctionRO;
	}
	
	private MyParameter getMyParameterFromRO(MyParameterRO parameterRO){
		
		if (parameterRO == null) {
			return null;
		}
		
		//Create a new parameter
		MyParameter myParameter = new MyParameter();
		
		//Set basic properties
		myParameter.setName(parameterRO.getName());
		myParameter.setLabel(parameterRO.getLabel());
		myParameter.setValue(parameterRO.getValue());		
		
		// Order number is set only when present, so otherwise MyParameter keeps its default.
		if (parameterRO.getOrderNum() != null) {
			myParameter.setOrderNum(parameterRO.getOrderNum());
		}
		
		//Set parameter type
		switch (parameterRO.getType()) {
	        case URL:
	            myParameter.setType(MyParameterType.URL);
	            break;
	        case NAME:
	        	myParameter.setType(MyParameterType.NAME);
	            break;
	        case EMAIL:
	        	myParameter.setType(MyParameterType.EMAIL);
	            break;
	        case LOCATION:
	        	myParameter.setType(MyParameterType.LOCATION);
	            break;
	        case IDENTIFIER:
	        	myParameter.setType(MyParameterType.IDENTIFIER);
	            break;
	        case FACEBOOK:
	        	myParameter.setType(MyParameterType.FACEBOOK);
	            break;
	        case GOOGLEPLUS:
	        	myParameter.setType(MyParameterType.GOOGLEPLUS);
	            break;
	        case LINKEDIN:
	        	myParameter.setType(MyParameterType.LINKEDIN);
	            break;
	        case TWITTER:
	        	myParameter.setType(MyParameterType.TWITTER);
	            break;
	        case TEXTAREA:
	        	myParameter.setType(MyParameterType.TEXTAREA);
	        	break;
		}
		
		return myParameter;
	}

	/**
	 * Only name and value are carried back; label, type and order number are dropped.
	 */
	private MyParameterRO getMyParameterRO(MyParameter myParameter){

		if (myParameter == null) {
			return null;
		}

		//Create a new parameter
		MyParameterRO parameterRO = new MyParameterRO();

		//Set basic properties
		parameterRO.setName(myParameter.getName());
		parameterRO.setValue(myParameter.getValue());

		return parameterRO;
	}
}

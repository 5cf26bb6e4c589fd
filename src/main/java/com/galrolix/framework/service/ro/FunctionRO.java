package com.galrolix.framework.service.ro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionRO implements Comparable<FunctionRO> {

	private FunctionTypeRO type;
	private String name;
	private String pictureUrl;
	private String thumbnailUrl;
	private String identifier;
	
	/**
	 * Both lists start empty, but the setters accept null, after which the getters return null.
	 */
	private List<FunctionRO> functionChildrenList = new ArrayList<FunctionRO>();
	private List<ParameterRO> parameterList = new ArrayList<ParameterRO>();
	private Integer orderNum;
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the identifier
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier
	 *            the identifier to set
	 */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return the type
	 */
	public FunctionTypeRO getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(FunctionTypeRO type) {
		this.type = type;
	}

	/**
	 * @return the orderNum
	 */
	public Integer getOrderNum() {
		// Null orderNum defaults to 0 so that compareTo never unboxes null.
		if (orderNum != null) {
			return orderNum;
		} else {
			return 0;
		}
	}

	/**
	 * @param orderNum
	 *            the orderNum to set
	 */
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	/**
	 * @return the parameterList
	 */
	public List<ParameterRO> getParameterList() {
		return parameterList;
	}

	/**
	 * @param parameterList
	 *            the parameterList to set
	 */
	public void setParameterList(List<ParameterRO> parameterList) {
		this.parameterList = parameterList;
	}

	/**
	 * @param parameterMap
	 *            the parameters to set as parameterList
	 */
	public void setParameterListFromMap(Map<String, ParameterRO> parameterMap) {
		// A null map leaves the current list untouched; the map's keys are dropped, and the list
		// order is whatever order the map iterates in.
		if (parameterMap != null) {
			this.parameterList = new ArrayList<ParameterRO>(parameterMap.values());
		}
	}

	/**
	 * @return the functionChildrenList
	 */
	public List<FunctionRO> getFunctionChildrenList() {
		return functionChildrenList;
	}

	/**
	 * @param functionChildrenList
	 *            the functionChildrenList to set
	 */
	public void setFunctionChildrenList(List<FunctionRO> functionChildrenList) {
		this.functionChildrenList = functionChildrenList;
	}

	/**
	 * @return the pictureUrl
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}

	/**
	 * @param pictureUrl the pictureUrl to set
	 */
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * @return the thumbnailUrl
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @param thumbnailUrl
	 *            the thumbnailUrl to set
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * Orders by orderNum, treating a null orderNum as 0, so unnumbered functions sort together
	 * with those numbered 0; a null argument throws NullPointerException.
	 */
	public int compareTo(FunctionRO f) {

		// The natural order is based on the order number
		return this.getOrderNum().compareTo(f.getOrderNum());
	}

	public enum FunctionTypeRO {
		DEFAULT, MAP, PROFILE, WEB, REST;
	}

	/**
	 * This enum has no constants.
	 */
	public enum ConfigurationType {
		;
	}

	public enum VisibilityMode {
		;
	}
}

/*
 * Maps a profile's functions to the function table as a tree. Each row belongs to one profile and
 * may point to a parent function, and the children collection is the reverse of that parent link.
 * Functions sort by orderNum, with a missing value counted as 0, and each function can also carry
 * its own lazily loaded parameters.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.FunctionDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = FunctionDaoImpl.class, tableName = "function")
public class FunctionEntity implements Comparable<FunctionEntity> {

	public static final String DEFAULT = "default";
	public static final String MAP = "map";
	public static final String PROFILE = "profile";
	public static final String REST = "rest";
	public static final String UNDEFINED = "undefined";
	public static final String WEB = "web";

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private Long idServer;

	@DatabaseField
	private String name;

	@DatabaseField
	private Integer orderNum;

	@DatabaseField
	private String pictureUrl;

	@DatabaseField
	private String thumbnailUrl;

	@DatabaseField
	private String type;

	@DatabaseField
	private String identifier;

	@DatabaseField(foreign = true, canBeNull = false)
	private ProfileEntity profile;

	/**
	 * Nullable, so top-level functions have no parent. ORMLite fills childrenFunctions by matching
	 * rows whose parentFunction column holds this function's id.
	 */
	@DatabaseField(foreign = true, canBeNull = true)
	private FunctionEntity parentFunction;

	/**
	 * Lazy: the children are not loaded with the function, and each iteration of the collection
	 * runs a fresh query against the database.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<FunctionEntity> childrenFunctions;

	@ForeignCollectionField(eager = false)
	private ForeignCollection<FunctionParameterEntity> functionParameters;

	public Integer getId() {
		return id;
	}

	/**
	 * Null counts as 0, so an unset function sorts together with an explicit order of 0, and
	 * compareTo never unboxes a null.
	 */
	public Integer getOrderNum() {
		return orderNum == null ? 0 : orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getIdServer() {
		return idServer;
	}

	public void setIdServer(Long idServer) {
		this.idServer = idServer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public ProfileEntity getProfile() {
		return profile;
	}

	public void setProfile(ProfileEntity profile) {
		this.profile = profile;
	}

	public FunctionEntity getParentFunction() {
		return parentFunction;
	}

	public void setParentFunction(FunctionEntity parentFunction) {
		this.parentFunction = parentFunction;
	}

	public ForeignCollection<FunctionEntity> getChildrenFunctions() {
		return childrenFunctions;
	}

	public ForeignCollection<FunctionParameterEntity> getFunctionParameters() {
		return functionParameters;
	}

	@Override
	public int compareTo(FunctionEntity another) {
		// Sorts ascending by getOrderNum. For example, orderNum null against 2 compares 0 with 2
		// and gives a negative result. Only orderNum is read, so two different functions with the
		// same order compare as equal.
		return getOrderNum().compareTo(another.getOrderNum());
	}

	@Override
	public String toString() {
		// With %d, a null id or idServer (as on an unsaved function) prints as null. orderNum
		// cannot be null here because getOrderNum substitutes 0.
		return String.format("FunctionInstance => id:%d - idServer:%d - name:%s - type:%s - orderNum:%d - pictureUrl:%s - thumbnailUrl:%s", getId(), getIdServer(), getName(), getType(), getOrderNum(), getPictureUrl(), getThumbnailUrl());
	}

}

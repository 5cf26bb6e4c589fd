/*
 * Maps one call record to the calllog table and links it to a profile through the profileId
 * column. Reading the profile loads the rest of that profile's row on demand.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.CallLogDaoImpl;
import com.galrolix.framework.dao.DatabaseHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

@DatabaseTable(daoClass = CallLogDaoImpl.class, tableName = "calllog")
public class CallLogEntity {

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private Date date;

	@DatabaseField
	private int length;

	/**
	 * The log row stores only the profile's id, and non-null means every call log needs a profile.
	 */
	@DatabaseField(columnName = "profileId", foreign = true, canBeNull = false)
	private ProfileEntity profile;
	
	@DatabaseField
	private CallLogType type;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public ProfileEntity getProfile() {
		// A foreign profile read from a call-log row holds just its id, while a stored profile
		// always has a non-null type. A null type therefore marks an id-only copy, which refresh
		// fills in place from the profile table; its SQLException comes back as RuntimeException.
		if (profile != null && profile.getType() == null) {
			try {
				DatabaseHelper.getInstance().getProfileDao().refresh(profile);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return profile;
	}

	public void setProfile(ProfileEntity profile) {
		this.profile = profile;
	}

	public CallLogType getType() {
		return type;
	}

	public void setType(CallLogType type) {
		this.type = type;
	}
	
}

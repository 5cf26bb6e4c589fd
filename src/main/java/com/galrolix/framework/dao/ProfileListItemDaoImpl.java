/*
 * ORMLite DAO for profile list items keyed by Integer that adds nothing to BaseDaoImpl. Its three
 * constructors pass straight through to the superclass.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileListItemEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class ProfileListItemDaoImpl extends BaseDaoImpl<ProfileListItemEntity, Integer> implements ProfileListItemDao {

	public ProfileListItemDaoImpl(ConnectionSource connectionSource, Class<ProfileListItemEntity> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ProfileListItemDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ProfileListItemEntity> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Has no connection source yet, so one must be set and the DAO initialized before use.
	 */
	public ProfileListItemDaoImpl(Class<ProfileListItemEntity> dataClass) throws SQLException {
		super(dataClass);
	}

}

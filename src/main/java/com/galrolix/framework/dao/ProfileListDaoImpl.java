/*
 * Reads profile lists through ORMLite and adds two single-row lookups to the inherited DAO
 * operations. Both lookups wrap SQLException in RuntimeException, so callers get unchecked
 * failures.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileListEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class ProfileListDaoImpl extends BaseDaoImpl<ProfileListEntity, Integer> implements ProfileListDao {

	public ProfileListDaoImpl(ConnectionSource connectionSource, Class<ProfileListEntity> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public ProfileListDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ProfileListEntity> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Built without a connection source, so under ORMLite it must be given one and initialized
	 * before any query runs.
	 */
	public ProfileListDaoImpl(Class<ProfileListEntity> dataClass) throws SQLException {
		super(dataClass);
	}

	@Override
	public ProfileListEntity selectByKey(String key) {
		// A null, empty or all-whitespace key returns null without touching the database. Any
		// other key is matched exactly, without trimming.
		if (key == null || key.trim().equals("")) {
			return null;
		}
		try {
			return queryBuilder().where().eq("key", key).queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ProfileListEntity selectMostRecent() {
		try {
			// Passing false sorts descending, so the row with the newest lastUpdated comes first.
			// An empty table gives null.
			return queryBuilder().orderBy("lastUpdated", false).queryForFirst();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

}

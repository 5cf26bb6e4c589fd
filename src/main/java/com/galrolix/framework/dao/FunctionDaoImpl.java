/*
 * Binds FunctionEntity rows, keyed by Integer, to ORMLite's BaseDaoImpl behind the FunctionDao
 * interface, with no queries of its own.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.FunctionEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class FunctionDaoImpl extends BaseDaoImpl<FunctionEntity, Integer> implements FunctionDao {

    /**
     * Each constructor only forwards to BaseDaoImpl: with a connection source and entity class,
     * with a prebuilt table config, or with the class alone and no connection source yet.
     */
    public FunctionDaoImpl(ConnectionSource connectionSource, Class<FunctionEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public FunctionDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<FunctionEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public FunctionDaoImpl(Class<FunctionEntity> dataClass) throws SQLException {
        super(dataClass);
    }
}

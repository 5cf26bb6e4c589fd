/*
 * Supplies the ORMLite DAO for FunctionParameterEntity rows keyed by Integer, exposed through
 * FunctionParameterDao and relying entirely on inherited BaseDaoImpl operations.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.FunctionParameterEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class FunctionParameterDaoImpl extends BaseDaoImpl<FunctionParameterEntity, Integer> implements FunctionParameterDao {

    /**
     * Constructors pass their arguments straight to BaseDaoImpl; the class-only form builds a DAO
     * with no connection source attached.
     */
    public FunctionParameterDaoImpl(ConnectionSource connectionSource, Class<FunctionParameterEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public FunctionParameterDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<FunctionParameterEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public FunctionParameterDaoImpl(Class<FunctionParameterEntity> dataClass) throws SQLException {
        super(dataClass);
    }

}

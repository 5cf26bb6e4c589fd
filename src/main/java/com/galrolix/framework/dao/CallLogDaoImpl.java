/*
 * Wraps the call log table in an ORMLite DAO keyed by Integer, adding to the inherited BaseDaoImpl
 * queries one method that reads every row.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.CallLogEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class CallLogDaoImpl extends BaseDaoImpl<CallLogEntity, Integer> implements CallLogDao {

    public CallLogDaoImpl(ConnectionSource connectionSource, Class<CallLogEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public CallLogDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<CallLogEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public CallLogDaoImpl(Class<CallLogEntity> dataClass) throws SQLException{
        super(dataClass);
    }

    /**
     * Returns all rows through queryForAll, an empty list when the table has none, and rethrows
     * any SQLException unchecked so CallLogDao callers need no checked handling.
     */
    @Override
    public List<CallLogEntity> selectAll() {
        try {
            return queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

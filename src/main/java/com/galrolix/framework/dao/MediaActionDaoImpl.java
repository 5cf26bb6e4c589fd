/*
 * Gives MediaActionEntity rows, keyed by Integer, an ORMLite DAO behind MediaActionDao with only
 * the inherited BaseDaoImpl operations.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MediaActionEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class MediaActionDaoImpl extends BaseDaoImpl<MediaActionEntity, Integer> implements MediaActionDao {

    /**
     * The constructors forward to BaseDaoImpl: by entity class, by table config, or by class alone
     * without a connection source.
     */
    public MediaActionDaoImpl(ConnectionSource connectionSource, Class<MediaActionEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public MediaActionDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MediaActionEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public MediaActionDaoImpl(Class<MediaActionEntity> dataClass) throws SQLException{
        super(dataClass);
    }
}

/*
 * Backs LocationDao with an ORMLite BaseDaoImpl for LocationEntity rows keyed by Integer; no
 * queries are added.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.LocationEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class LocationDaoImpl extends BaseDaoImpl<LocationEntity, Integer> implements LocationDao {

    /**
     * All three constructors delegate unchanged to the matching BaseDaoImpl constructor, differing
     * only in whether a connection source or table config is supplied.
     */
    public LocationDaoImpl(ConnectionSource connectionSource, Class<LocationEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public LocationDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<LocationEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public LocationDaoImpl(Class<LocationEntity> dataClass) throws SQLException {
        super(dataClass);
    }

}

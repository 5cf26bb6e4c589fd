package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.LocationEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for location rows; implemented by LocationDaoImpl.
 */
public interface LocationDao extends Dao<LocationEntity, Integer> {
}

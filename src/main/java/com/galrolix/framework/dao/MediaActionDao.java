package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MediaActionEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for media action rows; implemented by MediaActionDaoImpl.
 */
public interface MediaActionDao extends Dao<MediaActionEntity, Integer> {
}

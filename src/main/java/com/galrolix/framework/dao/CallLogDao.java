/*
 * Adds selectAll to the generic ORMLite DAO for CallLogEntity rows, which have Integer keys.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.CallLogEntity;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * ORMLite DAO interface for call log rows; implemented by CallLogDaoImpl.
 */
public interface CallLogDao extends Dao<CallLogEntity, Integer> {

    List<CallLogEntity> selectAll();
}

package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.FunctionEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for function rows; implemented by FunctionDaoImpl.
 */
public interface FunctionDao extends Dao<FunctionEntity, Integer> {
}

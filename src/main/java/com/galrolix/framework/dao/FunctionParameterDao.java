package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.FunctionParameterEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for function parameter rows; implemented by FunctionParameterDaoImpl.
 */
public interface FunctionParameterDao extends Dao<FunctionParameterEntity, Integer> {
}

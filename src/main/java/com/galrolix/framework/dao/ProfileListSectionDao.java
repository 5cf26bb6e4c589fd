package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileListSectionEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for profile list section rows; implemented by ProfileListSectionDaoImpl.
 */
public interface ProfileListSectionDao extends Dao<ProfileListSectionEntity, Integer> {
}

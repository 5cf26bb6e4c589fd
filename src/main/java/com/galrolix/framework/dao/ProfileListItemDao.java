package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileListItemEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for profile list item rows; implemented by ProfileListItemDaoImpl.
 */
public interface ProfileListItemDao extends Dao<ProfileListItemEntity, Integer> {
}

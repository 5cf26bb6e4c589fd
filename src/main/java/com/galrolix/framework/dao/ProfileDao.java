/*
 * Profile lookups beyond the generic DAO: by id, talk id, key, phone, type and parent, and
 * profiles without a last update time.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * ORMLite DAO interface for profile rows keyed by the server profile id; implemented by
 * ProfileDaoImpl.
 */
public interface ProfileDao extends Dao<ProfileEntity, Long> {

    ProfileEntity selectById(Long id);

    ProfileEntity selectByTalkId(String talkId);

    ProfileEntity selectByKey(String key);

    List<ProfileEntity> selectAll();

    List<ProfileEntity> selectWithoutLastUpdated();

    /**
     * Returns a list, because several profiles may share one phone number.
     */
    List<ProfileEntity> selectByPhone(String phone);

    List<ProfileEntity> selectByType(String type);

    /**
     * Children are matched by both the parent id and the type.
     */
    List<ProfileEntity> selectAllChildren(Long parentId, String type);
}

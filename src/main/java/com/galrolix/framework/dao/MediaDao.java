/*
 * DAO for MediaEntity rows, keyed by the local Long id.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MediaEntity;
import com.j256.ormlite.dao.Dao;

/**
 * ORMLite DAO interface for media rows; implemented by MediaDaoImpl.
 */
public interface MediaDao extends Dao<MediaEntity, Long> {

    /**
     * Looks a row up by its server mediaId, not by its row id.
     */
    MediaEntity selectByMediaId(Long mediaId);
}

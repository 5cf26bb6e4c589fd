/*
 * Provides the ORMLite DAO for MediaEntity rows keyed by Long, adding a lookup by the mediaId
 * column on top of the inherited queries.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MediaEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class MediaDaoImpl extends BaseDaoImpl<MediaEntity, Long> implements MediaDao {

    public MediaDaoImpl(ConnectionSource connectionSource, Class<MediaEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public MediaDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MediaEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public MediaDaoImpl(Class<MediaEntity> dataClass) throws SQLException{
        super(dataClass);
    }

    /**
     * A null argument returns null without touching the database; otherwise the first row whose
     * mediaId equals the argument is returned, or null when none matches, and SQLException is
     * rethrown unchecked.
     */
    @Override
    public MediaEntity selectByMediaId(Long mediaId){
        if (mediaId == null) return null;

        try {
            return queryBuilder().where().eq("mediaId", mediaId).queryForFirst();
        } catch (SQLException error) {
            throw new RuntimeException(error);
        }
    }



}

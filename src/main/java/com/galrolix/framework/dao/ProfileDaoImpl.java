/*
 * Reads profile rows keyed by Long, by id, talk id, phone, type, parent or key. Lookups by id pass
 * through a static map shared by all instances, which DatabaseHelper.resetInstance replaces; the
 * other queries go straight to the table. Blank string arguments short-circuit to null or an empty
 * list without a query, and SQLException is rethrown unchecked.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.ProfileEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileDaoImpl extends BaseDaoImpl<ProfileEntity, Long> implements ProfileDao {

    /**
     * Filled only by selectById; each entry keeps the entity as first read, and no other method of
     * this class updates it.
     */
    public static Map<Long, ProfileEntity> loadedProfiles = Collections.synchronizedMap(new HashMap<Long, ProfileEntity>());

    public ProfileDaoImpl(ConnectionSource connectionSource, Class<ProfileEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ProfileDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ProfileEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public ProfileDaoImpl(Class<ProfileEntity> dataClass) throws SQLException{
        super(dataClass);
    }

    /**
     * A cache hit returns the stored object itself. On a miss the row is read and stored even when
     * queryForId gives null for an absent id; since get then returns null again, such ids are
     * queried on every call.
     */
    @Override
    public ProfileEntity selectById(Long id){

        ProfileEntity profile = loadedProfiles.get(id);
        if (profile != null) return profile;


        try {
            profile = queryForId(id);
            loadedProfiles.put(id, profile);
            return profile;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ProfileEntity selectByTalkId(String talkId){

        // A null or whitespace-only talk id returns null; otherwise the value is matched untrimmed
        // and the first row found is returned.
        if (talkId == null || talkId.trim().equals("")) return null;

        try {
            return queryBuilder().where().eq("talkId", talkId).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<ProfileEntity> selectAll(){

        try {
            return queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<ProfileEntity> selectWithoutLastUpdated(){

        try {

            return queryBuilder().where().isNull("lastUpdated").query();

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<ProfileEntity> selectByPhone(String phone){

        // A blank phone gives an empty, mutable list rather than null; matches come ordered by id
        // ascending, lowest id first.
        if (phone == null || phone.trim().equals("")) return new ArrayList<ProfileEntity>();

        try {
            return queryBuilder().orderBy("id", true).where().eq("phone", phone).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<ProfileEntity> selectByType(String type){
        try {
            return queryBuilder().where().eq("type", type).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Children are ordered by name ascending. With a null type only parentId is matched; otherwise
     * and(...) joins the two eq clauses, so both must hold.
     */
    @Override
    public List<ProfileEntity> selectAllChildren(Long parentId, String type){
        if (parentId == null) return new ArrayList<ProfileEntity>();

        try {
            Where<ProfileEntity, Long> where = queryBuilder().orderBy("name", true).where();

            if (type == null) return where.eq("parentId", parentId).query();

            return where.and(where.eq("parentId", parentId), where.eq("type", type)).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public ProfileEntity selectByKey(String key){

        // Same blank handling as selectByTalkId: null or whitespace-only keys return null, others
        // match the key column exactly.
        if (key == null || key.trim().equals("")) return null;

        try {
            return queryBuilder().where().eq("key", key).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

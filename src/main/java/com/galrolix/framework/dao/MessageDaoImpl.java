/*
 * Queries the message table, keyed by Integer, one conversation partner at a time through the
 * profile_id column: listing, deleting, finding the newest message, counting unread rows and
 * matching a message by text and time window. Every database error is rethrown as
 * RuntimeException, so callers never handle SQLException.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class MessageDaoImpl extends BaseDaoImpl<MessageEntity, Integer> implements MessageDao {

    public MessageDaoImpl(ConnectionSource connectionSource, Class<MessageEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public MessageDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<MessageEntity> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public MessageDaoImpl(Class<MessageEntity> dataClass) throws SQLException{
        super(dataClass);
    }

    /**
     * Looks up by primary key; an id with no row yields null.
     */
    @Override
    public MessageEntity selectById(int id) {
        try {
            return queryForId(id);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns one entity per distinct profile_id with only that column filled; the other fields
     * are left unset, so the results only tell which profiles have messages.
     */
    @Override
    public List<MessageEntity> selectProfiles() {

        try {
            return queryBuilder().selectColumns("profile_id").distinct().query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matches on profile.getId(), so profile must not be null; the list is empty when the profile
     * has no messages.
     */
    @Override
    public List<MessageEntity> selectMessageForProfile(ProfileEntity profile){

        try{
            return queryBuilder().where().eq("profile_id", profile.getId()).query();
        } catch (SQLException error) {
            throw new RuntimeException(error);
        }
    }

    /**
     * Loads the matching rows first and then deletes that list in a single call.
     */
    @Override
    public void deleteMessageForProfile(ProfileEntity profile){

        try {
            delete(selectMessageForProfile(profile));
        } catch (SQLException error) {
            throw new RuntimeException(error);
        }
    }

    /**
     * Sorts by date descending and keeps one row, so the newest message wins; with equal dates the
     * database picks one. Returns null when the profile has none.
     */
    @Override
    public MessageEntity selectLastMessageForProfile(ProfileEntity profile){

        try {
            List<MessageEntity> list = queryBuilder().orderBy("date", false).limit(1L).where().eq("profile_id", profile.getId()).query();

            if (list == null || list.isEmpty()) {
                return null;
            } else {
                return list.get(0);
            }

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Counts rows across all profiles whose read column is false; setCountOf turns the query into
     * a COUNT, so no rows are loaded.
     */
    @Override
    public long getUnreadMessagesCount(){

        try {
            return countOf(queryBuilder().setCountOf(true).where().eq("read", false).prepare());

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * A null profile counts as zero unread; otherwise a row must belong to that profile and be
     * unread.
     */
    @Override
    public long getUnreadMessagesCountForProfile(ProfileEntity requestingProfileEntity){
        if (requestingProfileEntity == null) return 0;
        try {
            return countOf(queryBuilder().setCountOf(true).where().eq("profile_id", requestingProfileEntity.getId()).and().eq("read", false).prepare());
        } catch (SQLException error) {
            throw new RuntimeException(error);
        }
    }

    @Override
    public MessageEntity selectMessageForContentAndDate(String message, Long profileId, Date minDate, Date maxDate){
        // single quotes are doubled before comparing the stored message text
        try {
            // The stored text is compared with the quote-doubled form, so a message containing a
            // quote only matches rows stored in that same form; both date bounds are inclusive.
            // Only the rows of the conversation with that profile match.
            List<MessageEntity> result = queryBuilder().where().eq("message",  message.replace("'","''")).and().between("date", minDate, maxDate).and().eq("profile_id", profileId).query();

            // Several rows can share the same text and window; only the first one the database
            // returns is used.
            if (result.isEmpty()) return null;

            return result.get(0);
        } catch (SQLException error) {
            throw new RuntimeException(error);
        }
    }

}

/*
 * Adds message queries to ORMLite's generic Dao, which is keyed by an Integer id. It finds single
 * rows by id, or by text and profile within a date window, lists and deletes a profile's messages,
 * fetches a profile's last message, and counts unread messages overall or for one profile.
 */
package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.j256.ormlite.dao.Dao;

import java.util.Date;
import java.util.List;

/**
 * ORMLite DAO interface for chat message rows; implemented by MessageDaoImpl.
 */
public interface MessageDao extends Dao<MessageEntity, Integer> {

    MessageEntity selectById(int id);

    List<MessageEntity> selectProfiles();

    List<MessageEntity> selectMessageForProfile(ProfileEntity profile);

    void deleteMessageForProfile(ProfileEntity profile);

    MessageEntity selectLastMessageForProfile(ProfileEntity profile);

    long getUnreadMessagesCount();

    long getUnreadMessagesCountForProfile(ProfileEntity profile);

    MessageEntity selectMessageForContentAndDate(String message, Long profileId, Date minDate, Date maxDate);
}

/*
 * Keeps chat messages and conversation summaries in the local database and turns stored rows into
 * view objects for the talk screens. Incoming and outgoing text goes through one private save
 * routine. Messages fetched from the server are first matched against stored rows with the same
 * text and profile within five seconds, and a new row is created only when none matches. Stored
 * text is sorted by a leading bracketed tag into file, location, recommendation, undefined or
 * plain message objects. A process-wide singleton also holds a static list of received
 * notifications, compared by talk id and a timestamp window, and can reconnect and log in to the
 * XMPP service.
 */
package com.galrolix.framework.model;

import android.util.Log;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.entity.MessageEntity;
import com.galrolix.framework.dao.entity.MessageType;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageFile;
import com.galrolix.framework.model.vo.TalkMessageGPS;
import com.galrolix.framework.model.vo.TalkMessageRecommendation;
import com.galrolix.framework.model.vo.TalkMessageRecommendationLocale;
import com.galrolix.framework.model.vo.TalkMessageString;
import com.galrolix.framework.model.vo.TalkMessageUndefined;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.service.XmppService;
import com.galrolix.framework.service.ro.MessageProfileRO;
import com.galrolix.framework.service.ro.MessageRO;
import com.crashlytics.android.Crashlytics;
import com.j256.ormlite.misc.TransactionManager;

import io.fabric.sdk.android.Fabric;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model class terms of Talk
 */
public class TalkModel
{
    /**
     * Tolerance in milliseconds, applied on both sides, for deciding that two timestamps belong to
     * the same message or notification; a stored message at 12:00:03 matches a server date of
     * 12:00:00.
     */
    private final static int DELTA_DATE = 5000;
    private static TalkModel _instance;
    /**
     * Static, so the whole process shares it; the constructor sets it to an empty list, and the
     * constructor is only called from getInstance, so this happens once.
     */
    private static List<TalkNotification> talkNotifications;

    /**
     * Constructor
     */
    private TalkModel()
    {
        talkNotifications = new ArrayList<TalkNotification>();
    }

    /**
     * Instance
     * @return
     */
    public static synchronized TalkModel getInstance()
    {
        // Lazy creation inside a synchronized method, so concurrent first callers still get a
        // single instance.
        if(_instance == null)
        {
            _instance = new TalkModel();
        }
        return _instance;
    }

    /**
     * Convert ProfileEntity to TalkProfile VO when profileEntity is not null
     * @param profile
     * @return
     */
    public TalkProfile getTalkProfileFromProfileEntity(ProfileEntity profile)
    {
        // A null entity gives null rather than an empty profile; getProfilesInBook depends on this
        // to skip rows without a profile.
        if (profile != null)
        {
            return convertProfileEntityToVO(profile);
        }
        return null;
    }

    /**
     *  Message relative methods
     */

    /**
     * Private save for message entity
     * @param message
     * @param profileId
     * @param date
     * @param sent
     * @param read
     * @param type
     * @return MessageEntity
     */
    private MessageEntity saveMessageEntity(String message, Long profileId, Date date, boolean sent, boolean read, MessageType type)
    {
        // Builds and inserts one row; the profile is looked up by id so the entity holds the
        // stored profile rather than a view object.
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setDate(date);
        messageEntity.setMessage(message);
        messageEntity.setSent(sent);
        messageEntity.setRead(read);
        ProfileEntity profile = DatabaseHelper.getInstance().getProfileDao().selectById(profileId);
        // A missing profile is only logged to Crashlytics, and the row is still inserted with a
        // null profile.
        if(profile==null)
        {
            Crashlytics.log("TALKMODEL, ProfileEntity is null --> Profile id :" + profileId);
        }
        messageEntity.setProfile(profile);
        messageEntity.setType(type);
        try
        {
            DatabaseHelper.getInstance().getMessageDao().create(messageEntity);
        }
        catch (SQLException e)
        {
            // Database failures are reported and rethrown unchecked, so a failed insert never
            // returns an entity and callers see no checked exception.
            Crashlytics.logException(e);
            throw new RuntimeException(e);
        }

        return messageEntity;
    }

    /**
     * Get all the profile in book with message
     * @return List<TalkProfile> profiles
     */
    public List<TalkProfile> getProfilesInBook()
    {
        // The DAO returns message rows that serve only to carry their profile; each profile is
        // then converted to a summary with its last message and unread count.
        List<MessageEntity> profilesEntity = DatabaseHelper.getInstance().getMessageDao().selectProfiles();
        List<TalkProfile> profiles = new ArrayList<TalkProfile>();

        for(MessageEntity p:profilesEntity)
        {
            TalkProfile tp = getTalkProfileFromProfileEntity(p.getProfile());
            if(tp!=null)profiles.add(tp);
        }
        // Order comes from the natural ordering of TalkProfile.
        Collections.sort(profiles);

        return profiles;
    }

    /**
     * Set messages read for a profile
     * @param profile
     */
    public void setMessagesReadFromProfile(final TalkProfile profile)
    {
        try
        {
            final List<TalkMessage> messagesTalk = new ArrayList<TalkMessage>();
            final DatabaseHelper helper = DatabaseHelper.getInstance();
            // Runs inside one database transaction, so marking every unread message of the
            // conversation commits together or is rolled back together when an exception is
            // thrown.
            TransactionManager.callInTransaction(helper.getConnectionSource(), new Callable<Void>()
            {
                @Override
                public Void call() throws Exception
                {
                    // The profile is reloaded by id because the DAO query takes a profile entity,
                    // not the view object.
                    List<MessageEntity> messages = DatabaseHelper.getInstance().getMessageDao().selectMessageForProfile(DatabaseHelper.getInstance().getProfileDao().selectById(profile.getProfileId()));
                    for (MessageEntity m : messages)
                    {
                        // Only rows that are still unread are written, so already-read messages
                        // cost no update.
                        if (!m.getRead())
                        {
                            m.setRead(true);
                            helper.getMessageDao().update(m);
                        }
                        messagesTalk.add(convertMessageEntityToVO(m, profile));
                    }
                    return null;
                }
            });
        }
        catch (SQLException e)
        {
            // Crashlytics logging is skipped when Fabric is not initialised, but the exception is
            // rethrown either way.
            if (Fabric.isInitialized())
            {
                Crashlytics.logException(e);
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Delete Message from a profileId
     * @param profileId
     */
    public void deleteMessageFromProfile(long profileId)
    {
        // The id is resolved to its entity first because the DAO deletes by profile entity.
        DatabaseHelper.getInstance().getMessageDao().deleteMessageForProfile(DatabaseHelper.getInstance().getProfileDao().selectById(profileId));
    }

    public void setMessagesAsRead(TalkMessage m)
    {
        // Reloads the stored row by the view object's id and writes back only the read flag; an
        // SQL error is wrapped unchecked without being logged.
        MessageEntity messageEntity = DatabaseHelper.getInstance().getMessageDao().selectById(m.getId());
        messageEntity.setRead(true);
        try
        {
            DatabaseHelper.getInstance().getMessageDao().update(messageEntity);
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Count Unread messages
     * @param profileId
     * @return
     */
    public long getUnreadMessagesCount(Long profileId)
    {
        // Unread count for one conversation; the id is resolved to an entity because the DAO
        // counts by entity.
        return DatabaseHelper.getInstance().getMessageDao().getUnreadMessagesCountForProfile(DatabaseHelper.getInstance().getProfileDao().selectById(profileId));
    }

    /**
     * Count Unread messages
     * @param profile
     * @return
     */
    public long getUnreadMessagesCount(TalkProfile profile)
    {
        // Same count as the id overload, taking the id from the view object;
        // convertProfileEntityToVO uses this overload.
        return DatabaseHelper.getInstance().getMessageDao().getUnreadMessagesCountForProfile(DatabaseHelper.getInstance().getProfileDao().selectById(profile.getProfileId()));
    }

    /**
     * Count Unread messages
     * @return
     */
    public long getUnreadMessagesCount()
    {
        // Total unread messages across all conversations.
        return DatabaseHelper.getInstance().getMessageDao().getUnreadMessagesCount();
    }

    /**
     * Convert MessageEntity to TalkMessage if MessageEntity is not null
     * @param messageEntity
     * @param profile
     * @return
     */
    private TalkMessage convertMessageEntityToVO(MessageEntity messageEntity, TalkProfile profile)
    {

        TalkMessage message = null;
        // A null entity, or text that is null, empty or only whitespace, gives a null result, so a
        // profile summary can end up with a null last message.
        if(messageEntity != null && messageEntity.getMessage() != null && !messageEntity.getMessage().trim().equals(""))
        {
            // A lowercase tag of 3 to 10 letters in the form "[#tag]" followed by at least one
            // character selects the message kind; e.g. "[#geo]48.8,2.3" gives tag "[#geo]" and
            // payload "48.8,2.3". A bare tag with nothing after it falls through to plain text.
            Pattern p = Pattern.compile("^(\\[#[a-z]{3,10}\\])(.+)");
            Matcher m = p.matcher(messageEntity.getMessage());

            // The pattern always has two groups, so matches() is the real test; for example
            // "[#foo]x" matches, has no known tag and becomes an undefined message carrying "x".
            if (m.matches() && m.groupCount() > 1)
            {
                if("[#vcardlocal]".equals(m.group(1)))
                {
                    message = new TalkMessageRecommendationLocale(m.group(2));
                }
                else if("[#geo]".equals(m.group(1)))
                {
                    message = new TalkMessageGPS(m.group(2));
                }
                else if("[#file]".equals(m.group(1)))
                {
                    message = new TalkMessageFile(m.group(2));
                }
                else if("[#vcard]".equals(m.group(1)))
                {
                    message = new TalkMessageRecommendation(m.group(2));
                }
                else
                {
                    message = new TalkMessageUndefined(m.group(2));
                }
            }
            else
            {
                message = new TalkMessageString(messageEntity.getMessage());
            }

            // Shared fields are copied after the subtype is chosen; the subtype constructor was
            // given only the payload after the tag, but setMessage stores the full raw text, tag
            // included.
            message.setId(messageEntity.getId());
            message.setSent(messageEntity.getSent());
            message.setDate(messageEntity.getDate());
            message.setMessage(messageEntity.getMessage());
            message.setProfile(profile);

        }
        return message;

    }

    /**
     * TalkProfile relative method
     * Convert ProfileEntity to TalkProfile VO
     * @param profile
     * @return
     */
    private TalkProfile convertProfileEntityToVO(ProfileEntity profile)
    {

        TalkProfile talkProfile = new TalkProfile();

        // Fills the summary fields from the entity through ProfileModel, then adds the newest
        // stored message and the unread count, which costs two more queries per profile.
        ProfileModel.getInstance().updateProfileSummaryFromEntity(talkProfile, profile);

        MessageEntity messageEntity = DatabaseHelper.getInstance().getMessageDao().selectLastMessageForProfile(profile);

        talkProfile.setLastMessage(convertMessageEntityToVO(messageEntity, talkProfile));
        talkProfile.setUnreadMessagesCount(getUnreadMessagesCount(talkProfile));

        return talkProfile;
    }

    /**
     * Convert ProfileEntity to TalkProfile VO without LastMessage
     * @param profile
     * @return
     */
    private TalkProfile convertProfileEntityToVoWithoutLastMessage(ProfileEntity profile)
    {

        // Summary-only variant for callers that set the last message themselves from server data.
        TalkProfile talkProfile = new TalkProfile();

        ProfileModel.getInstance().updateProfileSummaryFromEntity(talkProfile, profile);

        return talkProfile;
    }

    /**
     * Save message in
     * @param message
     * @param profile
     * @param currentDate
     * @return
     */
    public TalkMessage saveMessageIn(String message, TalkProfile profile, Date currentDate)
    {
        // Incoming text is stored as not sent and unread, with the date the caller supplies.
        MessageEntity messageEntity = saveMessageEntity(message, profile.getProfileId(), currentDate, false, false, MessageType.STRING);
        return convertMessageEntityToVO(messageEntity, profile);
    }

    /**
     * Save message out
     * @param message
     * @param profile
     * @return
     */
    public TalkMessage saveMessageOut(String message, TalkProfile profile)
    {
        // Outgoing text is stored as sent and already read, dated now.
        MessageEntity messageEntity = saveMessageEntity(message, profile.getProfileId(), new Date(), true, true, MessageType.STRING);
        return convertMessageEntityToVO(messageEntity, profile);
    }

    /**
     * Get messageEntity from MessageRO if not exist create or select messageEntity
     * @param messageRO
     * @param profileId
     * @return
     */
    public MessageEntity getMessageEntityFromRO(MessageRO messageRO, Long profileId){

        // Builds the window from date minus 5000 ms to date plus 5000 ms; a server date of
        // 10:00:00.000 searches stored rows from 09:59:55.000 to 10:00:05.000.
        Calendar c;
        c = Calendar.getInstance();
        c.setTime(messageRO.getDate());
        c.add(Calendar.MILLISECOND, -DELTA_DATE);

        Calendar cal;
        cal = Calendar.getInstance();
        cal.setTime(messageRO.getDate());
        cal.add(Calendar.MILLISECOND, DELTA_DATE);

        // A stored row with the same text and profile inside the window counts as the same
        // message, so a server message already saved locally is reused rather than inserted again.
        MessageEntity messageEntity = DatabaseHelper.getInstance().getMessageDao().selectMessageForContentAndDate(messageRO.getContent(), profileId, c.getTime(), cal.getTime());
        if(messageEntity == null)
        {
            // A new row from the server takes its sent flag and date from the server object, is
            // marked read and gets a null type, unlike the STRING type set by saveMessageIn and
            // saveMessageOut.
            messageEntity = saveMessageEntity(messageRO.getContent(), profileId, messageRO.getDate(), messageRO.isSent(), true, null);
        }
        return messageEntity;

    }

    /**
     * Builds one summary per server entry and uses that entry's message as the last message
     * instead of querying the newest stored row.
     */
    public List<TalkProfile> getTalkProfileFromMessageROs(List<MessageProfileRO> messages){

        List<TalkProfile> profilesTalk = new ArrayList<TalkProfile>();
        for (MessageProfileRO messageRO : messages) {
            // Each server profile is passed to ProfileListModel with the database helper before it
            // is loaded by id on the next line.
            ProfileListModel.getInstance().checkEntityAndUpdate(messageRO.getProfile(), DatabaseHelper.getInstance());
            TalkProfile tp = convertProfileEntityToVoWithoutLastMessage(ProfileModel.getInstance().getProfileEntity(messageRO.getProfile().getProfileId()));
            // getMessageEntityFromRO stores new server messages as read, so this message does not
            // raise the unread count computed two lines below.
            MessageEntity me = getMessageEntityFromRO(messageRO, messageRO.getProfile().getProfileId());
            tp.setLastMessage(convertMessageEntityToVO(me, tp));
            tp.setUnreadMessagesCount(getUnreadMessagesCount(tp));
            profilesTalk.add((tp));
        }
        return profilesTalk;
    }

    /**
     * Converts server messages for one conversation: it first marks every stored message of that
     * profile read, then matches or stores each server message, and returns the results sorted by
     * TalkMessage's natural order.
     */
    public List<TalkMessage> getTalkMessageFromMessageROs(List<MessageRO> messages, Long profileSendId){

        List<TalkMessage> messagesTalk = new ArrayList<TalkMessage>();
        TalkProfile tp = convertProfileEntityToVoWithoutLastMessage(ProfileModel.getInstance().getProfileEntity(profileSendId));
        // Marking read happens before the loop; rows the loop creates are already stored as read.
        setMessagesReadFromProfile(tp);
        for(MessageRO m:messages)
        {
            MessageEntity me = getMessageEntityFromRO(m, profileSendId);
            messagesTalk.add(convertMessageEntityToVO(me, tp));
        }
        Collections.sort(messagesTalk);
        return messagesTalk;
    }

    /**
     * Two view messages are equal when their text and profile id match and their dates lie within
     * 5000 ms of each other; dates are parsed with milliseconds and a numeric zone, and if either
     * parse fails the result is false.
     */
    public static boolean isEquals(TalkMessage m1, TalkMessage m2, boolean SendLocal)
    {
        Long date1 = null;
        Long date2 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        try
        {
            date1 = sdf.parse(m1.getDate()).getTime();
            date2 = sdf.parse(m2.getDate()).getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // For example 10:00:00.000+0000 and 10:00:04.999+0000 differ by 4999 ms and pass, while
        // 10:00:05.001+0000 fails.
        return  date1 != null && date2 != null && (date2 - DELTA_DATE <= date1 && date1 <= date2 + DELTA_DATE) &&
                m1.getMessage().equals(m2.getMessage()) &&
                m1.getProfile().getProfileId() == m2.getProfile().getProfileId();
    }

    /**
     * Notification
     */

    public class TalkNotification
    {
        /**
         * A received notification, identified by talk id and a date string in the same format
         * isEquals parses; as a non-static inner class it is created through a TalkModel instance.
         */
        public String date;
        public String talkId;

        public TalkNotification(String id, String d)
        {
            this.talkId = id;
            this.date = d;
        }

        @Override
        public boolean equals(Object b)
        {
            if(b == null)
            {
                return false;
            }

            if (b instanceof TalkNotification)
            {
                TalkNotification m2 = (TalkNotification) b;
                if(m2.talkId.equals(talkId))
                {
                    Long date1 = null;
                    Long date2 = null;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                    try
                    {
                        date1 = sdf.parse(m2.date).getTime();
                        date2 = sdf.parse(date).getTime();
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                    if(date1 != null && date2 != null && (date2 - DELTA_DATE <= date1 && date1 <= date2 + DELTA_DATE))
                    {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Linear scan with the tolerant equals, so a notification counts as present when any stored
     * one has the same talk id and a date within 5000 ms.
     */
    public boolean hasTalkNotification(TalkNotification t)
    {
        for(TalkNotification m : talkNotifications)
        {
            if(m.equals(t))
            {
                return true;
            }
        }
        return false;
    }

    public void checkLoginXMPP()
    {
        // Connection is checked and opened before authentication because the login goes over that
        // connection; each step runs only when the service reports it is needed, and the login
        // uses LoginModel's talk id and password.
        XmppService xmpp = GalrolixApp.getInstance().getXmppService();
        if(!xmpp.isConnected())
        {
            Log.d("Galrolix", "checkLoginXmpp : not connected");
            Log.d("Galrolix", "checkLoginXmpp : connect..");
            xmpp.connect();
            Log.d("Galrolix", "checkLoginXmpp : connect end");
        }
        else
        {
            Log.d("Galrolix", "checkLoginXmpp : connected");
        }
        if(!xmpp.isAuthenticated())
        {
            Log.d("Galrolix", "checkLoginXmpp : not authenticated");
            Log.d("Galrolix", "checkLoginXmpp : login..");
            xmpp.login(LoginModel.getInstance().getTalkId(), LoginModel.getInstance().getPassword());
            Log.d("Galrolix", "checkLoginXmpp : login end");
        }
        else
        {
            Log.d("Galrolix", "checkLoginXmpp : authenticated");
        }
    }

    public static List<TalkNotification> getTalkNotifications()
    {
        // Returns the live shared list, not a copy, so changes made by callers are seen by
        // hasTalkNotification.
        return talkNotifications;
    }
}

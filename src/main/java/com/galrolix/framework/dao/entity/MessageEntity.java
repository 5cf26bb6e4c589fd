/*
 * Maps one row of the message table through ORMLite annotations: each annotated field is a column,
 * and the database assigns id on insert. The profile is a foreign reference stored only by its id,
 * so a message read from the table holds a bare profile. getProfile completes that profile from
 * the profile DAO on first access, so callers get a full profile without writing the extra query.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.MessageDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

/**
 * Stored chat message exchanged with a profile. MessageDaoImpl queries the columns date,
 * message, read and profile_id.
 */
@DatabaseTable(daoClass = MessageDaoImpl.class, tableName = "message")
public class MessageEntity {

    /**
     * The database assigns this on insert; it stays 0 on a new, unsaved instance, and there is no
     * setter.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private Date date;

    @DatabaseField
    private String message;

    @DatabaseField
    private boolean sent;

    @DatabaseField
    private boolean read;

    /**
     * Stored as the profile_id column; a profile's messages collection is filled from it.
     */
    @DatabaseField(foreign = true)
    private ProfileEntity profile;

    /**
     * ORMLite persists the enum by its constant name by default; there is no getter, so this class
     * only writes it.
     */
    @DatabaseField
    private MessageType type;

    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ProfileEntity getProfile() {
        // A foreign profile read from this table only carries its id; a null type marks it, since
        // the profile table forbids null types. Refreshing fills the rest from the database.
        if (profile != null && profile.getType() == null) {
            try {
                DatabaseHelper.getInstance().getProfileDao().refresh(profile);
            } catch (SQLException e) {
                // SQLException is checked, so it is wrapped to keep the getter's signature; when
                // the refresh fails, the caller gets an unchecked exception and no profile.
                throw new RuntimeException(e);
            }
        }
        // The refresh fills the same instance in place, so the field and the returned object are
        // one object.
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}

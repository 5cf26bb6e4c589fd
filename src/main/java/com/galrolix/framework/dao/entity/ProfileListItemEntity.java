/*
 * Maps one row of the profile_list_item table through ORMLite, linking a profile to a list section
 * with an optional order number. The section and profile are stored as foreign ids. getProfile
 * loads the profile the first time it is read, using the shared DatabaseHelper profile DAO, so
 * callers get a filled profile without refreshing it themselves.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.DatabaseHelper;
import com.galrolix.framework.dao.ProfileListItemDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(daoClass = ProfileListItemDaoImpl.class, tableName = "profile_list_item")
public class ProfileListItemEntity {
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private Integer orderNum;
    /**
     * Both references are required, and only the referenced id is stored, so an item read from the
     * database starts with shallow section and profile objects.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private ProfileListSectionEntity section;
    @DatabaseField(canBeNull = false, foreign = true)
    private ProfileEntity profile;

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public ProfileListSectionEntity getSection() {
        return section;
    }

    public void setSection(ProfileListSectionEntity section) {
        this.section = section;
    }

    public ProfileEntity getProfile() {
        // A foreign profile that was not loaded yet only carries its id
        if(profile != null && profile.name == null) {
            try {
                // Refresh fills the existing profile object in place, so the same reference is
                // returned below; a database error is rethrown as an unchecked exception.
                DatabaseHelper.getInstance().getProfileDao().refresh(profile);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }
}

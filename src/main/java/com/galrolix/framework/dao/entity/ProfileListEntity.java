/*
 * Maps one row of profile_list: the list's text, display switch, a lastUpdated stamp and its
 * sections. Sections are not a column. ORMLite fills the collection from profile_list_section rows
 * whose list column points at this list. Because the collection is lazy, each iteration queries
 * the database again.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.ProfileListDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Stored profile list; ProfileListDaoImpl looks lists up by key and by lastUpdated.
 */
@DatabaseTable(daoClass = ProfileListDaoImpl.class, tableName = "profile_list")
public class ProfileListEntity {

    /**
     * Integer rather than int, so it stays null until the list is inserted.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Indexed because lists are looked up by key; the column is not declared unique.
     */
    @DatabaseField(index = true)
    private String key;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private boolean displayFastscroll;

    /**
     * Set only by callers; nothing in this class updates it when sections change.
     */
    @DatabaseField
    private Date lastUpdated;

    /**
     * Lazy and ordered by orderNum, so the sections come in display order.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "orderNum")
    private ForeignCollection<ProfileListSectionEntity> sections;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getDisplayFastscroll() {
        return displayFastscroll;
    }

    public void setDisplayFastscroll(boolean displayFastscroll) {
        this.displayFastscroll = displayFastscroll;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * ORMLite sets this collection when the list is read through its DAO; on an instance built
     * with new it stays null until one is assigned.
     */
    public ForeignCollection<ProfileListSectionEntity> getSections() {
        return sections;
    }
}

/*
 * Maps a row of profile_list_section: a named, ordered section that belongs to exactly one list
 * and owns its items. orderNum is the column the parent list's sections collection sorts on. The
 * items collection is filled lazily from the item rows that point at this section.
 */
package com.galrolix.framework.dao.entity;

import com.galrolix.framework.dao.ProfileListSectionDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Stored section of a profile list; its list's sections collection is filled from the list
 * column.
 */
@DatabaseTable(daoClass = ProfileListSectionDaoImpl.class, tableName = "profile_list_section")
public class ProfileListSectionEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String name;

    /**
     * This is the sort key for the parent's sections collection; it may be null and has only a
     * setter.
     */
    @DatabaseField
    private Integer orderNum;

    /**
     * canBeNull is false, so inserting a section before setList is called fails at the database.
     */
    @DatabaseField(foreign = true, canBeNull = false)
    private ProfileListEntity list;

    /**
     * Lazy and ordered by orderNum, so the items come in display order.
     */
    @ForeignCollectionField(eager = false, orderColumnName = "orderNum")
    private ForeignCollection<ProfileListItemEntity> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public void setList(ProfileListEntity list) {
        this.list = list;
    }

    public ForeignCollection<ProfileListItemEntity> getItems() {
        return items;
    }
}

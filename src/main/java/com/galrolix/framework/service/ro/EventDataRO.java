/*
 * Event list query that is filled through setters and read only by serialization. It carries date
 * filters, paging, parent, profile and location filters, and how results are split into sections.
 * Boxed fields left unset stay null.
 */
package com.galrolix.framework.service.ro;

import java.util.Date;

/**
 * Event list query. Only one of the date filters is set per query.
 */
public class EventDataRO {

    /**
     * Each Date is stored as passed, not copied, so changing that object before the query is sent
     * changes the query.
     */
    private Date day;
    private Date after;
    private Date before;
    private Date month;
    private Date onlyInProgress;
    private Date onlyAfter;
    private Date current;
    /**
     * The three primitive booleans are always present, as false unless set, whereas unset boxed
     * fields stay null.
     */
    private boolean displaySections;
    private boolean myEvents;
    private String profileTypeKey;
    private String parentProfileKey;
    private Integer startIndex;
    private Integer nbResult;
    /**
     * parentorSubscribedId, parentId, parent2Id and topParentId are separate filters, each null
     * unless its setter is called.
     */
    private Long parentorSubscribedId;
    private boolean noParent;
    private Long parentId;
    private Long parent2Id;
    private Long topParentId;
    private Long locationProfileId;
    /**
     * null unless setSectionMode is called with one of AUTO, HOUR or LOCATION.
     */
    private SectionModeRO sectionMode;

    public void setDay(Date day) {
        this.day = day;
    }

    public void setAfter(Date after) {
        this.after = after;
    }

    public void setBefore(Date before) {
        this.before = before;
    }

    public void setMonth(Date month) {
        this.month = month;
    }

    public void setOnlyInProgress(Date onlyInProgress) {
        this.onlyInProgress = onlyInProgress;
    }

    public void setOnlyAfter(Date onlyAfter) {
        this.onlyAfter = onlyAfter;
    }

    public void setCurrent(Date current) {
        this.current = current;
    }

    public void setDisplaySections(boolean displaySections) {
        this.displaySections = displaySections;
    }

    public void setMyEvents(boolean myEvents) {
        this.myEvents = myEvents;
    }

    public void setProfileTypeKey(String profileTypeKey) {
        this.profileTypeKey = profileTypeKey;
    }

    public void setParentProfileKey(String parentProfileKey) {
        this.parentProfileKey = parentProfileKey;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public void setNbResult(Integer nbResult) {
        this.nbResult = nbResult;
    }

    public void setParentorSubscribedId(Long parentorSubscribedId) {
        this.parentorSubscribedId = parentorSubscribedId;
    }

    public void setNoParent(boolean noParent) {
        this.noParent = noParent;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setParent2Id(Long parent2Id) {
        this.parent2Id = parent2Id;
    }

    public void setTopParentId(Long topParentId) {
        this.topParentId = topParentId;
    }

    public void setLocationProfileId(Long locationProfileId) {
        this.locationProfileId = locationProfileId;
    }

    public void setSectionMode(SectionModeRO sectionMode) {
        this.sectionMode = sectionMode;
    }

    public enum SectionModeRO {
        AUTO, HOUR, LOCATION;
    }
}

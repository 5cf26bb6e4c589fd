/*
 * Lists events by building a GetEventListTask from the page's filters (parent ids, type key, day,
 * location, section mode and the own-events flag) every time a page is loaded, appended or
 * refreshed. When the host fragment is a ProgrammationEventFragment, getProfileListTask first
 * brings the section mode into line with that fragment. Day mode with AUTO takes the configured
 * default and pushes it back to the fragment, hourModeIsAuto turns HOUR into AUTO, and any change
 * of mode restarts paging at offset 0. Filters are set through the constructors and setters and
 * take effect with the next task that is built.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.fragment.ProgrammationEventFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Date;

public class ProfileListViewEvents extends ProfileListView {

    protected GetEventListTask.EventMode eventMode;

    protected Long locationProfileId;

    //Filter program events by date when showing day events.
    protected Date dateDay;
    /**
     * The raw day string, returned by getDateDay, while dateDay holds the parsed Date.
     */
    protected String dateDayString;

    protected boolean myEvents = false;

    protected boolean filterOnTopParent = false;

    /**
     * The section mode used by the last task built. getProfileListTask compares it with the
     * fragment's mode to detect a change.
     */
    protected EventDataRO.SectionModeRO sectionMode = EventDataRO.SectionModeRO.AUTO;
    protected boolean hourModeIsAuto = false;
    protected Long parentOrSubscribedId;
    protected String parentProfileKey;
    protected boolean noParent;

    public ProfileListViewEvents(Long parentId, Long parentOrSubscribedId, GetEventListTask.EventMode eventMode, boolean noParent, SlidePagerFragment mainFragment) {
        super(mainFragment, true);
        this.parentId = parentId;
        this.parentOrSubscribedId = parentOrSubscribedId;
        this.eventMode = eventMode;
        this.parentProfileKey = null;
        this.noParent = noParent;
        // Setting emptyText here wins over the default, because init() fills it only when it is
        // empty.
        emptyText = Resources.StringResources.NO_EVENT;
    }

    public ProfileListViewEvents(String type, GetEventListTask.EventMode eventMode, boolean noParent, SlidePagerFragment mainFragment) {
        super(mainFragment, true);
        this.profileTypeKey = type;
        this.eventMode = eventMode;
        this.parentProfileKey = null;
        this.noParent = noParent;
        emptyText = Resources.StringResources.NO_EVENT;
    }

    /**
     * An explicit parentId takes priority over the fragment's filter profile; the result is null
     * when neither is set.
     */
    protected Long getParentId() {
        if (this.parentId != null)
            return parentId;
        if (fragment.getFilterProfileId() != null)
            return fragment.getFilterProfileId();
        return null;
    }

    protected Long getParentOrSubscribedId() {
        return this.parentOrSubscribedId;
    }

    public ProfileListViewEvents(String type, GetEventListTask.EventMode eventMode, SlidePagerFragment mainFragment) {
        this(type, eventMode, false, mainFragment);
    }

    /**
     * dateDay uses the dd/MM/yyyy format parsed by setDateDay.
     */
    public ProfileListViewEvents(String type, GetEventListTask.EventMode eventMode, String dateDay, boolean noParent, SlidePagerFragment mainFragment) {
        this(type, eventMode, noParent, mainFragment);
        this.setDateDay(dateDay);
    }

    public ProfileListViewEvents(Long parentId, GetEventListTask.EventMode eventMode, SlidePagerFragment mainFragment) {
        this(parentId, null, eventMode, false, mainFragment);
    }

    public ProfileListViewEvents(Long parentId, GetEventListTask.EventMode eventMode, SlidePagerFragment mainFragment, boolean myEvents) {
        this(parentId, null, eventMode, false, mainFragment);
        this.myEvents = myEvents;
    }


    @Override
    public BaseTask<ProfileList> getProfileListTask() {
        if (fragment instanceof ProgrammationEventFragment) {
            EventDataRO.SectionModeRO sectionMode = ((ProgrammationEventFragment) fragment).getSectionMode();

            // In day mode, AUTO is replaced by the configured default, and the fragment's filter
            // is switched to match.
            if (eventMode == GetEventListTask.EventMode.EVENT_MODE_DAY && sectionMode == EventDataRO.SectionModeRO.AUTO) {
                sectionMode = GalrolixApp.getInstance().getConfiguration().getDefaultEventSectionMode();
                final EventDataRO.SectionModeRO finalSectionMode = sectionMode;
                // The switch is posted to the UI thread, because this method also runs from
                // load().
                Util.getCurrentBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ProgrammationEventFragment) fragment).switchFilter(finalSectionMode);
                    }
                });
            }
            // Runs after the default substitution, so a configured default of HOUR also becomes
            // AUTO when hourModeIsAuto is set.
            if (hourModeIsAuto && sectionMode == EventDataRO.SectionModeRO.HOUR) {
                sectionMode = EventDataRO.SectionModeRO.AUTO;
            }
            // A new mode sets startIndex to 0 before the task is built, so the task asks for the
            // first page of the regrouped list.
            if (this.sectionMode != sectionMode) {
                this.sectionMode = sectionMode;
                startIndex = 0;
            }
        }

        // The current time is passed as the reference date, together with every filter field and
        // this.sectionMode.
        GetEventListTask getEventListTask = new GetEventListTask(getActivity(), new Date(System.currentTimeMillis()), eventMode, myEvents, true, profileTypeKey, parentProfileKey, startIndex, nbResult, getParentId(), getParentOrSubscribedId(), noParent, dateDay, locationProfileId, this.sectionMode, filterOnTopParent, parent2Id);
        // These tasks run without the loading indicator.
        getEventListTask.setLoadingVisible(false);
        return getEventListTask;
    }

    public String getParentProfileKey() {
        return parentProfileKey;
    }


    public void setParentProfileKey(String parentProfileKey) {
        this.parentProfileKey = parentProfileKey;
    }

    public String getDateDay() {
        return dateDayString;
    }

    /**
     * Return the timezone compatible date for the day.<br/>
     * Warning: not the string GMT date
     *
     * @return the date day filter
     */
    public Date getDate() {
        return dateDay;
    }

    /**
     * Parses a dd/MM/yyyy string and strips the GMT offset; null clears both day fields.
     */
    public void setDateDay(String dateDay) {
        this.dateDayString = dateDay;
        if (dateDay != null)
            this.dateDay = DateModel.removeGmt(DateModel.getDate(dateDay, "dd/MM/yyyy"));
        else
            this.dateDay = null;
    }

    /**
     * Parses with an hour part (dd/MM/yyyy/hh) and leaves dateDayString unchanged, so getDateDay
     * still returns the previous string.
     */
    public void setDateDayWithoutHour(String dateDay) {
        if (dateDay != null)
            this.dateDay = DateModel.removeGmt(DateModel.getDate(dateDay, "dd/MM/yyyy/hh"));
        else
            this.dateDay = null;
    }

    /**
     * Updates the items and sets the adapter on the list again.
     *
     * @see com.galrolix.framework.component.ProfileListView#dataUpdated(com.galrolix.framework.model.vo.ProfileList)
     */
    @Override
    protected void dataUpdated(ProfileList profileList) {
        // Unlike the base version, this expects a non-null list. Re-attaching the adapter makes
        // the list rebuild all of its rows.
        this.profileList = profileList;
        adapter.setItems(profileList.getElements());
        adapter.notifyDataSetChanged();
        lvProfiles.setAdapter(adapter);
        checkEmptyList();
    }

    /**
     * @param locationProfileId id of the location profile
     */
    public void setLocationProfileId(Long locationProfileId) {
        // The location filter is passed to the next task built.
        this.locationProfileId = locationProfileId;
    }

    public void setFilterOnTopParent(boolean filterOnTopParent) {
        this.filterOnTopParent = filterOnTopParent;
    }

    /**
     * When true, an HOUR section mode from the fragment is turned into AUTO.
     */
    public void setHourModeIsAuto(boolean hourModeIsAuto) {
        this.hourModeIsAuto = hourModeIsAuto;
    }


    /**
     * @param myEvents true to get only my events
     */
    public void setMyEvents(boolean myEvents) {
        // Passed to the next task built, which asks only for the user's own events when it is
        // true.
        this.myEvents = myEvents;
    }
}

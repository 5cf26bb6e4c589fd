/*
 * Builds an event query from the constructor arguments, fetches it from the web service and
 * returns it as a ProfileList. The constructor fixes every filter once, and both executeTask and
 * buildCacheKey read those same fields. executeTask picks one date setter on EventDataRO from the
 * EventMode, copies the remaining filters, and sends the request with the current session id. A
 * first-page reply (startIndex 0) is also stored as a list entity under buildCacheKey() before it
 * is converted.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.service.ro.EventDataRO.SectionModeRO;
import com.galrolix.framework.service.ro.ProfileListRO;

import java.util.Date;

/**
 * Task to get the events profiles
 */
public class GetEventListTask extends BaseTask<ProfileList>
{
  // Temp values, used to customize the request to the Web service
  private Integer startIndex = 0;
  /**
   * The constructor always assigns startIndex and nbResult from its arguments, nulls included, so
   * these initial values of 0 and 20 are always replaced; a null startIndex throws when it is
   * unboxed for the first-page check in executeTask.
   */
  private Integer nbResult = 20;
  private Date date;
  private EventMode eventMode;
  private boolean myEvents;
  private boolean displaySections;
  private String profileTypeKey;
  private String parentProfileKey;
  private Long parentId;
  private boolean noParent;
  private Long parentOrSubscribedId;
  private Date dateDay;
  private Long locationProfileId;
  private SectionModeRO sectionMode = SectionModeRO.AUTO;
  private boolean filterOnParentTopId;
  private Long parent2Id;

  public GetEventListTask(BaseActivity activity, Date date, EventMode eventMode, boolean myEvents, boolean displaySections, String profileTypeKey,
                          String parentProfileKey, Integer startIndex, Integer nbResult, Long parentId, Long parentOrSubscribedId, boolean noParent, Date dateDay
      , Long locationProfileId, SectionModeRO sectionMode, boolean filterOnParentTopId, Long parent2Id)
  {
    super(activity);
    this.startIndex = startIndex;
    this.nbResult = nbResult;
    this.date = date;
    this.eventMode = eventMode;
    this.myEvents = myEvents;
    this.displaySections = displaySections;
    this.profileTypeKey = profileTypeKey;
    this.parentProfileKey = parentProfileKey;
    this.parentId = parentId;
    if (parentId != null) {
      Log.d("TAAG", parentId.toString());
    }
    else {
      Log.d("TAAG", "null");
    }
    this.parentOrSubscribedId = parentOrSubscribedId;
    this.noParent = noParent;
    this.dateDay = dateDay;
    this.locationProfileId = locationProfileId;

    this.filterOnParentTopId = filterOnParentTopId;
    this.parent2Id = parent2Id;

    // Overriding default value
    if (sectionMode != null || sectionMode != SectionModeRO.AUTO) {
      this.sectionMode = sectionMode;
    }

    setWorkOnGuest(true);
  }

  @Override
  public ProfileList executeTask() throws Exception
  {
    // Create parameters
    EventDataRO event = new EventDataRO();
    // DAY and MONTH send dateDay, while the other modes send date; for example, EVENT_MODE_BEFORE
    // with date set and dateDay null calls only setBefore(date). EVENT_MODE_ALL has no case and
    // falls to setCurrent, and a null eventMode throws before any request is made.
    switch (eventMode) {
      case EVENT_MODE_DAY:
        event.setDay(dateDay);
        break;
      case EVENT_MODE_AFTER:
        event.setAfter(date);
        break;
      case EVENT_MODE_BEFORE:
        event.setBefore(date);
        break;
      case EVENT_MODE_MONTH:
        event.setMonth(dateDay);
        break;
      case EVENT_MODE_ONLY_IN_PROGRESS:
        event.setOnlyInProgress(date);
        break;
      case EVENT_MODE_ONLY_AFTER:
        event.setOnlyAfter(date);
        break;
      default:
        event.setCurrent(date);
        break;
    }
    event.setDisplaySections(displaySections);
    event.setMyEvents(myEvents);
    event.setProfileTypeKey(profileTypeKey);
    event.setParentProfileKey(parentProfileKey);
    event.setStartIndex(startIndex);
    event.setNbResult(nbResult);
    event.setParentorSubscribedId(parentOrSubscribedId);
    event.setNoParent(noParent);
    event.setParent2Id(parent2Id);

    // The single parentId goes to exactly one RO field: the top-parent filter when
    // filterOnParentTopId is set, and the direct-parent filter otherwise.
    if (filterOnParentTopId) {
      event.setTopParentId(parentId);
    }
    else {
      event.setParentId(parentId);
    }

    event.setLocationProfileId(locationProfileId);

    // Add the SectionMode modification
    if (eventMode == EventMode.EVENT_MODE_DAY) {
      // A section mode is only sent for EVENT_MODE_DAY requests, and AUTO is never sent
      // explicitly; every other mode leaves the RO's section mode untouched by this task.
      if (sectionMode != null && sectionMode != SectionModeRO.AUTO) {
        event.setSectionMode(sectionMode);
      }
    }

    // Get data from Web service
    String sessionId = LoginModel.getInstance().getSessionId();
    ProfileListRO profileListRO = GalrolixService.getEventList(event, sessionId);

    // Update database from RO
    if (startIndex == 0) {
      // Only the first page reaches here, so later pages never overwrite the cached list; a null
      // reply is replaced by an empty RO so that an entry is still written under the cache key.
      if (profileListRO == null) {
        profileListRO = new ProfileListRO();
      }
      profileListRO.setKey(buildCacheKey());
      profileListRO.setUpdated(null);
      ProfileListModel.getInstance().createListEntityFromRO(profileListRO);
    }

    // Get corresponding VO
    ProfileList profileList = ProfileListModel.getInstance().getListFromRO(profileListRO);

    return profileList;
  }

  /**
   * The value picks the date setter used in executeTask and is also part of the cache key.
   */
  public enum EventMode
  {
    EVENT_MODE_ALL, EVENT_MODE_BEFORE, EVENT_MODE_AFTER, EVENT_MODE_DAY, EVENT_MODE_MONTH, EVENT_MODE_ONLY_AFTER, EVENT_MODE_ONLY_IN_PROGRESS
  }

  /**
   * Null fields print as "null" and dateDay prints as epoch milliseconds; for example,
   * EVENT_MODE_DAY with myEvents true, displaySections false, noParent false and every other field
   * null gives
   * "list-event-eventMode:EVENT_MODE_DAY-myEvents:true-displaySections:false-profileTypeKey:null-parentProfileKey:null-parentId:null-noParent:false-dateDay:null-locationProfileId:null".
   */
  @Override
  public String buildCacheKey()
  {
    // The key leaves out paging, the reference date, section mode and the other filters, so requests
    // that differ only in those share one cache entry. A null eventMode throws here.
    String eventModeString = "-eventMode:" + eventMode.toString();
    String dateDayString = "-dateDay:" + (dateDay == null ? null : dateDay.getTime());
    String locationProfileIdString = "-locationProfileId:" + locationProfileId;
    String myEventsString = "-myEvents:" + myEvents;
    String displaySectionsString = "-displaySections:" + displaySections;
    String profileTypeKeyString = "-profileTypeKey:" + profileTypeKey;
    String parentProfileKeyString = "-parentProfileKey:" + parentProfileKey;
    String parentIdString = "-parentId:" + parentId;
    String noParentString = "-noParent:" + noParent;

    return "list-event" + eventModeString + myEventsString + displaySectionsString + profileTypeKeyString + parentProfileKeyString + parentIdString + noParentString + dateDayString + locationProfileIdString;
  }
}

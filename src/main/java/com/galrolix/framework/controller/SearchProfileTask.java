/*
 * Runs one page of a profile search and, if a ProfileList is attached, adds that page to it. The
 * constructors form a chain that fills in defaults and ends in the full one, which stores every
 * filter. executeTask picks one of two service calls by login state: a guest gets a short search
 * by type and position, and a logged-in user gets the full filter set with the session id. Before
 * running, the caller can change the page with setStartIndex, attach a list, ask for a short
 * delay, and set allZones or subscribedIds.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.LoginDataRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.utils.Resources;

import java.util.Date;
import java.util.List;

public class SearchProfileTask extends BaseTask<ProfileList> {
    /* attributes */
    private String query;
    private Long parentId;
    private String parentKey;
    private String profileTypeKeys;
    private Long subscriberId;
    private Long subscribedId;
    private Long parentSubscriberId;
    private Long parentSubscribedId;
    private Double latitude;
    private Double longitude;
    private String subscribedIds;
    /**
     * Offset of the first result; null when built through the type-and-position constructor.
     */
    private Integer startIndex;
    /**
     * Page size; the full constructor turns null into 20.
     */
    private Integer nbResult;
    private Double myLatitude;
    private Double myLongitude;
    private Long distanceMax;
    private String parentProfileListKey;
    private Long topParentId;
    private Long parent2Id;
    private String parent2Key;
    private ProfileSearchResultRO.SortFieldRO sortField;
    private ProfileSearchResultRO.SortOrderRO sortOrder;
    private Boolean allZones;

    /* other */
    private ProfileList currentProfileList = null;
    /**
     * When true, executeTask sleeps 100 ms before calling the service.
     */
    private boolean waitBeforeExecute = false;

    /* Constructor */
    public SearchProfileTask(BaseActivity activity, String query) {
        // Query only: every other filter null, first page of 20 results.
        this(activity, query, null);
    }

    public SearchProfileTask(BaseActivity activity, String query, String profileTypeKeys) {
        // Eleven nulls fill the parent, subscription, position, own position and distance filters,
        // so the page starts at 0 with 20 results.
        this(activity, query, profileTypeKeys, null, null, null, null, null, null, null, null, null, null, null);
    }

    public SearchProfileTask(BaseActivity activity, String profileTypeKeys, Double latitude, Double longitude, Integer nbResult) {
        // Search by type and position: startIndex stays null, and a null nbResult becomes 20.
        this(activity, null, profileTypeKeys, null, null, null, null, null, null, latitude, longitude, null, null, null, null, nbResult);
    }

    public SearchProfileTask(BaseActivity activity, String query, String profileTypeKeys, Long parentId, String parentKey, Long subscriberId, Long subscribedId, Long parentSubscriberId,
                             Long parentSubscribedId, Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax) {
        // Defaults the page to start 0 and size 20.
        this(activity, query, profileTypeKeys, parentId, parentKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, 0, 20);
    }


    public SearchProfileTask(BaseActivity activity, String query, String profileTypeKeys, Long parentId, String parentKey, Long subscriberId, Long subscribedId, Long parentSubscriberId,
                             Long parentSubscribedId, Double latitude, Double longitude, Double myLatitude, Double myLongitude, Long distanceMax, Integer startIndex, Integer nbResult) {
        // Inserts a null parentProfileListKey before subscriberId.
        this(activity, query, profileTypeKeys, parentId, parentKey, null, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult);
    }

    public SearchProfileTask(BaseActivity activity, String query, String profileTypeKeys, Long parentId, String parentKey, String parentProfileListKey, Long subscriberId, Long subscribedId,
                             Long parentSubscriberId, Long parentSubscribedId, Double latitude, Double longitude, Double myLatitude, Double myLongitude,
                             Long distanceMax, Integer startIndex, Integer nbResult) {
        // Leaves topParentId, parent2Id, parent2Key and the sort field and order null.
        this(activity, query, profileTypeKeys, parentId, parentKey, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude,
                distanceMax, startIndex, nbResult, null, null, null, null, null);
    }


    public SearchProfileTask(BaseActivity activity, String query, String profileTypeKeys, Long parentId, String parentKey, String parentProfileListKey, Long subscriberId, Long subscribedId,
                             Long parentSubscriberId, Long parentSubscribedId, Double latitude, Double longitude, Double myLatitude, Double myLongitude,
                             Long distanceMax, Integer startIndex, Integer nbResult, Long topParentId, Long parent2Id, String parent2Key,
                             ProfileSearchResultRO.SortFieldRO sortField, ProfileSearchResultRO.SortOrderRO sortOrder) {
        super(activity);
        this.query = query;
        this.profileTypeKeys = profileTypeKeys;
        this.parentId = parentId;
        this.parentKey = parentKey;
        this.parent2Id = parent2Id;
        this.parent2Key = parent2Key;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.subscriberId = subscriberId;
        this.subscribedId = subscribedId;
        this.parentSubscriberId = parentSubscriberId;
        this.parentSubscribedId = parentSubscribedId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.myLatitude = myLatitude;
        this.myLongitude = myLongitude;
        this.distanceMax = distanceMax;
        this.startIndex = startIndex;
        this.nbResult = nbResult;
        if(this.nbResult == null) this.nbResult = 20;

        // topParentId and parentProfileListKey are never both stored: a non-null topParentId drops
        // the list key.
        if (topParentId != null)
            this.topParentId = topParentId;
        else
            this.parentProfileListKey = parentProfileListKey;

        // allZones starts false and only setAllZones changes it.
        this.allZones = false;

        // Flags: guest runs allowed; loading, progress and errors hidden; works without a zone.
        this.setWorkOnGuest(true);
        this.setLoadingVisible(false);
        this.setProgressVisible(false);
        this.setErrorVisible(false);
        this.setWorkWithoutZone(true);
    }

    /**
     * subscribedIds is set only here and is sent only on the logged-in path.
     */
    public void setSubscribedIds(String subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public ProfileList getCurrentProfileList() {
        return currentProfileList;
    }

    public void setCurrentProfileList(ProfileList currentProfileList) {
        this.currentProfileList = currentProfileList;
    }

    public boolean isWaitBeforeExecute() {
        return waitBeforeExecute;
    }

    public void setWaitBeforeExecute(boolean waitBeforeExecute) {
        this.waitBeforeExecute = waitBeforeExecute;
    }

    public Integer getNbResult() {
        return nbResult;
    }

    @Override
    public ProfileList executeTask() throws Exception {
        if (isWaitBeforeExecute()) Thread.sleep(100);

        List<ProfileSearchResultRO> list;
        // A guest search sends only profileTypeKeys, position and nbResult, plus the app key,
        // locale, device type and framework version; query, parents, subscriptions, distance,
        // offset and sort are not sent.
        if (!LoginModel.getInstance().isLogged())
            list = GalrolixService.searchProfiles(profileTypeKeys, latitude, longitude, nbResult, GalrolixApp.getInstance().getApplicationKey(), Resources.StringResources.LOCALE(), LoginDataRO.DeviceTypeRO.ANDROID, GalrolixApp.getInstance().getFrameworkVersion());
        else {
            String sessionId = LoginModel.getInstance().getSessionId();
            // The logged-in search passes the current time and the session id along with every
            // stored filter.
            list = GalrolixService.searchProfiles(query, profileTypeKeys, new Date(), sessionId, parentId, parentKey, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId,
                    parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult, allZones, topParentId, parent2Id, parent2Key, sortField, sortOrder, subscribedIds);
        }

        // A cancelled task, a null list or an empty list all give null, and nothing is added to
        // currentProfileList.
        if (!isCancelled() && list != null && !list.isEmpty()) {
            ProfileList currentList = ProfileListModel.getInstance().getListFromListProfileSearchResultRO(list);
            // The returned value is the new page alone, not the list it was added to.
            if(currentProfileList != null)
                this.currentProfileList.addPage(currentList);

            return currentList;
        } else return null;
    }

    public Boolean getAllZones() {
        return allZones;
    }

    public void setAllZones(Boolean allZones) {
        this.allZones = allZones;
    }
}

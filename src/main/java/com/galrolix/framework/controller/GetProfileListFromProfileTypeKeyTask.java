/*
 * Fetches one page of profiles of a given type from the server, narrowed by the optional filters
 * held in its fields, and converts the reply into a ProfileList through ProfileListModel. All
 * filters are set once in the constructor and sent in a single service call together with the
 * current session id. Nothing is read from or written to a local cache.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ProfileListRO;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;

import java.util.Date;

public class GetProfileListFromProfileTypeKeyTask extends BaseTask<ProfileList> {

    private String profileTypeKey;
    private String ownerProfileTypeKey;
    private boolean displaySections;
    private String parentProfileListKey;
    /**
     * Page start, 0 when not given.
     */
    private Integer startIndex;
    /**
     * Page size, 20 when not given.
     */
    private Integer nbResults;
    /**
     * This and the other optional filters are forwarded exactly as given, so a null is sent as
     * null.
     */
    private Long locationProfileId;
    private Long parentId;
    private Long parent2Id;
    private String headerProfileListKey;
    private String mySubscribedSubscriberTypeKey;
    private Long subscribedId;
    private Long subscriberId;
    private ProfileSearchResultRO.SortFieldRO sortField;
    private ProfileSearchResultRO.SortOrderRO sortOrder;
    private Date subscribedEventAfter;
    private Date subscribersEventAfter;

    /**
     * Only the two paging values get defaults. Example: passing null and null requests 20 results
     * from index 0, while passing 40 and 20 requests the third page of 20.
     */
    public GetProfileListFromProfileTypeKeyTask(String profileTypeKey, String ownerProfileTypeKey, boolean displaySections, String parentProfileListKey, Integer startIndex, Integer nbResults, BaseActivity activity, Long locationProfileId, Long parentId,
                                                String headerProfileListKey, Long parent2Id, String mySubscribedSubscriberTypeKey, Long subscribedId, Long subscriberId, ProfileSearchResultRO.SortFieldRO sortField, ProfileSearchResultRO.SortOrderRO sortOrder, Date subscribedEventAfter, Date subscribersEventAfter) {
        super(activity);
        this.profileTypeKey = profileTypeKey;
        this.displaySections = displaySections;
        this.parentProfileListKey = parentProfileListKey;
        this.ownerProfileTypeKey = ownerProfileTypeKey;
        this.locationProfileId = locationProfileId;
        this.parentId = parentId;
        this.headerProfileListKey = headerProfileListKey;
        this.parent2Id = parent2Id;
        this.mySubscribedSubscriberTypeKey = mySubscribedSubscriberTypeKey;
        this.subscribedId = subscribedId;
        this.subscriberId = subscriberId;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        this.subscribedEventAfter = subscribedEventAfter;
        this.subscribersEventAfter = subscribersEventAfter;

        if (nbResults == null) {
            this.nbResults = 20;
        } else {
            this.nbResults = nbResults;
        }

        if (startIndex == null) {
            this.startIndex = 0;
        } else {
            this.startIndex = startIndex;
        }

        // No loading or progress flags are set, unlike in several other profile tasks, so the
        // base-class defaults apply.
        setWorkOnGuest(true);
    }

    @Override
    public ProfileList executeTask() throws Exception {
        // The session id is read when the task runs, not when it is built.
        ProfileListRO profileListRO = GalrolixService.getProfileListForProfileTypeKey(profileTypeKey, ownerProfileTypeKey, displaySections, parentProfileListKey, startIndex, nbResults, LoginModel.getInstance().getSessionId(), locationProfileId, parentId, headerProfileListKey, parent2Id, mySubscribedSubscriberTypeKey, subscribedId, subscriberId, sortField, sortOrder, subscribersEventAfter, subscribedEventAfter);
        return ProfileListModel.getInstance().getListFromRO(profileListRO);
    }
}

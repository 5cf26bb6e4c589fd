/*
 * Lists profiles of one profile type, choosing for each request between a free-text search and a
 * plain typed listing. Setters store sorting, parent, location, id and event-date filters.
 * getProfileListTask first pulls the parent or location id from the fragment's current filter,
 * unless told not to. It then builds a SearchProfileTask when the search filter is shown and a
 * query is typed, and a GetProfileListFromProfileTypeKeyTask otherwise. profileTypeKey, parentId,
 * parent2Id, subscriberId, subscribedId, query and showSearchFilter are inherited from
 * ProfileListView.
 */
package com.galrolix.framework.component;

import android.text.TextUtils;

import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetProfileListFromProfileTypeKeyTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;

import java.util.Date;

public class ProfileListViewProfileTypeKey extends ProfileListView {

	private boolean displaySections;
	private ProfileSearchResultRO.SortFieldRO sortField;
	private ProfileSearchResultRO.SortOrderRO sortOrder;
	private String headerProfileListKey;
	private String parentProfileListKey;
	/**
	 * While true, each request overwrites parentId or locationProfileId with the fragment's filter
	 * id. A value given through setParentId or setLocationProfileId is therefore replaced.
	 */
	private boolean getParentIdFromFragment = true;
	/**
	 * Chooses which field receives the fragment's filter id: locationProfileId when true, parentId
	 * when false.
	 */
	private boolean filterOnLocationId = false;
	private Long locationProfileId;
	// Contexte du profiltypeKey
	private String ownerProfileTypeKey;
	// Gestion des listes par SGI
	private String mySubscribedSubscriberTypeKey;
	// Permet d'utiliser des critères de recherche spécifiques
	private String parent2Key = null;
	private String parentKey = null;
	private Long parentSubscribedId = null;
	private Long parentSubscriberId = null;
	private Double latitude = null;
	private Double longitude = null;
	private Double myLatitude = null;
	private Double myLongitude = null;
	private Long distanceMax = null;
	private Long topParentId = null;
	private Boolean allZones = null;
	/**
	 * Passed only to the search task, never to the plain listing.
	 */
	private String subscribedIds;
	// Filtres
	private Date subscribedEventAfter;
	/**
	 * Both event dates go only to the plain listing task, not to the search.
	 */
	private Date subscribersEventAfter;
	
	public ProfileListViewProfileTypeKey(String profileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		this(profileTypeKey, null, displaySections, fragment);
	}
	
	/**
	 * ownerProfileTypeKey may be null through the shorter constructor, and
	 * mySubscribedSubscriberTypeKey stays null on this path.
	 */
	public ProfileListViewProfileTypeKey(String profileTypeKey, String ownerProfileTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		super(fragment, true);
		this.ownerProfileTypeKey = ownerProfileTypeKey;
		this.profileTypeKey = profileTypeKey;
		this.displaySections = displaySections;
	}

	// Gestion des listes par SGI
	public ProfileListViewProfileTypeKey(String profileTypeKey, String ownerProfileTypeKey, String mySubscribedSubscriberTypeKey, boolean displaySections, SlidePagerFragment fragment) {
		super(fragment, true);
		this.ownerProfileTypeKey = ownerProfileTypeKey;
		this.profileTypeKey = profileTypeKey;
		this.displaySections = displaySections;
		this.mySubscribedSubscriberTypeKey = mySubscribedSubscriberTypeKey;
	}
	
	@Override
	public BaseTask<ProfileList> getProfileListTask(){
		// Contexte (peut se rajouter à la requête)
		// On trouve le profileId de recherche parmi un filtre
		if(fragment != null && getParentIdFromFragment){
			// Only one of the two fields is replaced. For example, with filterOnLocationId true
			// and a fragment filter id of 12, locationProfileId becomes 12 and parentId keeps
			// whatever it held before.
			if(filterOnLocationId)
				locationProfileId = fragment.getFilterProfileId();
			else
				parentId = fragment.getFilterProfileId();
		}
		// Si on a un champ de recherche, on prend celui-là
		if (showSearchFilter && !TextUtils.isEmpty(query)) 
		{
			// Arguments are positional and must follow the SearchProfileTask constructor order.
			// allZones, loading visibility and subscribedIds are set afterwards through setters.
			SearchProfileTask sQuery = new SearchProfileTask(getActivity(), query, this.profileTypeKey, this.parentId, this.parentKey, this.parentProfileListKey, this.subscriberId, this.subscribedId, this.parentSubscriberId, this.parentSubscribedId, this.latitude, this.longitude, this.myLatitude, this.myLongitude, this.distanceMax, this.startIndex, this.nbResult, this.topParentId, this.parent2Id, this.parent2Key, this.sortField, this.sortOrder);
			sQuery.setAllZones(this.allZones);
			sQuery.setLoadingVisible(true);
			sQuery.setSubscribedIds(subscribedIds);
			return sQuery;
		} 
		else 
		{
			// On passe un filtre sur les dates events dans les Subscribed et Subscribers
			return new GetProfileListFromProfileTypeKeyTask(profileTypeKey, this.ownerProfileTypeKey, displaySections, this.parentProfileListKey, startIndex, nbResult, getActivity(), this.locationProfileId, this.parentId, this.headerProfileListKey, parent2Id, this.mySubscribedSubscriberTypeKey, this.subscribedId, this.subscriberId, sortField, sortOrder, subscribedEventAfter, subscribersEventAfter);
		}
	}

	// Permet d'ajouter des filtres sur événements
	public void setSubscribedEventAfter(Date subscribedEventAfter) {
		this.subscribedEventAfter = subscribedEventAfter;
	}

	public void setSubscribersEventAfter(Date subscribersEventAfter) {
		this.subscribersEventAfter = subscribersEventAfter;
	}
	
	public String getParentProfileListKey() {
		return parentProfileListKey;
	}

	public void setParentProfileListKey(String parentProfileListKey) {
		this.parentProfileListKey = parentProfileListKey;
	}

	/**
	 * Overwritten on the next request when getParentIdFromFragment and filterOnLocationId are both
	 * true and a fragment is present.
	 */
	public void setLocationProfileId(Long locationProfileId) {
		this.locationProfileId = locationProfileId;
	}

	@Override
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}
	
	/**
	 * Passing false keeps the values given through setParentId and setLocationProfileId across
	 * requests.
	 */
	public void setGetParentIdFromFragment(boolean getParentIdFromFragment) {
		this.getParentIdFromFragment = getParentIdFromFragment;
	}
	
	public void setSortField(ProfileSearchResultRO.SortFieldRO sortField) {
		this.sortField = sortField;
	}

	public void setSortOrder(ProfileSearchResultRO.SortOrderRO sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public void setParent2Id(Long parent2Id) {
		this.parent2Id = parent2Id;
	}
	
	// Permet de rajouter des numéros à la liste pour refine la recherche
	public void setSubscribedIds(String subscribedIds) {
		this.subscribedIds = subscribedIds;
	}

	public void setFilterOnLocationId(boolean filterOnLocationId) {
		this.filterOnLocationId = filterOnLocationId;
	}
}

package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.controller.GetProfileSubscribersTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.StringTools;

/**
 * Displays the subscribers or subscriptions of a profile, optionally filtered
 * by a profile list key and a parent profile.
 */
public class ProfileListSubscribeFragment extends ProfileListFragment {

	public static final String EXTRA_ENABLE_SEARCH = "enableSearch";
	public static final String EXTRA_SORT_FIELD = "sortField";
	public static final String EXTRA_PARENT_KEY = "parentKey";

	public static String KEY_USER = "USER";

	// VIEW
	protected GalrolixSearchView searchView;
	protected boolean enableSearch = true;
	protected String sortField;
	protected String parentKey;
	protected Long parentId;
	private Profile profile;
	private Profile profileParent;
	
	@Override
	protected int getLayoutId() {
		return R.layout.profile_list_subscribe;
	}

	@Override
	public void init() {

		super.init();
		emptyListMessage = true;

		searchView = getBaseActivity().getSearchView();

		// Depend on parameters
		if (getParameter() == null) {
			if (LoginModel.getInstance().getMyProfile() != null) {
				profileId = LoginModel.getInstance().getMyProfile().getProfileId();
			}
			else if (LoginModel.getInstance().getProfileId() != null) {
				profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
			}
		}
		else {
			profileId = getParameter().getLong("profileId");
		}
		// Force to my profile Id if not a good parameter
		if ((profileId == null || profileId == 0) && LoginModel.getInstance().getMyProfile() != null) {
			profileId = LoginModel.getInstance().getMyProfile().getProfileId();
		}

		// An empty list key defaults to the user key.
		if (StringTools.stringIsEmpty(profileListKey)) {
			profileListKey = KEY_USER;
		}

		// A missing parameter bundle is read as empty, so the defaults apply when the profile id
		// fell back to the logged-in user.
		Bundle parameter = getParameter() != null ? getParameter() : new Bundle();
		enableSearch = parameter.getBoolean(EXTRA_ENABLE_SEARCH, false);
		if (!enableSearch) {
			searchView.setVisibility(View.GONE);
		}
		else {
			if (this.forceTalk) {
				searchView.setForceTalk(true);
			}
			searchView.setShareUrl(parameter.getString("shareUrl"));
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK_SUBSCRIBERS);
		}

		sortField = parameter.getString(EXTRA_SORT_FIELD);

		parentKey = parameter.getString(EXTRA_PARENT_KEY);
	}

	
	@Override
	protected ProfileList loadList() throws Exception {

		if (profileId != null) {
			profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
		}
		
		// Parent
		if(parentKey!=null){
			profileParent = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(parentKey, getBaseActivity()).execute());
			if(profileParent!=null){
				parentId = profileParent.getProfileId();
			}
		}

		FriendshipRO.SubscriptionStatusRO roSubscriptionStatus;

		// The filter name must match a SubscriptionStatusRO constant exactly, since valueOf throws
		// on any other name.
		roSubscriptionStatus = FriendshipRO.SubscriptionStatusRO.valueOf(subscriptionStatusFilter.toString());
		
		loadingNext = true;

		ProfileList result = null;

		// Without a sort field the list sorts by display name; a stored value must be an exact
		// SortField constant name.
		SubscriptionModel.SortField sortFieldValue = SubscriptionModel.SortField.DISPLAY_NAME;
		if (sortField != null) {
			sortFieldValue = SubscriptionModel.SortField.valueOf(sortField);
		}

		// subscribeStatus must be "subscribers" or "subscribed"; any other value leaves result
		// null and resets paging.
		if (subscribeStatus.equals("subscribers")) {
			result = new GetProfileSubscribersTask(profileId, true, roSubscriptionStatus, profileListKey, parentId, startIndex, nbResult, sortFieldValue,
					getBaseActivity()).execute();
		}
		else if (subscribeStatus.equals("subscribed")) {

			result = new GetProfileSubscribedTask(profileId, true, roSubscriptionStatus, profileListKey, parentId, startIndex, nbResult, sortFieldValue,
					getBaseActivity()).execute();
		}

		if (result != null && result.getElements() != null) {

			// Only ProfileListItem entries advance the paging offset, so other elements in the
			// response, such as section entries, are not counted as server results.
			for (IProfileListElement item : result.getElements()) {
				if (item instanceof ProfileListItem) {
					startIndex++;
				}
			}
		}
		else {
			// A missing result resets paging so the next request starts again from the first
			// entry.
			startIndex = 0;
		}
		return result;

	}

	/*
	 * Loads the next page of subscribers or subscriptions asynchronously
	 */
	@Override
	public void addData() {
		// Without a profile id no request is made, so the list stops paging.
		if (profileId == null) {
			return;
		}
		SubscriptionModel.SortField sortFieldValue = SubscriptionModel.SortField.DISPLAY_NAME;
		if (sortField != null) {
			sortFieldValue = SubscriptionModel.SortField.valueOf(sortField);
		}

		FriendshipRO.SubscriptionStatusRO roSubscriptionStatus;
		roSubscriptionStatus = FriendshipRO.SubscriptionStatusRO.valueOf(subscriptionStatusFilter.toString());

		// subscribers
		if (subscribeStatus.equals("subscribers")) {
			new GetProfileSubscribersTask(profileId, true, roSubscriptionStatus, profileListKey, parentId, startIndex, nbResult, sortFieldValue, getBaseActivity())
					.executeAsync(listLoadListener);
		}
		// subscribed
		else if (subscribeStatus.equals("subscribed")) {
			new GetProfileSubscribedTask(profileId, true, roSubscriptionStatus, profileListKey, parentId, startIndex, nbResult, sortFieldValue, getBaseActivity())
					.executeAsync(listLoadListener);
		}
		else {
			Log.e("ProfileListSubscribeFragment", "No SubscriptionStatus, can't retrieve Profiles");
		}
	}

	private Task.ITaskListener<ProfileList> listLoadListener = new Task.ITaskListener<ProfileList>() {

		@Override
		public void onStart() {
			loading = true;
		}

		@Override
		public void onCancel() {
			loading = false;
		}

		@Override
		public void onSuccess(ProfileList response) {
			if (response != null) {
				if (response.getElements() != null && response.getElements().size() > 0) {
					// Only ProfileListItem entries move startIndex, matching the count used in
					// loadList so both paths page the same way.
					for (IProfileListElement item : response.getElements()) {
						if (item instanceof ProfileListItem) {
							startIndex++;
						}
					}
					profileList.addPage(response);
					refreshList();

				}

			}

			// The bottom progress bar is hidden once a page comes back that is not full, which
			// marks the end of the list.
			if (!isFullPage(startIndex)) {
				displayBottomProgressBar(false);
			}
			// The loading flag is cleared after every success, even when the response is empty, so
			// a later scroll can ask again.
			loading = false;
		}

		@Override
		public void onError(Exception error) {
			loading = false;
		}
	};

	// ----------------------------------------------------------------
	// Factory Methods
	// ----------------------------------------------------------------

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param enableSearch
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(Long profileId, Boolean forceTalk, SubscriptionStatus subscriptionStatusFilter, String title,
			boolean enableSearch) {

		// With a null list key, init falls back to the user key.
		return createFragment(null, profileId, forceTalk, subscriptionStatusFilter, title, enableSearch);
	}

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param enableSearch
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, boolean enableSearch) {
		ProfileListSubscribeFragment fragment = new ProfileListSubscribeFragment();
		Bundle parameter = createParameter(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title);
		parameter.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		fragment.setParameter(parameter);
		return fragment;
	}
	
	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param enableSearch
	 * @param sortField
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, boolean enableSearch, SubscriptionModel.SortField sortField) {
		ProfileListSubscribeFragment fragment = new ProfileListSubscribeFragment();
		Bundle parameter = createParameter(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title);
		parameter.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		if (sortField != null) {
			parameter.putString(EXTRA_SORT_FIELD, sortField.toString());
		}
		fragment.setParameter(parameter);
		return fragment;
	}

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param enableSearch
	 * @param shareUrl
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, boolean enableSearch, String shareUrl) {
		ProfileListSubscribeFragment fragment = new ProfileListSubscribeFragment();
		Bundle parameter = createParameter(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title);
		parameter.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		parameter.putString("shareUrl", shareUrl);
		fragment.setParameter(parameter);
		return fragment;
	}

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param displayHeader
	 * @param enableSearch
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, boolean displayHeader, boolean enableSearch) {
		ProfileListSubscribeFragment fragment = new ProfileListSubscribeFragment();
		Bundle parameter = createParameter(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title);
		parameter.putBoolean("displayHeader", displayHeader);
		parameter.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		fragment.setParameter(parameter);
		return fragment;
	}

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param parentKey
	 * @param displayHeader
	 * @param enableSearch
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, String parentKey, boolean displayHeader, boolean enableSearch) {
		ProfileListSubscribeFragment fragment = new ProfileListSubscribeFragment();
		Bundle parameter = createParameter(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title);
		parameter.putBoolean("displayHeader", displayHeader);
		parameter.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		parameter.putString(ProfileListSubscribeFragment.EXTRA_PARENT_KEY, parentKey);
		fragment.setParameter(parameter);
		return fragment;
	}

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile, sorted by display name
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param parentKey
	 * @param displayHeader
	 * @param enableSearch
	 * @param typeNavigation
	 * @param titleNavigation
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, String parentKey, boolean displayHeader, boolean enableSearch, String typeNavigation, String titleNavigation) {
		return createFragment(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title, parentKey, SubscriptionModel.SortField.DISPLAY_NAME,
				displayHeader, enableSearch, typeNavigation, titleNavigation);
	}

	/**
	 * Creates a fragment to display Subscribers or Subscriptions lists of a
	 * given profile
	 * 
	 * @param profileListKey
	 * @param profileId
	 * @param forceTalk
	 * @param subscriptionStatusFilter
	 * @param title
	 * @param parentKey
	 * @param sortField
	 *            , null: DISPLAY_NAME
	 * @param displayHeader
	 * @param enableSearch
	 * @param typeNavigation
	 * @param titleNavigation
	 * @return
	 */
	public static ProfileListSubscribeFragment createFragment(String profileListKey, Long profileId, Boolean forceTalk,
			SubscriptionStatus subscriptionStatusFilter, String title, String parentKey, SubscriptionModel.SortField sortField, boolean displayHeader, boolean enableSearch, String typeNavigation, String titleNavigation) {
		ProfileListSubscribeFragment fragment = new ProfileListSubscribeFragment();
		Bundle parameter = createParameter(profileListKey, profileId, forceTalk, subscriptionStatusFilter, title);
		parameter.putBoolean("displayHeader", displayHeader);
		parameter.putBoolean(ProfileListSubscribeFragment.EXTRA_ENABLE_SEARCH, enableSearch);
		parameter.putString(ProfileListSubscribeFragment.EXTRA_PARENT_KEY, parentKey);
		parameter.putString("typNavigation", typeNavigation);
		parameter.putString("titleNavigation", titleNavigation);
		if (sortField != null) {
			parameter.putString(EXTRA_SORT_FIELD, sortField.toString());
		}
		else {
			// A null sort field is stored as display name, so the fragment never needs a default
			// for this factory.
			parameter.putString(EXTRA_SORT_FIELD, SubscriptionModel.SortField.DISPLAY_NAME.toString());
		}
		fragment.setParameter(parameter);
		return fragment;
	}

	
	@Override
	public void bind() {
		super.bind();
		StringBuilder analyticsViewName = new StringBuilder();
		// profile is set only in loadList when profileId is not null, so bind expects loadList to
		// have loaded a profile first.
		analyticsViewName.append(profile.getAnalyticsName()).append(" (").append(profile.getType()).append(") - ");
		if ("subscribers".equals(subscribeStatus)) {
			analyticsViewName.append("Subscribers");
		}
		else if ("subscribed".equals(subscribeStatus)) {
			analyticsViewName.append("Subscribed");
		}
		if (subscriptionStatusFilter != null) {
			analyticsViewName.append("_").append(subscriptionStatusFilter);
		}
		// The view name ends with the list key and, when a parent was resolved, the parent's
		// analytics name.
		analyticsViewName.append(" (").append(profileListKey);
		if (profileParent != null) {
			analyticsViewName.append("-").append(profileParent.getAnalyticsName());
		}
		analyticsViewName.append(")");
		setAnalyticsViewNameOverride(analyticsViewName.toString());
	}
	
	
	@Override
	public void onPause() {
		// The search view belongs to the activity and is shared, so the share URL and force-talk
		// state are reset here, before other screens use it.
		getBaseActivity().getSearchView().setShareUrl(null);
		getBaseActivity().getSearchView().setForceTalk(false);
		super.onPause();
	}
}

/*
 * Shows a list of profiles, configured entirely from a Bundle of EXTRA_ keys that the static
 * createParameter overloads build and createFragment attaches. init reads those arguments into
 * fields and finds the views, load fetches the list for profileListKey from ProfileListModel, and
 * bind builds a fresh adapter. bind also sets up the loading footer and scroll listener, restores
 * or resets the scroll position and shows an empty message when there is nothing to list. bind
 * dereferences lvProfiles, which only init assigns, so init must run first. onPause records the
 * scroll position that the next bind restores, unless a load clears it in between.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;

public class ProfileListFragment extends BaseFragment<Bundle> {

	/**
	 * Bundle keys read by init and written by the createParameter overloads; a key that is written
	 * under one name and read under another yields null or a default in init.
	 */
	public static final String EXTRA_PROFILE_LIST_KEY = "profileListKey";

	public static final String EXTRA_PROFILE_ID = "profileId";

	public static final String EXTRA_FORCE_TALK = "forceTalk";

	public static final String EXTRA_LIST_SUBSCRIBE_TYPE = "subscribetype";

	public static final String EXTRA_PROFILE_SUBSCRIPTION_STATUS = "subscriptionStatus";

	/**
	 * Stored with putLong and read back with getLong as the selected id.
	 */
	public static final String EXTRA_SELECTED_ID = "selectedDisplayName";

	public static final String EXTRA_SHOW_BACK = "isNewActivity";

	public final static String EXTRA_TYPE_NAVIGATION = "typNavigation";

	public final static String EXTRA_TITLE_NAVIGATION = "titleNavigation";

	public static final String EXTRA_DISPLAY_HEADER = "displayHeader";

	public static final String EXTRA_SHARE_URL = "shareUrl";

	/**
	 * Values for the subscribe-type argument; FIELD_NONE is written whenever no type is given.
	 */
	public static final String FIELD_NONE = "none";

	public static final String FIELD_SUBSCRIBED = "subscribed";

	public static final String FIELD_SUBSCRIBERS = "subscribers";

	protected String typeNavigationStr;

	protected String titleNavigation;

	protected String profileListKey;

	protected ProfileList profileList;

	private RelativeLayout rlListMessage;

	private TextView tvListMessage;

	protected GalrolixListView lvProfiles;

	protected ProfileListAdapter adapter;

	protected Long profileId;

	protected boolean forceTalk = false;

	protected String subscribeStatus;

	protected boolean subscription = false;

	protected SubscriptionStatus subscriptionStatusFilter;

	protected boolean displayHeader = true;

	private String shareUrl;

	protected Long selectedId;

	private View footer;

	protected EndlessScrollListener endlessScrollListener;

	protected int startIndex = 0;

	/**
	 * Page size that isFullPage rounds the item count down to.
	 */
	protected int nbResult = 20;

	/**
	 * Static, so the text is shared by every instance of this fragment and its subclasses; init or
	 * setEmptyText on one instance changes it for all.
	 */
	protected static String emptyText;

	protected boolean displaySections;

	protected View emptyView;

	protected boolean emptyListMessage = false;

	protected boolean loading = false;

	/**
	 * Position and pixel offset of the first visible row, saved in onPause; null means there is
	 * nothing to restore.
	 */
	protected Integer lastPositionListView;
	protected Integer lastPositionListViewOffset;

	/**
	 * When true, bind shows or hides the loading footer and installs the endless-scroll listener;
	 * init turns it off whenever a list key is given.
	 */
	protected boolean loadingNext = true;

	@Override
	protected int getLayoutId() {
		return R.layout.profile_list;
	}

	@Override
	public void init() {
		// Without a parameter Bundle nothing is set up, and lvProfiles and footer stay null.
		if (getParameter() != null) {

			rlListMessage = (RelativeLayout) getView().findViewById(R.id.rlListMessage);

			tvListMessage = (TextView) getView().findViewById(R.id.tvListMessage);

			lvProfiles = (GalrolixListView) getView().findViewById(R.id.lvProfiles);
			// A cache color hint of 0 is transparent, so the list background shows through while
			// scrolling.
			lvProfiles.setCacheColorHint(0);

			// Inflated against the list for its layout params but not attached; it is added as a
			// footer below, and displayBottomProgressBar removes or re-adds it.
			footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvProfiles, false);

			profileListKey = getParameter().getString(EXTRA_PROFILE_LIST_KEY);

			if (profileListKey != null) {
				loadingNext = false;
			}
			// Bundle.getLong returns 0 when the key is missing, so profileId is 0 rather than null
			// in that case.
			profileId = getParameter().getLong(EXTRA_PROFILE_ID);
			forceTalk = getParameter().getBoolean(EXTRA_FORCE_TALK);
			subscribeStatus = getParameter().getString(EXTRA_LIST_SUBSCRIBE_TYPE);
			displayHeader = getParameter().getBoolean(EXTRA_DISPLAY_HEADER, true);
			shareUrl = getParameter().getString(EXTRA_SHARE_URL);

			typeNavigationStr = getParameter().getString(EXTRA_TYPE_NAVIGATION);
			if (typeNavigationStr != null) {
				getBaseActivity().setTypeNavigationConfiguration(typeNavigationStr);
			}
			titleNavigation = getParameter().getString(EXTRA_TITLE_NAVIGATION);
			if (titleNavigation != null) {
				getBaseActivity().setNavigationBarTitle(titleNavigation);
			}
			// The six-argument createParameter stores an explicit null when no filter is given, so
			// the key can be present with a null value. valueOf throws IllegalArgumentException
			// for a name that is not a SubscriptionStatus constant.
			if (getParameter().containsKey(EXTRA_PROFILE_SUBSCRIPTION_STATUS)
					&& getParameter().getString(EXTRA_PROFILE_SUBSCRIPTION_STATUS) != null) {
				subscriptionStatusFilter = SubscriptionStatus.valueOf(getParameter().getString(
						EXTRA_PROFILE_SUBSCRIPTION_STATUS));
			} else {
				subscriptionStatusFilter = null;
			}
			// containsKey is needed because getLong would otherwise yield 0 and select the id 0.
			if (getParameter().containsKey(EXTRA_SELECTED_ID)) {
				selectedId = getParameter().getLong(EXTRA_SELECTED_ID);
			} else {
				selectedId = null;
			}

			// Sets the default only when no text is set yet, so a text given through setEmptyText
			// before init is kept.
			if (TextUtils.isEmpty(emptyText)) {
				emptyText = Resources.StringResources.FEEDS_EMPTY;
			}

			// The users key replaces even a custom text.
			if (profileListKey != null && profileListKey.equals(GalrolixApp.PROFILE_LIST_USERS)) {
				emptyText = Resources.StringResources.MEMBERS_EMPTY;
			}

			// Keeps the footer from being added twice when init runs again on the same list view.
			if (lvProfiles.getFooterViewsCount() == 0) {
				lvProfiles.addFooterView(footer);
			}

			// Runs after the navigation-type argument was applied, so for the groups key GROUPS
			// replaces any type passed in.
			if (profileListKey != null && profileListKey.equals(GalrolixApp.PROFILE_LIST_GROUPS)) {
				getBaseActivity().setTypeNavigationConfiguration(
						NavigationConfiguration.TypeNavigationConfiguration.GROUPS.toString());
			}

		}
	}

	/**
	 * Counts only ProfileListItem elements and tests whether the argument equals that count
	 * rounded down to a multiple of the page size. With a page size of 20 and 45 items, (45 / 20)
	 * * 20 = 40, so only an argument of 40 yields true. bind passes startIndex, which is 0 by
	 * default, so there true means fewer than 20 items.
	 */
	protected boolean isFullPage(int nbResult) {
		if (profileList == null) {
			return false;
		} else {
			int count = 0;
			for (IProfileListElement ientry : profileList.getElements()) {
				if (ientry instanceof ProfileListItem) {
					count++;
				}
			}
			return (nbResult == (count / this.nbResult) * this.nbResult);
		}
	}

	/**
	 * Returns null for a null or blank key without calling the model; load then keeps whatever
	 * list it already had.
	 */
	protected ProfileList loadList() throws Exception {
		Log.d(ProfileListFragment.class.getSimpleName(), "key = " + profileListKey);
		if (profileListKey == null || profileListKey.trim().equals("")) {
			return null;
		}
		return ProfileListModel.getInstance().getListFromKey(profileListKey);
	}

	@Override
	public void load() throws Exception {
		// Clearing the saved position here makes the bind after a load go to the top instead of
		// back to the saved row.
		lastPositionListView = null;
		lastPositionListViewOffset = null;
		ProfileList toload = loadList();
		// A null or empty result leaves the previous list in place, so a reload that returns
		// nothing does not blank the screen.
		if (toload != null && toload.getElements() != null && !toload.getElements().isEmpty()) {
			profileList = toload;
		}
	}

	@Override
	public void bind() {

		// Creates a new adapter on every bind, so no adapter state is carried over from an earlier
		// bind.
		displayList();

		// We have the list
		if (forceTalk) {
			// forceTalk takes priority over the key when naming the analytics view.
			setAnalyticsViewName("Messages - Select profile");
		} else if (profileListKey != null) {
			setAnalyticsViewName("Profile list \"" + profileListKey + "\"");
		}

		hideViewMessage();

		// In this class fast scroll is only switched on, never off, so it stays on once a list has
		// asked for it.
		if (profileList != null) {
			if (profileList.isDisplayFastScroll()) {
				lvProfiles.setFastScrollEnabled(true);
			}
		}

		if (loadingNext) {
			// The footer spinner is shown only when isFullPage returns true; otherwise the footer
			// is removed, which also stops paging.
			if (!isFullPage(startIndex)) {
				displayBottomProgressBar(false);
			} else {
				displayBottomProgressBar(true);
			}
			// A fresh listener replaces any earlier one on each bind.
			resetEndLessScrollListener();
		} else {
			// no auto loading feature
			displayBottomProgressBar(false);
		}
		// Restores the position saved by onPause once, then clears it, so a later bind without a
		// pause goes to the top.
		if (lastPositionListView != null) {
			lvProfiles.setSelectionFromTop(lastPositionListView, lastPositionListViewOffset);
			lastPositionListView = null;
			lastPositionListViewOffset = null;
		} else {
			if (profileList != null) {
				if (profileList.getElements().size() > 0) {
					lvProfiles.setSelectionFromTop(0, 0);
				}
			}

		}
		refreshList();

		checkEmptyList();

	}

	/**
	 * Does nothing in this class; the endless-scroll listener calls it when the end of the list is
	 * reached, so more rows are loaded only by an override.
	 */
	public void addData() {

	}

	/**
	 * Pushes the current elements into the existing adapter, which displayList must already have
	 * created, since it is dereferenced whenever a list is present.
	 */
	protected void refreshList() {
		if (profileList != null && profileList.getElements() != null) {
			adapter.setItems(profileList.getElements());
			adapter.notifyDataSetChanged();
		}
		checkEmptyList();
	}

	/**
	 * With true, builds a new adapter so that changed cell settings take effect, then jumps to the
	 * row whose index equals the old adapter's count, for example position 30 after 30 items. With
	 * false it only refreshes the current adapter.
	 */
	protected void refreshList(boolean cellConfigurationChanged) {
		if (cellConfigurationChanged) {
			if (profileList != null && profileList.getElements() != null) {
				int pos = -1;
				if (adapter != null) {
					pos = adapter.getCount();
				}

				// The flags that displayList() applies, such as forceTalk, subscription, shareUrl and
				// the selected id, are applied to this adapter as well.
				adapter = new ProfileListAdapter((BaseActivity) getActivity(), profileList, getImageModel());
				configureAdapter();
				lvProfiles.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if (pos != -1) {
					lvProfiles.setSelection(pos);
				}

			}

			checkEmptyList();
		} else {
			refreshList();
		}
	}

	/**
	 * Shows the empty state when there is no list, no elements or no adapter. A custom emptyView
	 * wins; otherwise emptyListMessage chooses between the in-layout message panel and
	 * showMessage. Nothing is hidden here when the list has items.
	 */
	protected void checkEmptyList() {
		if (profileList == null || profileList.getElements().isEmpty() || adapter == null) {
			if (emptyView == null) {
				if (emptyListMessage) {
					showListMessage(emptyText);
				} else {
					showMessage(emptyText);
				}
			} else {
				showViewMessage(emptyView);
			}

		}
	}

	/**
	 * end() loads more only when nothing is loading, a list exists and the footer is attached, so
	 * removing the footer through displayBottomProgressBar(false) stops further paging.
	 */
	protected void resetEndLessScrollListener() {
		endlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.Listener() {

			@Override
			public void scrollEnded() {

			}

			@Override
			public void end() {
				if (!loading) {
					if (profileList != null && lvProfiles.getFooterViewsCount() != 0) {
						addData();
					}
				}
			}
		});
		lvProfiles.setOnScrollListener(endlessScrollListener);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the first visible position and the pixel top of its view; when there is no child
		// view, the offset falls back to 0.
		lastPositionListView = lvProfiles.getFirstVisiblePosition();
		View v = lvProfiles.getChildAt(0);
		lastPositionListViewOffset = (v == null) ? 0 : v.getTop();
	}

	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}

	public View getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	/**
	 * Inflates without a parent, so layout params on the XML root are not applied.
	 */
	public void setEmptyView(int emptyViewresId, Context activity) {
		this.setEmptyView(LayoutInflater.from(activity).inflate(emptyViewresId, null));
	}

	/**
	 * Falls back to an empty ProfileList so the adapter never receives null.
	 */
	public void displayList() {
		if (profileList == null) {
			adapter = new ProfileListAdapter((BaseActivity) getActivity(), new ProfileList(), getImageModel());
		} else {
			adapter = new ProfileListAdapter((BaseActivity) getActivity(), profileList, getImageModel());
		}
		configureAdapter();
		lvProfiles.setAdapter(adapter);

	}

	/** Applies the list's flags and this fragment to the adapter. */
	private void configureAdapter() {
		adapter.setForceTalk(forceTalk);
		adapter.setSubscription(subscription, ProfileListAdapter.SubscriptionMode.MULTI);
		adapter.setShareUrl(shareUrl);
		if (selectedId != null) {
			adapter.setSelectedId(selectedId);
		}

		adapter.setFragment(this);
	}

	/**
	 * Does nothing before init has inflated the footer. Showing adds the footer when it is
	 * detached; otherwise it makes the inner panel visible and scrolls to the last row. Hiding
	 * removes the footer.
	 */
	protected void displayBottomProgressBar(boolean visible) {
		if (footer == null) {
			return;
		}
		if (visible) {
			footer.setVisibility(View.VISIBLE);
			if (lvProfiles.getFooterViewsCount() == 0) {
				lvProfiles.addFooterView(footer);
				((RelativeLayout) footer.findViewById(R.id.rlBeSup)).setVisibility(RelativeLayout.VISIBLE);
			} else {
				((RelativeLayout) footer.findViewById(R.id.rlBeSup)).setVisibility(RelativeLayout.VISIBLE);
				lvProfiles.setSelection(lvProfiles.getCount() - 1);
			}
		} else {
			if (lvProfiles.getFooterViewsCount() > 0) {
				lvProfiles.removeFooterView(footer);
			}
		}
	}

	/**
	 * This chain ends at the three-argument createParameter with forceTalk false and no selected
	 * id.
	 */
	public static ProfileListFragment createFragment(String profileListKey) {
		return ProfileListFragment.createFragment(profileListKey, false);
	}

	public static ProfileListFragment createFragment(String profileListKey,
			String typeNavigation) {
		return createFragment(profileListKey, typeNavigation, null);
	}

	/**
	 * Builds arguments with forceTalk false, no filter and the FIELD_NONE type.
	 */
	public static ProfileListFragment createFragment(String profileListKey,
			String typeNavigation, String titleNavigation) {
		final ProfileListFragment fragment = new ProfileListFragment();
		fragment.setParameter(createParameter(profileListKey, false, null, null, typeNavigation, titleNavigation));
		return fragment;
	}

	public static ProfileListFragment createFragment(String profileListKey, boolean forcetalk) {
		return createFragment(profileListKey, forcetalk, null);
	}

	public static ProfileListFragment createFragment(String profileListKey, boolean forcetalk, SubscriptionStatus filter, String type) {
		final ProfileListFragment fragment = new ProfileListFragment();
		fragment.setParameter(createParameter(profileListKey, forcetalk, filter, type));
		return fragment;
	}

	public static ProfileListFragment createFragment(String profileListKey, boolean forcetalk, Long selectedId) {
		final ProfileListFragment fragment = new ProfileListFragment();
		fragment.setParameter(createParameter(profileListKey, forcetalk, selectedId));
		return fragment;
	}

	/**
	 * Uses the STANDARD navigation type.
	 */
	public static Bundle createParameter(String profileListKey) {
		return ProfileListFragment.createParameter(profileListKey,
				NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
	}

	public static Bundle createParameter(String profileListKey,
			String typeNavigation) {
		return createParameter(profileListKey, typeNavigation, null);
	}

	public static Bundle createParameter(String profileListKey,
			String typeNavigation, String titleNavigation) {
		return createParameter(profileListKey, false, null, null, typeNavigation, titleNavigation);
	}

	/**
	 * Writes only forceTalk, the key and, when given, the selected id; no navigation or
	 * subscribe-type keys are set, so init leaves the navigation bar unchanged.
	 */
	public static Bundle createParameter(String profileListKey, boolean forcetalk, Long selectedId) {
		final Bundle bundle = new Bundle();
		bundle.putBoolean(EXTRA_FORCE_TALK, forcetalk);
		bundle.putString(EXTRA_PROFILE_LIST_KEY, profileListKey);
		if (selectedId != null) {
			bundle.putLong(EXTRA_SELECTED_ID, selectedId);
		}
		return bundle;
	}

	public static Bundle createParameter(String profileListKey, boolean forcetalk, SubscriptionStatus filter, String type) {
		return createParameter(profileListKey, forcetalk, filter, type,
				NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
	}

	public static Bundle createParameter(String profileListKey, boolean forcetalk, SubscriptionStatus filter, String type,
			String typeNavigation) {
		return createParameter(profileListKey, forcetalk, filter, type, typeNavigation, null);
	}

	/**
	 * The filter is stored under its toString name, and a null filter is stored as an explicit
	 * null, which init treats as no filter. A null type becomes FIELD_NONE.
	 */
	public static Bundle createParameter(String profileListKey, boolean forcetalk, SubscriptionStatus filter, String type,
			String typeNavigation, String titleNavigation) {
		Bundle rslt = new Bundle();
		// EXTRA_FORCE_TALK is stored from the argument.
		rslt.putBoolean(EXTRA_FORCE_TALK, forcetalk);
		rslt.putString(EXTRA_PROFILE_LIST_KEY, profileListKey);
		rslt.putString(EXTRA_PROFILE_SUBSCRIPTION_STATUS, filter != null ? filter.toString() : null);
		if (type == null) {
			rslt.putString(EXTRA_LIST_SUBSCRIBE_TYPE, FIELD_NONE);
		} else {
			rslt.putString(EXTRA_LIST_SUBSCRIBE_TYPE, type);
		}

		rslt.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
		rslt.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);

		return rslt;
	}

	public static Bundle createParameter(Long profileId, boolean forcetalk) {
		return createParameter(null, profileId, forcetalk, null, null);
	}

	/**
	 * putLong takes a primitive, so profileId must not be null here. No navigation keys are
	 * written.
	 */
	public static Bundle createParameter(String profileListKey, Long profileId, boolean forceTalk, SubscriptionStatus filter,
			String type) {
		Bundle rslt = new Bundle();
		rslt.putBoolean(EXTRA_FORCE_TALK, forceTalk);
		rslt.putLong(EXTRA_PROFILE_ID, profileId);
		String filterStr = filter != null ? filter.toString() : null;
		rslt.putString(ProfileListFragment.EXTRA_PROFILE_LIST_KEY, profileListKey);
		rslt.putString(ProfileListFragment.EXTRA_PROFILE_SUBSCRIPTION_STATUS, filterStr);
		if (type == null) {
			rslt.putString(EXTRA_LIST_SUBSCRIBE_TYPE, FIELD_NONE);
		} else {
			rslt.putString(EXTRA_LIST_SUBSCRIBE_TYPE, type);
		}
		return rslt;
	}

	/**
	 * Swaps the list for the message panel, and hideListMessage reverses it; both need the views
	 * that init looks up.
	 */
	public void showListMessage(String message) {
		tvListMessage.setText(message);
		rlListMessage.setVisibility(View.VISIBLE);
		lvProfiles.setVisibility(View.GONE);
	}

	public void hideListMessage() {
		rlListMessage.setVisibility(View.GONE);
		lvProfiles.setVisibility(View.VISIBLE);
	}

	/**
	 * Null unless a title argument was passed.
	 */
	@Override
	public String getTitle() {
		return titleNavigation;
	}

	/**
	 * Changes the static text for every instance, taking effect at each one's next checkEmptyList.
	 */
	public void setEmptyText(String string) {
		emptyText = string;

	}
}

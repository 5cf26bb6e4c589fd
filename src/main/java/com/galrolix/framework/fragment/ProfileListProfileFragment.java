package com.galrolix.framework.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.controller.GetProfileSubscribedTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.service.ro.MyProfileRO;

/**
 * Displays the profiles subscribed by a given profile, loading more pages on
 * scroll.
 */
public class ProfileListProfileFragment extends ProfileFragment {

	// VIEW
	private View profileListView;
	private GalrolixListView lvProfiles;

	// CONTENT
	/**
	 * Contains the content
	 */
	protected ProfileList profileList;
	/**
	 * Represents the content
	 */
	protected ProfileListAdapter adapter;

	private View footer;

	protected EndlessScrollListener endlessScrollListener;

	// LOAD MORE ATTRIBUTES
	protected int startIndex = 0;
	protected int nbResult = 20;

	protected SubscriptionModel.SortField sortField;

	@Override
	public void init() {
		super.init();
		profileListView = inflater.inflate(R.layout.profile_list, null);
		lvProfiles = (GalrolixListView) profileListView.findViewById(R.id.lvProfiles);
		// Inflated against the list with attachToRoot false so its layout params fit the list,
		// while the list itself still decides when to attach it.
		footer = inflater.inflate(R.layout.loading_footer, lvProfiles, false);
		lvProfiles.setCacheColorHint(0);

		getBaseActivity().setBetterBtLeftAction();

		// The footer is added only when none is present, so calling init again does not stack a
		// second loading footer under the list.
		if (lvProfiles.getFooterViewsCount() == 0) {
			lvProfiles.addFooterView(footer);
		}
	}

	@Override
	public void load() throws Exception {
		super.load();

		// On a null result or one without sections no adapter is made, and bind then sets a null
		// adapter on the list. Each load starts again from the first page.
		startIndex = 0;
		profileList = loadList();

		if (profileList != null) {
			if (profileList.getElements() != null) {
				// Only profile items count toward the paging offset, not section entries.
				startIndex = profileList.getItemsFromElements().size();
			}
			if (profileList.getSections() != null && !profileList.getSections().isEmpty()) {
				adapter = new ProfileListAdapter(getBaseActivity(), profileList, getImageModel());
				adapter.setForceTalk(false);
				adapter.setSubscription(false, null);
				adapter.setFragment(this);
			}
		}
	}

	@Override
	public void bind() {
		super.bind();

		MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();
		// Profile ids are compared as long values, since comparing the two Long objects with ==
		// checks identity and not the number.
		if (myProfile != null && myProfile.getProfileId().longValue() == profile.getProfileId().longValue()) {
			setAnalyticsViewName("Subscribers profiles");
		}
		else {
			setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile) + " - Subscribers profiles");
		}

		addView(profileListView);

		// The scroll listener is created only once, so binding again keeps the listener already
		// attached to the list.
		if (endlessScrollListener == null) {
			resetEndLessScrollListener();
		}

		lvProfiles.setAdapter(adapter);
	}

	/**
	 * Loads ProfileList. Must be overridden by fragments which change the ProfileList
	 */
	protected ProfileList loadList() throws Exception {

		profile = ProfileModel.getInstance().getProfile(profileId);

		GetProfileSubscribedTask task = new GetProfileSubscribedTask(profileId, true, FriendshipRO.SubscriptionStatusRO.YES, null, null, startIndex, nbResult,
				sortField, getBaseActivity());
		return task.execute();

	}

	/**
	 * Call the task to add more data
	 */
	public void addData() {
		GetProfileSubscribedTask task = new GetProfileSubscribedTask(profileId, true, FriendshipRO.SubscriptionStatusRO.YES, null, null, startIndex, nbResult, sortField,
				getBaseActivity());
		task.setLoadingVisible(false);

		task.executeAsync(listLoadListener);

	}

	private Task.ITaskListener<ProfileList> listLoadListener = new Task.ITaskListener<ProfileList>() {

		@Override
		public void onStart() {
			displayBottomProgressBar(true);
		}

		@Override
		public void onCancel() {
			displayBottomProgressBar(false);
		}

		@Override
		public void onSuccess(ProfileList response) {
			displayBottomProgressBar(false);
			if (response != null) {
				// An empty or null page leaves startIndex and the list unchanged, so loading past
				// the end adds nothing.
				if (response.getElements() != null && response.getElements().size() > 0) {
					// Paging advances by the count of received profile items, not section entries,
					// so the next request starts just after them; for example 20 received from
					// index 0 makes the next request start at 20.
					startIndex = startIndex + response.getItemsFromElements().size();
					profileList.addPage(response);
					adapter.setItems(profileList.getElements());
					adapter.notifyDataSetChanged();
				}

			}
		}

		@Override
		public void onError(Exception error) {
			displayBottomProgressBar(false);
		}
	};

	protected void displayBottomProgressBar(boolean display) {

		if (display) {
			footer.setVisibility(View.VISIBLE);
			if (lvProfiles.getFooterViewsCount() == 0) {
				lvProfiles.addFooterView(footer);
			}
			else {
				RelativeLayout rlBeSup = (RelativeLayout) (footer.findViewById(R.id.rlBeSup));
				rlBeSup.setVisibility(View.VISIBLE);
				// Selecting the last row scrolls the list down so the progress shown in the footer
				// is visible.
				lvProfiles.setSelection(lvProfiles.getCount() - 1);
			}
		}
		else {
			RelativeLayout rlBeSup = (RelativeLayout) (footer.findViewById(R.id.rlBeSup));
			// Only the inner layout is hidden; the footer view stays attached to the list.
			rlBeSup.setVisibility(View.GONE);
		}
	}

	protected void resetEndLessScrollListener() {
		endlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.Listener() {

			@Override
			public void end() {
				// Reaching the end of the list loads the next page from the current startIndex.
				addData();
			}

			@Override
			public void scrollEnded() {

			}
		});
		lvProfiles.setOnScrollListener(endlessScrollListener);
	}

	// ----------------------------------------------------------------
	// Factory Methods
	// ----------------------------------------------------------------
	/**
	 * Creates a fragment to display the subscriptions list of a given profile
	 * 
	 * @param profileId
	 * @return
	 */
	public static ProfileListProfileFragment createFragment(Long profileId) {
		ProfileListProfileFragment fragment = new ProfileListProfileFragment();
		fragment.setParameter(profileId);
		return fragment;
	}

}

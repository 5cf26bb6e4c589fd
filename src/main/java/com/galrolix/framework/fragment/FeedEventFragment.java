/*
 * Builds the page for an event profile's feed on top of the inherited profile feed. init creates
 * five header views once, and bind then attaches each to the current profile and adds it to the
 * scrollable headers in a fixed order: cover, subscription, info view, functions and subscribers.
 * The info view is filled with blocks for map, date, descriptions, contacts, track list and
 * related section profiles. Once the headers are added, bind gives every scrollable header except
 * the cover a margin taken from resources. init must run before bind, because bind uses the header
 * objects and the fixed container that init sets up.
 */
package com.galrolix.framework.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.SubscribersHeader;
import com.galrolix.framework.ActionHeader.SubscriptionHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;

/**
 * Gère la timeline d'un événement (Feeds)
 * 
 */
@SuppressWarnings("deprecation")
public class FeedEventFragment extends FeedProfileFragment {
	protected ProfileHeaderCover profileHeaderCover;
	protected SubscriptionHeader subscriptionHeader;
	protected ProfileInfoView profileInfoView;
	protected ProfileFunctionsHeader profileFunctionsHeader;
	protected SubscribersHeader subscribersHeader;

	protected LinearLayout llAlwaysDisplayed;

	/**
	 * Starts false and is set to true in bind when the profile type configuration has no second
	 * profile fragment; it is never set back to false here.
	 */
	protected boolean displayProfileInfo = false;

	@Override
	protected int getLayoutId() {
		return R.layout.feeds_event;
	}

	@Override
	public void init() {
		super.init();
		// Fixed zone that does not scroll: bindInfoHeaders clears it and addFixedHeader appends to
		// it.
		llAlwaysDisplayed = (LinearLayout) getView().findViewById(R.id.llAlwaysDisplayed);
		initInfoHeaders();
	}

	@Override
	public void load() throws Exception {
		super.load();
	}

	@Override
	protected void initSource() {
		// The source key uses profileId when present and profileKey otherwise, so profileId 42
		// gives "v2-feed-profile-42". When both are null, no source is initialized.
		if (profileId != null)
			super.initSource("v2-feed-profile-" + profileId.toString(), false, false, false, false, null, null, null,
					FeedItemAdapter.FeedDatetimeType.Header, true, null, FeedFragmentBase.Type.FEEDS);
		else if (profileKey != null)
			super.initSource("v2-feed-profile-" + profileKey, false, false, false, false, null, null, null,
					FeedItemAdapter.FeedDatetimeType.Header, true, null, FeedFragmentBase.Type.FEEDS);
	}

	@Override
	public void bind() {
		super.bind();
		setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile));
		if (profileTypeConfiguration.getProfileFragment2() == null)
			displayProfileInfo = true;
		bindInfoHeaders();
		// Runs after bindInfoHeaders because applyMargin walks scrollableHeaders. Headers added
		// after this call would get no margin.
		applyMargin((int) getBaseActivity().getResources().getDimension(R.dimen.feed_event_margined));
	}

	@Override
	protected void initNavigation() {
		// The first right button shares the event profile and the second publishes to it, both
		// asynchronously.
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareTask(getBaseActivity(), profile, null, false).executeAsync(null);
			}
		};
		rightButtonActionTwo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PublishTask(getBaseActivity(), profile).executeAsync(null);
			}
		};
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENT);
	}

	/**
	 * Initialise les headers qui changent ou sont retirés en fonction des
	 * configuration de profile
	 */
	protected void initInfoHeaders() {
		profileHeaderCover = new ProfileHeaderCover(getBaseActivity());
		subscriptionHeader = new SubscriptionHeader(getBaseActivity());
		profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
		profileFunctionsHeader = new ProfileFunctionsHeader(getBaseActivity());
		subscribersHeader = new SubscribersHeader(getBaseActivity());
	}

	/**
	 * Déclenche le binding des headers qui changent tout ou part en fonction
	 * des configurations de profile
	 */
	protected void bindInfoHeaders() {
		// Clears the fixed zone so that a second bind does not stack duplicate fixed views.
		llAlwaysDisplayed.removeAllViews();

		bindProfileHeaderCover();
		bindSubscriptionHeader();
		bindProfileInfoView();
		bindProfileFunctionsHeader();
		bindSubscribersHeader();
	}

	/**
	 * Bind le header de cover
	 */
	protected void bindProfileHeaderCover() {
		profileHeaderCover.bind(this);
		profileHeaderCover.bindProperties(profile, null, false, getImageModel());
		addScrollableHeader(profileHeaderCover);
	}

	/**
	 * Bind le header d'inscription
	 */
	protected void bindSubscriptionHeader() {
		subscriptionHeader.bind(this);
		subscriptionHeader.bindProperties(profile);
		addScrollableHeader(subscriptionHeader);
	}

	/**
	 * Bind la profile info
	 */
	protected void bindProfileInfoView() {
		profileInfoView.bind(this);
		profileInfoView.bindProperty(profile);
		addScrollableHeader(profileInfoView);

		// The blocks are filled only after the info view has been bound to the profile and added
		// as a header.
		bindBlocs();
	}

	/**
	 * Bind le header des fonctions du profil
	 */
	protected void bindProfileFunctionsHeader() {
		// The functions header is added only when the profile has functions. Whether or not it is
		// added, the subscribers header stays the last scrollable header.
		if (profile.getProfileFunctions() != null) {
			profileFunctionsHeader.bind(this);
			profileFunctionsHeader.bindProperties(profile);
			addScrollableHeader(profileFunctionsHeader);
		}
	}

	/**
	 * Bind le header qui affiche les inscrits
	 */
	protected void bindSubscribersHeader() {
		subscribersHeader.bind(this);
		subscribersHeader.bindProperties(profile);
		addScrollableHeader(subscribersHeader);
	}

	/**
	 * Rempli tous les blocs de profile info view
	 */
	protected void bindBlocs() {
		// An untitled bloc opens the map, date, description and contact items. A second untitled
		// bloc holds the track list, and other section profiles follow after a separator only when
		// that list is non-empty.
		profileInfoView.addBlocInProfile("", true);
		profileInfoView.addBlocGoogleMap(profile);
		profileInfoView.addBlocDate();

		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
		addBlocPhone();
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());

		profileInfoView.addBlocInProfile("", true);
		profileInfoView.addBlockTrackListInfos();

		if (sectionProfiles != null && !sectionProfiles.isEmpty()) {
			profileInfoView.addSeparator();
			profileInfoView.addOtherProfile(sectionProfiles);
		}

		profileInfoView.checkOldBlocEmpty();
	}

	/**
	 * Kept as its own method so that a subclass can change how the phone item is added.
	 */
	protected void addBlocPhone() {
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
	}

	/**
	 * Ajoute une vue dans la zone fixe
	 * 
	 * @param fixedHeader
	 */
	protected void addFixedHeader(View fixedHeader) {
		llAlwaysDisplayed.addView(fixedHeader);
	}

	@Override
	public void rebindSubscriptionStatusHeaders() {
		// Reloads the profile from ProfileModel by its id and rebinds only the subscribers header;
		// the other headers keep the data they were bound with.
		this.profile = ProfileModel.getInstance().getProfile(profile.getProfileId());
		subscribersHeader.bindProperties(profile);
	}

	@Override
	protected void setProfileHeader() {
		// Of the views added for FEEDS_EVENT, only those that implement IProfileHeader are
		// tracked.
		for (View view : addHeaders(ActionHeaderView.Type.FEEDS_EVENT)) {
			if (view instanceof IProfileHeader)
				profileHeaders.add((IProfileHeader) view);
		}
	}

	public ProfileInfoView getProfileInfoView() {
		return profileInfoView;
	}

	/**
	 * Applique une marge à toutes les vues scrollables (et à tous les bords) de
	 * la page
	 * 
	 * @param pixels
	 */
	@Override
	protected void applyMargin(int pixels) {
		super.applyMargin(pixels);

		// With four headers where the first is the cover, the cover is skipped, the middle two get
		// margins (p, p, p, 0) and the last gets (p, p, p, p), so each gap between headers comes
		// from the top margin alone. Views whose params are neither LinearLayout nor
		// RelativeLayout params are left unchanged.
		int size = scrollableHeaders.size();
		for (int i = 0; i < size; i++) {
			View view = scrollableHeaders.get(i);
			boolean isLast = i == size - 1;
			if (!(view instanceof ProfileHeaderCover)) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams paramsLl = (LinearLayout.LayoutParams) params;
					paramsLl.setMargins(pixels, pixels, pixels, isLast ? pixels : 0);
					view.setLayoutParams(paramsLl);
				} else if (params instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams paramsRl = (RelativeLayout.LayoutParams) params;
					paramsRl.setMargins(pixels, pixels, pixels, isLast ? pixels : 0);
					view.setLayoutParams(paramsRl);
				}
			}
		}
	}

	@Override
	protected boolean canBeEmpty() {
		// Tells the base class that this feed is allowed to have no items.
		return true;
	}

}

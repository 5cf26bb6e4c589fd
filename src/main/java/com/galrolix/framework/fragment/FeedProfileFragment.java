/*
 * Shows a single profile as a list: one header view chosen by the profile type's configuration,
 * above a pull-to-refresh, endlessly scrolling feed of that profile's items in which video posts
 * start playing as they scroll into view. The fragment is created with either a numeric id or a
 * string key. init resolves that parameter and builds the feed source, load fetches the profile
 * and groups its related profiles by section, and bind wires the adapter, listeners, navigation,
 * header and analytics. Pull, scroll-end and refresh requests each run a GetFeedsTask on the
 * current feed source. The currentlyPlaying fields track the one item the scroll check has
 * started, and calculate, invalidatePlayerView and onKeyDown all work on that state.
 */
package com.galrolix.framework.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.component.video.utils.PlayerObjectData;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.VideoPlayerModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedProfileFragment extends FeedFragmentBase<Object> {
	// // region Fields
	protected Profile profile;

	/**
	 * Set in loadProfile from the loaded profile's type; bind reads it to decide whether headers
	 * get displayClick.
	 */
	protected ProfileTypeConfiguration profileTypeConfiguration;

	/**
	 * Copy of onCreateView taken in init. bind adds the profile header only while this is true and
	 * then clears it, so the header is added once per view creation rather than on every bind.
	 */
	protected boolean onCreate;

	/**
	 * Rebuilt by loadProfile on each load; a section that ends up with no summaries gets no key at
	 * all.
	 */
	protected Map<ProfileTypeSection, List<ProfileSummary>> sectionProfiles = new HashMap<ProfileTypeSection, List<ProfileSummary>>();
	/**
	 * initParameter sets exactly one of profileId and profileKey. After a successful key lookup,
	 * loadProfile fills profileId as well.
	 */
	protected Long profileId;
	protected String profileKey;

	/**
	 * Filled by setProfileHeader; bind rebinds every entry on each call with the current profile.
	 */
	protected List<IProfileHeader> profileHeaders = new ArrayList<IProfileHeader>();

	/**
	 * Only set to true in this class, in bind; once set it stays set for later binds.
	 */
	protected boolean displayClick = false;
	/**
	 * Passed only to the first profile lookup in loadProfile; the owner-related re-fetch does not
	 * use it.
	 */
	protected boolean forceUpdate = false;

	/**
	 * Set through setFullScreen; onKeyDown uses fullScreen and cell so that Back first leaves full
	 * screen.
	 */
	private boolean fullScreen = false;
	private FeedItemPostCell cell = null;
	/**
	 * Item, view and list position of the post that calculate started; a position of -1 with null
	 * item and view means nothing is tracked.
	 */
	View currentlyPlayingView = null;
	FeedItem currentlyPlayingItem = null;
	int currentlyPlayingListViewPosition = -1;

	// // endregion



	protected String getKeyStart() {
		// The result keys the feed source. For example, id 42 gives "v2-feed-profile-42", and key
		// "Paris" gives "v2-feed-paris", lowercased with the default locale. With neither set, the
		// key is "v2-feed-" alone.
		String key = "v2-feed-";
		if (profileId != null) {
			key += getTypeKeyStart() + "-" + profileId.toString();
		} else if (profileKey != null) {
			key += profileKey.toLowerCase(Locale.getDefault());
		}
		return key;
	}

	@Override
	protected int getLayoutId() {
		return (R.layout.feeds_profile);
	}

	protected void initParameter() {
		Object parameter = getParameter();

		// A null parameter falls back to the logged-in user's own profile: first the cached
		// profile object, then the stored id string. If neither exists, profileId stays null and
		// loadProfile later throws "No Parameter".
		if (parameter == null || parameter instanceof Long) {
			profileId = (Long) getParameter();
			if(profileId == null && LoginModel.getInstance().getMyProfile() != null){
				profileId = LoginModel.getInstance().getMyProfile().getProfileId();
			}else if(profileId == null && LoginModel.getInstance().getProfileId() != null){
				profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
			}
			profileKey = null;
		} else if (parameter instanceof String) {
			profileKey = (String) parameter;
			profileId = null;
		} else {
			// Any other parameter type leaves both profileId and profileKey unchanged.
			Log.e("", "NO PROFILE KEY OR ID");
		}
	}

	// ////////////////////////////////////
	// ///////////// INIT ////////////////
	// ///////////////////////////////////

	protected void initNavigation() {
		// profileId is null when the profile was not found, so it is checked before equals. The
		// publish button and the MY_PROFILE navigation show only when a logged-in user views their
		// own profile.
		if (!LoginModel.getInstance().isGuest() && profileId != null && profileId.equals(Long.valueOf(LoginModel.getInstance().getProfileId()))) {
			// Only in this branch is the right button given an action; it starts a publish flow
			// with a null id.
			rightButtonAction = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new PublishTask(getBaseActivity(), (Long) null).executeAsync(null);
				}
			};
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.MY_PROFILE);
		} else {
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
		}
	}

	protected void initSource() {
		// The source is keyed by getKeyStart, so initParameter must run before this; init calls
		// them in that order.
		super.initSource(getKeyStart(), false, false, showOnlyPost(), false, null, null, null, getFeedTimeType(), isMargined(), null,
				FeedFragmentBase.Type.FEEDS);
	}

	@SuppressLint("NewApi")
	@Override
	public void init() {
		super.init();
		// Captured before the parameter is read, so bind knows whether this is a fresh view.
		onCreate = onCreateView;
		mainLayout = (ViewGroup) getView().findViewById(R.id.mainLayout);
		initParameter();
		initSource();
	}


	// ////////////////////////////////////
	// ///////////// LOADING //////////////
	// ///////////////////////////////////

	@Override
	public void load() throws Exception {
		// isFeedsEnabled comes from the configuration of the profile just loaded, and it gates
		// refreshData, addData and updateData.
		profile = loadProfile();

		isFeedsEnabled = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).isFeedsEnabled();
	}

	/**
	 * Load the profile; when it has an owner, the owner profile is loaded
	 * first and the profile is loaded again. Then the section profiles are built.
	 *
	 * @return the loaded profile, or null if not found
	 * @throws Exception if there is neither a profile id nor a profile key
	 */
	protected Profile loadProfile() throws Exception {

		// The id lookup takes precedence over the key; a key lookup also back-fills profileId so
		// later code and the title check can compare ids.
		if (profileId != null) {
			profile = ProfileModel.getInstance().getProfileFromEntity(
					new GetProfileFromIdTask(profileId, forceUpdate, getBaseActivity()).execute());
		} else if (profileKey != null) {
			profile = ProfileModel.getInstance().getProfileFromEntity(
					new GetProfileFromKeyTask(profileKey, forceUpdate, getBaseActivity()).execute());
			if (profile != null) {
				profileId = profile.getProfileId();
			}
		} else {
			throw new Exception("No Parameter");
		}

		if (profile == null) {
			return null;
		}

		// When the profile has an owner, the owner's profile is fetched first and its result is
		// not kept here. The profile itself is then fetched again with the two-argument task,
		// without forceUpdate.
		if (profile.getOwnerId() != null) {
			GetProfileFromIdTask task = new GetProfileFromIdTask(profile.getOwnerId(), getBaseActivity());
			task.execute();
			if (profileId != null) {
				profile = ProfileModel.getInstance().getProfileFromEntity(
						new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
			} else if (profileKey != null) {
				profile = ProfileModel.getInstance().getProfileFromEntity(
						new GetProfileFromKeyTask(profileKey, getBaseActivity()).execute());
				if (profile != null) {
					profileId = profile.getProfileId();
				}
			} else {
				throw new Exception("No Parameter");
			}
		}
		// The type's configuration lists which sections the page has; the loop below fills one
		// summary list per section.
		profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());

		List<ProfileTypeSection> sections = profileTypeConfiguration.getSections();
		sectionProfiles = new HashMap<ProfileTypeSection, List<ProfileSummary>>();

		// Example: sections CHILDREN and OWNER with three children give CHILDREN mapped to those
		// three summaries, and OWNER mapped to a one-element list holding whatever getOwner
		// returns. Any section type not named below gets the parent, but only when the parent is
		// not null.
		for (ProfileTypeSection section : sections) {
			if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.CHILDREN) {
				for (ProfileSummary profileSummary : profile.getChildrenProfiles()) {
					List<ProfileSummary> summaries = sectionProfiles.get(section);
					if (summaries == null) {
						summaries = new ArrayList<ProfileSummary>();
						sectionProfiles.put(section, summaries);
					}
					summaries.add(profileSummary);
				}
			} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS) {
				for (ProfileSummary profileSummary : profile.getPublicFriends()) {
					List<ProfileSummary> summaries = sectionProfiles.get(section);
					if (summaries == null) {
						summaries = new ArrayList<ProfileSummary>();
						sectionProfiles.put(section, summaries);
					}
					summaries.add(profileSummary);
				}
			} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.OWNER) {
				List<ProfileSummary> summaries = new ArrayList<ProfileSummary>();
				summaries.add(profile.getOwner());
				sectionProfiles.put(section, summaries);
			} else if (section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBED) {
				for (ProfileSummary profileSummary : profile.getPublicSubscribedProfiles()) {
					List<ProfileSummary> summaries = sectionProfiles.get(section);
					if (summaries == null) {
						summaries = new ArrayList<ProfileSummary>();
						sectionProfiles.put(section, summaries);
					}
					summaries.add(profileSummary);
				}
			} else {
				if (profile.getParent() != null) {
					List<ProfileSummary> summaries = new ArrayList<ProfileSummary>();
					summaries.add(profile.getParent());
					sectionProfiles.put(section, summaries);
				}
			}
		}
		return profile;
	}

	// ////////////////////////////////////
	// ////////////// BINDING /////////////
	// ///////////////////////////////////

	@Override
	public void bind() {
		if ((feedInfos.get(feedSourceCurrent).feedItems == null || feedInfos.get(feedSourceCurrent).feedItems.isEmpty()) && !canBeEmpty()
				&& empty_text != null) {
			showMessage(empty_text);
		}

		// The adapter is created once, on the first feed source; later binds only swap in the
		// current source's items.
		if (adapter == null) {
			adapter = new FeedItemAdapter(getBaseActivity(), feedInfos.get(0));
		} else {
			adapter.setItems(feedInfos.get(feedSourceCurrent).feedItems);
		}
		adapter.setFeedItemBaseCell(getFeedItemBaseCell());
		// Clearing the end flag and the loading flag before updateData lets endless scrolling
		// fetch pages again after a pull-to-refresh.
		lvFeeds.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				setEndFeed(false);
				endlessScrollListener.setLoading(false);
				updateData();

			}

		});

		// Created once and reused. end asks for the next page unless the current source has
		// reached its end, and scrollEnded runs the autoplay check only when the first source has
		// items.
		if (endlessScrollListener == null) {
			endlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.Listener() {
				@Override
				public void end() {
					if (!feedInfos.get(feedSourceCurrent).endFeed) {
						addData();
					}
				}

				@Override
				public void scrollEnded() {

					if (feedInfos.get(0).feedItems != null && !feedInfos.get(0).feedItems.isEmpty()) {
						FeedProfileFragment.this.calculate();
					}
				}
			});
		}
		lvFeeds.setOnScrollListener(endlessScrollListener);
		// Guarded so that repeated binds do not add the footer more than once.
		if (lvFeeds.getFooterViewsCount() == 0) {
			lvFeeds.addFooterView(footer);
		}

		// With fewer than 10 items, for example 7 or none, the bottom progress bar is hidden.
		if (feedInfos.get(feedSourceCurrent).feedItems == null || feedInfos.get(feedSourceCurrent).feedItems.size() < 10)
		{
			displayBottomProgressBar(false);
		}

		if (lvFeeds.getAdapter() == null) {
			lvFeeds.setAdapter(adapter);
		}
		lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(
				feedInfos.get(feedSourceCurrent).key)));

		// A saved scroll position is restored once and then cleared, so later binds keep the
		// user's position.
		if(lastPositionListView != null){
			lvFeeds.setSelectionFromTop(lastPositionListView, 0);
			lastPositionListView = null;
		}

		// A pending update requested elsewhere is run here once, then cleared.
		if(update){
			updateData();
			update = false;
		}

		adapter.setmVideoPlayerManager(getBaseActivity().getmVideoPlayerManager());


		// Navigation is set before the null check, so it is applied even when the profile was not
		// found. The early return then skips feeds, the header, the headers' binding and
		// analytics.
		initNavigation();
		if (profile == null) {
			showMessage(Resources.StringResources.PROFILE_NOTFOUND);
			return;
		}

		// Feeds are fetched only when none are loaded yet; when feeds are disabled,
		// pull-to-refresh is turned off.
		if (isFeedsEnabled) {
			lvFeeds.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			try {
				if (getFeedItems() == null || getFeedItems().size() == 0) {
					bindFeedItems();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else {
			lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		setAnalyticsViewName(GoogleAnalyticsModel.getInstance().getAnalyticsViewName(profile)
				+ (isFeedsEnabled ? " - News" : ""));

		if (onCreate) {
			setProfileHeader();
			onCreate = false;
		}

		// Clicks are enabled for types with a second profile fragment, or for event profiles that
		// have an owner.
		if ((profileTypeConfiguration != null && profileTypeConfiguration.getProfileFragment2() != null)
				|| (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT) && profile.getOwnerId() != null)) {
			displayClick = true;
		}

		for (IProfileHeader header : profileHeaders) {
			header.bind(this);
			header.bindProperties(profile, null, displayClick, getImageModel());
		}

		GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getBaseActivity(), profile, GoogleAnalyticsModel.Category.Navigation,
				GoogleAnalyticsModel.Event.OpenProfileWithType, GoogleAnalyticsModel.SocialAction.None);
	}

	/**
	 * Posts the visibility check to a Handler on the current thread's looper with no delay, so it
	 * runs after the scroll callback has returned.
	 */
	private void calculate() {
		String NEWS = "POST";
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				int firstPosition = lvFeeds.getFirstVisiblePosition();
				int lastPosition = lvFeeds.getLastVisiblePosition();
				int footer = lvFeeds.getFooterViewsCount();
				int header = lvFeeds.getListView().getHeaderViewsCount();
				Log.d(NEWS, "Position+++++++ " + firstPosition + " " + lastPosition + " header:" + header + " footer:" + footer);

				// Convert the visible list view positions into feed item indexes
				int start = firstPosition - header;
				// When the header row is at the top, firstPosition minus header is negative, so
				// the start is clamped to the first item.
				if (start < 0) {
					start = 0;
				}

				// lastPosition counts header and footer rows; once the converted index passes the
				// last item the footer is visible, so diff is capped at the last item index to keep
				// i inside feedItems.
				int diff = lastPosition - header;
				if (diff > feedInfos.get(0).feedItems.size() - 1) {
					diff = feedInfos.get(0).feedItems.size() - 1;
				}

				List<PlayerObjectData> playerObjectDatas = new ArrayList<PlayerObjectData>();


				HashMap<Long, FeedItem> visibleItems = new HashMap<Long, FeedItem>();

				Log.d(NEWS, "+++++++ SIZE:"+feedInfos.get(0).feedItems.size());
				// Example: with 1 header, first position 0, last position 5 and 10 items, start is
				// 0 and diff is 4, so items 0 to 4 are checked. With only 3 items, diff is capped
				// at 2.
				for (int i = start; i <= diff; i++) {
					Log.d(NEWS, "+++++++ "+i+" "+feedInfos.get(0).feedItems.get(i).getType());
					Log.d(NEWS, "+++++++ POST:"+(feedInfos.get(0).feedItems.get(i).getType() == FeedItem.FeedItemType.POST));
					if (feedInfos.get(0).feedItems.get(i).getType().equals(FeedItem.FeedItemType.POST)) {
						Log.d(NEWS, "+++++++ POST TRUE:");
						// Converts the item index back to a child index among the visible rows:
						// item 2 with 1 header and firstPosition 1 gives child 2.
						int currentPosition = (i + header) - firstPosition;
						View v = lvFeeds.getListView().getChildAt(currentPosition);
						FeedItem item = feedInfos.get(0).feedItems.get(i);
						// The stored list position, currentPosition + firstPosition, equals i +
						// header and is compared against the visible range on later runs.
						playerObjectDatas.add(new PlayerObjectData(v, item, item.getVisibilityPercents(v), currentPosition + firstPosition, item.getType()));
					}
				}

				// Playback stops when the playing item falls below 45 percent visibility or its
				// row leaves the visible range. Starting needs more than 50 percent, so an item
				// between 45 and 50 percent is not toggled.
				if(currentlyPlayingItem != null){
					Log.d(NEWS, "+++++++ Playing item:"+currentlyPlayingItem.getContent());
					if (currentlyPlayingItem.getVisibilityPercents(currentlyPlayingView) < 45
							|| currentlyPlayingListViewPosition < firstPosition || currentlyPlayingListViewPosition > lastPosition) {
						Log.d(NEWS, "+++++++ Playing item STOP");
						getBaseActivity().getmVideoPlayerManager().stopAnyPlayback();
						if(currentlyPlayingView.findViewById(R.id.progressBarVideo) != null)
							currentlyPlayingView.findViewById(R.id.progressBarVideo).setVisibility(View.GONE);
						currentlyPlayingItem = null;
						currentlyPlayingView = null;
						currentlyPlayingListViewPosition = -1;
					}
				}

				// Candidates are tried in list order. Each one above 50 percent visibility is
				// recorded as visible, and the first of them that has media and is not already in
				// scope starts playing. The loop then breaks, so later candidates are not
				// recorded.
				if(currentlyPlayingItem == null) {
					Log.d(NEWS, "+++++++ Playing item size:"+playerObjectDatas.size());
					if (playerObjectDatas.size() > 0) {
						for (PlayerObjectData p : playerObjectDatas) {
							Log.d(NEWS, "+++++++ Playing item p:"+p.type);
							Log.d(NEWS, "+++++++ Playing item p:"+p.playingItem.getContent());
							if (p.visibility > 50) {
								visibleItems.put(p.playingItem.getFeedId(), p.playingItem);
								Log.d(NEWS, "+++++++ Playing item visibility > 50:");
								if(p.playingItem.getMedias().size() > 0
										&& !VideoPlayerModel.getInstance().checkIfInScope(p.playingItem.getFeedId())) {
									Log.d(NEWS, "+++++++ Playing item medias > 0:");
									p.playingItem.play();
									currentlyPlayingItem = p.playingItem;
									currentlyPlayingView = p.playingView;
									currentlyPlayingListViewPosition = p.listViewPosition;
									break;
								}
							}
						}
					}
				}

				// The visible set is replaced on every run, not merged with the previous one.
				VideoPlayerModel.getInstance().setVisibleItems(visibleItems);

			}
		}, 0);
	}

	/**
	 * Clears the tracked item and empties the visible set so the next calculate run can start a
	 * new item; it does not stop playback itself.
	 */
	public void invalidatePlayerView() {
		currentlyPlayingItem = null;
		currentlyPlayingView = null;
		currentlyPlayingListViewPosition = -1;

		HashMap<Long, FeedItem> visibleItems = new HashMap<Long, FeedItem>();
		VideoPlayerModel.getInstance().setVisibleItems(visibleItems);
	}


	protected void bindFeedItems() throws Exception {

		// The first load uses false/false flags and stores results with setFeedsItems; updateData
		// passes true first, and addData passes true second and uses dataUpdated.
		GetFeedsTask task = new GetFeedsTask(profile, false, false, feedInfos.get(feedSourceCurrent), getBaseActivity());
		task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(List<FeedItem> data) {
				setFeedsItems(data);
			}

			@Override
			public void onError(Exception error) {

			}
		});
	}

	protected void setProfileHeader() {
		if (profile == null) {
			return;
		}

		try {

			// The header class comes from the profile type's configuration; without one, no header
			// is added.
			Class<? extends View> header = GalrolixApp.getInstance().getConfiguration()
					.getProfileTypeConfiguration(profile.getType()).getProfileHeader();

			if (header == null) {
				return;
			}

			// The configured class must have a public constructor taking a Context; it is built by
			// reflection with the activity.
			View headerView = (View) header.getDeclaredConstructor(Context.class).newInstance(getBaseActivity());

			// A class that does not implement IProfileHeader raises an exception that the catch
			// below turns into a message.
			if (headerView instanceof IProfileHeader == false) {
				throw new RuntimeException("ProfileHeader must implement IProfileHeader");
			}

			profileHeaders.add(((IProfileHeader) headerView));

			addHeader(headerView);
		} catch (Exception e) {
			showMessage("Configuration erreur");
			e.printStackTrace();
		}
	}

	/**
	 * The Long factory leads initParameter to the id path; a null id falls back to the logged-in
	 * user's profile.
	 */
	public static FeedProfileFragment createFragment(Long profileId) {
		FeedProfileFragment feed = new FeedProfileFragment();
		feed.setParameter(profileId);
		return feed;
	}

	/**
	 * The String factory leads to the key lookup path.
	 */
	public static FeedProfileFragment createFragment(String key) {
		FeedProfileFragment feed = new FeedProfileFragment();
		feed.setParameter(key);
		return feed;
	}

	// ////////////////////////////////////
	// //////////// UPDATE DATA /////////////
	// ///////////////////////////////////

	@Override
	public void refreshData() {

		// When feeds are disabled, refreshData, addData and updateData all return without starting
		// a task.
		if (!isFeedsEnabled) {
			return;
		}
		try {
			GetFeedsTask task = new GetFeedsTask(profile, false, false, feedInfos.get(feedSourceCurrent), getBaseActivity());
			task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
				@Override
				public void onStart() {

					// Every callback except onSuccess hides the activity progress bar; onSuccess
					// hands the items to dataUpdated.
					getBaseActivity().displayProgressBar(false);
				}

				@Override
				public void onCancel() {
					getBaseActivity().displayProgressBar(false);

				}

				@Override
				public void onSuccess(List<FeedItem> data) {
					dataUpdated(data);
				}

				@Override
				public void onError(Exception error) {
					getBaseActivity().displayProgressBar(false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addData() {
		if (!isFeedsEnabled) {
			return;
		}
		// Runs without the loading indicator. A null result marks the source as ended, so the
		// scroll listener stops asking for pages.
		GetFeedsTask task = new GetFeedsTask(profile, false, true, feedInfos.get(feedSourceCurrent), getBaseActivity());
		task.setLoadingVisible(false);
		task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onCancel() {
				endlessScrollListener.setLoading(false);
			}

			@Override
			public void onSuccess(List<FeedItem> data) {
				if (data == null) {
					setEndFeed(true);
				} else {
					dataUpdated(data);
					endlessScrollListener.setLoading(false);
				}
			}

			@Override
			public void onError(Exception error) {
				// On error the loading flag is cleared so that scrolling to the end can retry.
				endlessScrollListener.setLoading(false);
				displayBottomProgressBar(false);
			}
		});
	}

	@Override
	public void updateData() {
		if (!isFeedsEnabled) {
			return;
		}
		// Started by pull-to-refresh and by a pending update in bind; every outcome ends the pull
		// indicator.
		GetFeedsTask task = new GetFeedsTask(profile, true, false, feedInfos.get(feedSourceCurrent), getBaseActivity());
		task.setLoadingVisible(false);
		task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
			@Override
			public void onStart() {
				// The loading message is shown only when the refresh comes from a pending update,
				// not from a pull.
				if(update){
					showMessage(Resources.StringResources.LOADING_PROGRESS);
				}
			}

			@Override
			public void onCancel() {
				lvFeeds.onRefreshComplete();
			}

			@Override
			public void onSuccess(List<FeedItem> data) {
				dataUpdated(data);
				lvFeeds.onRefreshComplete();
			}

			@Override
			public void onError(Exception error) {
				lvFeeds.onRefreshComplete();
			}
		});
	}

	@Override
	public String getTitle() {
		// The title is MY_PROFILE only for a logged-in, non-guest user viewing their own profile;
		// otherwise null is returned.
		if (profile != null && !LoginModel.getInstance().isGuest() && LoginModel.getInstance().getProfileId() != null
				&& profileId.equals(Long.valueOf(LoginModel.getInstance().getProfileId()))) {
			return Resources.StringResources.MY_PROFILE;
		} else {
			return null;
		}
	}

	/**
	 * Example: margin 8 with three scrollable headers gives each non-cover header 8 on the left,
	 * top and right, and 8 on the bottom only for the last one. Cover headers and other layout
	 * parameter types are left unchanged.
	 */
	protected void applyMargin(int margin) {
		final int scrollableHeaderSize = scrollableHeaders.size();
		for (int iScrollable = 0; iScrollable < scrollableHeaderSize; iScrollable++) {
			View scrollableHeader = scrollableHeaders.get(iScrollable);

			boolean isLastScrollable = (iScrollable == scrollableHeaderSize - 1);

			if (scrollableHeader instanceof ProfileHeaderCover) {
				// NOTHING
			} else {
				android.view.ViewGroup.LayoutParams params = scrollableHeader.getLayoutParams();
				if (params instanceof LinearLayout.LayoutParams) {
					LinearLayout.LayoutParams MyParams = (LinearLayout.LayoutParams) params;
					MyParams.setMargins(margin, margin, margin, isLastScrollable ? margin : 0);
					scrollableHeader.setLayoutParams(MyParams);
				} else if (params instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams MyParams = (RelativeLayout.LayoutParams) params;
					MyParams.setMargins(margin, margin, margin, isLastScrollable ? margin : 0);
					scrollableHeader.setLayoutParams(MyParams);
				}

			}
		}

	}

	/**
	 * The segment between "v2-feed-" and the id in getKeyStart.
	 */
	protected String getTypeKeyStart() {
		return "profile";
	}

	/**
	 * Overridden to do nothing in this class; showLoading calls the superclass version directly to
	 * still show its text.
	 */
	@Override
	public void showMessage(String string) {
	}

	@Override
	public void showViewMessage(View view) {
	}

	public void rebindSubscriptionStatusHeaders() {

	}

	@Override
	public void showLoading() {
		super.showMessage(Resources.StringResources.LOADING_PROGRESS);
	}

	/**
	 * Return the way in which dates are calculated in the feed
	 *
	 * @return FeedDatetimeType
	 */
	protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
		// Default date style for feed items, passed to the feed source in initSource.
		return FeedItemAdapter.FeedDatetimeType.Section;
	}

	/**
	 * Passed to initSource; false keeps all item types in the feed.
	 */
	protected boolean showOnlyPost() {
		return false;
	}

	/**
	 * Records the full-screen state and the cell to restore when Back is pressed.
	 */
	public void setFullScreen(boolean fullScreen, FeedItemPostCell cell) {
		this.fullScreen = fullScreen;
		this.cell = cell;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves video full screen. Otherwise it stops any playback, then finishes
		// through the current base activity; in both cases the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// gérer le full screen dans le player video
			if (fullScreen && cell != null) {
				cell.changeFullScreen();
				return true;
			}
			getBaseActivity().getmVideoPlayerManager().stopAnyPlayback();
			Util.getCurrentBaseActivity().backFinish();
			return true;
		}
		// Any key other than Back is not consumed here.
		return false;
	}
}

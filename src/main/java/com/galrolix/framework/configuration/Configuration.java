/*
 * Holds the framework's app-wide settings as one mutable object. The constructor fills every
 * default, and the getters and setters let a host app override them afterwards. Construction runs
 * in a fixed order: plain flags first, then the two maps from feed item type to cell class, the
 * web feed map, and the sub-configurations. The navigation and pass registries are each created
 * just before their default entries are added. Two menu section lists are flattened on demand into
 * the elements visible to the current login state. Profile type settings are looked up by an
 * upper-cased key, with a freshly built fallback when nothing matches.
 */
package com.galrolix.framework.configuration;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.ProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.FeedItemArticleCell;
import com.galrolix.framework.adapter.cell.FeedItemCommentCell;
import com.galrolix.framework.adapter.cell.FeedItemFooterCell;
import com.galrolix.framework.adapter.cell.FeedItemFunctionCell;
import com.galrolix.framework.adapter.cell.FeedItemPicture2Cell;
import com.galrolix.framework.adapter.cell.FeedItemPicture3Cell;
import com.galrolix.framework.adapter.cell.FeedItemPicture4Cell;
import com.galrolix.framework.adapter.cell.FeedItemPictureCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.adapter.cell.FeedItemPostRevertCell;
import com.galrolix.framework.adapter.cell.FeedItemProfileCell;
import com.galrolix.framework.adapter.cell.FeedItemSectionCell;
import com.galrolix.framework.adapter.cell.FeedItemSeparatorCell;
import com.galrolix.framework.adapter.cell.FeedItemShareCell;
import com.galrolix.framework.adapter.cell.FeedItemTitleCell;
import com.galrolix.framework.adapter.cell.ProfileSingleCell;
import com.galrolix.framework.component.SingleViewTutorialDialog;
import com.galrolix.framework.component.WelcomeDialog;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.PassConfiguration;
import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.configuration.pass.ProviderConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.fragment.ProfileFragment;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.TalkBookFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps no static state, so each instance carries its own defaults. The collection fields are
 * initialised at their declarations, and Java runs those initialisers before the constructor body.
 * That is why the constructor can fill the feed maps straight away.
 */
public class Configuration {

	/**
	 * The constructor always creates this object, and there is no setter for it, so this getter
	 * never returns null in the code shown.
	 */
	public MapwizeConfiguration getMapwizeConfiguration() {
		return mapwizeConfiguration;
	}

	/**
	 * The constructor sets each of these flags explicitly. Only the Google Places flag starts out
	 * true. The event section mode starts as AUTO.
	 */
	private boolean hideAuthorOnArticleCell;
	private boolean showOnlyFriendsProfilesOnPost;
	private boolean switchMenuEnabled;
	/**
	 * Read and written through the two overloads of useGooglePlaceAPI rather than through is/set
	 * accessors, and it defaults to true.
	 */
	private boolean userGooglePlaceAPI;
	private boolean multiColoredMenu;
	private boolean waitForSync;
	private EventDataRO.SectionModeRO defaultEventSectionMode;
	private boolean showNewMessageButton;


	public void setWaitForSync(boolean waitForSync) {
		this.waitForSync = waitForSync;
	}

	public boolean isWaitForSync() {
		return waitForSync;
	}

	public void setShowNewMessageButton(boolean showNewMessageButton) {
		this.showNewMessageButton = showNewMessageButton;
	}

	public boolean isShowNewMessageButton() {
		return showNewMessageButton;
	}

	public boolean isHideAuthorOnArticleCell() {
		return hideAuthorOnArticleCell;
	}

	public void setHideAuthorOnArticleCell(boolean hideAuthorOnArticleCell) {
		this.hideAuthorOnArticleCell = hideAuthorOnArticleCell;
	}

	public boolean isMultiColoredMenu() {
		return multiColoredMenu;
	}


	public void setMultiColoredMenu(boolean multiColoredMenu) {
		this.multiColoredMenu = multiColoredMenu;
	}

	public void setShowOnlyFriendsProfilesOnPost(boolean showOnlyFriendsProfilesOnPost) {
		this.showOnlyFriendsProfilesOnPost = showOnlyFriendsProfilesOnPost;
	}

	public boolean isShowOnlyFriendsProfilesOnPost() {
		return showOnlyFriendsProfilesOnPost;
	}

	/**
	 * The getter and the setter share one name and differ only by parameter. A call with no
	 * argument reads the flag, and a call with a boolean writes it.
	 */
	public boolean switchMenuEnabled() {
		return switchMenuEnabled;
	}

	public void switchMenuEnabled(boolean switchMenuEnabled) {
		this.switchMenuEnabled = switchMenuEnabled;
	}

	/**
	 * Returns the userGooglePlaceAPI field. The constructor defaults it to true, so place lookups
	 * stay enabled unless the setter overload is called with false.
	 */
	public boolean useGooglePlaceAPI() {
		return userGooglePlaceAPI;
	}
	
	public void useGooglePlaceAPI(boolean userGooglePlaceAPI) {
		this.userGooglePlaceAPI = userGooglePlaceAPI;
	}

	/**
	 * The constructor never assigns this flag, so it keeps Java's default of false until
	 * setDisplayLogoAlpha is called.
	 */
	public boolean isDisplayLogoAlpha() {
		return displayLogoAlpha;
	}

	public void setDisplayLogoAlpha(boolean displayLogoAlpha) {
		this.displayLogoAlpha = displayLogoAlpha;
	}

	/**
	 * The ratio is a boxed Double that stays null until set. A caller that unboxes it before a
	 * setter has run gets a NullPointerException.
	 */
	public Double getHomeHeaderBannerRatio() {
		return homeHeaderBannerRatio;
	}

	public void setHomeHeaderBannerRatio(Double homeHeaderBannerRatio) {
		this.homeHeaderBannerRatio = homeHeaderBannerRatio;
	}

	/**
	 * Stays null until a host app supplies a Typeface. Nothing in this class loads a font from the
	 * string font paths below.
	 */
	public Typeface getSideMenuCustomFont() {
		return sideMenuCustomFont;
	}

	public void setSideMenuCustomFont(Typeface sideMenuCustomFont) {
		this.sideMenuCustomFont = sideMenuCustomFont;
	}

	public boolean isNavBadgeForNotification() {
		return navBadgeForNotification;
	}

	public void setNavBadgeForNotification(boolean navBadgeForNotification) {
		this.navBadgeForNotification = navBadgeForNotification;
	}

	public boolean isShowLoadingInsteadOfRightButton() {
		return showLoadingInsteadOfRightButton;
	}

	public void setShowLoadingInsteadOfRightButton(boolean showLoadingInsteadOfRightButton) {
		this.showLoadingInsteadOfRightButton = showLoadingInsteadOfRightButton;
	}

	public boolean isNavBarColored() {
		return navBarColored;
	}

	public void setNavBarColored(boolean navBarColored) {
		this.navBarColored = navBarColored;
	}

	public boolean isKeepFeedsOnResume() {
		return keepFeedsOnResume;
	}

	public void setKeepFeedsOnResume(boolean keepFeedsOnResume) {
		this.keepFeedsOnResume = keepFeedsOnResume;
	}

	public boolean isPostLocationEnabled() {
		return postLocationEnabled;
	}

	public void setPostLocationEnabled(boolean postLocationEnabled) {
		this.postLocationEnabled = postLocationEnabled;
	}

	/**
	 * The backing field carries an "is" prefix of its own. The accessor therefore reads
	 * isSearchInsteadOfTitle, and the constructor defaults it to false.
	 */
	public boolean isSearchInsteadOfTitle() {
		return isSearchInsteadOfTitle;
	}

	public void setSearchInsteadOfTitle(boolean isSearchInsteadOfTitle) {
		this.isSearchInsteadOfTitle = isSearchInsteadOfTitle;
	}

	/**
	 * Package-private rather than private, so classes in this package can read or write it
	 * directly without going through the accessors.
	 */
	boolean showArticleLikePost = false;

	public boolean isShowArticleLikePost() {
		return showArticleLikePost;
	}

	public void setShowArticleLikePost(boolean showArticleLikePost) {
		this.showArticleLikePost = showArticleLikePost;
	}

	/**
	 * Initialised to false both here and again in the constructor, so the constructor's assignment
	 * is the value that finally holds.
	 */
	private boolean pictoMenuSectionEnabled = false;

	public void setPictoMenuSectionEnabled(boolean pictoMenuSectionEnabled) {
		this.pictoMenuSectionEnabled = pictoMenuSectionEnabled;
	}

	public boolean isPictoMenuSectionEnabled() {
		return pictoMenuSectionEnabled;
	}

	public boolean isYoutubePlayerEnabled() {
		return youtubePlayerEnabled;
	}

	public void setYoutubePlayerEnabled(boolean youtubePlayerEnabled) {
		this.youtubePlayerEnabled = youtubePlayerEnabled;
	}

	public boolean isDisplayCheckInInPost() {
		return displayCheckInInPost;
	}

	public void setDisplayCheckInInPost(boolean displayCheckInInPost) {
		this.displayCheckInInPost = displayCheckInInPost;
	}

	public boolean isPublishMultiPicture() {
		return publishMultiPicture;
	}

	public void setPublishMultiPicture(boolean publishMultiPicture) {
		this.publishMultiPicture = publishMultiPicture;
	}

	/**
	 * No default picto is created, so this returns null until setDefaultFeedPicto is called.
	 */
	public PictoConfiguration getDefaultFeedPicto() {
		return defaultFeedPicto;
	}

	public void setDefaultFeedPicto(PictoConfiguration defaultFeedPicto) {
		this.defaultFeedPicto = defaultFeedPicto;
	}

	public boolean isNoAnalitycs() {
		return noAnalitycs;
	}

	public void setNoAnalitycs(boolean noAnalitycs) {
		this.noAnalitycs = noAnalitycs;
	}

	public boolean isPaginateSearch() {
		return paginateSearch;
	}

	public void setPaginateSearch(boolean paginateSearch) {
		this.paginateSearch = paginateSearch;
	}

	/**
	 * None of the four font path strings is set by the constructor, so each getter returns null
	 * until its setter is called.
	 */
	public String getFontRegular() {
		return fontRegular;
	}

	public String getFontBoldIt() {
		return fontBoldIt;
	}

	public void setFontBoldIt(String fontBoldIt) {
		this.fontBoldIt = fontBoldIt;
	}

	public void setFontRegular(String fontRegular) {
		this.fontRegular = fontRegular;
	}

	public String getFontSemibold() {
		return fontSemibold;
	}

	public void setFontSemibold(String fontSemibold) {
		this.fontSemibold = fontSemibold;
	}

	public String getFontRegularIt() {
		return fontRegularIt;
	}

	public void setFontRegularIt(String fontRegularIt) {
		this.fontRegularIt = fontRegularIt;
	}

	/**
	 * A pair of hooks that a host app can register with a BaseActivity argument, one for start and
	 * one for resume. The field that holds the implementation is null until
	 * setInterfaceBaseActivityStart is called.
	 */
	public interface IActionAtBaseActivityStart {

		void executeActionAtStart(BaseActivity baseActivity);

		void executeActionAtResume(BaseActivity baseActivity);
	}

	public IActionAtBaseActivityStart getInterfaceBaseActivityStart() {
		return interfaceBaseActivityStart;
	}

	public void setInterfaceBaseActivityStart(IActionAtBaseActivityStart interfaceBaseActivityStart) {
		this.interfaceBaseActivityStart = interfaceBaseActivityStart;
	}

	private IActionAtBaseActivityStart interfaceBaseActivityStart;
	private boolean paginateSearch;
	private String fontRegular;
	private String fontSemibold;
	private String fontRegularIt;
	private String fontBoldIt;
	private boolean noAnalitycs;
	private boolean slideMenuEnabled;
	/**
	 * Set to true here and again in the constructor, so profile synchronisation optimisation stays
	 * enabled unless a setter turns it off.
	 */
	private boolean synchronizeProfilesOptimizationEnabled = true;
	private boolean keepFeedsOnResume;

	/**
	 * Registers one entry for each navigation type with a null first argument. Each entry also
	 * gets either a string resource or null, plus a mode for the middle text. This relies on
	 * navigationConfiguration already existing, which is why the constructor creates it on the
	 * line just before calling this method.
	 */
	private void setDefaultNavigationConfiguration() {
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.NONE, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.NONE_TITLE, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.STANDARD, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.ARTICLE, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.CHANGE_PASSWORD, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.EVENT, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		// EVENTS and TIMELINE_EVENT both show the same EVENTS string. Changing that resource
		// therefore changes both headers.
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.EVENTS, null, Resources.StringResources.EVENTS, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.TIMELINE_EVENT, null, Resources.StringResources.EVENTS, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.FEEDS_SUBSCRIBED, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.FUNCTION, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.FUNCTIONS, null, Resources.StringResources.MY_FUNCTIONS, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.LAST_MEDIA, null, Resources.StringResources.LAST_MEDIA, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.GALLERY, null, Resources.StringResources.GALERY, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.GO_NEXT, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.GROUP, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.GROUPS, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.INFORMATION, null, Resources.StringResources.MY_INFORMATION, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.CREATE_APPOINTMENT, null, Resources.StringResources.NEW_APPOINTMENT, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.LIST_CHILDREN, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		// MESSAGE pairs the ANY_TEXT mode with a null text, as SUBSCRIPTION does below. Every
		// other ANY_TEXT entry passes a string resource.
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.MESSAGE, null, null, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.MY_PROFILE, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.PAGE_WEB, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.PASS, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.SEARCH_BTN, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.SEARCH, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.SEARCH_FROM_MENU, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.SHARE_INTO_APP, null, Resources.StringResources.FEEDS_HEADER_STATUS, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.SUBSCRIPTION, null, null, NavigationConfiguration.TypeNavigationMiddleText.ANY_TEXT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.CHECKIN_SEARCH, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK_SUBSCRIBERS, null, null, NavigationConfiguration.TypeNavigationMiddleText.NONE);
		navigationConfiguration.addNavigationConfigurationItem(NavigationConfiguration.TypeNavigationConfiguration.UBER, null, null, NavigationConfiguration.TypeNavigationMiddleText.TITLE_FRAGMENT);
	}

	/**
	 * Adds three pass types under the keys "PASS", "CASHLESS" and "YURPLAN", then three providers
	 * that point at those keys. It writes into whichever PassConfiguration the field holds at call
	 * time. The method is public and builds new objects on each call, so calling it again
	 * registers the same keys a second time.
	 */
	public void setDefaultPassNavigation() {
		// The standard pass type is registered with every setting at its PassTypeConfiguration
		// default.
		PassTypeConfiguration standardPassTypeConfiguration = new PassTypeConfiguration();
		passConfiguration.addPassTypeConfiguration("PASS", standardPassTypeConfiguration);

		PassTypeConfiguration cashlessPassTypeConfiguration = new PassTypeConfiguration();
		cashlessPassTypeConfiguration.setAnalyticsKeyScreen("My cashless pass");
		// The drawable is resolved once, through the application context, while the object is
		// being built. Constructing a Configuration therefore needs Util.getAppContext() to be
		// usable already.
		cashlessPassTypeConfiguration.setImageNoContent(Util.getAppContext().getResources().getDrawable(R.drawable.qrcode_with_euro_and_magnifying_glass));
		cashlessPassTypeConfiguration.setCheckValidity(true);
		cashlessPassTypeConfiguration.setTitleNoContent(Resources.StringResources.YOU_NEED_A_CASHLESS_PASS_TO_BUY_ON_SITE);
		cashlessPassTypeConfiguration.setTitleBtNoContent(Resources.StringResources.BUY_A_CASHLESS_PASS);
		cashlessPassTypeConfiguration.setSubtitleNoContent(Resources.StringResources.YOU_CAN_ADD_YOUR_CASHLESS_PASS_IN_THE_APP_FROM_YOUR_CONFIRMATION_EMAIL);
		// ONLY_ONE here contrasts with MULTIPLE on the third pass type. The cashless type also
		// sets checkValidity to true, while the third type sets it to false.
		cashlessPassTypeConfiguration.setPassMode(PassTypeConfiguration.PassMode.ONLY_ONE);
		cashlessPassTypeConfiguration.setSubTitleNoContentAction(Resources.StringResources.SCAN_MY_CASHLESS_PASS);
		// Looks up the profile list for the key and branches on its size. With zero entries it
		// shows a toast. With exactly one entry it fetches that profile by id and opens its
		// website. With two or more it opens the list itself. For example, a list of three entries
		// goes straight to ProfileListFragment with no second request.
		cashlessPassTypeConfiguration.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only onSuccess has a body. A failed or cancelled lookup therefore ends silently,
				// with no message shown to the user.
				new GetProfileListFromKeyTask("YUFLOWS", Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<ProfileList>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(Exception ex) {

					}

					@Override
					public void onSuccess(ProfileList result) {
						final List<ProfileListItem> profileListItemList = result.getItems();
						// The item count selects the branch. Exactly 0 or exactly 1 gets special
						// handling, and any larger count falls through to the else.
						int nbProfileListItem = profileListItemList.size();
						if (nbProfileListItem == 0) {
							Toast.makeText(Util.getCurrentBaseActivity(), Resources.StringResources.FEED_EMPTY, Toast.LENGTH_LONG).show();
						} else if (nbProfileListItem == 1) {
							// Only the profile id of the single entry is used. The full profile is
							// fetched by a second asynchronous request nested inside this
							// callback.
							ProfileListItem profileListItem = profileListItemList.get(0);
							new GetProfileFromIdTask(profileListItem.getProfileId(), Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<ProfileEntity>() {
								@Override
								public void onStart() {

								}

								@Override
								public void onCancel() {

								}

								@Override
								public void onError(Exception ex) {

								}

								@Override
								public void onSuccess(ProfileEntity result) {
									// Navigation happens only when the profile came back and has a
									// non-empty website. Otherwise the click does nothing visible.
									if (result != null && !TextUtils.isEmpty(result.getWebsite())) {
										WebPageFragment fragment = WebPageFragment.createFragment(result.getWebsite(), true);
										// The web page opens through the static
										// BaseActivity.showActivity, which differs from the
										// multi-result branch below. That branch shows its
										// fragment inside the current activity.
										BaseActivity.showActivity(Util.getCurrentBaseActivity(), fragment);
									}
								}
							});
						} else {
							// The list fragment is built from the same key as the lookup above, so
							// it displays the whole list that was just counted.
							ProfileListFragment fragment = ProfileListFragment.createFragment("YUFLOWS", true);
							Util.getCurrentBaseActivity().showFragment(fragment, true, true);
						}
					}
				});
			}
		});
		passConfiguration.addPassTypeConfiguration("CASHLESS", cashlessPassTypeConfiguration);

		// The third pass type allows multiple passes and does not check validity. It fetches
		// tickets in GET_TICKET_LIST mode, and it adds loading, guest and connect texts plus a
		// separate action for guests.
		PassTypeConfiguration yurplanSpecific = new PassTypeConfiguration();
		yurplanSpecific.setAnalyticsKeyScreen("My pass");
		yurplanSpecific.setImageNoContent(Util.getAppContext().getResources().getDrawable(R.drawable.qrcode_with_euro_and_magnifying_glass));
		yurplanSpecific.setCheckValidity(false);
		yurplanSpecific.setTitleNoContent(Resources.StringResources.NO_TICKET_HAS_BEEN_ADDED_IN_THE_APP_YET);
		yurplanSpecific.setTitleBtNoContent(Resources.StringResources.BOOK_YOUR_PASS);
		yurplanSpecific.setSubtitleNoContent(Resources.StringResources.NO_TICKET_FOUND);
		yurplanSpecific.setSubTitleNoContentAction(Resources.StringResources.ADD_TICKET);
		yurplanSpecific.setPassMode(PassTypeConfiguration.PassMode.MULTIPLE);
		yurplanSpecific.setGetTicketTaskMode(PassTypeConfiguration.GetTicketTaskMode.GET_TICKET_LIST);
		yurplanSpecific.setTextLoading(Resources.StringResources.GETTING_YOUR_TICKET);
		yurplanSpecific.setTextGuest(Resources.StringResources.NEED_TO_BE_CONNECTED_TO_GET_YOUR_TICKET);
		yurplanSpecific.setTextConnect(Resources.StringResources.GUEST_CONNECT);
		// The guest action starts an AuthenticateTask with the current activity. All four of its
		// callbacks are empty, so this listener reacts to neither success nor failure.
		yurplanSpecific.setGuestAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This task is started with execute and a dedicated AuthenticateTaskListener. The
				// profile lookups use executeAsync with Task.ITaskListener instead.
				new AuthenticateTask(true, false, true, Util.getCurrentBaseActivity()).execute(new AuthenticateTask.AuthenticateTaskListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onProgress(String progressMessage) {

					}

					@Override
					public void onSuccess() {

					}

					@Override
					public void onError(Exception ex) {

					}
				});
			}
		});
		// Fetches a single profile directly by key, with no list step in between. It opens that
		// profile's website only if the profile exists and its website is non-empty.
		yurplanSpecific.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetProfileFromKeyTask("YURPLAN", Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<ProfileEntity>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(Exception ex) {

					}

					@Override
					public void onSuccess(ProfileEntity result) {
						if (result != null && !TextUtils.isEmpty(result.getWebsite())) {
							WebPageFragment fragment = WebPageFragment.createFragment(result.getWebsite(), true);
							BaseActivity.showActivity(Util.getCurrentBaseActivity(), fragment);
						}
					}
				});
			}
		});
		passConfiguration.addPassTypeConfiguration("YURPLAN", yurplanSpecific);


		// Each provider's second argument repeats one of the pass type keys added above: "PASS",
		// "CASHLESS" or "YURPLAN". The third argument is null for all three.
		ProviderConfiguration weezevent = new ProviderConfiguration("WEEZEVENT", "PASS", null);
		passConfiguration.addProviderConfiguration(weezevent);

		ProviderConfiguration yuflow = new ProviderConfiguration("YUFLOW", "CASHLESS", null);
		passConfiguration.addProviderConfiguration(yuflow);

		ProviderConfiguration yurplan = new ProviderConfiguration("YURPLAN", "YURPLAN", null);
		passConfiguration.addProviderConfiguration(yurplan);
	}

	/**
	 * The constructor fills these from the static createDefault factories, except CGUUrl and
	 * gcmId, which stay null until set.
	 */
	private ForgotPassword forgotPassword;
	private SubscriptionStep subscriptionStep;
	private Class<? extends BaseFragment<?>> firstFragment;
	private MenuListener menuListener;
	private ActionHeaderView actionHeaderView;
	private String CGUUrl;
	private String gcmId;
	private Class<? extends BaseFragment<?>> defaultRightFragment;
	private boolean talkShowAddButton;
	private TalkAddListType talkAddListType;

	/**
	 * Selects which list the talk add button draws from. The constructor picks Friends.
	 */
	public enum TalkAddListType {
		Members,
		Friends,
	}

	public String getBeaconInsideApiKey() {
		return beaconInsideApiKey;
	}

	public void setBeaconInsideApiKey(String beaconInsideApiKey) {
		this.beaconInsideApiKey = beaconInsideApiKey;
	}

	/**
	 * Stored as given, with no check on the value. It is null until setBeaconInsideApiKey is
	 * called.
	 */
	private String beaconInsideApiKey;

	public boolean isSlideMenuEnabled() {
		return slideMenuEnabled;
	}

	public void setSlideMenuEnabled(boolean slideMenuEnabled) {
		this.slideMenuEnabled = slideMenuEnabled;
	}

	public boolean isAskBeforeExit() {
		return askBeforeExit;
	}

	public void setAskBeforeExit(boolean askBeforeExit) {
		this.askBeforeExit = askBeforeExit;
	}

	/**
	 * Defaults to false, because the constructor never assigns it.
	 */
	private boolean askBeforeExit;

	public boolean isHideSplashscreenAfterFirstLaunch() {
		return hideSplashscreenAfterFirstLaunch;
	}

	public void setHideSplashscreenAfterFirstLaunch(boolean hideSplashscreenAfterFirstLaunch) {
		this.hideSplashscreenAfterFirstLaunch = hideSplashscreenAfterFirstLaunch;
	}

	private boolean hideSplashscreenAfterFirstLaunch;

	/**
	 * Only one listener is held. Setting a new one replaces the previous one, and passing null
	 * turns menuChange into a no-op.
	 */
	public void setMenuListener(MenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * The single callback through which menuChange forwards a changed menu element.
	 */
	public interface MenuListener {
		public void menuElementChange(MenuElement menuElement);
	}

	private SystemConfiguration systemConfiguration;
	private SettingsConfiguration settingsConfiguration;
	private String AnalyticsGalrolixTestTrackingID;

	/**
	 * The main menu's sections, in insertion order. The getter returns this live list, so anything
	 * added through it shows up in the next getMenu1Elements call.
	 */
	private List<MenuSection> menuSections1 = new ArrayList<>();

	/**
	 * The second menu's sections. It is filled only through addMenuSectionToMenu2 or the live list
	 * returned by getMenuSections2.
	 */
	private List<MenuSection> menuSections2 = new ArrayList<>();

	/**
	 * Keyed by the string passed to addProfileTypeConfiguration, with no case change on insert.
	 * Lookups upper-case the requested type first.
	 */
	private Map<String, ProfileTypeConfiguration> profileTypeConfigurations = new HashMap<>();

	/**
	 * Maps each feed item type to the cell class used in normal feeds. The constructor fills it
	 * through initFeedItemCells.
	 */
	private Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemConfiguration = new HashMap<>();

	/**
	 * The same mapping used for comment feeds. It differs from the main map only in its POST cell.
	 */
	private Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemCommentsConfiguration = new HashMap<>();

	/**
	 * Keyed by the feed web type constants from GalrolixApp. There is no setter, so changes go
	 * through the live map returned by getFeedWebConfigurations.
	 */
	private Map<String, FeedWebConfiguration> feedWebConfigurations = new HashMap<>();

	/**
	 * Keyed freely by callers. A key that was never added returns null from
	 * getInformationsContentConfiguration, because there is no fallback.
	 */
	private Map<String, InformationsContentConfiguration> informationsContentConfiguration = new HashMap<>();
	private String sendPostType;
	private MapwizeConfiguration mapwizeConfiguration;
	private FacebookConfiguration facebookConfiguration;
	private TwitterConfiguration twitterConfiguration;
	private GooglePlusConfiguration googlePlusConfiguration;
	private LinkedinConfiguration linkedinConfiguration;
	private StyleConfiguration styleConfiguration;
	private boolean chatEnabled;
	private boolean needZone;
	private boolean countryZoneMode;
	private ArticleConfiguration articleConfiguration;
	private boolean slideMenuSearchEnabled;
	private String defaultPictoFont;
	private ZoneConfiguration zoneConfiguration;
	/**
	 * Created in the constructor and immediately filled with the default navigation entries.
	 * Replacing it through the setter drops all of those entries.
	 */
	private NavigationConfiguration navigationConfiguration;
	private AudioConfiguration audioConfiguration;
	private FeedConfiguration feedConfiguration;
	private LoginConfiguration loginConfiguration;
	private MenuConfiguration menuConfiguration;
	private boolean youtubePlayerEnabled;
	private boolean canPublishImage;
	private boolean displayCheckInInPost;
	private boolean publishMultiPicture;
	private PictoConfiguration defaultFeedPicto;
	private boolean navBarColored;
	private boolean navBadgeForNotification;
	private boolean showLoadingInsteadOfRightButton;
	private boolean displayLogoAlpha;
	/**
	 * A boxed Double, so it can be null, unlike the primitive flags around it.
	 */
	private Double homeHeaderBannerRatio;
	private boolean postLocationEnabled;
	private boolean isSearchInsteadOfTitle;
	private Typeface sideMenuCustomFont;
	/**
	 * Unlike most sub-configurations here, the constructor never creates this one, so it is null
	 * until setRadioConfiguration is called.
	 */
	private RadioConfiguration radioConfiguration;

	/**
	 * Assigns the flags and then builds each sub-configuration. Two steps depend on order:
	 * navigationConfiguration must exist before setDefaultNavigationConfiguration, and
	 * passConfiguration must exist before setDefaultPassNavigation. Swapping either pair throws a
	 * NullPointerException. Building the pass defaults also loads a drawable, so an application
	 * context must be available.
	 */
	public Configuration() {
		hideAuthorOnArticleCell = false;
		showOnlyFriendsProfilesOnPost = false;
		userGooglePlaceAPI = true;
		waitForSync = false;
		defaultEventSectionMode = EventDataRO.SectionModeRO.AUTO;
		switchMenuEnabled = false;
		thumbnailIfNoCover = false;
		multiColoredMenu = false;
		publishMultiPicture = true;
		youtubePlayerEnabled = true;
		postLocationEnabled = true;
		slideMenuEnabled = true;
		// These three calls fill maps that field initialisers created before the constructor body
		// started, so the maps are never null at this point.
		initFeedItemCells();
		initFeedItemCommentCells();
		initFeedWebConfigurations();
		actionHeaderView = new ActionHeaderView();
		firstFragment = FeedsFragment.class;
		defaultRightFragment = TalkBookFragment.class;
		subscriptionStep = SubscriptionStep.createDefault();
		forgotPassword = ForgotPassword.createDefault();
		systemConfiguration = SystemConfiguration.createDefault();
		settingsConfiguration = new SettingsConfiguration();
		AnalyticsGalrolixTestTrackingID = "UA-XXXXXXXX-X";
		talkShowAddButton = false;
		talkAddListType = TalkAddListType.Friends;
		// Goes through the setter rather than the field so that galleryPath is derived at the same
		// time: "MediaGallery" gives "/MediaGallery/".
		setGalleryFolderName("MediaGallery");
		noAnalitycs = false;
		synchronizeProfilesOptimizationEnabled = true;
		mapwizeConfiguration = new MapwizeConfiguration();
		facebookConfiguration = new FacebookConfiguration();
		twitterConfiguration = new TwitterConfiguration();
		googlePlusConfiguration = new GooglePlusConfiguration();
		linkedinConfiguration = new LinkedinConfiguration();
		styleConfiguration = new StyleConfiguration();
		keepFeedsOnResume = false;
		chatEnabled = true;
		needZone = false;
		countryZoneMode = false;
		articleConfiguration = new ArticleConfiguration();
		slideMenuSearchEnabled = true;
		// A font path string stored for later use. This class never opens the file itself.
		defaultPictoFont = "fonts/batch-icons-webfont.otf";
		zoneConfiguration = new ZoneConfiguration();
		navigationConfiguration = new NavigationConfiguration();
		setDefaultNavigationConfiguration();
		passConfiguration = new PassConfiguration();
		// Registers the three default pass types and their providers in the PassConfiguration
		// created on the line above.
		setDefaultPassNavigation();
		audioConfiguration = new AudioConfiguration();
		feedConfiguration = new FeedConfiguration();
		loginConfiguration = new LoginConfiguration();
		menuConfiguration = new MenuConfiguration();
		pictoMenuSectionEnabled = false;
		showArticleLikePost = false;
		pendingFragment = null;
		isSearchInsteadOfTitle = false;
		showNewMessageButton = false;
		// Defaults new posts to the status type. The fallback profile type configuration uses the
		// same constant.
		setSendPostType(GalrolixApp.POST_TYPE_STATUS);
		setCanPublishImage(true);
	}

	/**
	 * Kept as a shorthand that always targets the first menu.
	 */
	public void addMenuSection(MenuSection menuSection) {
		addMenuSectionToMenu1(menuSection);
	}

	public void addMenuSectionToMenu1(MenuSection menuSection) {
		getMenuSections1().add(menuSection);
	}

	public void addMenuSectionToMenu2(MenuSection menuSection) {
		getMenuSections2().add(menuSection);
	}

	/**
	 * Forwards the element to the registered listener. With no listener set, the call does
	 * nothing.
	 */
	public void menuChange(MenuElement menuElement) {
		if (menuListener != null)
			menuListener.menuElementChange(menuElement);
	}

	/**
	 * HashMap.put replaces any earlier value for the same key. Registering "EVENT" is found for
	 * lookups of "event", "Event" or "EVENT". Registering "Event" is never found, and lookups fall
	 * back to the default.
	 */
	public void addProfileTypeConfiguration(String type, ProfileTypeConfiguration profileTypeConfiguration) {
		profileTypeConfigurations.put(type, profileTypeConfiguration);
	}

	/**
	 * A second call with the same key replaces the first value. The key is used exactly as given,
	 * with no case folding.
	 */
	public void addInformationsContentConfiguration(String key, InformationsContentConfiguration informationsContentConfiguration) {
		this.informationsContentConfiguration.put(key, informationsContentConfiguration);
	}

	public List<MenuSection> getMenuSections1() {
		return menuSections1;
	}

	public List<MenuSection> getMenuSections2() {
		return menuSections2;
	}

	/**
	 * Flattens the first menu into visible sections and items. A logged-in user sees any element
	 * not marked hideIfConnected, while a guest sees only elements marked displayOnGuest. For
	 * example, a section with displayOnGuest false and two items with displayOnGuest true gives a
	 * guest just those two items, with no header.
	 */
	public synchronized List<MenuElement> getMenu1Elements() {
		List<MenuElement> menuElementList = new ArrayList<>();
		for (MenuSection menuSection : getMenuSections1()) {
			// A section with a null title never appears as a header, but its items are still
			// checked one by one below.
			if (menuSection.getTitle() != null) {
				if ((!LoginModel.getInstance().isGuest() && !menuSection.isHideIfConnected()) || (LoginModel.getInstance().isGuest() && menuSection.isDisplayOnGuest()))
					menuElementList.add(menuSection);
			}
			// Only the item loop is guarded. If the section's item list is modified during
			// iteration, the items gathered so far are kept, the rest of that section is skipped,
			// and the outer loop continues with the next section.
			try {
				for (MenuItem menuItem : menuSection.getItems()) {
					if ((!LoginModel.getInstance().isGuest() && !menuItem.isHideIfConnected()) || (LoginModel.getInstance().isGuest() && menuItem.isDisplayOnGuest()))
						menuElementList.add(menuItem);
				}
			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			}
		}
		return menuElementList;
	}

	/**
	 * Applies the same visibility rules as getMenu1Elements to the second menu. A change to those
	 * rules has to be made in both methods.
	 */
	public synchronized List<MenuElement> getMenu2Elements() {
		List<MenuElement> menuElementList = new ArrayList<>();
		for (MenuSection menuSection : getMenuSections2()) {
			if (menuSection.getTitle() != null) {
				if ((!LoginModel.getInstance().isGuest() && !menuSection.isHideIfConnected()) || (LoginModel.getInstance().isGuest() && menuSection.isDisplayOnGuest()))
					menuElementList.add(menuSection);
			}
			try {
				for (MenuItem menuItem : menuSection.getItems()) {
					if ((!LoginModel.getInstance().isGuest() && !menuItem.isHideIfConnected()) || (LoginModel.getInstance().isGuest() && menuItem.isDisplayOnGuest()))
						menuElementList.add(menuItem);
				}
			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			}
		}
		return menuElementList;
	}

	/**
	 * Reloads the items of every DYNAMIC section in the first menu only. Sections in the second
	 * menu are never reloaded here.
	 */
	public void loadMenuDynamic() {
		Log.d("TEST", "Configuration.loadMenuDynamic");
		for (MenuSection menuSection : getMenuSections1()) {
			if (menuSection.getType() == MenuSection.MenuSectionType.DYNAMIC) {
				menuSection.loadItems();
			}
		}
		Log.d("TEST", "Configuration.loadMenuDynamic End");
	}

	/**
	 * Reloads only the DYNAMIC sections in the first menu whose key equals the given one.
	 * TextUtils.equals treats two nulls as equal, so a null key reloads sections whose own key is
	 * null.
	 */
	public void loadMenuDynamic(String key) {
		Log.d("TEST", "Configuration.loadMenuDynamicKey : " + key);
		for (MenuSection menuSection : getMenuSections1()) {
			if (menuSection.getType() == MenuSection.MenuSectionType.DYNAMIC) {
				// Every DYNAMIC section in the first menu must be a MenuSectionDynamicProfileList.
				// Any other DYNAMIC section would throw ClassCastException at this cast.
				final MenuSectionDynamicProfileList menuSectionDynamicProfileList = (MenuSectionDynamicProfileList) menuSection;
				if (TextUtils.equals(menuSectionDynamicProfileList.getKey(), key)) {
					menuSection.loadItems();
				}
			}
		}
		Log.d("TEST", "Configuration.loadMenuDynamicKey : " + key + " End");
	}

	public ProfileTypeConfiguration getProfileTypeConfiguration(String type) {
		if (type == null) {
			return null;
		}
		// Lookup upper-cases the type with the root locale, so keys passed to
		// addProfileTypeConfiguration must already be upper-case in that locale or they will never
		// match; a null type returns null rather than the fallback.
		ProfileTypeConfiguration profileTypeConfiguration = profileTypeConfigurations.get(type.toUpperCase(Locale.ROOT));
		// The fallback is built fresh on every miss and never stored in the map. Two misses return
		// two distinct objects, and changes made to one are lost.
		if (profileTypeConfiguration == null) {
			// The default combines the single-profile cell, the profile fragment, the profile feed
			// fragment and the profile header with the status post type. The booleans are
			// positional and defined by ProfileTypeConfiguration.
			profileTypeConfiguration =
					new ProfileTypeConfiguration(
							ProfileSingleCell.class,
							ProfileFragment.class,
							FeedProfileFragment.class,
							ProfileHeader.class,
							null,
							false,
							false,
							false,
							false,
							false,
							false,
							true,
							false,
							true,
							true,
							false,
							null,
							false,
							GalrolixApp.POST_TYPE_STATUS
					);
		}
		return profileTypeConfiguration;
	}

	/**
	 * A plain map lookup, so an unknown key, or one differing only in case, returns null.
	 */
	public InformationsContentConfiguration getInformationsContentConfiguration(String key) {
		return this.informationsContentConfiguration.get(key);
	}

	/**
	 * Registers 14 feed item types, each with its own cell class. A type not listed here has no
	 * entry, and a lookup for it returns null.
	 */
	private void initFeedItemCells() {
		feedItemConfiguration.put(FeedItem.FeedItemType.TITLE, new FeedItemConfiguration(FeedItemTitleCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.FOOTER, new FeedItemConfiguration(FeedItemFooterCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.POST, new FeedItemConfiguration(FeedItemPostCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.COMMENT, new FeedItemConfiguration(FeedItemCommentCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE, new FeedItemConfiguration(FeedItemPictureCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE2, new FeedItemConfiguration(FeedItemPicture2Cell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE3, new FeedItemConfiguration(FeedItemPicture3Cell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE4, new FeedItemConfiguration(FeedItemPicture4Cell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.PROFILE, new FeedItemConfiguration(FeedItemProfileCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.ARTICLE, new FeedItemConfiguration(FeedItemArticleCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.SECTION, new FeedItemConfiguration(FeedItemSectionCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.SEPARATOR, new FeedItemConfiguration(FeedItemSeparatorCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.FUNCTION, new FeedItemConfiguration(FeedItemFunctionCell.class));
		feedItemConfiguration.put(FeedItem.FeedItemType.SHARE, new FeedItemConfiguration(FeedItemShareCell.class));
	}

	/**
	 * Mirrors initFeedItemCells type for type. POST is the only difference, mapping to
	 * FeedItemPostRevertCell.
	 */
	private void initFeedItemCommentCells() {
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.TITLE, new FeedItemConfiguration(FeedItemTitleCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.FOOTER, new FeedItemConfiguration(FeedItemFooterCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.POST, new FeedItemConfiguration(FeedItemPostRevertCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.COMMENT, new FeedItemConfiguration(FeedItemCommentCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.PICTURE, new FeedItemConfiguration(FeedItemPictureCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.PICTURE2, new FeedItemConfiguration(FeedItemPicture2Cell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.PICTURE3, new FeedItemConfiguration(FeedItemPicture3Cell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.PICTURE4, new FeedItemConfiguration(FeedItemPicture4Cell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.PROFILE, new FeedItemConfiguration(FeedItemProfileCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.ARTICLE, new FeedItemConfiguration(FeedItemArticleCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.SECTION, new FeedItemConfiguration(FeedItemSectionCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.SEPARATOR, new FeedItemConfiguration(FeedItemSeparatorCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.FUNCTION, new FeedItemConfiguration(FeedItemFunctionCell.class));
		feedItemCommentsConfiguration.put(FeedItem.FeedItemType.SHARE, new FeedItemConfiguration(FeedItemShareCell.class));
	}

	/**
	 * Every web feed type gets a no-argument FeedWebConfiguration, except the article and alert
	 * posts, which pass explicit flags. The user alert passes true as its first flag, while the
	 * other two pass false for all three.
	 */
	private void initFeedWebConfigurations() {
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_FUNCTION_ADDED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_MEDIA_ADDED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE, new FeedWebConfiguration(false, false, false));
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_DISCUSSION, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_NEWS, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_STATUS, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ALERT, new FeedWebConfiguration(false, false, false));
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_POST_SENT_USER_ALERT, new FeedWebConfiguration(true, false, false));
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_CREATED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_DESCRIPTION_MODIFIED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_MODIFIED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_PROFILE_PICTURE_MODIFIED, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_RECOMMENDATION, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_SUBSCRIPTION, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_SUBSCRIPTION_YOU, new FeedWebConfiguration());
		feedWebConfigurations.put(GalrolixApp.FEED_WEB_TYPE_UNDEFINED, new FeedWebConfiguration());
	}

	/**
	 * Returns the live map, so putting one type here changes the cell used for that type without
	 * replacing the others.
	 */
	public Map<FeedItem.FeedItemType, FeedItemConfiguration> getFeedItemConfiguration() {
		return feedItemConfiguration;
	}

	/**
	 * Replaces the whole map, discarding the 14 defaults. Types missing from the new map get no
	 * cell class.
	 */
	public void setFeedItemConfiguration(Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemConfiguration) {
		this.feedItemConfiguration = feedItemConfiguration;
	}

	public Map<FeedItem.FeedItemType, FeedItemConfiguration> getFeedItemCommentsConfiguration() {
		return feedItemCommentsConfiguration;
	}

	/**
	 * Like setFeedItemConfiguration, this replaces every comment cell default at once.
	 */
	public void setFeedItemCommentsConfiguration(Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemCommentsConfiguration) {
		this.feedItemCommentsConfiguration = feedItemCommentsConfiguration;
	}

	public String getCGUUrl() {
		return CGUUrl;
	}

	public void setCGUUrl(String CGUUrl) {
		this.CGUUrl = CGUUrl;
	}

	/**
	 * Created once by the constructor and never reassigned, because there is no setter.
	 */
	public ActionHeaderView getActionHeaderView() {
		return actionHeaderView;
	}

	public String getGcmId() {
		return gcmId;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	/**
	 * Defaults to FeedsFragment; the default right fragment below defaults to TalkBookFragment.
	 */
	public Class<? extends BaseFragment<?>> getFirstFragment() {
		return firstFragment;
	}

	public void setFirstFragment(Class<? extends BaseFragment<?>> firstFragment) {
		this.firstFragment = firstFragment;
	}

	public Class<? extends BaseFragment<?>> getDefaultRightFragment() {
		return defaultRightFragment;
	}

	public void setDefaultRightFragment(Class<? extends BaseFragment<?>> defaultRightFragment) {
		this.defaultRightFragment = defaultRightFragment;
	}

	public SubscriptionStep getSubscriptionStep() {
		return subscriptionStep;
	}

	public void setSubscriptionStep(SubscriptionStep subscriptionStep) {
		this.subscriptionStep = subscriptionStep;
	}

	public ForgotPassword getForgotPassword() {
		return forgotPassword;
	}

	public void setForgotPassword(ForgotPassword forgotPassword) {
		this.forgotPassword = forgotPassword;
	}

	public SystemConfiguration getSystemConfiguration() {
		return systemConfiguration;
	}

	public void setSystemConfiguration(SystemConfiguration systemConfiguration) {
		this.systemConfiguration = systemConfiguration;
	}

	public SettingsConfiguration getSettingsConfiguration() {
		return settingsConfiguration;
	}

	public void setSettingsConfiguration(SettingsConfiguration settingsConfiguration) {
		this.settingsConfiguration = settingsConfiguration;
	}

	public String getAnalyticsGalrolixTestTrackingID() {
		return AnalyticsGalrolixTestTrackingID;
	}

	public void setAnalyticsGalrolixTestTrackingID(String analyticsGalrolixTestTrackingID) {
		AnalyticsGalrolixTestTrackingID = analyticsGalrolixTestTrackingID;
	}

	/**
	 * Assigned only through setGalleryFolderName, which keeps galleryPath in step with it.
	 */
	private String galleryFolderName;

	public boolean getTalkShowAddButton() {
		return talkShowAddButton;
	}

	public void setTalkShowAddButton(boolean talkShowAddButton) {
		this.talkShowAddButton = talkShowAddButton;
	}

	public TalkAddListType getTalkAddListType() {
		return talkAddListType;
	}

	public void setTalkAddListType(TalkAddListType talkAddListType) {
		this.talkAddListType = talkAddListType;
	}

	public String getGalleryFolderName() {
		return galleryFolderName;
	}

	/**
	 * Derives galleryPath by wrapping the name in slashes. "Photos" gives "/Photos/", an empty
	 * string gives "//", and null gives "/null/" through string concatenation.
	 */
	public void setGalleryFolderName(String galleryFolderName) {
		this.galleryFolderName = galleryFolderName;
		this.galleryPath = "/" + galleryFolderName + "/";
	}

	public String getGalleryPath() {
		return galleryPath;
	}

	/**
	 * There is no setter, so this path always matches the last folder name passed to
	 * setGalleryFolderName.
	 */
	private String galleryPath;

	public RadioConfiguration getRadioConfiguration() {
		return radioConfiguration;
	}

	public void setRadioConfiguration(RadioConfiguration radioConfiguration) {
		this.radioConfiguration = radioConfiguration;
	}

	/**
	 * The constructor creates these four sub-configurations, and they have no setters, so their
	 * getters never return null.
	 */
	public FacebookConfiguration getFacebookConfiguration() {
		return facebookConfiguration;
	}

	public TwitterConfiguration getTwitterConfiguration() {
		return twitterConfiguration;
	}

	public GooglePlusConfiguration getGooglePlusConfiguration() {
		return googlePlusConfiguration;
	}

	public LinkedinConfiguration getLinkedinConfiguration() {
		return linkedinConfiguration;
	}


	public StyleConfiguration getStyleConfiguration() {
		return styleConfiguration;
	}

	public void setStyleConfiguration(StyleConfiguration styleConfiguration) {
		this.styleConfiguration = styleConfiguration;
	}

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public boolean isNeedZone() {
		return needZone;
	}

	public void setNeedZone(boolean needZone) {
		this.needZone = needZone;
	}

	public boolean isCountryZoneMode() {
		return countryZoneMode;
	}

	public void setCountryZoneMode(boolean countryZoneMode) {
		this.countryZoneMode = countryZoneMode;
	}

	/**
	 * The returned object already holds the default navigation entries. Changing it alters those
	 * defaults in place.
	 */
	public NavigationConfiguration getNavigationConfiguration() {
		return navigationConfiguration;
	}

	/**
	 * The replacement does not receive the default navigation entries, because those are added
	 * only during construction.
	 */
	public void setNavigationConfiguration(NavigationConfiguration navigationConfiguration) {
		this.navigationConfiguration = navigationConfiguration;
	}

	public FeedConfiguration getFeedConfiguration() {
		return feedConfiguration;
	}

	/**
	 * The live map is returned, so entries added or replaced here change how the matching web feed
	 * type is configured.
	 */
	public Map<String, FeedWebConfiguration> getFeedWebConfigurations() {
		return feedWebConfigurations;
	}

	public ArticleConfiguration getArticleConfiguration() {
		return articleConfiguration;
	}

	public void setArticleConfiguration(ArticleConfiguration articleConfiguration) {
		this.articleConfiguration = articleConfiguration;
	}

	public boolean isSlideMenuSearchEnabled() {
		return slideMenuSearchEnabled;
	}

	public void setSlideMenuSearchEnabled(boolean slideMenuSearchEnabled) {
		this.slideMenuSearchEnabled = slideMenuSearchEnabled;
	}

	public String getDefaultPictoFont() {
		return defaultPictoFont;
	}

	public void setDefaultPictoFont(String defaultPictoFont) {
		this.defaultPictoFont = defaultPictoFont;
	}

	public String getSendPostType() {
		return sendPostType;
	}

	public void setSendPostType(String sendPostType) {
		this.sendPostType = sendPostType;
	}

	public boolean isCanPublishImage() {
		return canPublishImage;
	}

	public void setCanPublishImage(boolean canPublishImage) {
		this.canPublishImage = canPublishImage;
	}

	public ZoneConfiguration getZoneConfiguration() {
		return zoneConfiguration;
	}

	public void setZoneConfiguration(ZoneConfiguration zoneConfiguration) {
		this.zoneConfiguration = zoneConfiguration;
	}

	public void setFeedConfiguration(FeedConfiguration feedConfiguration) {
		this.feedConfiguration = feedConfiguration;
	}

	public LoginConfiguration getLoginConfiguration() {
		return loginConfiguration;
	}

	public void setLoginConfiguration(LoginConfiguration loginConfiguration) {
		this.loginConfiguration = loginConfiguration;
	}

	public MenuConfiguration getMenuConfiguration() {
		return menuConfiguration;
	}

	public void setMenuConfiguration(MenuConfiguration menuConfiguration) {
		this.menuConfiguration = menuConfiguration;
	}

	/**
	 * Declared late in the class but assigned in the constructor before setDefaultPassNavigation
	 * runs.
	 */
	private PassConfiguration passConfiguration;

	public PassConfiguration getPassConfiguration() {
		return passConfiguration;
	}

	/**
	 * Replacing it discards the three default pass types and providers. Calling
	 * setDefaultPassNavigation afterwards adds them to the new object.
	 */
	public void setPassConfiguration(PassConfiguration passConfiguration) {
		this.passConfiguration = passConfiguration;
	}

	public BaseFragment<?> getPendingFragment() {
		return pendingFragment;
	}

	public void setPendingFragment(BaseFragment<?> pendingFragment) {
		this.pendingFragment = pendingFragment;
	}

	/**
	 * Starts as null, which the constructor also sets explicitly. It holds whatever fragment was
	 * last passed to setPendingFragment.
	 */
	private BaseFragment<?> pendingFragment;
	private String searchProfileListKeySuggestions;

	public String getSearchProfileListKeySuggestions() {
		return searchProfileListKeySuggestions;
	}

	public void setSearchProfileListKeySuggestions(String searchProfileListKeySuggestions) {
		this.searchProfileListKeySuggestions = searchProfileListKeySuggestions;
	}

	/**
	 * Never assigned by the constructor, so it starts as false.
	 */
	private boolean searchAllZonesEnabled;

	public boolean isSearchAllZonesEnabled() {
		return searchAllZonesEnabled;
	}

	public void setSearchAllZonesEnabled(boolean searchAllZonesEnabled) {
		this.searchAllZonesEnabled = searchAllZonesEnabled;
	}

	/**
	 * Stored as given, with no check. This string and the server token below are null until set,
	 * and nothing in this class reads them.
	 */
	private String uberClientId;

	public String getUberClientId() {
		return uberClientId;
	}

	public void setUberClientId(String uberClientId) {
		this.uberClientId = uberClientId;
	}

	public String getUberServerToken() {
		return uberServerToken;
	}

	public void setUberServerToken(String uberServerToken) {
		this.uberServerToken = uberServerToken;
	}

	private String uberServerToken;

	public Location getUberDefaultLocation() {
		return uberDefaultLocation;
	}

	public void setUberDefaultLocation(Location uberDefaultLocation) {
		this.uberDefaultLocation = uberDefaultLocation;
	}

	/**
	 * Null until set, because no default location is created.
	 */
	private Location uberDefaultLocation;

	public Class<? extends WelcomeDialog> getWelcomeScreenDialog() {
		return welcomeScreenDialog;
	}

	public void setWelcomeScreenDialog(Class<? extends WelcomeDialog> welcomeScreenDialog) {
		this.welcomeScreenDialog = welcomeScreenDialog;
	}

	/**
	 * Dialog classes are stored as class tokens rather than instances. This one, the tutorial
	 * dialog and the interstitial dialog all start as null.
	 */
	private Class<? extends WelcomeDialog> welcomeScreenDialog;

	private Class<? extends SingleViewTutorialDialog> tutoScreenDialog;

	public Class<? extends SingleViewTutorialDialog> getTutoScreenDialog() {
		return tutoScreenDialog;
	}

	public void setTutoScreenDialog(Class<? extends SingleViewTutorialDialog> tutoScreenDialog) {
		this.tutoScreenDialog = tutoScreenDialog;
	}

	/**
	 * Typed as Object, so any value is accepted and no type is enforced here.
	 */
	private Object bannerMenuConfiguration;

	public Object getBannerMenuConfiguration() {
		return bannerMenuConfiguration;
	}

	public void setBannerMenuConfiguration(Object bannerMenuConfiguration) {
		this.bannerMenuConfiguration = bannerMenuConfiguration;
	}

	/**
	 * A primitive int, so it reads 0 until set. The unit is not fixed by this class.
	 */
	private int bannerMenuTemporisation;

	public int getBannerMenuTemporisation() {
		return bannerMenuTemporisation;
	}

	public void setBannerMenuTemporisation(int bannerMenuTemporisation) {
		this.bannerMenuTemporisation = bannerMenuTemporisation;
	}

	public String getExternalShareTitle() {
		return externalShareTitle;
	}

	public void setExternalShareTitle(String externalShareTitle) {
		this.externalShareTitle = externalShareTitle;
	}

	public String getExternalShareText() {
		return externalShareText;
	}

	public void setExternalShareText(String externalShareText) {
		this.externalShareText = externalShareText;
	}

	/**
	 * Both sharing strings stay null until their setters are called.
	 */
	private String externalShareTitle;
	private String externalShareText;

	public Object getBannerHomeConfiguration() {
		return bannerHomeConfiguration;
	}

	public void setBannerHomeConfiguration(Object bannerHomeConfiguration) {
		this.bannerHomeConfiguration = bannerHomeConfiguration;
	}

	private Object bannerHomeConfiguration;

	public AudioConfiguration getAudioConfiguration() {
		return audioConfiguration;
	}

	public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
		this.audioConfiguration = audioConfiguration;
	}

	public Class<? extends WelcomeDialog> getInterstitialScreenDialog() {
		return interstitialScreenDialog;
	}

	public void setInterstitialScreenDialog(Class<? extends WelcomeDialog> interstitialScreenDialog) {
		this.interstitialScreenDialog = interstitialScreenDialog;
	}

	private Class<? extends WelcomeDialog> interstitialScreenDialog;

	public boolean isSynchronizeProfilesOptimizationEnabled() {
		return synchronizeProfilesOptimizationEnabled;
	}

	public void setSynchronizeProfilesOptimizationEnabled(boolean synchronizeProfilesOptimizationEnabled) {
		this.synchronizeProfilesOptimizationEnabled = synchronizeProfilesOptimizationEnabled;
	}

	/**
	 * The constructor sets this to false. The accessor is named getThumbnailIfNoCover rather than
	 * using an is prefix.
	 */
	private boolean thumbnailIfNoCover;

	public void setThumbnailIfNoCover(boolean thumbnailIfNoCover) {this.thumbnailIfNoCover = thumbnailIfNoCover;}

	public boolean getThumbnailIfNoCover() {return thumbnailIfNoCover;}

	/**
	 * The constructor defaults this to AUTO. The setter accepts any SectionModeRO value, including
	 * null.
	 */
	public EventDataRO.SectionModeRO getDefaultEventSectionMode() {
		return defaultEventSectionMode;
	}

	public void setDefaultEventSectionMode(EventDataRO.SectionModeRO defaultEventSectionMode) {
		this.defaultEventSectionMode = defaultEventSectionMode;
	}
}

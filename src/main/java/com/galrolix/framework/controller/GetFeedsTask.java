package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.ActionRO.ActionTypeRO;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Task to get the feeds.
 * To display the feeds corresponding to a profile, use the {@link #GetFeedsTask(Profile, Boolean, Boolean, FeedInfo, BaseActivity)} constructor.
 * For other case use the {@link #GetFeedsTask(Boolean, Boolean, FeedInfo, BaseActivity)} constructor.
 *
 */
public class GetFeedsTask extends BaseTask<List<FeedItem>>
{
  private Date lastDate;
  private Long profileId;
  private Long nbResult;
  private ActionTypeRO scoringType;

  // Temp values, used to customize the request to the Web service
  private Boolean update;
  private Boolean add;
  private Profile profile;
  private FeedInfo feedInfo;

  /**
   * Task to get the feeds.
   * If you use this constructor, then the feeds displayed are the feeds of the profile.
   *
   * @param profile  -  display the feeds corresponding to the profile (in order to known the profile profileId)
   * @param update   -  indicates if it's an update
   * @param add      -  indicates if it's an add feeds to the current list
   * @param activity -  parent activity
   */
  public GetFeedsTask(Profile profile, Boolean update, Boolean add, FeedInfo feedInfo, BaseActivity activity)
  {
    // Passing 0 leaves profileId null in the delegated constructor, so it is set only when profile
    // is non-null.
    this(0l, update, add, feedInfo, activity);

    if (profile != null) {
      this.profileId = profile.getProfileId();
    }

    this.profile = profile;
  }

  /**
   * Task to get the feeds.
   * If you use this constructor, then the feeds displayed are the feeds of the profile used by default
   *
   * @param profileId
   * @param update           -  indicates if it's an update
   * @param add              -  indicates if it's an add feeds to the current list
   * @param activity         -  parent activity
   */
  public GetFeedsTask(long profileId, Boolean update, Boolean add, FeedInfo feedInfo, BaseActivity activity)
  {
    this(update, add, feedInfo, activity, null);

    // A profileId of 0 means none, keeping profileId null so the general feed endpoint is used.
    if (profileId != 0) {
      this.profileId = profileId;
    }

    scoringType = null;
  }

  /**
   * Task to get the feeds.
   *
   * @param update           -  indicates if it's an update
   * @param add              -  indicates if it's an add feeds to the current list
   * @param activity         -  parent activity
   */
  public GetFeedsTask(Boolean update, Boolean add, FeedInfo feedInfo, BaseActivity activity)
  {
    this(update, add, feedInfo, activity, null);
  }

  /**
   * Task to get the feeds.
   *
   * @param update           -  indicates if it's an update
   * @param add              -  indicates if it's an add feeds to the current list
   * @param activity         -  parent activity
   */
  public GetFeedsTask(Boolean update, Boolean add, FeedInfo feedInfo, BaseActivity activity, Long nbResult)
  {
    super(activity);

    this.feedInfo = feedInfo;
    this.update = update;
    this.add = add;
    this.nbResult = nbResult;

    // Converts the VO scoring type into its request enum. A value with no matching case leaves
    // scoringType null.
    if (feedInfo.getScoringType() != null) {
      switch (feedInfo.getScoringType()) {
        case COMMENT:
          scoringType = ActionTypeRO.COMMENT;
          break;
        case DISLIKE:
          scoringType = ActionTypeRO.DISLIKE;
          break;
        case LIKE:
          scoringType = ActionTypeRO.LIKE;
          break;
        case SHARE:
          scoringType = ActionTypeRO.SHARE;
      }
    }

    setProgressVisible(false);
    // Unboxes update, so a null update throws here.
    setLoadingVisible(update);
    setErrorVisible(false);
    setWorkOnGuest(true);
  }

  @Override
  public List<FeedItem> executeTask() throws Exception
  {
    List<String> excludedPostKeysList = new ArrayList<>();
    // Copies the caller's excluded keys, then adds the profile type's guest exclusions when
    // browsing a profile as a guest.
    if (feedInfo.getExcludedPostKeys() != null && feedInfo.getExcludedPostKeys().length > 0) {
      excludedPostKeysList.addAll(new ArrayList<String>(Arrays.asList(feedInfo.getExcludedPostKeys())));
    }

    // Check if the guest mode is on and add the list of excluded keys
    if (profile != null && LoginModel.getInstance().isGuest()) {
      ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
      if (profileTypeConfiguration != null && profileTypeConfiguration.getExcludedPostKeysOnGuest() != null
          && profileTypeConfiguration.getExcludedPostKeysOnGuest().length > 0) {
        excludedPostKeysList.addAll(new ArrayList<String>(Arrays.asList(profileTypeConfiguration.getExcludedPostKeysOnGuest())));
      }
    }

    // An empty list becomes null rather than an empty array.
    String[] excludedPostKeys = (!excludedPostKeysList.isEmpty()) ? Arrays.copyOf(excludedPostKeysList.toArray(), excludedPostKeysList.toArray().length, String[].class) : null;
    Log.w("EXCLUDED POST KEYS", Arrays.toString(excludedPostKeys));

    // Get Feed model
    FeedModel feedModel = FeedModel.getInstance();

    FeedDataRO.PostDisplayModeRO postDisplayMode = feedModel.getPostDisplayModeROFromVO(feedInfo.getDisplayMode());

    // Test if it's an update
    if (update || (feedModel.getFeedsSize(feedInfo.getKey()) == 0)) {
      // Get the begin date
      lastDate = null;

      // Get the feeds from the server
      List<FeedWebRO> feedWebROs = getFeedWebROsFromServer(excludedPostKeys, postDisplayMode);

      // Update database from RO
      feedModel.updateListFeeds(feedInfo.getKey(), feedWebROs);
    }

    // Test if its' an add
    if (add) {
      // Get the begin date
      lastDate = feedModel.getLastFeedDate(feedInfo.getKey());

      // Get the feeds from the server
      List<FeedWebRO> feedWebROs = getFeedWebROsFromServer(excludedPostKeys, postDisplayMode);

      // Update database from RO
      feedModel.addListFeeds(feedInfo.getKey(), feedWebROs);
    }

    // Get the corresponding VO
    List<FeedItem> feedItems = feedModel.getFeedItems(feedInfo.getKey(), profileId, feedInfo);

    // The latest result is published as the model's current list.
    FeedModel.getInstance().setCurrentListFeeds(feedItems);

    return feedItems;
  }

  /**
   * Calculates feed web RO's  from Web service.
   * <ul>
   * <li>Feed's from general channel if no profile manages the request.</li>
   * <li>Feed's from profile channel if a profile manages the request.</li>
   * </ul>
   *
   * @return feedWebROs - list of feed web RO's to process from Web service
   * @throws Exception - exception while retrieving feed web RO's from Web service
   */
  private List<FeedWebRO> getFeedWebROsFromServer(String[] excludedPostKeys, FeedDataRO.PostDisplayModeRO postDisplayMode) throws Exception {
    // Get the feeds from the server
    List<FeedWebRO> feedWebROs;
    // Without a profileId the general feed is queried; the profile endpoint receives no allZones,
    // excludedPublic, scoringType or nbResult.
    if (profileId == null) {
      feedWebROs = GalrolixService.getFeeds(lastDate,
                                            LoginModel.getInstance().getSessionId(),
                                            feedInfo.getLoadComment(),
                                            feedInfo.getIsGroup(),
                                            feedInfo.getPost(),
                                            feedInfo.getMedia(),
                                            feedInfo.getAllZones(),
                                            feedInfo.getSubscribers(),
                                            feedInfo.getPostKeys(),
                                            excludedPostKeys,
                                            feedInfo.isExcludedPublic(),
                                            scoringType,
                                            postDisplayMode,
                                            nbResult,
                                            feedInfo.external, feedInfo.video, feedInfo.groupKey);
    } else {
      feedWebROs = GalrolixService.getFeedsProfile(profileId,
                                                   lastDate,
                                                   LoginModel.getInstance().getSessionId(),
                                                   feedInfo.getLoadComment(),
                                                   feedInfo.getIsGroup(),
                                                   feedInfo.getPost(),
                                                   feedInfo.getMedia(),
                                                   feedInfo.getSubscribers(),
                                                   feedInfo.getPostKeys(),
                                                   excludedPostKeys,
                                                   postDisplayMode, feedInfo.external, feedInfo.video, feedInfo.groupKey);
    }

    return feedWebROs;
  }
}

package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FeedDataRO;
import com.galrolix.framework.service.ro.FeedWebRO;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to get a feed from the web service by its Id.
 *
 */
public class GetFeedTask extends BaseTask<List<FeedItem>>
{
  // Temp values, used to customize the request to the Web service
  private Long feedId;
  private Boolean update;
  private String key;
  private FeedInfo feedInfo;

  /**
   * Task to get the feeds.
   *
   * @param update - indicates if it's an update
   * @param key    - use to put the results on the right list
   * @param feedId - id of the feed to get
   * @param activity - parent activity
   */
  public GetFeedTask(Boolean update, String key, Long feedId, FeedInfo feedInfo, BaseActivity activity)
  {
    super(activity);

    this.update = update;
    this.key = key;
    this.feedId = feedId;
    this.feedInfo = feedInfo;

    setProgressVisible(false);
    setLoadingVisible(true);
    setErrorVisible(false);
    setWorkOnGuest(true);
  }

  @Override
  public List<FeedItem> executeTask() throws Exception
  {
    // Get Feed model
    FeedModel feedModel = FeedModel.getInstance();

    // feedInfo must be non-null; it is dereferenced here and again for every request parameter.
    FeedDataRO.PostDisplayModeRO dataRO = feedModel.getPostDisplayModeROFromVO(feedInfo.getDisplayMode());

    // Test if it's an update
    if (update || (feedModel.getFeedsSize(key) == 0)) {
      // Get data from Web service
      List<FeedWebRO> feedWebRO = new ArrayList<FeedWebRO>();
      // The single-feed result is wrapped in a list so the same list-update path as for multiple
      // feeds can be reused.
      feedWebRO.add(
          GalrolixService.getFeed(
              feedId, LoginModel.getInstance().getSessionId(), feedInfo.getLoadComment(), feedInfo.getIsGroup(), dataRO));

      // Update database from RO
      feedModel.updateListFeeds(key, feedWebRO);
    }

    // Get the corresponding VO
    List<FeedItem> feedItems = feedModel.getFeedItems(key, null, feedInfo);

    return feedItems;
  }
}

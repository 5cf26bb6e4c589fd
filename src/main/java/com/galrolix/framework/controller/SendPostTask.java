/*
 * Builds a PostRO from the values given to the constructor, sends it for the given profile with
 * the session id and, when the service returns a feed, logs a publish analytics event for it. If
 * the own profile is not loaded yet, a CheckMyAccountTask is started first. The feed from the
 * service is the task result, null included.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.service.ro.PostRO;
import com.galrolix.framework.utils.Resources;

public class SendPostTask extends BaseTask<FeedWebRO> {
    private String postTypeKey;
    private Long targetId;
    private Long profileId;
    private String text;
    private String picture;
    private String pictureUrl;
    private String url;
    private String videoUrl;
    private String videoId;
    private boolean deletePicture;
    private String shareUrl;
    private Long shareFeedId;
    private Long locationProfileId;
    private String title;
    private LocationRO location;

    /**
     * Only stores values and sets flags: working message, loading shown, progress hidden, guest
     * not allowed.
     */
    public SendPostTask(Long profileId, Long targetId, String postTypeKey, String text, String picture, String url, BaseActivity activity, String videoUrl, String videoId, boolean deletePicture, String shareUrl, String title, String pictureUrl, Long shareFeedId, Long locationProfileId, LocationRO location) {
        super(activity);
        setProgressMessage(Resources.StringResources.WORKING_PROGRESS);
        setProgressVisible(false);
        setLoadingVisible(true);
        this.postTypeKey = postTypeKey;
        this.targetId = targetId;
        this.text = text;
        this.picture = picture;
        this.pictureUrl = pictureUrl;
        this.url = url;
        this.profileId = profileId;
        this.setWorkOnGuest(false);

        this.videoUrl = videoUrl;
        this.videoId = videoId;

        this.deletePicture = deletePicture;
        this.shareUrl = shareUrl;
        this.shareFeedId = shareFeedId;

        this.locationProfileId = locationProfileId;
        this.title = title;
        this.location = location;
    }

    @Override
    public FeedWebRO executeTask() throws Exception {
        // The check task is started through execute, and its result is not read here.
        if (LoginModel.getInstance().getMyProfile() == null)
            new CheckMyAccountTask(getContext()).execute();

        String sessionId = LoginModel.getInstance().getSessionId();
        PostRO post = new PostRO();
        post.setText(text);

        // A raw picture wins over a picture URL; pictureUrl is used only when picture is null.
        if (picture != null)
            post.setPicture(picture);
        else
            post.setPictureUrl(pictureUrl);

        post.setUrl(url);
        post.setPostTypeKey(postTypeKey);
        post.setTargetId(targetId);

        post.setVideoUrl(videoUrl);
        post.setVideoId(videoId);
        post.setTitle(title);

        // Share and location values are set only when non-null, so the PostRO keeps its own values
        // otherwise.
        if(shareUrl != null) post.setShareUrl(shareUrl);
        if(shareFeedId != null) post.setShareFeedId(shareFeedId);

        if(locationProfileId != null) post.setLocationProfileId(locationProfileId);
        if(location != null) post.setLocation(location);

        FeedWebRO feed = GalrolixService.sendPost(post, profileId, sessionId);
        // Analytics fire only for a non-null feed; the item carries the feed's analytics name, id
        // and web type, and context comes from the base task.
        if (feed != null) {
            FeedItem item = new FeedItem(FeedItem.FeedItemType.POST);
            item.setAnalyticsName(feed.getAnalyticsName());
            item.setFeedId(feed.getFeedId());
            item.setWebType(feed.getType());
            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(context, item, GoogleAnalyticsModel.Category.SocialAction,
                    GoogleAnalyticsModel.Event.SocialActionPublishFeedWithType, GoogleAnalyticsModel.SocialAction.None);
        }

        return feed;
    }
}

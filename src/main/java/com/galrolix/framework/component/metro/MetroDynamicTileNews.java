/*
 * Shows the newest article in a tile and opens a feed list when the tile is tapped. Each bind()
 * first applies the base layout gravity. It then asks for article feeds asynchronously and fills
 * the title and thumbnail when the task succeeds. lastFeedId is kept between binds so the same
 * thumbnail is not loaded twice. Subclasses can change the result count and the fragment that is
 * opened by overriding the two protected hooks.
 */
package com.galrolix.framework.component.metro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

/**
 * View displaying a dynamic content tile for news.
 */
public class MetroDynamicTileNews extends MetroDynamicTile {

    /**
     * Holds the id of the feed whose thumbnail was last applied. It starts at 0, so a feed with id
     * 0 counts as already shown. It is set only inside the image callback, so two binds made
     * before the first image finishes both start a load.
     */
    protected Long lastFeedId = 0L;

    /**
     * Instantiates a new view displaying a dynamic content tile for news.
     *
     * @param context Context
     * @param aSet Attribute set
     */
    public MetroDynamicTileNews(Context context, AttributeSet aSet) {
        super(context, aSet);
    }

    /**
     * Instantiates a new view displaying a dynamic content tile for news.
     *
     * @param context Context
     */
    public MetroDynamicTileNews(Context context) {
        this(context, null);
    }

    @Override
    public void bind() {
        super.bind();
        // super.bind() sets the title gravity from the shape type first. Text and image arrive
        // later, after this method has returned.
        showFirstFeed();
    }

    /**
     * Uses the first feed from the model.
     */
    protected void showFirstFeed() {
        // The query asks only for article posts and turns off comments, groups, posting, all
        // zones, subscribers and the public exclusion.
        FeedInfo feedInfo = new FeedInfo();
        feedInfo.setLoadComment(false);
        feedInfo.setIsGroup(false);
        feedInfo.setPost(false);
        feedInfo.setAllZones(false);
        feedInfo.setSubscribers(false);
        feedInfo.setPostKeys(GalrolixApp.POST_TYPE_ARTICLE);
        feedInfo.setExcludedPublic(false);
        // The cache key is built from a fixed prefix plus these settings, so identical settings
        // give the same key.
        feedInfo.setKey(FeedModel.buildKey("v2-tile-article", feedInfo));
        // The result count comes from getNbResult(), which is 1 unless a subclass overrides it.
        // The activity is whatever Util reports as current at call time.
        new GetFeedsTask(true, false, feedInfo, Util.getCurrentBaseActivity(), getNbResult()).executeAsync(
                new Task.ITaskListener<List<FeedItem>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<FeedItem> feedItems) {
                        // FeedModel picks the first item, with null as its second argument. If it
                        // returns null, the tile keeps its earlier content.
                        final FeedItem feedItem = FeedModel.getInstance().getFirstFeedItem(feedItems, null);
                        if (feedItem != null) {
                            final Long feedId = feedItem.getFeedId();
                            String imgUrl = feedItem.getThumbnailUrl();
                            // The image is skipped when the thumbnail URL is empty or the feed is
                            // unchanged. For example, with lastFeedId 42 and a new result with id
                            // 42, no load starts, but the title below is still set.
                            if (!StringTools.stringIsEmpty(imgUrl) && feedId.longValue() != lastFeedId.longValue()) {
                                ImageLoader.getInstance().load(imgUrl, Util.getCurrentActivity(),
                                        new ImageLoader.ImageLoaderListener() {
                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onFinished(BitmapDrawable bitmapDrawable) {
                                                imagePictoView.setImageDrawable(bitmapDrawable);
                                                lastFeedId = feedId;
                                            }
                                        });
                            }
                            // The title is refreshed on every successful result, whether or not
                            // the image was reloaded.
                            galrolixTextView.setText(feedItem.getTitle());
                            galrolixTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Errors and cancellation are ignored, so the tile keeps its previous title
                    // and image.
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onClick(View v) {
        // Show fragment
        BaseFragment<?> myFragment = null;
        // newInstance needs a public no-argument constructor. If it fails, the stack trace is
        // printed and no screen opens.
        try {
            myFragment = getFragmentClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (myFragment != null) {
            BaseActivity.showActivity(Util.getCurrentActivity(), myFragment, false, false);
        }
    }

    /**
     * Returns the fragment used to show details.
     *
     * @return BaseFragment
     */
    protected Class<? extends BaseFragment<?>> getFragmentClass() {
        // Override this to open a different fragment on click.
        return FeedsFragment.class;
    }

    /**
     * Returns the number of result to retrieve.
     *
     * @return Long
     */
    protected Long getNbResult() {
        // Override this to request more than one feed.
        return new Long(1);
    }
}

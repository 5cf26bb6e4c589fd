/*
 * Binds a post feed item (title, text, thumbnail and optional inline video) into a list cell and
 * wires its taps. The inflater constructor calls instantiateView once to look up the child views,
 * and bind fills them for each item, adding the media-player listeners only on the first bind of a
 * cell. Text handling depends on the adapter type: FEED shows the full linkified text and a web
 * action link, while other types cut the text to MAX_LINES, show a read-more link and open the
 * feed detail through FeedActionTask when tapped. Inline video starts through feedItem.play(), and
 * the player callbacks switch the play picto, the spinner and the player. changeFullScreen hands
 * the player to or from the current fragment's full-screen mode, tracked by fullScreenVideo.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.layout.GalrolixRelativeLayout;
import com.galrolix.framework.component.video.manager.SingleVideoPlayerManager;
import com.galrolix.framework.component.video.manager.VideoPlayerManager;
import com.galrolix.framework.component.video.ui.MediaPlayerWrapper;
import com.galrolix.framework.component.video.ui.VideoPlayerView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.VideoPlayerModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * List cell for post items; its fields hold the child views from instantiateView plus the state
 * that bind and the video callbacks share.
 */
public class FeedItemPostCell extends FeedItemCell {
    protected GalrolixTextView tvTitle;
    protected GalrolixTextView tvText;
    protected GalrolixTextView tvReadMore;
    protected GalrolixRelativeLayout brlImage;
    protected TextView tvAction;
    protected ImagePictoView ivImg;
    protected ViewGroup vGroup;
    protected PictoView pictoVideo;
    public GalrolixRelativeLayout playerBackground;
    public VideoPlayerView player;
    public ProgressBar progressBarVideo;
    /**
     * True while the player is handed to the fragment's full-screen mode; changeFullScreen flips
     * it, and setFullScreenVideo sets it from outside.
     */
    protected boolean fullScreenVideo = false;
    /**
     * Must be set through setmVideoPlayerManager before the cell is tapped or toggled to full
     * screen; changeFullScreen and onVideoPlayTimeChanged cast it to SingleVideoPlayerManager.
     */
    private VideoPlayerManager mVideoPlayerManager;
    /**
     * Latest bound item, kept in a field because the player listener is registered only once and
     * cannot capture each bind argument; the completion callback reads it to reset the current
     * item's position.
     */
    private FeedItem feedItem;
    /**
     * Guards the one-time listener registration in bind, so binding the same cell again does not
     * stack duplicate player listeners.
     */
    private boolean mediaPlayerListenerAdded = false;

    /**
     * Line limit for the collapsed text in non-FEED adapters; longer text is ellipsized at the end
     * and may show the read-more link.
     */
    private final static int MAX_LINES = 5;
    protected boolean manageMaxLines = false;

    /**
     * Read once when the class loads, so it requires GalrolixApp to be initialised by then, and
     * later configuration changes do not affect getLayoutId.
     */
    private final static boolean isRevert = GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getStyleFeedConfiguration().isPostImageRevert();

    /**
     * This constructor does not call instantiateView; a caller using it must call instantiateView
     * itself, or bind meets null view fields.
     */
    public FeedItemPostCell(final BaseActivity activity, int layoutId, LayoutInflater layoutInflater, ViewGroup parent, ImageModel model, FeedInfo feedInfo) {
        super(activity, layoutId, layoutInflater, parent, model, feedInfo);
    }

    public FeedItemPostCell(final BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent, ImageModel model, FeedInfo feedInfo) {
        // instantiateView runs only after the chained constructor returns, since it reads the
        // views through getCellView.
        this(activity, FeedItemPostCell.getLayoutId(), layoutInflater, parent, model, feedInfo);
        instantiateView();
    }

    public void setmVideoPlayerManager(VideoPlayerManager mVideoPlayerManager) {
        this.mVideoPlayerManager = mVideoPlayerManager;
    }

    /**
     * Static so the second constructor can pass it to this(...) before any instance exists.
     */
    public static int getLayoutId() {
        // Return layout in according with is / isn't revert image
        if (isRevert) {
            return R.layout.feed_item_post_cell_wide_revert;
        }
        return R.layout.feed_item_post_cell_wide;
    }

    /**
     * Each cast fails with ClassCastException if the chosen layout declares a different view type
     * under the same id.
     */
    public void instantiateView() {
        tvTitle = (GalrolixTextView) getCellView().findViewById(R.id.tvTitle);
        tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
        tvReadMore = (GalrolixTextView) getCellView().findViewById(R.id.tvReadMore);
        brlImage = (GalrolixRelativeLayout) getCellView().findViewById(R.id.brlImage);

        ivImg = (ImagePictoView) getCellView().findViewById(R.id.ivImg);
        tvAction = (TextView) getCellView().findViewById(R.id.tvAction);
        vGroup = (ViewGroup) getCellView().findViewById(R.id.vGroup);
        pictoVideo =  (PictoView) getCellView().findViewById(R.id.pictoVideo);
        playerBackground =  (GalrolixRelativeLayout) getCellView().findViewById(R.id.playerBackground);
        player =  (VideoPlayerView) getCellView().findViewById(R.id.player);
        progressBarVideo =  (ProgressBar) getCellView().findViewById(R.id.progressBarVideo);

        // The underline flag is OR-ed into the existing flags so that other paint settings are
        // kept.
        tvAction.setPaintFlags(tvAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvReadMore.setPaintFlags(tvReadMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectionStart and getSelectionEnd return -1 when the text has no selection,
                // so a plain tap behaves like a tap on the cell.
                int startSelection = tvText.getSelectionStart();
                int endSelection = tvText.getSelectionEnd();

                // Forward the click only when no text is selected
                if ((startSelection == -1) && (endSelection == -1)) {
                    vGroup.performClick();
                }
            }
        });
        tvReadMore.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v )
            {
                // Forwards to vGroup, whose listener opens the feed detail for non-FEED adapters.
                vGroup.performClick();
            }
        } );
    }

    @Override
    public void bind(final FeedItem feedItem) {
        // The superclass bind runs first; the rest of this method then overrides the cell's own
        // views.
        super.bind(feedItem);

        this.feedItem = feedItem;

        // Hidden at the start of every bind so the player background appears again only after
        // onVideoPreparedMainThread.
        playerBackground.setVisibility(View.GONE);

        // Set on every bind, outside the one-time guard, so the player always carries the id of
        // the current item.
        player.setFeedItemId(feedItem.getFeedId());
        if (!mediaPlayerListenerAdded) {
        mediaPlayerListenerAdded = true;
        // The activity-wide listener, when one exists, is registered before the cell's own
        // listener.
        if (activity != null && activity.getVideoPlayerListener() != null) {
            player.addMediaPlayerListener(activity.getVideoPlayerListener());
        }

        player.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {

            @Override
            public void onVideoSizeChangedMainThread(int width, int height) {
                Log.d("VideoPlayer", "onVideoSizeChangedMainThread - width:" + width + " -  - height:" + height +
                        " - isFullscreenVideoPlaying:" + getActivity().isFullscreenVideoPlaying());
            }

            @Override
            public void onVideoPreparedMainThread() {
                Log.d("VideoPlayer", "onVideoPreparedMainThread");
                // Once prepared, the picto and spinner give way to the player and its background.
                pictoVideo.setVisibility(View.INVISIBLE);
                progressBarVideo.setVisibility(View.GONE);
                playerBackground.setVisibility(View.VISIBLE);
                player.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoCompletionMainThread() {
                Log.d("VideoPlayer", "onVideoCompletionMainThread");
                pictoVideo.setVisibility(View.VISIBLE);
                // Completion puts the player back to wrap-content size and hides it, then calls
                // resetPosition for the bound item's id and asks the hosting fragment to refresh
                // its player view.
                ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                player.setLayoutParams(layoutParams);
                player.setVisibility(View.INVISIBLE);
                playerBackground.setVisibility(View.GONE);
                VideoPlayerModel.getInstance().resetPosition(FeedItemPostCell.this.feedItem.getFeedId());
                invalidateVideoView();
            }

            @Override
            public void onErrorMainThread(int what, int extra) {
                Log.d("VideoPlayer", "onErrorMainThread");
            }

            @Override
            public void onBufferingUpdateMainThread(int percent) {
                Log.d("VideoPlayer", "onBufferingUpdateMainThread: " + percent + "%");
            }

            @Override
            public void onVideoStoppedMainThread() {
                Log.d("VideoPlayer", "onVideoStoppedMainThread");
                // Same view reset as on completion, except that the stored position is left alone
                // and the player view is not invalidated.
                pictoVideo.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                player.setLayoutParams(layoutParams);
                player.setVisibility(View.INVISIBLE);
                playerBackground.setVisibility(View.GONE);
            }

            @Override
            public void onVideoPlayTimeChanged(int aTime) {
                Log.d("VideoPlayer", "onVideoPlayTimeChanged: " + aTime + "ms");
                // Works only when the manager set through setmVideoPlayerManager is a
                // SingleVideoPlayerManager.
                Log.d("VideoPlayer", "CurrentPlayerState: " + ((SingleVideoPlayerManager)mVideoPlayerManager).getCurrentPlayerState());
            }

        });
        }

        // FEED mode removes the line limit and ellipsis that a previous non-FEED bind may have
        // set, and LinkMovementMethod makes links in the content tappable.
        if(((FeedItemAdapter)getAdapter()).getType() == FeedFragmentBase.Type.FEED) {
            tvText.setMaxLines(Integer.MAX_VALUE);
            tvText.setEllipsize(null);
            tvText.setText(feedItem.getContent());
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            // The "see on web" link appears only when the item has an action; otherwise it is
            // hidden so that a reused cell drops any earlier link.
            if (feedItem.getAction() != null) {
                tvAction.setText(Resources.StringResources.SEE_ON_WEB);
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens through the current base activity from Util, not the cell's own
                        // activity field.
                        BaseActivity.openLinkInApplication(Util.getCurrentBaseActivity(), feedItem.getAction(), true);
                    }
                });
            } else {
                tvAction.setVisibility(View.GONE);
            }
        }
        else {
            //need for Read more
            manageMaxLines = true;
            // Limits the text to 5 lines with an ellipsis at the end.
            tvText.setMaxLines(MAX_LINES);
            tvText.setEllipsize(TextUtils.TruncateAt.END);
            tvText.setText(feedItem.getContent());

            tvText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // After each layout the read-more link is shown when the laid-out text differs
                    // from the item content, case ignored, and hidden when they match.
                    Layout l = tvText.getLayout();
                    if (!l.getText().toString().equalsIgnoreCase(feedItem.getContent().toString()))
                        tvReadMore.setVisibility(View.VISIBLE);
                    else
                        tvReadMore.setVisibility(View.GONE);
                }
            });
        }

        // Kept only for items with a video; for other items null is applied, both before and after
        // the drawable is cleared.
        PictoConfiguration configuration = new PictoConfiguration("");
        if ((feedItem.getTitle() != null && !feedItem.getTitle().equals(""))) {
            tvTitle.setText(feedItem.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }
        else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!feedItem.hasVideo()) {
            configuration = null;
        }

        ivImg.applyPictoConf(configuration);

        // The image area shows only for items with a picture; video items without one turn it back
        // on further down.
        if(feedItem.hasPicture()) {
            ivImg.displayPicto();
            ivImg.setVisibility(View.VISIBLE);
            brlImage.setVisibility(View.VISIBLE);
        } else {
            ivImg.setVisibility(View.GONE);
            brlImage.setVisibility(View.GONE);
        }
        // Clears the old bitmap so a reused cell does not show the previous thumbnail while the
        // new one loads.
        ivImg.setImageDrawable(null);
        ivImg.applyPictoConf(configuration);

        // Each bind makes a new listener, and onFinished applies the bitmap only while it is still
        // the cell's current listener, so a late result from an earlier bind is dropped.
        listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {}

            @Override
            public void onFinished(BitmapDrawable bitmapDrawable) {
                if (FeedItemPostCell.this.listener == this) {
                    ivImg.setImageDrawable(bitmapDrawable);
                }
            }
        };

        // When an earlier load was started, removeListener is called for the previous URL before
        // currentImageUrl is replaced.
        if(imageLoaderListener != null && currentImageUrl != null) {
            ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
        }

        imageLoaderListener = listener;
        currentImageUrl = feedItem.getThumbnailUrl();
        // The new load registers the fresh listener for the new thumbnail URL.
        ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);

        vGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only for non-FEED adapters; it saves whether the player is playing,
                // stops playback, sets the next key, then opens the feed URL built from the item
                // id.
                if(((FeedItemAdapter)getAdapter()).getType() != FeedFragmentBase.Type.FEED) {
                    // Open FEED
                    try {
                        // Save video status
                        VideoPlayerModel.getInstance().addStatus(feedItem.getFeedId(), player.isPlaying());
                        // Stop playback
                        mVideoPlayerManager.stopAnyPlayback();
                        invalidateVideoView();
                        feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
                        new FeedActionTask(feedItem, "http://feed/" +
                                feedItem.getFeedId().toString() +
                                "?false",
                                feedItem.getCurrentProfileId(),
                                getActivity()).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A tap on the image starts the video through the picto for video items, opens the
        // original URL in FEED mode, and otherwise opens the feed detail.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(feedItem.hasVideo()) {
                    pictoVideo.performClick();
                }
                else if(((FeedItemAdapter)getAdapter()).getType() == FeedFragmentBase.Type.FEED) {
                    // executeAsync is used here, while the other navigation paths call execute.
                    FeedActionTask feedActionTask = new FeedActionTask(feedItem, feedItem.getOriginalUrl(), feedItem.getCurrentProfileId(),
                            getActivity());
                    feedActionTask.executeAsync(null);
                }
                else {
                    openFeed(feedItem);

                }
            }
        });

        // A tap on the playing video toggles full screen.
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFullScreen();
            }
        });

        if( feedItem.hasVideo())
        {
            // Video items without a picture still show the image area.
            if(!feedItem.hasPicture()) {
                brlImage.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.VISIBLE);
            }

            if (pictoVideo != null) {
                pictoVideo.setVisibility(View.VISIBLE);
                pictoVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // YouTube details open the feed detail. Other videos play inline only when
                        // the first media has an SD URL; otherwise the detail link opens in the
                        // website view.
                        if(Util.checkIfUrlIsYoutube(feedItem.getDetail()))
                        {
                            try {
                                feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
                                new FeedActionTask(feedItem, "http://feed/" +
                                        feedItem.getFeedId().toString() +
                                        "?false",
                                        feedItem.getCurrentProfileId(),
                                        getActivity())
                                        .execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            // Check if video content exists on feed item
                            if(!feedItem.getMedias().isEmpty() && feedItem.getMedias().get(0).getUrlSD() != null) {
                                // The spinner stays until onVideoPreparedMainThread hides it.
                                progressBarVideo.setVisibility(View.VISIBLE);
                                feedItem.play();
                            }
                            // If not open video on browser
                            else {
                                Util.openWebsite(feedItem.getDetail(), false);
                            }
                        }
                    }
                });
            }
        }
        else {
            if (pictoVideo != null) {
                // The picto's listener is cleared so a reused cell cannot start the previous
                // item's video.
                pictoVideo.setVisibility(View.GONE);
                pictoVideo.setOnClickListener(null);
            }
        }
    }

    /**
     * Only a FeedListView page inside SlidePagerFragment or a FeedProfileFragment is refreshed;
     * with any other current fragment nothing happens.
     */
    private void invalidateVideoView() {
        if(getActivity().getCurrentFragment() instanceof SlidePagerFragment) {
            if (((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView() instanceof FeedListView) {
                ((FeedListView) ((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView()).invalidatePlayerView();
            }
        }
        else if(getActivity().getCurrentFragment() instanceof FeedProfileFragment) {
            ((FeedProfileFragment)getActivity().getCurrentFragment()).invalidatePlayerView();
        }
    }

    /**
     * Same navigation as the vGroup tap, but without saving the video status or stopping playback.
     */
    private void openFeed(FeedItem feedItem) {
        try {
            feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
            new FeedActionTask(feedItem, "http://feed/" +
                    feedItem.getFeedId().toString() +
                    "?false",
                    feedItem.getCurrentProfileId(),
                    getActivity()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles full screen by flipping fullScreenVideo and telling the current fragment, with this
     * cell when entering and null when leaving.
     */
    public void changeFullScreen() {
        if(fullScreenVideo == true) {
            fullScreenVideo = false;
            // Leaving full screen hands the player back through changeView and shows it again 100
            // ms later.
            if(getActivity().getCurrentFragment() instanceof SlidePagerFragment) {
                if (((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView() instanceof FeedListView) {
                    ((FeedListView) ((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView()).setFullScreen(fullScreenVideo, null);
                }
            }
            else if(getActivity().getCurrentFragment() instanceof FeedProfileFragment) {
                ((FeedProfileFragment)getActivity().getCurrentFragment()).setFullScreen(fullScreenVideo, null);
            }
            // Restore player in new position
            ((SingleVideoPlayerManager)mVideoPlayerManager).changeView(player);

            // Show the player again after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The views are updated on the UI thread with the same visibility set as
                    // onVideoPreparedMainThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pictoVideo.setVisibility(View.INVISIBLE);
                            progressBarVideo.setVisibility(View.GONE);
                            playerBackground.setVisibility(View.VISIBLE);
                            player.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 100);
        }
        else {
            // goToFullScreen is called only when the current fragment matched one of the two
            // kinds; otherwise only the flag changes.
            fullScreenVideo = true;
            if(getActivity().getCurrentFragment() instanceof SlidePagerFragment) {
                if (((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView() instanceof FeedListView) {
                    ((FeedListView) ((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView()).setFullScreen(fullScreenVideo, this);
                    ((FeedListView) ((SlidePagerFragment) getActivity().getCurrentFragment()).getCurrentPageElement().getPageView()).setFullScreen(fullScreenVideo, this);
                    getActivity().goToFullScreen();
                }
            }
            else if(getActivity().getCurrentFragment() instanceof FeedProfileFragment) {
                ((FeedProfileFragment)getActivity().getCurrentFragment()).setFullScreen(fullScreenVideo, this);
                getActivity().goToFullScreen();
            }
        }
    }

    /**
     * Updates the flag without touching any views, for use when full screen is ended elsewhere.
     */
    public void setFullScreenVideo(boolean fullScreenVideo) {
        this.fullScreenVideo = fullScreenVideo;
    }
}

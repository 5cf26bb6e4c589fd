/*
 * Binds a feed post into a wide cell that shows text, an optional title, a picture thumbnail and
 * inline video playback, and also receives YouTube player initialisation results. The constructor
 * looks up the views once, and bind then reconfigures them for each item, because cells are
 * reused. In FEED adapters the full content is shown with clickable links; in other adapters only
 * a short, clipped preview is shown. Taps on vGroup, ivImg and pictoVideo open the feed, run a
 * FeedActionTask or start playback. A media player listener, added once per cell, switches the
 * play icon, progress bar and player views as playback changes, and changeFullScreen coordinates
 * full-screen mode with the current FeedFragment.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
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
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.VideoPlayerModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class FeedItemPostRevertCell extends FeedItemCell implements
        YouTubePlayer.OnInitializedListener {
    /**
     * Line limit for the short preview used outside FEED adapters; text beyond it is ellipsized at
     * the end.
     */
    private static final int MAX_LINES = 5;
    private GalrolixTextView tvTitle;
    private GalrolixTextView tvText;
    private GalrolixRelativeLayout brlImage;
    private ImagePictoView ivImg;
    private TextView tvAction;
    private ViewGroup vGroup;
    private PictoView pictoVideo;
    /**
     * The item from the latest bind, read later by onInitializationSuccess and by the completion
     * callback, which both run after bind has returned.
     */
    private FeedItem feedItem;
    private VideoPlayerManager mVideoPlayerManager;
    private YouTubePlayer player;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private FrameLayout youtubeFrame;
    /**
     * Keeps the media player listener to a single registration per cell across rebinds; that
     * listener therefore reads this.feedItem rather than a captured item.
     */
    private boolean mediaPlayerListenerAdded = false;
    /**
     * bind sets this to true only in the non-FEED branch; the FEED branch leaves it unchanged.
     */
    protected boolean manageMaxLines = false;
    /**
     * Toggled by changeFullScreen and overwritten by setFullScreenVideo; it decides whether the
     * next toggle enters or exits full screen.
     */
    protected boolean fullScreenVideo = false;

    /**
     * changeFullScreen casts this manager to SingleVideoPlayerManager when it leaves full screen,
     * so it must be set before that path runs.
     */
    public void setmVideoPlayerManager(VideoPlayerManager mVideoPlayerManager) {
        this.mVideoPlayerManager = mVideoPlayerManager;
    }

    public FeedItemPostRevertCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
                                  ImageModel imageModel, FeedInfo feedInfo) {
        // getLayoutId is static so that it can supply the layout to super before any instance
        // state exists.
        super(activity, getLayoutId(), inflater, parent, imageModel, feedInfo);

        tvTitle = (GalrolixTextView) getCellView().findViewById(R.id.tvTitle);
        tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
        brlImage = (GalrolixRelativeLayout) getCellView().findViewById(R.id.brlImage);
        ivImg = (ImagePictoView) getCellView().findViewById(R.id.ivImg);
        tvAction = (TextView) getCellView().findViewById(R.id.tvAction);
        // ORs the underline flag into the existing paint flags, so flags already set on the view
        // are kept.
        tvAction.setPaintFlags(tvAction.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        vGroup = (ViewGroup) getCellView().findViewById(R.id.vGroup);
        pictoVideo = (PictoView) getCellView().findViewById(R.id.pictoVideo);

        playerBackground = (GalrolixRelativeLayout) getCellView().findViewById(R.id.playerBackground);
        videoPlayer = (VideoPlayerView) getCellView().findViewById(R.id.videoPlayer);
        progressBarVideo = (ProgressBar) getCellView().findViewById(R.id.progressBarVideo);

        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is forwarded to vGroup only when the text has no selection (both ends
                // are -1). A tap that leaves a selection, as a link tap handled by
                // LinkMovementMethod can, is therefore not also treated as a tap on the cell.
                int beg = tvText.getSelectionStart();
                int end = tvText.getSelectionEnd();

                if (beg == -1 && end == -1) {
                    vGroup.performClick();
                }
            }
        });
        youtubeFrame = (FrameLayout) getCellView().findViewById(R.id.youtube_frame);
    }

    /**
     * Views for inline video, found in the constructor; bind, onVideoStop, changeFullScreen and
     * the media listener switch their visibility.
     */
    public GalrolixRelativeLayout playerBackground;
    public VideoPlayerView videoPlayer;
    public ProgressBar progressBarVideo;

    public static int getLayoutId() {
        return R.layout.feed_item_post_cell_wide;
    }

    @Override
    public void bind(final FeedItem feedItem) {
        super.bind(feedItem);
        if (GalrolixApp.getInstance().getConfiguration().isYoutubePlayerEnabled()) {
        }

        // Stored so that callbacks firing after bind returns see the currently bound item.
        this.feedItem = feedItem;

        if (((FeedItemAdapter) getAdapter()).getType() == FeedFragmentBase.Type.FEED) {
            // Integer.MAX_VALUE and a null ellipsize undo any clipping left from an earlier
            // non-FEED bind of this reused cell.
            tvText.setMaxLines(Integer.MAX_VALUE);
            tvText.setEllipsize(null);
            tvText.setText(feedItem.getContent());
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            // A non-null action shows the underlined link, which opens that action inside the app;
            // otherwise the link is hidden.
            if (feedItem.getAction() != null) {
                tvAction.setText(Resources.StringResources.SEE_ON_WEB);
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.openLinkInApplication(Util.getCurrentBaseActivity(), feedItem.getAction(), true);
                    }
                });
            } else {
                tvAction.setVisibility(View.GONE);
            }
        } else {
            manageMaxLines = true;
            tvText.setMaxLines(MAX_LINES);
            tvText.setEllipsize(TextUtils.TruncateAt.END);
            tvText.setText(feedItem.getContentShort());
        }
        // An empty picto configuration is used by default; a video item gets null instead.
        PictoConfiguration pictoConf = new PictoConfiguration("");

        // A title that is null or empty hides the title view completely.
        if (feedItem.getTitle() != null && !feedItem.getTitle().equals("")) {
            tvTitle.setText(feedItem.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }


        if (feedItem.hasVideo()) {
            pictoConf = null;
        }
        ivImg.applyPictoConf(pictoConf);

        // Picture visibility depends only on hasPicture here; video items may show the image area
        // again further down.
        if (feedItem.hasPicture()) {
            ivImg.displayPicto();
            ivImg.setVisibility(View.VISIBLE);
            brlImage.setVisibility(View.VISIBLE);
        } else {
            ivImg.setVisibility(View.GONE);
            brlImage.setVisibility(View.GONE);
        }

        ivImg.applyPictoConf(pictoConf);

        // onFinished compares by identity with the current listener field. When the cell is
        // rebound before a load completes, listener has already been replaced, so the stale image
        // is dropped instead of overwriting the new thumbnail.
        listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(BitmapDrawable bitmapDrawable) {
                if (listener == this)
                    ivImg.setImageDrawable(bitmapDrawable);
            }
        };

        // Before the new load starts, the previous registration is removed when a URL was already
        // being tracked.
        if (imageLoaderListener != null && currentImageUrl != null)
            ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
        imageLoaderListener = listener;
        // The thumbnail URL is loaded whether or not the item has a picture.
        currentImageUrl = feedItem.getThumbnailUrl();
        ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);

        // The cell body acts only outside FEED adapters. It sets the next key for this feed and
        // runs a FeedActionTask with the feed URL, the same steps as openFeed. Any exception is
        // printed and swallowed.
        vGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((FeedItemAdapter) getAdapter()).getType() != FeedFragmentBase.Type.FEED) {
                    try {
                        feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
                        new FeedActionTask(feedItem, "http://feed/" + feedItem.getFeedId().toString() + "?false", feedItem.getCurrentProfileId(), getActivity()).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // For video items the image tap is passed to pictoVideo. Otherwise FEED adapters open the
        // original URL asynchronously, and other adapters open the feed.
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItem.hasVideo()) {
                    pictoVideo.performClick();
                } else {
                    if (((FeedItemAdapter) getAdapter()).getType() == FeedFragmentBase.Type.FEED) {
                        new FeedActionTask(feedItem, feedItem.getOriginalUrl(), feedItem.getCurrentProfileId(), getActivity()).executeAsync(null);
                    } else {
                        openFeed(feedItem);
                    }
                }
            }
        });

        // A video item with no picture still shows the image area, so its thumbnail and play icon
        // have somewhere to appear.
        if (feedItem.hasVideo()) {
            if (!feedItem.hasPicture()) {
                brlImage.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.VISIBLE);
            }

            if (pictoVideo != null) {
                // For YouTube links with the YouTube player enabled the play icon is hidden and its
                // tap handler cleared.
                if (Util.checkIfUrlIsYoutube(feedItem.getDetail()) && GalrolixApp.getInstance().getConfiguration().isYoutubePlayerEnabled()) {
                    pictoVideo.setVisibility(View.GONE);
                    pictoVideo.setOnClickListener(null);
                } else {
                    pictoVideo.setVisibility(View.VISIBLE);

                    // Inline playback needs a non-empty media list whose first entry has an SD
                    // URL; isEmpty is checked first so that get(0) cannot fail. Without such an
                    // entry, the detail URL opens as a website. The progress bar stays visible
                    // until onVideoPreparedMainThread hides it.
                    pictoVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!feedItem.getMedias().isEmpty() && feedItem.getMedias().get(0).getUrlSD() != null) {
                                progressBarVideo.setVisibility(View.VISIBLE);
                                feedItem.play();
                            } else {
                                Util.openWebsite(feedItem.getDetail(), false);
                            }
                        }
                    });

                    // The player background stays hidden until the video is prepared.
                    playerBackground.setVisibility(View.GONE);

                    videoPlayer.setFeedItemId(feedItem.getFeedId());
                    // Tapping the playing video toggles full screen.
                    videoPlayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeFullScreen();

                        }
                    });
                    if (!mediaPlayerListenerAdded) {
                    mediaPlayerListenerAdded = true;
                    videoPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                        @Override
                        public void onVideoSizeChangedMainThread(int width, int height) {
                        }

                        @Override
                        public void onVideoPreparedMainThread() {
                            // Once the video is prepared, the play icon and spinner give way to
                            // the player and its background.
                            pictoVideo.setVisibility(View.INVISIBLE);
                            progressBarVideo.setVisibility(View.GONE);
                            playerBackground.setVisibility(View.VISIBLE);
                            videoPlayer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onVideoCompletionMainThread() {
                            // On completion the cell returns to its idle layout and clears the
                            // stored position in VideoPlayerModel for the currently bound feed id.
                            onVideoStop();
                            VideoPlayerModel.getInstance().resetPosition(FeedItemPostRevertCell.this.feedItem.getFeedId());
                        }

                        @Override
                        public void onErrorMainThread(int what, int extra) {
                        }

                        @Override
                        public void onBufferingUpdateMainThread(int percent) {
                        }

                        @Override
                        public void onVideoStoppedMainThread() {
                            onVideoStop();
                        }

                        @Override
                        public void onVideoPlayTimeChanged(int s) {

                        }
                    });
                    }
                }
            }


        } else {
            // Without a video, the play icon is hidden and its handler cleared, so a reused cell
            // cannot replay an earlier item's video.
            if (pictoVideo != null) {
                pictoVideo.setVisibility(View.GONE);
                pictoVideo.setOnClickListener(null);
            }
        }
    }

    /**
     * Puts the idle layout back: the play icon is visible, the player's size returns to
     * WRAP_CONTENT, and the player and its background are hidden.
     */
    private void onVideoStop() {
        pictoVideo.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoPlayer.setLayoutParams(params);
        videoPlayer.setVisibility(View.INVISIBLE);
        playerBackground.setVisibility(View.GONE);
    }


    /**
     * Sets the next key for this feed and then runs a FeedActionTask with the feed URL; failures
     * are printed and not rethrown.
     */
    private void openFeed(FeedItem feedItem) {
        try {
            feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
            new FeedActionTask(feedItem, "http://feed/" + feedItem.getFeedId().toString() + "?false", feedItem.getCurrentProfileId(), getActivity()).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the player was not restored. It keeps the player, hands it to the adapter's
     * fragment when that fragment is a FeedFragment, and sets the full-screen control flags. It
     * then cues the video extracted from the item detail, or cues nothing when extraction returns
     * null.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {

        if (!wasRestored) {
            player = youTubePlayer;

            FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();
            if (adapter.getFragment() instanceof FeedFragment)
                ((FeedFragment) adapter.getFragment()).setPlayer(player);

            //set the player style
            player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);

            // addFullscreenControlFlag adds to the flags set just above instead of replacing them,
            // so orientation control and system UI control both apply.
            player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);

            player.setFullscreen(false);
            String videoUrl = Util.getYoutubeLink(feedItem.getDetail());


            if (videoUrl != null) {
                //cue the 1st video by default
                youTubePlayer.cueVideo(videoUrl);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult youTubeInitializationResult) {
        // A failed player initialisation is only reported with a long toast.
        Toast.makeText(getActivity(), "FAILURE", Toast.LENGTH_LONG).show();
    }

    /**
     * When leaving full screen, this tells the current FeedFragment, moves the player view back
     * through the manager and shows the player views again about 100 ms later. When entering full
     * screen, it registers this cell with the fragment and switches the activity to full screen,
     * but only when the current fragment is a FeedFragment; otherwise only the flag changes.
     */
    public void changeFullScreen() {
        if (fullScreenVideo) {
            fullScreenVideo = false;
            if (getActivity().getCurrentFragment() instanceof FeedFragment) {
                ((FeedFragment) getActivity().getCurrentFragment()).setFullScreen(fullScreenVideo, null);
            }
            ((SingleVideoPlayerManager) mVideoPlayerManager).changeView(videoPlayer);
            // new Handler() is bound to the calling thread's looper, and the runOnUiThread wrapper
            // makes sure the view changes run on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            pictoVideo.setVisibility(View.INVISIBLE);
                            progressBarVideo.setVisibility(View.GONE);
                            playerBackground.setVisibility(View.VISIBLE);
                            videoPlayer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 100);
        } else {
            fullScreenVideo = true;
            if (getActivity().getCurrentFragment() instanceof FeedFragment) {
                ((FeedFragment) getActivity().getCurrentFragment()).setFullScreen(fullScreenVideo, this);
                getActivity().goToFullScreen();
            }
        }

    }

    /**
     * Lets outside code bring the flag back in line with the real screen state, so the next
     * changeFullScreen call picks the right branch.
     */
    public void setFullScreenVideo(boolean isFullScreen) {
        this.fullScreenVideo = isFullScreen;
    }
}

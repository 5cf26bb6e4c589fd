/*
 * Shows a paged, pull-to-refresh list of feed items whose query settings and current items live in
 * one FeedInfo, built once by the constructors through initSource. init must run before bind and
 * the loaders, since it sets up lvFeeds and the loading footer. load fills the items from the
 * FeedModel cache. bind then builds the adapter and headers and starts a background server fetch
 * that replaces the list only when its first feed id differs. Scrolling to the footer pages in
 * more items through addData, and pulling down reloads through updateData. The footer's presence
 * both shows loading and allows further paging. Each time scrolling stops, calculate picks which
 * post video plays, tracks it in the currentlyPlaying fields and publishes the visible items to
 * VideoPlayerModel.
 */
package com.galrolix.framework.component;

import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.FeedItemAdapter.FeedDatetimeType;
import com.galrolix.framework.adapter.FeedItemAdapter.FeedPostDisplayMode;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.component.media.AsyncTask;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.component.video.utils.PlayerObjectData;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragmentBase.Type;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.VideoPlayerModel;
import com.galrolix.framework.model.vo.Action.ActionType;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedListView extends SlidePageView {

    private static final String TAG = "FeedListView";
    /**
     * When non-null, checkEmptyList shows this text instead of the empty-feed text.
     */
    protected String error = null;
    /**
     * Holds both the query settings and the loaded items, endFeed and nextKey; the adapter and
     * every task get this same instance.
     */
    protected FeedInfo feedInfo;
    /**
     * When set, it replaces the default GetFeedsTask in getFeedItemsTask and refreshData only;
     * addData and updateData always build their own GetFeedsTask.
     */
    protected BaseTask<List<FeedItem>> customFeedTask;
    protected GalrolixPullToRefreshListView lvFeeds;
    protected FeedItemAdapter adapter;
    protected View headerView;
    protected View footerView;
    /**
     * While true, load reads the cache on every call and bind builds a new adapter on every call.
     */
    protected boolean reloadOnResume = true;
    /**
     * One-shot flag: forces the next load to read the cache, then load resets it.
     */
    protected boolean loadFromTabTap = false;
    /**
     * When true, updateData shows the loading page message as its task starts.
     */
    protected boolean update;
    /**
     * Inflated in init. It is attached while more pages may exist, and onScroll only pages while
     * some footer is attached. displayBottomProgressBar does nothing until it exists.
     */
    protected View footer;
    /**
     * True while an addData or updateData task runs; it stops onScroll from starting another page
     * load.
     */
    protected boolean loading = false;
    /**
     * Last state reported to the scroll listener; the runnable posted by calculate rechecks it and
     * does nothing if scrolling resumed.
     */
    public int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Pull mode and list scroll state captured by saveState and reapplied by restoreState.
     */
    private PullToRefreshBase.Mode listViewMode;
    private Parcelable lvFeedsState;
    /**
     * Set together by setFullScreen; onKeyDown and calculate use them to leave or keep full-screen
     * video.
     */
    private boolean fullScreen = false;
    private FeedItemPostCell cell = null;
    protected String empty_text = Resources.StringResources.FEED_EMPTY;
    /**
     * When false, bind skips the server fetch and disables pull-to-refresh, and load skips the
     * cache.
     */
    protected boolean isFeedsEnabled = true;

    /**
     * Current video: its row view, its item, and its list position counted with header views, or
     * -1 when nothing plays.
     */
    View currentlyPlayingView = null;
    FeedItem currentlyPlayingItem = null;
    int currentlyPlayingListViewPosition = -1;
    /**
     * Bound to the thread that constructs this view; calculate posts its work here.
     */
    Handler handler = new Handler();

    /**
     * Same as the full constructor with video set to false.
     */
    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean mediaEnabled, Boolean allZones, Boolean subscribers, String[] postKey, String[] excludedPostKey, Boolean excludedPublic, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type, Boolean external) {
        this(fragment, keyCategory, loadComment, isGroup, postEnabled, mediaEnabled, allZones, subscribers, postKey, excludedPostKey, excludedPublic, groupSelected, timeType, isMargined, scoringType, type, external, false);
    }

    /**
     * Full constructor; displayMode is passed as null, so FeedInfo keeps no display mode from
     * here.
     */
    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean mediaEnabled, Boolean allZones, Boolean subscribers, String[] postKey, String[] excludedPostKey, Boolean excludedPublic, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type, Boolean external, boolean video) {
        super(fragment);
        initSource(keyCategory, loadComment, isGroup, postEnabled, mediaEnabled, allZones, subscribers, postKey, excludedPostKey, excludedPublic, groupSelected, timeType, null, isMargined, scoringType, type, external, video);
    }

    /**
     * Media and all-zones are off, external is null and video is false.
     */
    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean subscribers, String[] postKey, String[] excludedPostKey, boolean excludedPublic, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type) {
        this(fragment, keyCategory, loadComment, isGroup, postEnabled, Boolean.FALSE, Boolean.FALSE, subscribers, postKey, excludedPostKey, excludedPublic, groupSelected, timeType, isMargined, scoringType, type, null, false);
    }

    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean subscribers, String[] postKey, String[] excludedPostKey, boolean excludedPublic, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type, Boolean external) {
        this(fragment, keyCategory, loadComment, isGroup, postEnabled, Boolean.FALSE, Boolean.FALSE, subscribers, postKey, excludedPostKey, excludedPublic, groupSelected, timeType, isMargined, scoringType, type, external, false);
    }

    /**
     * excludedPublic is passed as null; external is kept and video is false.
     */
    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean subscribers, String[] postKey, String[] excludedPostKey, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type, Boolean external) {
        this(fragment, keyCategory, loadComment, isGroup, postEnabled, Boolean.FALSE, Boolean.FALSE, subscribers, postKey, excludedPostKey, null, groupSelected, timeType, isMargined, scoringType, type, external, false);
    }

    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean subscribers, String[] postKey, String[] excludedPostKey, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type, Boolean external, boolean video) {
        this(fragment, keyCategory, loadComment, isGroup, postEnabled, Boolean.FALSE, Boolean.FALSE, subscribers, postKey, excludedPostKey, null, groupSelected, timeType, isMargined, scoringType, type, external, video);
    }


    /**
     * excludedPublic is false, external is null and video is false.
     */
    public FeedListView(SlidePagerFragment fragment, String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean subscribers, String[] postKey, String[] excludedPostKey, String groupSelected, FeedDatetimeType timeType, Boolean isMargined, ActionType scoringType, Type type) {
        this(fragment, keyCategory, loadComment, isGroup, postEnabled, Boolean.FALSE, Boolean.FALSE, subscribers, postKey, excludedPostKey, Boolean.FALSE, groupSelected, timeType, isMargined, scoringType, type, null, false);
    }

    /**
     * The inflated layout must contain R.id.lvFeeds as a GalrolixPullToRefreshListView, since init
     * casts it to that type.
     */
    public int getLayoutId() {
        return R.layout.feeds;
    }

    public void init() {
        lvFeeds = (GalrolixPullToRefreshListView) getView().findViewById(R.id.lvFeeds);
        // The list background must be non-null; its alpha comes from an integer resource.
        lvFeeds.getBackground().setAlpha(Util.getAppContext().getResources().getInteger(R.integer.feed_content_background_transparency));
        lvFeeds.setDivider(null);
        lvFeeds.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last arguments seen by onScroll. Repeated calls with identical values return early;
            // the -1 start makes the first call always pass.
            private int lastFirstVisibleItem = -1;
            private int lastVisibleItemCount = -1;
            private int lastTotalItemCount = -1;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d("TAGG", "STATE=====" + scrollState);
                mScrollState = scrollState;
                // Video selection only runs once scrolling comes to rest and there are items to
                // check.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if(feedInfo != null && feedInfo.feedItems != null && !feedInfo.feedItems.isEmpty())
                        calculate();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if(firstVisibleItem != lastFirstVisibleItem || visibleItemCount != lastVisibleItemCount || totalItemCount != lastTotalItemCount) {
                    lastFirstVisibleItem = firstVisibleItem;
                    lastVisibleItemCount = visibleItemCount;
                    lastTotalItemCount = totalItemCount;
                } else
                    return;

                Log.d("TAGG", "OnScroll=====" + firstVisibleItem + "  " + visibleItemCount + "   " + totalItemCount);
                // Page only when no load is running, items exist and a footer is attached. A
                // removed footer means end of feed or a failed page, so it stops paging.
                if (!loading && feedInfo.feedItems != null && lvFeeds.getFooterViewsCount() != 0) {

                    // totalItemCount includes headers and the footer. For example first 10 plus 5
                    // visible gives 15; with 15 in total the last row is on screen, so the next
                    // page is requested.
                    final int lastItem = firstVisibleItem + visibleItemCount;

                    if (lvFeeds.getAdapter() != null && lastItem == totalItemCount) {
                        addData();
                    }
                }
            }
        });
        // Adds horizontal margins and keeps the top and bottom ones. Only LinearLayout and
        // RelativeLayout params are handled; other parent types get no margin.
        if(feedInfo.margined) {
            int dimenInPixels = (int) (Util.getCurrentBaseActivity().getResources().getDimension(R.dimen.feed_margined));
            ViewGroup.LayoutParams lp = lvFeeds.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.setMargins(dimenInPixels, params.topMargin, dimenInPixels, params.bottomMargin);
                lvFeeds.setLayoutParams(params);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
                params.setMargins(dimenInPixels, params.topMargin, dimenInPixels, params.bottomMargin);
                lvFeeds.setLayoutParams(params);
            }
        }
        // The parent is passed only for layout params (attach is false); displayBottomProgressBar
        // then adds it as a footer.
        footer = fragment.getInflater().inflate(R.layout.loading_footer, lvFeeds, false);
        displayBottomProgressBar(true);
    }

    /**
     * Builds a fresh FeedInfo on every call, so previously loaded items and paging state are
     * dropped, and empty_text is reset to the default.
     */
    public void initSource(String keyCategory, Boolean loadComment, Boolean isGroup, Boolean postEnabled, Boolean mediaEnabled, Boolean allZones, Boolean subscribers, String[] postKey, String[] excludedPostKey, Boolean excludedPublic, String groupSelected, FeedDatetimeType timeType, FeedPostDisplayMode displayMode, Boolean isMargined, ActionType scoringType, Type type, Boolean external, boolean video) {
        feedInfo = new FeedInfo();
        feedInfo.external = external;
        feedInfo.video = video;
        feedInfo.loadComment = loadComment;
        feedInfo.isGroup = isGroup;
        feedInfo.timeType = timeType;
        feedInfo.post = postEnabled;
        feedInfo.media = mediaEnabled;
        feedInfo.allZones = allZones;
        feedInfo.subscribers = subscribers;
        feedInfo.postKeys = postKey;
        feedInfo.excludedPostKeys = excludedPostKey;
        feedInfo.excludedPublic = excludedPublic;
        feedInfo.groupKey = groupSelected;
        feedInfo.scoringType = scoringType;
        feedInfo.type = type;
        feedInfo.margined = isMargined;
        feedInfo.displayMode = displayMode;
        // The cache key is built from the category and the filled FeedInfo, so it must stay after
        // all field assignments.
        feedInfo.key = FeedModel.buildKey(keyCategory, feedInfo);
        empty_text = Resources.StringResources.FEED_EMPTY;
    }

    public void setMediaEnabled(boolean mediaEnabled) {
        // feedInfo.key is not rebuilt, so the cache key still reflects the media setting given at
        // construction.
        this.feedInfo.media = mediaEnabled;
    }

    protected boolean isMargined() {
        // Returns false whatever feedInfo.margined holds; init reads feedInfo.margined directly
        // instead.
        return false;
    }

    /**
     * Copies cached items for this key into feedInfo. An empty or null cache result leaves the
     * existing list untouched.
     */
    private void loadFromCache() {

        Log.d(TAG, "Load from cache begin : " + feedInfo.feedItems);
        List<FeedItem> items = FeedModel.getInstance().getFeedItems(feedInfo.getKey(), null, feedInfo);
        Log.d(TAG, "Load from cache end : " + feedInfo.feedItems + " - " + items);

        if (items != null && !items.isEmpty()) {
            FeedModel.getInstance().setCurrentListFeeds(items);
            feedInfo.feedItems = items;
        }
        // The UI part is posted with runOnUiThread, so it reaches the main thread whatever thread
        // calls load; it is skipped when no activity is attached.
        if(getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FeedListView.this.checkEmptyList();
                    // The footer is attached only when items exist, so an empty cache does not
                    // trigger paging before the server answer.
                    displayBottomProgressBar(feedInfo.feedItems != null && !feedInfo.feedItems.isEmpty());
                }
            });
    }

    /**
     * Runs on the background thread started by bind. The task executes synchronously, and any
     * exception is logged and treated as no result.
     */
    private void loadFromServer() {

        List<FeedItem> items = null;
        try {
            BaseTask<List<FeedItem>> task = getFeedItemsTask();
            items = task.execute();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        if (Util.getCurrentBaseActivity() != null) {
            final List<FeedItem> feedItems = items;
            Util.getCurrentBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replaces the list only for a non-empty result when the current list is
                    // empty, its first id is null, or the first ids differ. Example: cached first
                    // id 42 and server first id 42 leaves everything as is; 43 replaces it. Ids
                    // are compared as int values.
                    if (feedItems != null && !feedItems.isEmpty() &&
                            (feedInfo.feedItems == null || feedInfo.feedItems.isEmpty() || feedInfo.feedItems.get(0).getFeedId() == null ||
                                    (feedItems.get(0).getFeedId() != null && (feedInfo.feedItems.get(0).getFeedId().intValue() != feedItems.get(0).getFeedId().intValue())))) {
                        feedInfo.feedItems = feedItems;
                        if (adapter == null) {
                            adapter = new FeedItemAdapter(fragment.getBaseActivity(), feedInfo);
                            lvFeeds.setAdapter(adapter);
                            adapter.setmVideoPlayerManager(fragment.getBaseActivity().getmVideoPlayerManager());
                        } else {
                            adapter.setItems(feedItems);
                        }
                        // Runs only after a replace, so the empty message and footer stay as the
                        // cache left them when the server result is skipped.
                        FeedListView.this.checkEmptyList();
                        // a first page: more may follow, so the footer stays for paging
                        displayBottomProgressBar(true);
                    }
                }
            });
        }
    }

    /**
     * Reads the cache when asked by a tab tap, when reloadOnResume is set, or when no items are
     * loaded yet. loadFromTabTap is cleared even if feeds are disabled.
     */
    public void load() throws Exception {
        if (loadFromTabTap || reloadOnResume || feedInfo.feedItems == null || feedInfo.feedItems.size() == 0) {
            if (isFeedsEnabled) {
                loadFromCache();
            }
            loadFromTabTap = false;
        }
    }


    public void bind() {
        // ivHeader is shared by the image, GIF and banner headers. Once one branch has created it,
        // the later image and GIF branches are skipped and the banner branch refreshes instead of
        // adding a second view.
        if (headerAdResourceId != null && ivHeader == null) {
            createHeaderImageView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (ivHeader != null)
                lvFeeds.addHeaderView(ivHeader);

        }

        if (headerGifResource != null && ivHeader == null) {
            createGifHeaderView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (ivHeader != null)
                lvFeeds.addHeaderView(ivHeader);

        }

        if (headerAdClass != null) {
            if (ivHeader == null) {
                createBannerView(headerAdClass);
                lvFeeds.addHeaderView(ivHeader);
            } else {
                refreshHeader();
            }
        }

        if (header2AdClass != null) {
            if (ivHeader2 == null) {
                createBannerView2(header2AdClass);
                lvFeeds.addHeaderView(ivHeader2);
            } else {
                refreshHeader();
            }
        }

        if (fragment != null && fragment.getBaseActivity() != null) {
            // A new adapter wraps the same FeedInfo, so it sees whatever items the cache load left
            // there.
            if (reloadOnResume || adapter == null) {
                adapter = new FeedItemAdapter(fragment.getBaseActivity(), feedInfo);
                lvFeeds.setAdapter(adapter);
                adapter.setmVideoPlayerManager(fragment.getBaseActivity().getmVideoPlayerManager());
            }

            checkEmptyList();

            lvFeeds.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Clearing the end flag reattaches the footer before reloading, so paging
                    // works again after the feed had ended.
                    setEndFeed(false);
                    updateData();
                }
            });
            // Shows the last update time stored for this feed's key.
            lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(feedInfo.key)));

            if (isFeedsEnabled) {
                // The server fetch runs off the UI thread, and its result is applied through
                // runOnUiThread in loadFromServer.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        FeedListView.this.loadFromServer();
                    }
                });
                lvFeeds.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // Besides reapplying the saved scroll, this schedules a video pass once the list has
            // laid out.
            restoreState();
        }
    }

    // Stops the playing video once it scrolls out of view and starts the first visible post video
    private void calculate() {
        // A zero delay still defers the work until after messages already queued, such as layout.
        // The idle check below drops the pass if a scroll has started since.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int firstVisibleViewPosition = lvFeeds.getFirstVisiblePosition();
                    int lastVisibleViewPosition = lvFeeds.getLastVisiblePosition();
                    int footer = lvFeeds.getFooterViewsCount();
                    int headerView = lvFeeds.getListView().getHeaderViewsCount();
                    Log.d("POST", "Position+++++++ " + firstVisibleViewPosition + " " + lastVisibleViewPosition + " header:" + headerView + " footer:" + footer);
                    // List positions count header views; subtracting them gives indices into
                    // feedItems. Example: 2 headers and first visible position 1 give -1, clamped
                    // to 0.
                    int firstVisibleInList = firstVisibleViewPosition - headerView;
                    if(firstVisibleInList < 0)
                        firstVisibleInList = 0;
                    int lastVisibleInList = lastVisibleViewPosition - headerView;
                    ArrayList<PlayerObjectData> playingObjects = new ArrayList<>();
                    HashMap<Long, FeedItem> visibleItems = new HashMap<>();
                    if(feedInfo.feedItems != null) {
                        // A last visible position beyond the item count is taken to mean the
                        // footer is showing, so footer rows are removed from the range; the loop's
                        // size bound also keeps the index inside the list.
                        if(lastVisibleViewPosition > feedInfo.feedItems.size())
                            lastVisibleInList = lastVisibleInList - footer - 1;
                        Log.d("POST", "+++++++ SIZE:" + feedInfo.feedItems.size());
                        for (int i = firstVisibleInList; i <= lastVisibleInList && i < feedInfo.feedItems.size(); i++) {
                            Log.d("POST", "+++++++ " + i + " " + feedInfo.feedItems.get(i).getType());
                            Log.d("POST", "+++++++ POST:" + (feedInfo.feedItems.get(i).getType() == FeedItem.FeedItemType.POST));
                            if (feedInfo.feedItems.get(i).getType().equals(FeedItem.FeedItemType.POST)) {
                                Log.d("POST", "+++++++ POST TRUE:");
                                int properHeaderPosition = i + headerView;
                                // getChildAt indexes only attached rows, starting at the first
                                // visible one. Example: 1 header, i = 3 and first visible 2 give
                                // position 4 and child 2.
                                int listViewPosition = properHeaderPosition - firstVisibleViewPosition;
                                View v = lvFeeds.getListView().getChildAt(listViewPosition);
                                FeedItem f = feedInfo.feedItems.get(i);
                                int visibility = f.getVisibilityPercents(v);
                                // Stores the absolute list position, listViewPosition plus
                                // firstVisibleViewPosition, which is the header-adjusted position
                                // again.
                                playingObjects.add(new PlayerObjectData(v, f, visibility, listViewPosition + firstVisibleViewPosition, f.getType()));
                            }
                        }
                    }

                    if (currentlyPlayingItem != null) {
                        Log.d("POST", "+++++++ Playing item:" + currentlyPlayingItem.getContent());
                        int faceVisibility = currentlyPlayingItem.getVisibilityPercents(currentlyPlayingView);
                        // A playing video stops below 45% visibility or once its position leaves
                        // the visible range. A new one needs more than 50% to start, so an item
                        // hovering near 50% does not flip on and off.
                        if (faceVisibility < 45 || currentlyPlayingListViewPosition < firstVisibleViewPosition || currentlyPlayingListViewPosition > lastVisibleViewPosition) {
                            Log.d("POST", "+++++++ Playing item STOP");
                            fragment.getBaseActivity().getmVideoPlayerManager().stopAnyPlayback();
                            // The stopped row's progress bar is hidden before the playing fields
                            // are cleared.
                            currentlyPlayingView.findViewById(R.id.progressBarVideo).setVisibility(View.GONE);
                            currentlyPlayingItem = null;
                            currentlyPlayingView = null;
                            currentlyPlayingListViewPosition = -1;
                        } else {
                            // Still playing in full screen: the cell is told again so its
                            // full-screen layout survives the scroll.
                            if(fullScreen) {
                                cell.setFullScreenVideo(fullScreen);
                                cell.changeFullScreen();
                            }
                        }

                    }
                    if (currentlyPlayingItem == null) {
                        Log.d("POST", "+++++++ Playing item size:" + playingObjects.size());
                        if (playingObjects.size() > 0) {
                            // Candidates are tried in list order; the first one over 50% that has
                            // media and is not in scope for VideoPlayerModel starts playing, and
                            // the loop ends there.
                            for (PlayerObjectData p : playingObjects) {

                                Log.d("POST", "+++++++ Playing item p:" + p.type);
                                Log.d("POST", "+++++++ Playing item p:" + p.playingItem.getContent());
                                if (p.visibility > 50) {
                                    // Only items up to the chosen one are recorded, and only when
                                    // nothing was already playing. When a video keeps playing, an
                                    // empty map is published below.
                                    visibleItems.put(p.playingItem.getFeedId(), p.playingItem);
                                    Log.d("POST", "+++++++ Playing item visibility > 50:");
                                    if (p.playingItem.getMedias().size() > 0 && !VideoPlayerModel.getInstance().checkIfInScope(p.playingItem.getFeedId())) {
                                        Log.d("POST", "+++++++ Playing item medias > 0:");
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
                    VideoPlayerModel.getInstance().setVisibleItems(visibleItems);
                }
            }
        }, 0);
    }

    /**
     * Forgets the current video without calling stopAnyPlayback and clears the published visible
     * items, so the next calculate pass may start a video again.
     */
    public void invalidatePlayerView() {
        currentlyPlayingItem = null;
        currentlyPlayingView = null;
        currentlyPlayingListViewPosition = -1;
        VideoPlayerModel.getInstance().setVisibleItems(new HashMap<Long, FeedItem>());
    }

    /**
     * With a null empty text the message is always hidden. Otherwise a missing adapter or empty
     * list shows the error if one is set, else the empty text.
     */
    protected void checkEmptyList() {
        Log.d(TAG, "CheckEmptyList" + feedInfo.feedItems + " - " + adapter);
        if (getEmptyText() != null && (feedInfo.feedItems == null || feedInfo.feedItems.isEmpty() || adapter == null)) {
            if (error != null) {
                fragment.displayPageMessage(FeedListView.this, error);
            } else {
                fragment.displayPageMessage(FeedListView.this, getEmptyText());
            }
        } else {
            fragment.hidePageMessage(FeedListView.this);
        }
    }

    /**
     * Idempotent: it adds only when no footer is present and removes only when one is. Any footer
     * counts, so this footer is assumed to be the list's only one.
     */
    protected void displayBottomProgressBar(boolean display) {
        if (footer == null) {
            return;
        }

        if (display) {
            if (lvFeeds.getFooterViewsCount() == 0) {
                lvFeeds.addFooterView(footer);
            }
        } else {
            if (lvFeeds.getFooterViewsCount() > 0) {
                lvFeeds.removeFooterView(footer);
            }
        }
    }

    /**
     * Replaces the whole item list, publishes it as FeedModel's current list, and creates or
     * attaches the adapter only if missing, using the current base activity.
     */
    protected void dataUpdated(List<FeedItem> items) {
        feedInfo.feedItems = items;
        FeedModel.getInstance().setCurrentListFeeds(feedInfo.feedItems);
        if (adapter == null) {
            adapter = new FeedItemAdapter(Util.getCurrentBaseActivity(), feedInfo);
        }
        if (lvFeeds.getAdapter() == null) {
            lvFeeds.setAdapter(adapter);
        }
        adapter.setItems(feedInfo.feedItems);
        adapter.notifyDataSetChanged();
        // Refreshes the pull header's last-update text after each data change.
        lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(feedInfo.key)));
    }

    public void addData() {

        // currentTaskInProgress lets only one page load run at a time; onCancel, onSuccess and
        // onError each clear it.
        if (currentTaskInProgress != null)
            return;

        Log.d(TAG, "addData");

        // The two flags differ from updateData's TRUE, FALSE; this pair fetches the next page.
        GetFeedsTask feedTask = new GetFeedsTask(Boolean.FALSE, Boolean.TRUE, feedInfo, fragment.getBaseActivity());
        feedTask.setLoadingVisible(false);
        currentTaskInProgress = feedTask;
        feedTask.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

            @Override
            public void onStart() {
                loading = true;
                FeedListView.this.displayBottomProgressBar(true);
            }

            @Override
            public void onCancel() {
                loading = false;
                currentTaskInProgress = null;
            }

            @Override
            public void onSuccess(List<FeedItem> items) {
                loading = false;
                // An empty page removes the footer through setEndFeed, which stops onScroll paging
                // until a pull-to-refresh clears the end flag.
                FeedListView.this.displayBottomProgressBar(items != null && !items.isEmpty());

                if (items != null && !items.isEmpty()) {
                    FeedListView.this.dataUpdated(items);
                } else {
                    setEndFeed(true);
                }
                FeedListView.this.checkEmptyList();
                currentTaskInProgress = null;
            }

            @Override
            public void onError(Exception e) {
                loading = false;
                // The footer stays after most errors, so scrolling to the end retries the page; a
                // NullPointerException removes it and paging stops.
                displayBottomProgressBar(!(e instanceof NullPointerException));
                currentTaskInProgress = null;
            }
        });
    }

    public void updateData() {
        // Jumps to the top first so the refreshed list is seen from its first row.
        if (lvFeeds.getFirstVisiblePosition() != 0)
            lvFeeds.setSelection(0);

        GetFeedsTask feedTask = new GetFeedsTask(Boolean.TRUE, Boolean.FALSE, feedInfo, fragment.getBaseActivity());
        feedTask.setLoadingVisible(false);

        feedTask.executeAsync(new Task.ITaskListener<List<FeedItem>>() {

            @Override
            public void onStart() {
                loading = true;
                // The loading message shown here is replaced or hidden by checkEmptyList in
                // onSuccess, onCancel or onError.
                if (update)
                    fragment.displayPageMessage(FeedListView.this, Resources.StringResources.LOADING_PROGRESS);
                displayBottomProgressBar(true);
            }

            @Override
            public void onCancel() {
                loading = false;
                displayBottomProgressBar(false);
                lvFeeds.onRefreshComplete();
                FeedListView.this.checkEmptyList();
            }

            @Override
            public void onSuccess(List<FeedItem> items) {
                loading = false;
                lvFeeds.onRefreshComplete();
                // Provisional; both branches below set the footer again, on for new items and off
                // for an empty result.
                displayBottomProgressBar(items != null);

                if (items != null && !items.isEmpty()) {
                    FeedListView.this.dataUpdated(items);
                    FeedListView.this.checkEmptyList();
                    displayBottomProgressBar(true);
                } else {
                    setEndFeed(true);
                    displayBottomProgressBar(false);
                    FeedListView.this.checkEmptyList();
                }
                lvFeeds.setSelection(0);

            }

            @Override
            public void onError(Exception e) {
                loading = false;
                lvFeeds.onRefreshComplete();
                // Unlike addData, a failed refresh removes the footer, so paging stays off until
                // the next refresh or tab reload.
                displayBottomProgressBar(false);
                FeedListView.this.checkEmptyList();
            }
        });
    }

    /**
     * Reloads with the custom task if one is set. Only success is handled: the result replaces the
     * list through dataUpdated, while cancel and errors change nothing.
     */
    public void refreshData() {
        BaseTask<List<FeedItem>> feedTask = (customFeedTask != null) ? customFeedTask : new GetFeedsTask(Boolean.FALSE, Boolean.FALSE, feedInfo, fragment.getBaseActivity());
        try {
            feedTask.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
                @Override
                public void onStart() {}
                @Override
                public void onCancel() {}
                @Override
                public void onSuccess(List<FeedItem> items) {
                    dataUpdated(items);
                }
                @Override
                public void onError(Exception e) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshItem(Long webId) {
        // Fetches one feed by webId and stores it in the model under the "feed-update" key instead
        // of this feed's key.
        GetFeedTask feedTask = new GetFeedTask(true, "feed-update", webId, feedInfo, fragment.getBaseActivity());
        feedTask.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
            @Override
            public void onStart() { }
            @Override
            public void onCancel() {}
            @Override
            public void onSuccess(List<FeedItem> items) {
                // The returned items are ignored. The model's stored result for "feed-update" is
                // merged into this feed's cache, and the list is rebuilt from the cache.
                FeedModel feedModel = FeedModel.getInstance();
                List<FeedWebRO> ros = feedModel.getFeedWebROs("feed-update");
                if(ros != null && !ros.isEmpty()) {
                    feedModel.replaceFeed(feedInfo.key, ros.get(0));
                    dataUpdated(feedModel.getFeedItems(feedInfo.key, null, feedInfo));
                }
            }
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The footer mirrors the flag: attached while more pages may come, removed at the end of the
     * feed.
     */
    protected void setEndFeed(Boolean endFeed) {
        feedInfo.endFeed = endFeed;
        if (feedInfo.endFeed) {
            displayBottomProgressBar(false);
        } else {
            displayBottomProgressBar(true);
        }
    }

    @Override
    public void saveState() {
        // Saves only when items are shown, so an empty list never overwrites an earlier saved
        // scroll position.
        if (lvFeeds != null && feedInfo.feedItems != null && !feedInfo.feedItems.isEmpty()) {
            listViewMode = lvFeeds.getCurrentMode();
            lvFeedsState = lvFeeds.getListView().onSaveInstanceState();
        }
    }

    @Override
    public void restoreState() {
        // The saved state is not cleared after use, so each restore reapplies the same position
        // and mode until the next save.
        if (lvFeedsState != null) {
            lvFeeds.getListView().onRestoreInstanceState(lvFeedsState);
            lvFeeds.setMode(listViewMode);
        }
        // Posting to the list view runs calculate after layout, when visible positions and child
        // views match the restored scroll.
        lvFeeds.getListView().post(new Runnable() {
            @Override
            public void run() {
                calculate();
            }
        });
    }

    /**
     * Used by loadFromServer; without a custom task it uses the same flags as updateData, a fresh
     * first page.
     */
    public BaseTask<List<FeedItem>> getFeedItemsTask() {
        return (customFeedTask != null) ? customFeedTask : new GetFeedsTask(Boolean.TRUE, Boolean.FALSE, feedInfo, fragment.getBaseActivity());
    }

    public void setCustomFeedTask(BaseTask<List<FeedItem>> customFeedTask) {
        this.customFeedTask = customFeedTask;
    }

    public List<FeedItem> getFeedItems() {
        return feedInfo.feedItems;
    }

    /**
     * Only swaps FeedInfo's list; the adapter is not told, so the change shows once its items are
     * next set.
     */
    public void setFeedsItems(List<FeedItem> feedItems) {
        this.feedInfo.feedItems = feedItems;
    }

    public String getKey() {
        return feedInfo.key;
    }

    public Boolean getLoadComment() {
        return feedInfo.loadComment;
    }

    public Boolean isGroup() {
        return feedInfo.isGroup;
    }

    public void setNextKey(String nextKey) {
        this.feedInfo.nextKey = nextKey;
    }

    public String getNextKey() {
        return this.feedInfo.nextKey;
    }

    public ActionType getScoringType() {
        return feedInfo.scoringType;
    }

    public Type getType() {
        return feedInfo.type;
    }

    public String[] getPostKey() {
        return feedInfo.postKeys;
    }

    public String[] getExcludedPostKey() {
        return feedInfo.excludedPostKeys;
    }

    public boolean getExcludedPublic() {
        return feedInfo.excludedPublic;
    }

    public Boolean getSubscribers() {
        return feedInfo.subscribers;
    }

    public Boolean getAllZones() {
        return feedInfo.allZones;
    }

    public Boolean getPost() {
        return feedInfo.post;
    }

    public FeedDatetimeType getDatetimeType() {
        return feedInfo.timeType;
    }

    public String getEmptyText() {
        return empty_text;
    }

    /**
     * Both fields are set.
     */
    public void setEmptyText(String empty_text) {
        this.empty_text = empty_text;
        emptyText = empty_text;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen the back key leaves full-screen video through the cell and is consumed;
        // otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen && cell != null) {
            cell.changeFullScreen();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The cell is kept so onKeyDown and calculate can change its full-screen state later.
     */
    public void setFullScreen(boolean fullScreen, FeedItemPostCell cell) {
        this.fullScreen = fullScreen;
        this.cell = cell;
    }

    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    @Override
    public void scrollToTop() {
        if (lvFeeds == null)
            return;
        // Already at the top: the tap reloads with a loading message. Otherwise it only scrolls
        // up, so a second tap refreshes.
        if (lvFeeds.getFirstVisiblePosition() == 0) {
            fragment.displayPageMessage(FeedListView.this, Resources.StringResources.LOADING_PROGRESS);
            updateData();
        } else
            lvFeeds.scrollToFirst();
    }

    /**
     * Returns the live object; changes made by the caller affect this view, its adapter and later
     * tasks.
     */
    public FeedInfo getFeedInfo() {
        return feedInfo;
    }

}

/*
 * Shows one of several feed sources in a pull-to-refresh list that has a loading footer and
 * endless scrolling. Each source is a FeedInfo that initSource appends to feedInfos, and
 * feedSourceCurrent picks the one that bind, dataUpdated and every getter work on. init must run
 * before initSource and bind, because it creates the source list and finds the list view.
 * Subclasses implement refreshData, updateData and addData and hand their results to dataUpdated,
 * which stores the items and refreshes the adapter, empty message and error view. Pulling down
 * calls updateData and reaching the list end calls addData, while setEndFeed turns the footer
 * progress on or off.
 */
package com.galrolix.framework.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.component.ErrorMessageView;
import com.galrolix.framework.component.pulltorefresh.GalrolixPullToRefreshListView;
import com.galrolix.framework.controller.GetFeedTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * At least one source must be registered before bind, since bind and most getters index feedInfos
 * at feedSourceCurrent, which starts at 0, and an empty list throws IndexOutOfBoundsException.
 */
public  abstract class FeedFragmentBase<T> extends BaseFragment<T>  {

    /**
     * Kind of a source, stored in FeedInfo.type by initSource and returned by getType.
     */
    public enum Type {
        FEEDS, FEED, FEEDS_GROUP
    }

    protected FeedItemAdapter adapter;
    protected List<FeedInfo> feedInfos;
    protected GalrolixPullToRefreshListView lvFeeds;
    protected EndlessScrollListener endlessScrollListener;
    protected View footer;
    /**
     * Set by onResume when onCreateView is true; the next bind calls updateData once and clears
     * it.
     */
    protected boolean update;
    /**
     * Views added through addScrollableHeader, kept so that the next init can remove them from the
     * list before starting a new list.
     */
    protected List<View> scrollableHeaders;
    /**
     * Set by switchFeedSource so that the next dataUpdated reattaches the adapter even though one
     * is already set.
     */
    protected boolean needResetViews = false;

    /**
     * False until init finishes; onResume and canBeReload check it.
     */
    protected boolean isFeedsEnabled;

    /**
     * First visible position saved by onPause; bind scrolls back to it once and then sets it to
     * null.
     */
    protected Integer  lastPositionListView;
    protected ErrorMessageView errorMessageView;
    protected ViewGroup mainLayout;

    /**
     * Message shown when the current source has no items; with null, bind shows nothing and
     * checkEmptyList hides the message instead.
     */
    protected String empty_text = Resources.StringResources.FEED_EMPTY;

    /**
     * Casts whatever the activity reports as its current fragment, which need not be this one.
     */
    public BaseFragment<?> getFragment(){
        return (BaseFragment<?>) this.getBaseActivity().getCurrentFragment();
    }

    public FeedFragmentBase() {

    }

    /**
     * When true, bind and checkEmptyList neither show nor hide the empty message.
     */
    protected boolean canBeEmpty(){
        return false;
    }

    /**
     * Cell class passed to the adapter on every bind; null by default.
     */
    protected  Class<? extends BaseCell<FeedItem>> getFeedItemBaseCell(){
        return null;
    }
    
    @Override
    @SuppressLint("NewApi")
    public void init()
    {
    	Log.d("TEST","FeedFragmentBase.init");

        this.setReloadOnResume(true);
        lvFeeds = (GalrolixPullToRefreshListView) getView().findViewById(R.id.lvFeeds);
        // The list must have a background in its layout, or getBackground returns null here; the
        // alpha comes from an integer resource.
        lvFeeds.getBackground().setAlpha(Util.getAppContext().getResources().getInteger(R.integer.feed_content_background_transparency));
        lvFeeds.setDivider(null);
        // Pull-to-refresh stays off until the first dataUpdated switches it to PULL_FROM_START.
        lvFeeds.setMode(PullToRefreshBase.Mode.DISABLED);
        // When the configuration keeps feeds on resume and sources already exist, they are reused
        // with their items and keys; otherwise the list starts empty and initSource must register
        // the sources again.
        if( !GalrolixApp.getInstance().getConfiguration().isKeepFeedsOnResume() || feedInfos == null ){
            this.feedInfos = new ArrayList<FeedInfo>();
        }
        LayoutInflater inflater = (LayoutInflater) this.getBaseActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is passed only for layout parameters (attachToRoot is false); bind or
        // displayBottomProgressBar attaches the footer.
        footer = inflater.inflate(R.layout.loading_footer, lvFeeds, false);
        // Headers from an earlier init are detached before the tracking list is replaced, so that
        // re-running init does not stack duplicates.
        if (this.scrollableHeaders != null && !this.scrollableHeaders.isEmpty()) {
            for (View view : this.scrollableHeaders) {
                lvFeeds.removeView(view);
            }
            this.scrollableHeaders.clear();
        }
        this.scrollableHeaders = new ArrayList<View>();
        Log.d("TEST","FeedFragmentBase.init end");
        this.isFeedsEnabled = true;
    }

    /**
     * Appends one source, so each source's index equals its registration order, which is the index
     * switchFeedSource expects. Fields not set here, such as excludedPublic, allZones, endFeed and
     * nextKey, keep whatever FeedInfo starts with.
     */
    public void initSource(
            String keyStart,
            Boolean loadComment,
            Boolean isGroup,
            Boolean post,
            Boolean subscribers,
            String[] postKeys,
            String[] excludedPostKeys,
            String groupKey,
            FeedItemAdapter.FeedDatetimeType timeType,
            Boolean margined,
            Action.ActionType scoringType,
            Type type){
        FeedInfo feedInfo = new FeedInfo();

        feedInfo.loadComment = loadComment;
        feedInfo.isGroup = isGroup;
        feedInfo.timeType = timeType;
        feedInfo.post = post;
        feedInfo.subscribers = subscribers;
        feedInfo.postKeys = postKeys;
        feedInfo.excludedPostKeys = excludedPostKeys;
        feedInfo.groupKey = groupKey;
        feedInfo.scoringType = scoringType;
        feedInfo.type = type;
        feedInfo.margined = margined;
        // The key is built last because buildKey receives the filled-in FeedInfo.
        feedInfo.key = FeedModel.buildKey(keyStart, feedInfo);

        this.feedInfos.add(feedInfo);
    }

    /**
     * Index into feedInfos; after construction only switchFeedSource changes it, and it
     * range-checks the new value first.
     */
    protected int feedSourceCurrent = 0;

    @Override
    abstract public void refreshData();
    abstract public void updateData();
    abstract public void addData();

    /** Sets up the navigation bar; the feed fragments override it. */
    protected void initNavigation() {
    }

    protected boolean isMargined(){
        return false;
    }

    /**
     * Showing makes the footer visible and attaches it if the list has no footer yet, otherwise it
     * shows the inner rlBeSup layout. Hiding only hides rlBeSup, leaving the footer attached.
     */
    protected  void displayBottomProgressBar(boolean display){
        if( display ) {
            footer.setVisibility(View.VISIBLE);
            if (lvFeeds.getFooterViewsCount() == 0) {
                lvFeeds.addFooterView(footer);
            } else {
                RelativeLayout rl = (RelativeLayout) footer.findViewById(R.id.rlBeSup);
                rl.setVisibility(View.VISIBLE);
            }
        } else {
            RelativeLayout rl = (RelativeLayout) footer.findViewById(R.id.rlBeSup);
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * This getter and those below read the current source and throw when no source is registered.
     */
    public  Action.ActionType getScoringType(){
        return this.feedInfos.get(feedSourceCurrent).scoringType;
    }

    public  Type getType(){
        return this.feedInfos.get(feedSourceCurrent).type;
    }

    public  String[] getPostKeys(){
        return this.feedInfos.get(feedSourceCurrent).postKeys;
    }

    public  String[] getExcludedPostKeys(){
        return this.feedInfos.get(feedSourceCurrent).excludedPostKeys;
    }

    public  boolean getExcludedPublic(){
        return this.feedInfos.get(feedSourceCurrent).excludedPublic;
    }

    public  Boolean getSubscribers(){
        return this.feedInfos.get(feedSourceCurrent).subscribers;
    }

    public  Boolean getPost(){
        return this.feedInfos.get(feedSourceCurrent).post;
    }

    public  Boolean getAllZones(){
        return this.feedInfos.get(feedSourceCurrent).allZones;
    }

    public  FeedItemAdapter.FeedDatetimeType getDatetimeType(){
        return this.feedInfos.get(feedSourceCurrent).timeType;
    }


    
    @Override
    public void bind(){
    	Log.d("TEST","FeedFragmentBase.bind");

        // The empty message is shown before the adapter exists, unless canBeEmpty is true or
        // empty_text is null.
        if( (this.feedInfos.get(feedSourceCurrent).feedItems == null || this.feedInfos.get(feedSourceCurrent).feedItems.isEmpty()) && !this.canBeEmpty() ){
            if( this.empty_text != null ) {
                this.showMessage(this.empty_text);
            }
        }
        // The adapter is built once with source 0 rather than the current source; later binds only
        // replace its items.
        if(adapter == null) {
            adapter = new FeedItemAdapter(getBaseActivity(), this.feedInfos.get(0));
        } else {
            adapter.setItems(this.feedInfos.get(feedSourceCurrent).feedItems);
        }

        adapter.setFeedItemBaseCell(this.getFeedItemBaseCell());
        // A pull clears the end flag, which also re-shows the footer progress through setEndFeed,
        // and resets the scroll listener's loading flag so that addData can fire again.
        lvFeeds.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> b) {
                setEndFeed(false);
                endlessScrollListener.setLoading(false);

                updateData();
            }
        });

        // Built once; end() loads the next page only while the current source has not reached its
        // end.
        if(endlessScrollListener == null)
        {
            endlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.Listener() {

                @Override
                public void end() {
                    if( !feedInfos.get(feedSourceCurrent).endFeed) {
                        addData();
                    }
                }

                @Override
                public void scrollEnded() {
                }
            });
        }

        lvFeeds.setOnScrollListener(endlessScrollListener);

        if(lvFeeds.getFooterViewsCount() == 0)
            lvFeeds.addFooterView(footer);

        // With fewer than 10 items the footer progress is hidden; for example 7 items hide it,
        // while 10 or more leave it as it was.
        if(this.feedInfos.get(feedSourceCurrent).feedItems== null || this.feedInfos.get(feedSourceCurrent).feedItems.size() < 10) {
            this.displayBottomProgressBar(false);
        }
        // Attached only the first time; after a source switch, dataUpdated reattaches it.
        if(lvFeeds.getAdapter() == null)
            lvFeeds.setAdapter(adapter);
        
        // The pull header text shows the last update time FeedModel holds for the current source's
        // key.
        lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(this.feedInfos.get(feedSourceCurrent).key)));

        if(lastPositionListView != null){
            lvFeeds.setSelectionFromTop(lastPositionListView, 0);
            lastPositionListView = null;
        }

        if(update)
        {
            this.updateData();
            update = false;
        }
        Log.d("TEST","FeedFragmentBase.bind end");
    }
    
    /**
     * Stores result as the current source's items, then refreshes the views. The empty check is
     * posted to the list's queue and the error-view toggle runs through the current activity's UI
     * thread. The adapter items, header text and pull mode are updated directly.
     */
    protected void dataUpdated(final List<FeedItem> result)
    {
    	Log.d("TEST","FeedFragmentBase.dataUpdated");

    	this.feedInfos.get(feedSourceCurrent).feedItems = result;
    	
    	
	      // Clearing the flag here means a source switch resets the adapter only once.
	      if(lvFeeds.getAdapter() == null || needResetViews) {
              needResetViews = false;
	          lvFeeds.setAdapter(adapter);
	      }

			  lvFeeds.post(new Runnable () {
					@Override
					public void run() {
							checkEmptyList(result);
						}});
			  
			  Util.getCurrentActivity().runOnUiThread(new Runnable() {
					@Override
				    public void run() {
						if(errorMessageView != null)
						{
							
							// The error view is visible only while the current source has no
							// items; it reads the items when the runnable runs, not when it is
							// posted.
							if(feedInfos.get(feedSourceCurrent).feedItems != null && feedInfos.get(feedSourceCurrent).feedItems.size() > 0)
					        	errorMessageView.setVisibility(View.GONE);
					        else
					        	errorMessageView.setVisibility(View.VISIBLE);
						}
					}});

			  adapter.setItems(this.feedInfos.get(feedSourceCurrent).feedItems);

		      lvFeeds.setDefaultText(Resources.StringResources.LAST_UPDATE(FeedModel.getInstance().getLastUpdateFeedDateLocal(this.feedInfos.get(feedSourceCurrent).key)));

		      lvFeeds.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        Log.d("TEST","FeedFragmentBase.dataUpdated end");
    }
    

    
    /**
     * Exits when the fragment has no activity, otherwise hides the activity progress bar. For an
     * empty or null result with canBeEmpty false, it shows the message when empty_text is set and
     * hides it when empty_text is null. A non-empty result hides it, and with canBeEmpty true the
     * message is left alone.
     */
    protected void checkEmptyList(final List<FeedItem> result) {
        Log.d("TEST","FeedFragmentBase.checkEmptyList");
    	if(getBaseActivity() == null)
			return;
      
    	 getBaseActivity().displayProgressBar(false);
        if(result == null || result.isEmpty()) {
            if( this.empty_text != null ) {
                if( !this.canBeEmpty() ) {
                    this.showMessage(this.empty_text);
                }
            } else  if( !this.canBeEmpty() ) {
                this.hideMessage();
            }
        } else {
            if( !this.canBeEmpty() ) {
                this.hideMessage();
            }
        }
    }
    
    public List<FeedItem> getFeedItems(){
        return this.feedInfos.get(feedSourceCurrent).feedItems;
    }

    /**
     * Only replaces the stored list; the adapter keeps showing the old items until dataUpdated or
     * bind runs.
     */
    public void setFeedsItems(List<FeedItem> feedItems){
        this.feedInfos.get(feedSourceCurrent).feedItems = feedItems;
    }

    public String getKey(){
        return this.feedInfos.get(feedSourceCurrent).key;
    }

    public Boolean getLoadComment(){
        return this.feedInfos.get(feedSourceCurrent).loadComment;
    }

    public  Boolean isGroup(){
        return this.feedInfos.get(feedSourceCurrent).isGroup;
    }

    /**
     * Consumed by onResume, which applies the actions stored under this key and then clears it.
     */
    public void setNextKey(String nextKey){
        this.feedInfos.get(feedSourceCurrent).nextKey = nextKey;
    }

    public String getNextKey(){
        return this.feedInfos.get(feedSourceCurrent).nextKey;
    }

    @Override
    public void onResume()
    {
        Log.d("TEST","FeedFragmentBase.onResume");
    	// The flag is set before super.onResume runs.
    	if(onCreateView)
    	    update = true;
    	super.onResume();
        if( this.isFeedsEnabled && this.feedInfos != null && this.feedInfos.size() > 0) {
            // The actions of the first FeedWebRO stored under nextKey are copied onto the feed
            // with the same id in the current source's data. Clearing nextKey afterwards makes
            // this happen once per key.
            if ( this.feedInfos.get(feedSourceCurrent).nextKey != null ) {
                FeedModel feedModel = FeedModel.getInstance();
                List<FeedWebRO> feedWebROs =  feedModel.getFeedWebROs(this.feedInfos.get(feedSourceCurrent).nextKey);
                if ( feedWebROs != null && !feedWebROs.isEmpty()) {
                    FeedWebRO feedWebRO = feedWebROs.get(0);
                    if (feedWebRO != null) {
                        // [*] recupero il mio feed e setto tutte le azioni del feed
                        feedModel.findFeedRo(this.feedInfos.get(feedSourceCurrent).key, feedWebRO.getFeedId())
                                .setActions(feedWebRO.getActions());
                    }

                }
                this.feedInfos.get(feedSourceCurrent).nextKey = null;
            }
        }
        Log.d("TEST","FeedFragmentBase.onResume end");
    }

    @Override
    public void refreshItem(Long id) {
        Log.d("TEST","FeedFragmentBase.refreshItem");
        // The single item is fetched under a fixed model key, then swapped into the current
        // source's data and redisplayed through dataUpdated.
        final String nextKey = "feed-update";
        GetFeedTask task = new GetFeedTask(true, nextKey, id, this.feedInfos.get(feedSourceCurrent), this.getBaseActivity());
        task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
            @Override
            public void onSuccess(List<FeedItem> response) {
                Log.d("TEST","FeedFragmentBase.updateFeed Successs");
                FeedModel feedModel = FeedModel.getInstance();
                List<FeedWebRO> feedWebROs =  feedModel.getFeedWebROs(nextKey);
                if( feedWebROs != null && !feedWebROs.isEmpty() ) {
                    // feedSourceCurrent is read when the callback runs, so a source switch during
                    // the request updates the newly selected source.
                    feedModel.replaceFeed(feedInfos.get(feedSourceCurrent).key, feedWebROs.get(0));
                    dataUpdated(feedModel.getFeedItems(feedInfos.get(feedSourceCurrent).key, null, feedInfos.get(feedSourceCurrent)));
                }
            }

            @Override
            public void onError(final Exception ex) {
                // Failures are only printed; the list is left as it was.
                ex.printStackTrace();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onStart() {}
        });
    }

    /**
     * True hides the footer progress; false shows it and attaches the footer when the list has
     * none.
     */
    protected void setEndFeed(Boolean endFeed){
        this.feedInfos.get(feedSourceCurrent).endFeed = endFeed;
        if( this.feedInfos.get(feedSourceCurrent).endFeed ) {
            this.displayBottomProgressBar(false);
        } else {
            this.displayBottomProgressBar(true);
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Requires init to have run, since lvFeeds is read here.
        lastPositionListView = lvFeeds.getFirstVisiblePosition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code and the result code are SEND_POST_CODE.
        if(requestCode == SendPostFragment.SEND_POST_CODE && resultCode == SendPostFragment.SEND_POST_CODE)
        {
            this.updateData();
            
        }
    }

    public int getFeedSourceCurrent() {
        return feedSourceCurrent;
    }

    /**
     * An index outside 0 to size-1 returns false with nothing changed; for example with 2 sources,
     * index 2 is refused. Otherwise it updates the adapter's time type, marks the adapter for
     * reattachment, selects position 1 and calls refreshData, then updateData.
     */
    public boolean switchFeedSource(int feedSourceCurrent) {
        if( feedSourceCurrent < 0 || feedSourceCurrent >= this.feedInfos.size() ) return false;
        this.feedSourceCurrent = feedSourceCurrent;
        this.adapter.setTimeType(this.feedInfos.get(feedSourceCurrent).timeType);
        this.needResetViews = true;
        this.lvFeeds.setSelection(1);
        this.refreshData();
        this.updateData();
        return true;
    }

    public String getEmptyText() {
        return empty_text;
    }

    public void setEmptyText(String empty_text) {
        this.empty_text = empty_text;
    }

    /**
     * Null is ignored. Headers get AbsListView layout parameters (full width, wrapped height) and
     * are tracked so that the next init removes them. This needs init to have run, since it
     * creates the tracking list.
     */
    protected void addScrollableHeader(View elem) {
        if (elem != null) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            elem.setLayoutParams(layoutParams);
            this.scrollableHeaders.add(elem);
            this.lvFeeds.addHeaderView(elem);
        }
    }

    protected List<View> getScrollableHeaders(){
        return this.scrollableHeaders;
    }

    /**
     * Reload is refused until init has finished.
     */
    @Override
    public boolean canBeReload() {
        return this.isFeedsEnabled;
    }
}

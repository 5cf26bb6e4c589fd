/*
 * Shows a paged list of profiles whose data comes from the task a subclass returns from
 * getProfileListTask. load() fetches the first page synchronously and, if that fails, falls back
 * to a cached list stored under the task's cache key. bind() then wraps profileList in a fresh
 * ProfileListAdapter. When loadingNext is set, reaching the bottom of the list calls addData() to
 * append the next page, while refreshData() reloads from offset zero in the background.
 * startIndex, loading, currentTaskInProgress and lastTotalItemCount are shared by these paths and
 * decide when a new page is requested. init() must run before bind(), because bind() uses
 * lvProfiles.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.SwipeProfileListAcitivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SearchProfilesFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Subclasses build their task from the current startIndex and nbResult, and addData relies on the
 * task reading startIndex when it is constructed.
 */
public abstract class ProfileListView extends SlidePageView {
    private final static String TAG = "ProfileListView";
    protected View footer;
    protected boolean loadingNext;
    private boolean allowBackupCache;

    protected GalrolixListView lvProfiles;
    protected ProfileListAdapter adapter;
    protected ShowProfileTask.ShowMode showMode;

    /**
     * Null means no saved scroll position, so restoreState leaves the list where it is; load()
     * clears it.
     */
    protected Integer lastPositionListView;
    protected Integer lastPositionListViewOffset;
    protected Long parentId;
    protected Long parent2Id;
    protected Long subscribedId;

    /**
     * Offset of the last page that was applied: 0 after init, load, bind or refreshData, and
     * advanced by nbResult for each non-empty page that addData receives.
     */
    protected int startIndex = 0;
    protected int nbResult = 20;
    protected Class<? extends ProfileBaseCell> profileBaseCell;

    /**
     * The totalItemCount that last triggered a page load; starting at -1 lets the first time the
     * list reaches the bottom trigger one.
     */
    protected int lastTotalItemCount = -1;
    protected boolean loading = false;
    protected ProfileList profileList;
    protected boolean showSearch = false;
    protected Long subscriberId = null;
    protected String query = "";
    protected boolean forceTalk = false;
    protected boolean forcePublish = false;
    protected String profileTypeKey;
    protected EndlessScrollListener endlessScrollListener;


    public ProfileListView(final SlidePagerFragment mainFragment, boolean loadingNext) {
        this(mainFragment, loadingNext, ShowProfileTask.ShowMode.DEFAULT);
    }

    public ProfileListView(final SlidePagerFragment mainFragment, boolean loadingNext, ShowProfileTask.ShowMode showMode) {
        super(mainFragment);
        this.loadingNext = loadingNext;
        this.showMode = showMode;
        this.profileBaseCell = null;
        setAllowBackupCache(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_list_view;
    }

    public ShowProfileTask.ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowProfileTask.ShowMode showMode) {
        this.showMode = showMode;
    }

    @Override
    public void init() {
        startIndex = 0;
        // Only the first call wires the list, so later calls just reset the offset and do not add
        // a second scroll listener or footer.
        if (lvProfiles != null) return;

        lvProfiles = (GalrolixListView) this.getView().findViewById(R.id.lvProfiles);

        //Search view
        final View llSearch = this.getView().findViewById(R.id.ll_search);
        if (showSearch) {
            llSearch.setVisibility(View.VISIBLE);
            llSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Class names are compared so that tapping the search bar while the search
                    // fragment is already current does not push another one.
                    if (!Util.getCurrentBaseActivity().getCurrentFragment().getClass().toString().equalsIgnoreCase(SearchProfilesFragment.class.toString())) {
                        SearchProfilesFragment fragment = SearchProfilesFragment.createFragment(true, forceTalk, false, false, profileTypeKey, GalrolixApp.getInstance().getConfiguration().getSearchProfileListKeySuggestions(), null, false);
                        Util.getCurrentBaseActivity().showFragment(fragment, false, true);
                    }
                }
            });
        }

        // A cache color hint of 0 is transparent, so rows are drawn over the real background while
        // scrolling.
        lvProfiles.setCacheColorHint(0);

        if (loadingNext) {
            lvProfiles.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires when the last adapter row is visible. For example, with 20 rows plus
                    // the footer, totalItemCount is 21 and the load triggers once firstVisibleItem
                    // + visibleItemCount reaches 21. Recording 21 stops it firing again while the
                    // same count stays on screen.
                    if (!loading && profileList != null && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != lastTotalItemCount) {
                        lastTotalItemCount = totalItemCount;
                        Log.d(TAG, "onScroll()");
                        addData();
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });
            // Passing the parent with attachToRoot false gives the footer list layout params
            // without adding it yet; the footer exists only when loadingNext is set.
            footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvProfiles, false);
        }

        if (TextUtils.isEmpty(emptyText))
            emptyText = Resources.StringResources.FEED_EMPTY;

        // Shows the footer at once, because the first page is still pending.
        displayBottomProgressBar(true);
    }


    @Override
    public void load() throws Exception {
        lastPositionListView = null;
        lastPositionListViewOffset = null;
        startIndex = 0;
        try {
            // Runs the task synchronously, and the result replaces any earlier list.
            profileList = getProfileListTask().execute();
        } catch (Exception e) {
            // fall back on the cached list when the task fails
            String key = getProfileListTask().buildCacheKey();
            ProfileList profileList = null;
            // An empty key skips the cache. A cached list is used only if it has elements;
            // otherwise the original exception is rethrown so the caller still sees the failure.
            if (!TextUtils.isEmpty(key))
                profileList = ProfileListModel.getInstance().getListFromKey(key);
            if (profileList != null && profileList.getElements() != null && !profileList.getElements().isEmpty()) {
                this.profileList = profileList;
                // Only these UI updates are posted to the UI thread, unlike the rest of load().
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkEmptyList();
                        displayBottomProgressBar(false);
                    }
                });
            } else {
                throw e;
            }
        }
    }

    @Override
    public void bind() {
        //disable search view during the loading
        enableSearchView(this.getView().findViewById(R.id.searchViewNavigationBar), false);

        // A failed or skipped load leaves profileList null, so an empty list is substituted and
        // the adapter always gets a source.
        if (profileList == null)
            profileList = new ProfileList();

        setupRightContent();

        startIndex = 0;

        lvProfiles.setFastScrollEnabled(profileList.isDisplayFastScroll());
        lvProfiles.setFastScrollAlwaysVisible(profileList.isDisplayFastScroll());

        // The ivHeader check adds the header only once across rebinds. It is added before
        // setAdapter, as ListView expects.
        if (headerAdResourceId != null && ivHeader == null) {
            createHeaderImageView(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            lvProfiles.addHeaderView(ivHeader);
        }

        // Every bind builds a new adapter and replaces the previous one.
        adapter = new ProfileListAdapter(getActivity(), profileList, fragment.getImageModel(), getProfileBaseCell(), showMode);
        adapter.setFragment(fragment);
        adapter.setForceTalk(forceTalk);
        adapter.setForcePublish(forcePublish);
        lvProfiles.setAdapter(adapter);
        checkEmptyList();
    }

    /**
     * Without loadingNext there is no footer, so this does nothing. The footer-count checks keep
     * it from being added twice or removed when it is absent.
     */
    protected void displayBottomProgressBar(boolean show) {
        if (footer == null)
            return;
        if (show) {
            if (lvProfiles.getFooterViewsCount() == 0)
                lvProfiles.addFooterView(footer);
        } else {
            if (lvProfiles.getFooterViewsCount() > 0)
                lvProfiles.removeFooterView(footer);
        }
    }

    /**
     * Enable/disable the view and his child
     *
     * @param view
     * @param enabled
     */
    private void enableSearchView(View view, boolean enabled) {
        // Recurses through every descendant so that nested controls are enabled or disabled along
        // with the container.
        if (view == null)
            return;
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                enableSearchView(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Expects bind() to have created the adapter whenever the list has elements.
     */
    protected void refreshList() {
        if (profileList != null && profileList.getElements() != null) {
            adapter.setItems(profileList.getElements());
            adapter.notifyDataSetChanged();
        }
        checkEmptyList();
    }

    protected void checkEmptyList() {
        // The empty-page message also shows while no adapter exists, meaning bind() has not run.
        if (profileList == null || profileList.getElements() == null || profileList.getElements().isEmpty() || adapter == null) {
            fragment.displayPageMessage(this, getEmptyText());
        } else {
            fragment.hidePageMessage(this);
        }
    }

    public synchronized void addData() {
        // While a page request is pending, further calls return at once, so scroll events cannot
        // stack up duplicate requests.
        if (currentTaskInProgress != null) {
            return;
        }
        Log.d(TAG, "addData()");
        // The task is built for the offset of the page after the loaded ones; startIndex itself
        // advances only once that page arrives.
        startIndex += nbResult;
        // Trace with startIndex 0 and nbResult 20: the task is built with 20, startIndex returns
        // to 0, and a non-empty reply sets it to 20.
        currentTaskInProgress = getProfileListTask();
        startIndex -= nbResult;

        ((BaseTask<ProfileList>) currentTaskInProgress).executeAsync(new Task.ITaskListener<ProfileList>() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onCancel() {
                loading = false;
                currentTaskInProgress = null;
                lastTotalItemCount = 0; //force the next scroll to relaunch a task
            }

            @Override
            public void onSuccess(ProfileList profileList) {
                loading = false;
                if (profileList != null && profileList.getElements() != null) {
                    // An empty page changes neither startIndex nor lastTotalItemCount, so
                    // scrolling at the same item count does not request it again.
                    if (profileList.getElements().size() > 0) {
                        startIndex += nbResult;

                        // Merges the new page into the existing list, and the adapter is then
                        // pointed at the merged elements.
                        ProfileListView.this.profileList.addPage(profileList);

                        adapter.setItems(ProfileListView.this.profileList.getElements());
                        adapter.notifyDataSetChanged();
                        checkEmptyList();
                    }
                }
                currentTaskInProgress = null;
                // Removes the footer after every successful page, whether or not it held items.
                displayBottomProgressBar(false);
            }

            @Override
            public void onError(Exception exception) {
                loading = false;
                currentTaskInProgress = null;
                lastTotalItemCount = 0; //force the next scroll to relaunch a task
            }
        });
    }

    @Override
    public void refreshData() {
        Log.d(TAG, "refreshData()");
        // Resets the offset before building the task so that the first page is requested.
        startIndex = 0;
        BaseTask<ProfileList> task = getProfileListTask();
        task.setLoadingVisible(true);
        task.executeAsync(new Task.ITaskListener<ProfileList>() {
            @Override
            public void onStart() {
                loading = true;
                displayBottomProgressBar(true);
            }

            @Override
            public void onCancel() {
                loading = false;
                displayBottomProgressBar(false);
                checkEmptyList();
            }

            @Override
            public void onSuccess(ProfileList profileList) {
                loading = false;
                displayBottomProgressBar(profileList != null);
                dataUpdated(profileList);
                displayBottomProgressBar(true);
                checkEmptyList();
            }

            @Override
            public void onError(Exception exception) {
                loading = false;
                displayBottomProgressBar(false);
                checkEmptyList();
            }
        });
    }

    /**
     * A null result clears the rows through an empty ProfileList, while the field stays null, so
     * checkEmptyList shows the empty message.
     */
    protected void dataUpdated(ProfileList profileList) {
        this.profileList = profileList;
        if (profileList == null)
            adapter.setItems((new ProfileList()).getElements());
        else
            adapter.setItems(profileList.getElements());
        adapter.notifyDataSetChanged();
        checkEmptyList();
    }

    @Override
    public void saveState() {
        // With nothing loaded, the previously saved position is kept.
        if (profileList == null || profileList.isEmpty()) {
            return;
        }
        //save list position
        lastPositionListView = lvProfiles.getFirstVisiblePosition();
        View childAt = lvProfiles.getChildAt(0);
        // The pixel top of the first visible row, which is negative when that row is partly
        // scrolled off, or 0 when there are no rows.
        lastPositionListViewOffset = childAt == null ? 0 : childAt.getTop();
    }

    @Override
    @SuppressLint("NewApi")
    public void restoreState() {
        setupRightContent();
        if (lastPositionListView != null) {
            // Restores both the row and its pixel offset, so the list reappears exactly where it
            // was.
            lvProfiles.setSelectionFromTop(lastPositionListView, lastPositionListViewOffset);
        }
    }

    private void setupRightContent() {
        // Highlights parentId in the right menu, if one is set up; any failure is only logged.
        if (rightMenu != null && rightMenu.getAdapter() != null)
            try {
                rightMenu.getAdapter().selectItemWithId(parentId);
            } catch (Exception e) {
                Log.d("RightMenu", "Can't save state : " + e.getMessage());
            }
    }

    @Override
    public void refreshItem(Long key) {
        //we don't need to refresh one item in this list view
    }

    /**
     * Set the cell class used to generate the GUI of the profile row
     *
     * @param profileBaseCell cell class to be used
     */
    public void setProfileBaseCell(Class<? extends ProfileBaseCell> profileBaseCell) {
        this.profileBaseCell = profileBaseCell;
    }

    public Class<? extends ProfileBaseCell> getProfileBaseCell() {
        return profileBaseCell;
    }

    /**
     * Called by load (twice if the fetch fails, the second time only for the cache key), by
     * addData and by refreshData, so it should return a new task on each call.
     */
    public abstract BaseTask<ProfileList> getProfileListTask();

    public int getNbResult() {
        return nbResult;
    }

    public void setNbResult(int nbResult) {
        this.nbResult = nbResult;
    }

    public boolean isAllowBackupCache() {
        return allowBackupCache;
    }

    public void setAllowBackupCache(boolean allowBackupCache) {
        this.allowBackupCache = allowBackupCache;
    }

    /**
     * Scroll to the beginning of the list.
     */
    @Override
    public void scrollToTop() {
        if (lvProfiles == null)
            return;
        //if we are already at the top of the list we refresh the data
        if (lvProfiles.getFirstVisiblePosition() == 0) {
            // The loading message is replaced by checkEmptyList in the refresh callbacks.
            fragment.displayPageMessage(this, Resources.StringResources.LOADING_PROGRESS);
            try {
                refreshData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lvProfiles.scrollToFirst();
        }
    }

    public void setParentId(Long parentID) {
        this.parentId = parentID;
    }


    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    @Override
    public void OnQueryTextSubmit(String query) {
        // The query is stored for launchSwipeProfileListActivity, and the list reloads from offset
        // 0.
        this.query = query;
        refreshData();
    }

    public void setForceTalk(boolean forceTalk) {
        this.forceTalk = forceTalk;
    }

    public void setForcePublish(boolean forcePublish) {
        this.forcePublish = forcePublish;
    }

    public void setParent2Id(Long parent2Id) {
        this.parent2Id = parent2Id;
    }

    public void setSubscribedId(Long subscribedId) {
        this.subscribedId = subscribedId;
    }

    public void launchSwipeProfileListActivity(Long profileId) {
        Intent intent = new Intent(Util.getCurrentBaseActivity(), SwipeProfileListAcitivity.class);
        // The list object is handed over through a static setter rather than the intent, together
        // with the current offset and page size. Ids are added only when they are non-null.
        SwipeProfileListAcitivity.setProfileList(profileList);
        intent.putExtra("EXTRA_QUERY", query);
        intent.putExtra("EXTRA_PROFILE_TYPE_KEY", profileTypeKey);
        intent.putExtra("EXTRA_START_INDEX", startIndex);
        intent.putExtra("EXTRA_NB_RESULT", nbResult);
        if (profileId != null)
            intent.putExtra("EXTRA_OPEN_ID", profileId);
        if (parentId != null)
            intent.putExtra("EXTRA_PARENT_ID", parentId);
        if (parent2Id != null)
            intent.putExtra("EXTRA_PARENT_2_ID", parent2Id);
        Util.getCurrentBaseActivity().startActivity(intent);
    }

    public void setSubscriberId(Long subcriberId) {
        this.subscriberId = subcriberId;
    }
}

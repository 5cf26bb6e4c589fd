/*
 * A profile search screen that filters results while the user types in the activity's shared
 * search view. Each text change goes through launchSearch, which restarts a 350 ms countdown; when
 * the countdown ends the shown results are cleared and a search runs, local then server in
 * non-paginated mode, server only in paginated mode. Server results are filtered in
 * listenerServerSearch, appended to the shared profileList and pushed into the adapter by
 * bindItemsToList, while startIndex carries the offset for the next page that the endless scroll
 * listener asks for. When the query is empty and a suggestions key was given, the list loaded in
 * load() is shown instead. Settings travel in a Bundle built by the createParameter overloads and
 * read back in init, and bind expects init to have run first, since it uses the footer and adapter
 * created there.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.SearchProfilesAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SearchModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the search state (result list, offset, running task, loading flag) in fields shared by the
 * listeners, the timer and the pagination callbacks.
 */
public class SearchProfilesFragment extends BaseFragment<Bundle> {

    /**
     * shareUrl is handed to the adapter again in clearItems and bindItemsToList, so a value set
     * here shows on the next rebind.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    private static final String TAG = "SearchProfilesFragment";

    /**
     * Set true in onStart and false on cancel, success or error; the endless scroll end() callback
     * checks it so that a second page request does not start while one is running.
     */
    protected boolean loading = false;
    protected boolean loadingNext = true;

    protected boolean subscribe;
    protected boolean forceTalk;

    /**
     * Number of ProfileListItem elements accepted from the server for the current query; it is
     * sent as the offset of the next server request and reset to 0 in clearItems.
     */
    protected int startIndex = 0;

    /**
     * The same instance is given to the search adapter; it is emptied in place and pages are
     * appended to it, never replaced after init creates it.
     */
    protected ProfileList profileList;
    protected ProfileList profileListSuggestions;

    protected SearchProfilesAdapter adapter;
    protected ProfileListAdapter adapterSuggestions;

    /**
     * At most one request is tracked here: startServerSearch and clearItems cancel the previous
     * one before replacing or dropping it.
     */
    protected SearchProfileTask searchProfileTask;
    protected SearchProfileTask searchProfileLoadingNextTask;

    protected LayoutInflater inflater;
    protected GalrolixListView lvResults;
    protected GalrolixSearchView searchView;

    /**
     * When null the server task is built without a type, so results of every type come back; it is
     * set only when the parameter bundle holds a non-empty type.
     */
    protected String profileTypeKey = null;
    protected String profileListKeySuggestions = null;

    protected String searchHint = null;
    /**
     * Bundle keys shared by createParameter and init; a key written under one name and read under
     * another would silently yield false or null.
     */
    private static final String PROFILE_LIST_KEY_SUGGESTIONS = "profileListKeySuggestions";

    //handle on surbribe button for search profile ui
    private static final String KEY_SUBSCRIBE = "subscribe";
    //handle on talk button
    private static final String KEY_FORCE_TALK = "forceTalk";
    //handle on checkin button
    private static final String KEY_IS_CHECKIN = "isCheckin";

    //handle hidden of navigation bar
    private static final String KEY_HIDE_NAVBAR = "hideNavbar";
    private static final String KEY_FROM_MENU = "fromMenu";

    private static final String KEY_PROFILE_TYPE = "profileTypeKey";
    private static final String KEY_SEARCH_HINT = "searchhint";
    private static final String KEY_SHARE_URL = "shareUrl";

    protected ImageView clearSearch;
    protected String shareUrl;

    /**
     * Replaced by a new instance each time resetEndLessScrollListener runs, after every paginated
     * success.
     */
    protected EndlessScrollListener endlessScrollListener;

    protected boolean isCheckin;
    protected boolean hideNavbar;
    protected boolean fromMenu;

    @Override
    protected int getLayoutId() {
        return R.layout.search_friends;
    }

    /**
     * Reads the flags from the parameter bundle; a missing boolean key reads as false and a
     * missing string as null, so a bundle not built by createParameter still gives usable
     * defaults.
     */
    @Override
    public void init() {
        //don't display logo with searchView
        if (GalrolixApp.getInstance().getConfiguration().isSearchInsteadOfTitle()){
            Util.getCurrentBaseActivity().hideLogo();
        }
        inflater = LayoutInflater.from(getActivity());
        lvResults = (GalrolixListView) getView().findViewById(R.id.lvResults);
        searchView = getBaseActivity().getSearchView();
        clearSearch = getBaseActivity().getClearSearch();
        forceTalk = getParameter().getBoolean(KEY_FORCE_TALK);
        isCheckin = getParameter().getBoolean(KEY_IS_CHECKIN);
        Log.d(TAG, "createParameter() IS_CHECKIN : " + isCheckin);
        subscribe = getParameter().getBoolean(KEY_SUBSCRIBE);
        hideNavbar = getParameter().getBoolean(KEY_HIDE_NAVBAR);
        fromMenu = getParameter().getBoolean(KEY_FROM_MENU);
        this.searchHint = getParameter().getString(KEY_SEARCH_HINT);
        // createParameter always writes the share URL, possibly null; the null check keeps a value
        // given through setShareUrl before init.
        if (getParameter().getString(KEY_SHARE_URL) != null) {
            this.shareUrl = getParameter().getString(KEY_SHARE_URL);
        }
        if (searchHint != null) {
            searchView.setQueryHint(searchHint);
        }
        if (getParameter().containsKey(KEY_PROFILE_TYPE)) {
            profileTypeKey = getParameter().getString(KEY_PROFILE_TYPE);
        }
        if (getParameter().containsKey(PROFILE_LIST_KEY_SUGGESTIONS)) {
            profileListKeySuggestions = getParameter().getString(PROFILE_LIST_KEY_SUGGESTIONS);
        }

        // The list is created only once, so running init again keeps the results already gathered.
        if (this.profileList == null) {
            this.profileList = new ProfileList();
            this.profileList.setElements(new ArrayList<IProfileListElement>());
            this.profileList.setSections(new ArrayList<>());
        }

        // A hidden bar is flagged to come back when the fragment changes; otherwise the activity
        // switches to its search navigation layout.
        if (hideNavbar) {
            getBaseActivity().hideNavigationBar();
            getBaseActivity().setDisplayNavbarOnFragmentChange(true);
        } else {
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEARCH);

        }
        ((BaseActivity) getActivity()).getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initSearchAdapter();



        getBaseActivity().setBtLeftAction(BaseActivity.ButtonAction.BACK, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Inflated without attaching; bind and displayBottomProgressBar add it to the list only
        // when no footer is present yet.
        footer = inflater.inflate(R.layout.loading_footer, lvResults, false);
        // The scroll listener that asks for further pages exists only in paginated mode; otherwise
        // the first server response is the whole result.
        if (GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
            resetEndLessScrollListener();
        }
    }

    /**
     * Takes the share URL from the search view, whereas clearItems and bindItemsToList use the
     * shareUrl field; the field value wins once bindItemsToList runs.
     */
    protected void initSearchAdapter() {
        this.adapter = new SearchProfilesAdapter(getBaseActivity(), profileList, getImageModel());
        this.adapter.setFragment(this);
        this.adapter.setForceTalk(forceTalk);
        this.adapter.setIsCheckin(isCheckin);
        this.adapter.setShareUrl(this.searchView.getShareUrl());
        this.adapter.setSubscription(subscribe);
        this.adapter.setMenuStyle(true);
    }

    /**
     * Runs the suggestions task synchronously through execute(); with no key or a null result
     * adapterSuggestions stays null, which makes bind and launchSearch fall back to the result
     * adapter.
     */
    @Override
    public void load() throws Exception {
        if (TextUtils.isEmpty(profileListKeySuggestions)) {
            return;
        }
        GetProfileListFromKeyTask getProfileListFromKeyTask = new GetProfileListFromKeyTask(profileListKeySuggestions, getBaseActivity());
        profileListSuggestions = getProfileListFromKeyTask.execute();
        if (profileListSuggestions == null) {
            return;
        }
        adapterSuggestions = new ProfileListAdapter(getBaseActivity(), profileListSuggestions, getImageModel());
        adapterSuggestions.setFragment(this);
    }

    @Override
    public void bind() {
        // bind can run more than once, and this check keeps a second copy of the footer from being
        // added.
        if (lvResults.getFooterViewsCount() == 0) {
            lvResults.addFooterView(footer);
        }
        // An empty query shows suggestions when they were loaded; any typed text shows the search
        // results.
        if (TextUtils.isEmpty(searchView.getQuery())
                && adapterSuggestions != null) {
            lvResults.setAdapter(adapterSuggestions);
        } else {
            lvResults.setAdapter(adapter);
        }
        displayBottomProgressBar(false);
        // Submit and every text change both go through launchSearch, so both are debounced the
        // same way; returning false lets the SearchView also run its own default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                launchSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                launchSearch(query);
                return false;
            }
        });

        // Empties the query without submitting it, then drops results and any running request
        // through clearItems.
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MYTEST", " clear search click");
                searchView.setQuery("", false);
                clearItems();
                displayBottomProgressBar(false);
            }
        });

        // Opens the search view expanded so the user can type right away.
        searchView.setIconified(false);
    }

    /**
     * An empty query only swaps in the suggestions adapter, when one exists, and starts no search.
     * A non-empty query restarts the countdown, so only a pause of 350 ms starts a search: typing
     * "ann" with 100 ms between keys restarts it three times and searches once, 350 ms after the
     * last "n".
     */
    private void launchSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            if (adapterSuggestions != null) {
                lvResults.setAdapter(adapterSuggestions);
            }
        } else {
            lvResults.setAdapter(adapter);
            timerTextType.cancel();
            timerTextType.start();
        }
    }

    /**
     * Called before every new query and by the clear button. The running request is cancelled
     * first so that a late response for the old text cannot be appended; the shared list is then
     * emptied in place, the offset reset, and a fresh adapter with the same flags bound to the
     * list.
     */
    protected void clearItems() {
        if (searchProfileTask != null) {
            searchProfileTask.cancel();
        }
        searchProfileTask = null;

        profileList.getElements().clear();
        profileList.getSections().clear();
        startIndex = 0;
        adapter = new SearchProfilesAdapter(getBaseActivity(),
                profileList,
                getImageModel());
        adapter.setFragment(this);
        adapter.setShareUrl(shareUrl);
        adapter.setForceTalk(forceTalk);
        adapter.setIsCheckin(isCheckin);
        adapter.setSubscription(subscribe);
        adapter.setMenuStyle(true);

        lvResults.setAdapter(adapter);
        bindItemsToList();
    }

    /**
     * Synchronous lookup in the local store; the page is appended before the server response
     * arrives, so local matches show first. It runs only in non-paginated mode.
     */
    protected void startLocalSearch(String query) {
        ProfileList profileListFromLocalDb =
                SearchModel.getInstance().searchProfilesAndList(query,
                        profileTypeKey,
                        forceTalk);
        profileList.addPage(profileListFromLocalDb);
        bindItemsToList();
    }

    /**
     * Cancels any earlier request before building a new one, so only one server search feeds the
     * list; startIndex is sent as the offset, which is 0 after clearItems and grows with each
     * accepted page.
     */
    protected void startServerSearch(String query) {
        if (searchProfileTask != null) {
            searchProfileTask.cancel();
        }
        searchProfileTask = null;
        if (profileTypeKey == null) {
            searchProfileTask = new SearchProfileTask(getBaseActivity(),
                    query);
        } else {
            searchProfileTask = new SearchProfileTask(getBaseActivity(),
                    query,
                    profileTypeKey);
        }
        searchProfileTask.setAllZones(GalrolixApp.getInstance()
                .getConfiguration().isSearchAllZonesEnabled());
        searchProfileTask.setLoadingVisible(true);
        searchProfileTask.setErrorVisible(false);
        searchProfileTask.setStartIndex(startIndex);
        searchProfileTask.executeAsync(listenerServerSearch);
    }

    /**
     * Receives the server search results; each callback sets loading back so that pagination can
     * continue, and the footer spinner is driven here only in non-paginated mode.
     */
    private Task.ITaskListener<ProfileList> listenerServerSearch = new Task.ITaskListener<ProfileList>() {

        @Override
        public void onStart() {
            loading = true;
            if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(true);
            }
        }

        @Override
        public void onCancel() {
            loading = false;
            if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(false);
            }
        }

        // Builds a new page holding only accepted elements; anything that is not a ProfileListItem
        // is never accepted, since allowElement is set only inside the type check.
        @Override
        public void onSuccess(ProfileList item) {
            ProfileList profileListFromServer = new ProfileList();

            if (item != null && item.getElements() != null) {

                for (IProfileListElement element : item.getElements()) {
                    boolean allowElement = false;

                    if (element instanceof ProfileListItem) {
                        ProfileListItem profileListItem = (ProfileListItem) element;
                        // In non-paginated mode an event the user is not subscribed to is kept
                        // only when isPostEvent holds for the current time; subscribed events and
                        // all other types pass this step.
                        if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()
                                && profileListItem.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
                            if (profileListItem.getSubscriptionStatus() != SubscriptionStatus.YES) {
                                Date currentDate = new Date(System.currentTimeMillis());
                                if (ProfileModel.getInstance().isPostEvent(profileListItem, currentDate)) {
                                    allowElement = true;
                                }
                            } else {
                                // always display subscribed event
                                allowElement = true;
                            }
                        } else {
                            allowElement = true;
                        }
                        ProfileTypeConfiguration profileTypeConfiguration =
                                GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(((ProfileListItem) element).getType());
                        // When the type has a configuration, its search flag replaces the result
                        // above, so a disabled type is dropped even if it is a subscribed event.
                        if (profileTypeConfiguration != null) {
                            allowElement = profileTypeConfiguration.isSearchEnabled();
                        }
                    }
                    if (allowElement) {
                        if (element instanceof ProfileListItem) {
                            // The offset advances by accepted items only: a page of 20 with 3
                            // rejected moves startIndex by 17.
                            startIndex++;
                        }
                        profileListFromServer.getElements().add(element);
                    }
                }
                profileList.addPage(profileListFromServer);

                // A full page means more results may exist, so the footer spinner stays visible;
                // the scroll listener is recreated each time.
                if (GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                    if (!isFullPage(startIndex)) {
                        displayBottomProgressBar(false);
                    } else {
                        displayBottomProgressBar(true);
                    }
                    resetEndLessScrollListener();
                }

                bindItemsToList();
            } else {
                if (GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                    displayBottomProgressBar(false);
                }
            }
            // In non-paginated mode the spinner started in onStart is hidden after every response.
            if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(false);
            }
            loading = false;
        }

        @Override
        public void onError(Exception e) {
            // Errors are only printed; the list keeps what it had and loading is cleared so that
            // scrolling can retry.
            e.printStackTrace();
            if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                displayBottomProgressBar(false);
            }
            loading = false;
        }

    };


    /**
     * Debounce timer: duration and interval are both 350 ms, so onTick has nothing to do and the
     * work happens in onFinish.
     */
    private CountDownTimer timerTextType = new CountDownTimer(350, 350) {

        public void onTick(long millisUntilFinished) {
        }

        // Reads the query when the timer fires, not when the key was typed, so the search uses the
        // latest text.
        public void onFinish() {
            CharSequence queryChar = searchView.getQuery();
            // Results are cleared even for a blank query, which then leaves an empty list.
            clearItems();
            if (!TextUtils.isEmpty(queryChar)) {
                // Trimming means a whitespace-only query clears the list but starts no search.
                String query = queryChar.toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                        startLocalSearch(query);
                    }
                    startServerSearch(query);
                }
            }
        }
    };

    /**
     * In non-paginated mode the items are sorted in ascending order by public subscriber count,
     * then lower-cased display name, then profile id; a count of 5 sorts before 12. Missing counts
     * and ids are written back into the items as 0 before comparing. A failing sort is logged and
     * the list stays in its previous order.
     */
    protected void bindItemsToList() {
        if (!GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
            try {
                Collections.sort(profileList.getItems(), new Comparator<ProfileListItem>() {
                    @Override
                    public int compare(ProfileListItem o1, ProfileListItem o2) {
                        if (o1.getPublicSubscribersCount() == null)
                            o1.setPublicSubscribersCount(0);

                        if (o2.getPublicSubscribersCount() == null)
                            o2.setPublicSubscribersCount(0);

                        if (o1.getDisplayName().toLowerCase(Locale.getDefault()) == null)
                            o1.setDisplayName("");
                        if (o2.getDisplayName().toLowerCase(Locale.getDefault()) == null)
                            o2.setDisplayName("");

                        if (o1.getProfileId() == null)
                            o1.setProfileId(new Long(0));
                        if (o2.getProfileId() == null)
                            o2.setProfileId(new Long(0));

                        if (o1.getPublicSubscribersCount() != o2.getPublicSubscribersCount()) {
                            return o1.getPublicSubscribersCount().compareTo(o2.getPublicSubscribersCount());
                        } else if (!o1.getDisplayName().toLowerCase(Locale.getDefault()).equals(o2.getDisplayName().toLowerCase(Locale.getDefault()))) {
                            return o1.getDisplayName().toLowerCase(Locale.getDefault()).compareTo(o2.getDisplayName().toLowerCase(Locale.getDefault()));
                        } else if (o1.getProfileId() != o2.getProfileId()) {
                            return o1.getProfileId().compareTo(o2.getProfileId());
                        } else {
                            return 0;
                        }
                    }
                });
            } catch (Exception ex) {
                Log.e("Search Collections.sort", ex.getMessage());
            }
            // The logged-in user's own profile is taken out of the results after sorting.
            if (LoginModel.getInstance().getMyProfile() != null) {
                profileList.removeProfile(LoginModel.getInstance().getMyProfile().getProfileId());
            }
        }
        // The adapter gets the list's current elements and the current share URL before it
        // redraws.
        adapter.setItems(profileList.getElements());
        adapter.setShareUrl(shareUrl);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early when the footer has not been inflated yet. In paginated mode both branches
     * move the selection to the last row, so the newly appended page or the footer is brought into
     * view.
     */
    protected void displayBottomProgressBar(boolean b) {
        if (footer == null) {
            return;
        }
        if (lvResults.getFooterViewsCount() == 0) {
            lvResults.addFooterView(footer);
        }
        if (b) {
            footer.setVisibility(View.VISIBLE);
            footer.findViewById(R.id.rlBeSup).setVisibility(View.VISIBLE);
            if (GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                lvResults.setSelection(lvResults.getCount() - 1);
            }
        } else {
            footer.setVisibility(View.GONE);
            footer.findViewById(R.id.rlBeSup).setVisibility(View.GONE);
            if (GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
                lvResults.setSelection(lvResults.getCount() - 1);
            }
        }
    }

    /**
     * The search view belongs to the activity and outlives this fragment, so its focus listener,
     * query, share URL and talk flag are reset before going back; otherwise the next screen using
     * it would inherit this search.
     */
    public void finish() {
        getBaseActivity().showNavigationBar();
        searchView.setOnFocusChangeListener(null);
        searchView.clearFocus();
        searchView.setQuery("", false);
        shareUrl = null;
        adapter = null;
        getBaseActivity().getSearchView().setShareUrl(null);
        getBaseActivity().getSearchView().setForceTalk(false);
        getBaseActivity().backFragment();
    }

    //pagination
    protected void resetEndLessScrollListener() {
        endlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.Listener() {

            @Override
            public void end() {
                if (!loading) {
                    if (profileList != null) {
                        if (lvResults.getFooterViewsCount() != 0) {
                            addData();
                        }
                    }
                }
            }

            @Override
            public void scrollEnded() {
            }
        });
        lvResults.setOnScrollListener(endlessScrollListener);
    }

    private View footer;


    /**
     * Continues the current trimmed query from startIndex; outside paginated mode it does nothing.
     */
    public void addData() {
        if (GalrolixApp.getInstance().getConfiguration().isPaginateSearch()) {
            CharSequence queryChar = searchView.getQuery();
            if (!TextUtils.isEmpty(queryChar)) {
                String query = queryChar.toString().trim();
                startServerSearch(query);
            }
        }
    }

    /**
     * Counts the ProfileListItem elements in the list and checks whether the offset equals that
     * count rounded down to a multiple of the page size. With a page size of 20: 40 items and
     * offset 40 gives 40/20*20 = 40, true; 45 items gives 40, not 45, false. The page size is read
     * from searchProfileTask, which is set when this runs from the listener.
     */
    protected boolean isFullPage(int startIndex) {
        if (profileList == null) {
            return false;
        }
        int profilesCount = 0;
        for (IProfileListElement element : profileList.getElements()) {
            if (element instanceof ProfileListItem) {
                profilesCount += 1;
            }
        }
        return startIndex ==
                ((profilesCount / searchProfileTask.getNbResult()) *
                        searchProfileTask.getNbResult());
    }

    /**
     * Back is consumed here so the shared search view is reset by finish before leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each shorter overload fills the remaining options with null, ending in the overload that
     * builds the bundle; check-in stays false on this path.
     */
    public static SearchProfilesFragment createFragment(boolean subscribe,
                                                        boolean forceTalk,
                                                        boolean navigationBarHidden,
                                                        boolean fromMenu) {
        return createFragment(subscribe, forceTalk, navigationBarHidden, fromMenu, null);
    }

    public static SearchProfilesFragment createFragment(boolean subscribe,
                                                        boolean forceTalk,
                                                        boolean navigationBarHidden,
                                                        boolean fromMenu,
                                                        String profileTypeKey) {
        return createFragment(subscribe,
                forceTalk,
                navigationBarHidden,
                fromMenu,
                profileTypeKey,
                null);
    }

    /**
     * Passes null for the suggestions key and the hint, keeping the given check-in flag.
     */
    public static SearchProfilesFragment createFragment(boolean subscribe,
                                                        boolean forceTalk,
                                                        boolean navigationBarHidden,
                                                        boolean fromMenu, String profileTypeKey,
                                                        boolean isCheckin) {
        return createFragment(subscribe, forceTalk, navigationBarHidden, fromMenu, profileTypeKey, null,
                null,
                isCheckin);
    }

    public static SearchProfilesFragment createFragment(boolean subscribe,
                                                        boolean forceTalk,
                                                        boolean navigationBarHidden,
                                                        boolean fromMenu, String profileTypeKey,
                                                        String profileListKeySuggestions) {
        return createFragment(subscribe,
                forceTalk,
                navigationBarHidden,
                fromMenu,
                profileTypeKey,
                profileListKeySuggestions,
                null);
    }

    /**
     * The parameter bundle is attached before the fragment is returned, so init can read the
     * settings when the fragment starts.
     */
    public static SearchProfilesFragment createFragment(boolean subscribe,
                                                        boolean forceTalk,
                                                        boolean navigationBarHidden,
                                                        boolean fromMenu, String profileTypeKey,
                                                        String profileListKeySuggestions,
                                                        String searchHint) {


        SearchProfilesFragment searchProfilesFragment = new SearchProfilesFragment();

        Bundle parameterBundle = createParameter(subscribe, forceTalk, navigationBarHidden, fromMenu,
                profileTypeKey,
                profileListKeySuggestions,
                searchHint);


        searchProfilesFragment.setParameter(parameterBundle);

        return searchProfilesFragment;
    }

    /**
     * Same as the overload above but with an explicit check-in flag; the share URL is left null.
     */
    public static SearchProfilesFragment createFragment(boolean subscribe,
                                                        boolean forceTalk,
                                                        boolean navigationBarHidden,
                                                        boolean fromMenu, String profileTypeKey,
                                                        String profileListKeySuggestions,
                                                        String searchHint,
                                                        boolean isCheckin) {


        SearchProfilesFragment searchProfilesFragment = new SearchProfilesFragment();

        Bundle parameterBundle = createParameter(subscribe, forceTalk, navigationBarHidden, fromMenu,
                profileTypeKey,
                profileListKeySuggestions,
                searchHint,
                null,
                isCheckin);


        searchProfilesFragment.setParameter(parameterBundle);

        return searchProfilesFragment;
    }

    /**
     * Bundle overloads chain like createFragment, each adding null or false for the options it
     * does not take.
     */
    public static Bundle createParameter(boolean subscribe,
                                         boolean forceTalk,
                                         boolean navigationBarHidden,
                                         boolean fromMenu) {
        return createParameter(subscribe, forceTalk, navigationBarHidden, fromMenu, null);
    }

    public static Bundle createParameter(boolean subscribe,
                                         boolean forceTalk,
                                         boolean navigationBarHidden,
                                         boolean fromMenu,
                                         String profileTypeKey) {
        return createParameter(subscribe, forceTalk, navigationBarHidden, fromMenu, profileTypeKey,
                null);
    }

    public static Bundle createParameter(boolean subscribe,
                                         boolean forceTalk,
                                         boolean navigationBarHidden,
                                         boolean fromMenu, String profileTypeKey,
                                         String profileListKeySuggestions) {
        return createParameter(subscribe, forceTalk, navigationBarHidden, fromMenu,
                profileTypeKey,
                profileListKeySuggestions,
                null);
    }

    public static Bundle createParameter(boolean subscribe,
                                         boolean forceTalk,
                                         boolean hideNavbar,
                                         boolean fromMenu, String profileTypeKey,
                                         String profileListKeySuggestions,
                                         String searchHint) {
        return createParameter(subscribe,
                forceTalk,
                hideNavbar,
                fromMenu,
                profileTypeKey,
                profileListKeySuggestions,
                searchHint,
                null
        );
    }

    public static Bundle createParameter(boolean subscribe,
                                         boolean forceTalk,
                                         boolean hideNavbar,
                                         boolean fromMenu, String profileTypeKey,
                                         String profileListKeySuggestions,
                                         String searchHint,
                                         String shareUrl) {
        return createParameter(subscribe,
                forceTalk,
                hideNavbar,
                fromMenu,
                profileTypeKey,
                profileListKeySuggestions,
                searchHint,
                shareUrl,
                false);
    }

    /**
     * The share URL is always written, even when null, while the hint is written only when
     * non-null and the type and suggestions key only when non-empty; an empty type or key
     * therefore reads back as null in init.
     */
    public static Bundle createParameter(boolean subscribe,
                                         boolean forceTalk,
                                         boolean hideNavbar,
                                         boolean fromMenu, String profileTypeKey,
                                         String profileListKeySuggestions,
                                         String searchHint,
                                         String shareUrl,
                                         boolean isCheckin) {
        Bundle parameterBundle = new Bundle();
        parameterBundle.putBoolean(KEY_SUBSCRIBE, subscribe);
        parameterBundle.putBoolean(KEY_FORCE_TALK, forceTalk);
        Log.d(TAG, "createParameter() IS_CHECKIN : " + isCheckin);
        parameterBundle.putBoolean(KEY_IS_CHECKIN, isCheckin);
        parameterBundle.putBoolean(KEY_HIDE_NAVBAR, hideNavbar);
        parameterBundle.putBoolean(KEY_FROM_MENU, fromMenu);
        parameterBundle.putString(KEY_SHARE_URL, shareUrl);
        if (searchHint != null) {
            parameterBundle.putString(KEY_SEARCH_HINT, searchHint);
        }
        if (!TextUtils.isEmpty(profileTypeKey)) {
            parameterBundle.putString(KEY_PROFILE_TYPE, profileTypeKey);
        }

        if (!TextUtils.isEmpty(profileListKeySuggestions)) {
            parameterBundle.putString(PROFILE_LIST_KEY_SUGGESTIONS, profileListKeySuggestions);
        }
        return parameterBundle;
    }

}

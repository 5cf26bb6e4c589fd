/*
 * Shows one profile as a scrolling list: header views (an optional cover, an album slider and an
 * info block) sit as list headers above the profile's feed items. load() fetches the profile by
 * key, or else by id, and reads its type configuration to decide whether feeds are enabled. It
 * then groups related profiles under each configured section in sectionProfiles. bind() adds the
 * headers and applies margins before the base binding, or shows a not-found message if no profile
 * was loaded. The refresh, add and update paths each start a GetFeedsTask asynchronously, and only
 * when feeds are enabled.
 */
package com.galrolix.framework.component;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetFeedsTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedProfileListView extends FeedListView {
    protected IProfileHeader profileHeader;

    protected ProfileInfoView profileInfoView;
    protected ProfileTypeConfiguration profileTypeConfiguration;
    /**
     * Only sections that found at least one profile get an entry; a section with no matches has no
     * key rather than an empty list.
     */
    protected Map<ProfileTypeSection, List<ProfileSummary>> sectionProfiles = new HashMap();
    /**
     * Used only when profileKey is null, because loadProfile checks the key first.
     */
    protected Long profileId;
    protected String profileKey;
    public Profile profile;
    /**
     * Headers in the order they were added, which is also their order in lvFeeds; applyMargin
     * relies on this order to find the last one.
     */
    protected List<View> scrollableHeaders;
    protected LinearLayout llHeader;
    /**
     * When false, bind skips both the header views and the margin pass.
     */
    protected Boolean displayHeaders = true;
    protected AlbumSliderHeader albumSliderHeader;

    /**
     * Reads start, end and full-day from profile, so it needs a loaded, non-null profile.
     */
    protected String getDateString() {
        return DateModel.getEventStringProgrammation(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
    }


    public FeedProfileListView(final SlidePagerFragment fragment, String feedKey, Boolean canBePulledDownToRefresh, final Boolean canBePulledUpToRefresh, Boolean canAutoUpdate, Boolean canAutoLoad, final String[] loadActions, final String[] refreshActions, String feedEmptyText, final FeedItemAdapter.FeedDatetimeType type, Boolean margined, final Action.ActionType eventClickAction, FeedFragmentBase.Type feedType) {
        super(fragment, feedKey, canBePulledDownToRefresh, canBePulledUpToRefresh, canAutoUpdate, canAutoLoad, loadActions, refreshActions, feedEmptyText, type, margined, eventClickAction, feedType);
        // The feedEmptyText given to super is replaced here with null.
        setEmptyText(null);
    }

    public FeedProfileListView(final SlidePagerFragment fragment, final Long id) {
        // Builds the feed key from the id, so id 42 gives "v2-feed-42". Pull-to-refresh, auto
        // update and auto load are all off, and dates use the Header type.
        this(fragment, "v2-feed-"+id, false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, false, null, FeedFragmentBase.Type.FEEDS);

        profileId = id;
    }

    public FeedProfileListView(final SlidePagerFragment fragment, final String key) {
        // The key is lowercased with the default locale, so "Paris" gives "v2-feed-paris", while
        // profileKey keeps the original case. A null key throws here.
        this(fragment, "v2-feed-"+key.toLowerCase(Locale.getDefault()), false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Header, false, null, FeedFragmentBase.Type.FEEDS);

        profileKey = key;
    }

    public FeedProfileListView(final SlidePagerFragment fragment, final String key, FeedItemAdapter.FeedDatetimeType type) {
        // Same as the key constructor, except that the caller picks the datetime type.
        this(fragment, "v2-feed-"+key.toLowerCase(Locale.getDefault()), false, false, false, false, null, null, null, type, false, null, FeedFragmentBase.Type.FEEDS);

        profileKey = key;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds_profile;
    }

    @Override
    public void init() {
        super.init();

        llHeader = (LinearLayout) getView().findViewById(R.id.llHeader);

        // Must exist before bind, because every header added later is recorded here.
        scrollableHeaders = new ArrayList<View>();

        initInfoHeaders();
    }

    /**
     * execute() returns the result directly, so this call waits for the profile. If neither key
     * nor id is set, profile and isFeedsEnabled keep their previous values.
     */
    protected void loadProfile() throws Exception {
        if(profileKey != null) {
            profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(profileKey, getActivity()).execute());
        } else if(profileId != null) {
            profile = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getActivity()).execute());
        }

        // When no profile is found, isFeedsEnabled is left untouched.
        if(profile != null)
            isFeedsEnabled = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).isFeedsEnabled();
    }

    @Override
    public void load() throws Exception {
        loadProfile();

        // A missing profile stops loading here, and bind later shows the not-found message.
        if(profile == null)
            return;

        // With feeds disabled, the base load is skipped and the bottom progress bar is hidden, but
        // the sections below are still filled.
        if(isFeedsEnabled) {
            super.load();
        } else
            displayBottomProgressBar(false);

        // This configuration comes from the app configuration by profile type, not from the
        // ProfileModel lookup used in loadProfile.
        profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());

        List<ProfileTypeSection> sections = profileTypeConfiguration.getSections();
        // A fresh map on each load, so reloading does not add duplicates to the lists from the
        // previous run.
        sectionProfiles = new HashMap<ProfileTypeSection, List<ProfileSummary>>();

        // Section types are handled as follows. CHILDREN takes children of this profile that have
        // the section's profile type. The two PUBLIC types copy the profile's own lists.
        // PROFILE_LIST_KEY filters a list fetched by key. Any other type maps to the parent
        // profile, if there is one.
        for(ProfileTypeSection section : sections) {
            if(section.getType() == ProfileTypeSection.ProfileTypeSectionType.CHILDREN) {
                List<Profile> profiles = ProfileModel.getInstance().getProfileChildren(profile.getProfileId(), section.getProfileType());

                for(Profile p : profiles) {
                    // Lists are created lazily on the first match, which is why empty sections get
                    // no map entry.
                    List<ProfileSummary> items = sectionProfiles.get(section);

                    if(items == null) {
                        items = new ArrayList<ProfileSummary>();
                        sectionProfiles.put(section, items);
                    }

                    items.add(p);
                }
            } else if(section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS) {
                for(ProfileSummary s : profile.getPublicFriends()) {
                    List<ProfileSummary> items = sectionProfiles.get(section);

                    if(items == null) {
                        items = new ArrayList<ProfileSummary>();
                        sectionProfiles.put(section, items);
                    }

                    items.add(s);
                }
            } else if(section.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBED) {
                for(ProfileSummary s : profile.getPublicSubscribedProfiles()) {
                    List<ProfileSummary> items = sectionProfiles.get(section);

                    if(items == null) {
                        items = new ArrayList<ProfileSummary>();
                        sectionProfiles.put(section, items);
                    }

                    items.add(s);
                }
            } else if(section.getType() == ProfileTypeSection.ProfileTypeSectionType.PROFILE_LIST_KEY) {
                // Fetched once for each PROFILE_LIST_KEY section, so two such sections each make
                // their own call.
                ProfileList profileList = new GetProfileListFromKeyTask(profile.getKey(), getActivity()).execute();

                for (ProfileListItem item : profileList.getItems()) {
                    if(item.getType().equals(section.getProfileType())) {
                        // Each kept item gets this profile as its parent.
                        item.setParent(profile);
                        List<ProfileSummary> items = sectionProfiles.get(section);

                        if(items == null) {
                            items = new ArrayList<ProfileSummary>();
                            sectionProfiles.put(section, items);
                        }

                        items.add(item);
                    }
                }
            } else {
                // Only a non-null parent creates an entry, holding a single-element list.
                if(profile.getParent() != null) {
                    ArrayList<ProfileSummary> profiles = new ArrayList<ProfileSummary>();
                    profiles.add(profile.getParent());

                    sectionProfiles.put(section, profiles);
                }
            }
        }

        // Runs even when feeds are disabled, after all sections are filled.
        checkEmptyList();
    }

    @Override
    public void bind() {
        // Skips super.bind, so no feed content is bound for a missing profile.
        if(profile == null) {
            fragment.displayPageMessage(this, Resources.StringResources.PROFILE_NOTFOUND);
            return;
        }

        if(displayHeaders) {
            bindInfoHeaders();
            // Must come after the headers are added, because it walks scrollableHeaders.
            applyMargin();
        }

        super.bind();
    }

    @Override
    public BaseTask<List<FeedItem>> getFeedItemsTask() {
        // Uses the same flags (true, false) as updateData. refreshData passes (false, false) and
        // addData passes (false, true).
        GetFeedsTask task = new GetFeedsTask(profile, true, false, feedInfo, fragment.getBaseActivity());

        return task;
    }

    @Override
    public void refreshData() {
        // Does nothing when the profile type has feeds disabled.
        if(!isFeedsEnabled)
            return;

        GetFeedsTask task;
        try {
            task = new GetFeedsTask(profile, false, false, feedInfo, fragment.getBaseActivity());
            // Only success is handled, by passing the result to dataUpdated; start, cancel and
            // error are ignored. An exception thrown while creating or starting the task is
            // printed.
            task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
                public void onStart() {

                }

                public void onCancel() {

                }

                public void onSuccess(List<FeedItem> result) {
                    dataUpdated(result);
                }

                public void onError(Exception e) {

                }
            });;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addData() {
        if(!isFeedsEnabled)
            return;

        GetFeedsTask task = new GetFeedsTask(profile, false, true, feedInfo, fragment.getBaseActivity());
        // The task's own loading indicator is turned off; progress shows through the bottom
        // progress bar instead.
        task.setLoadingVisible(false);
        task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
            public void onStart() {
                // loading is set on start and cleared on every outcome: cancel, success or error.
                loading = true;

                displayBottomProgressBar(true);
            }

            public void onCancel() {
                loading = false;

                displayBottomProgressBar(false);
            }

            public void onSuccess(List<FeedItem> result) {
                loading = false;

                // This first shows the bar for any non-null result, then the branch below decides
                // its final state.
                displayBottomProgressBar(result != null);

                // A null or empty page marks the end of the feed and hides the bar. Otherwise the
                // items go to dataUpdated, the empty state is rechecked and the bar stays shown.
                if(result == null || result.isEmpty()) {
                    setEndFeed(true);
                    displayBottomProgressBar(false);
                }
                else {
                    dataUpdated(result);
                    checkEmptyList();
                    displayBottomProgressBar(true);
                }
            }

            public void onError(Exception e) {
                loading = false;

                displayBottomProgressBar(false);
            }
        });
    }

    @Override
    public void updateData() {
        if(!isFeedsEnabled)
            return;

        GetFeedsTask task = new GetFeedsTask(profile, true, false, feedInfo, fragment.getBaseActivity());
        task.setLoadingVisible(false);
        task.executeAsync(new Task.ITaskListener<List<FeedItem>>() {
            public void onStart() {
                loading = true;

                // The loading page message appears only when the update flag is set.
                if(update)
                    fragment.displayPageMessage(FeedProfileListView.this, Resources.StringResources.LOADING_PROGRESS);

                displayBottomProgressBar(true);
            }

            public void onCancel() {
                loading = false;

                displayBottomProgressBar(false);

                // Every outcome calls onRefreshComplete, so the pull-to-refresh indicator stops on
                // cancel, success and error alike.
                lvFeeds.onRefreshComplete();
            }

            public void onSuccess(List<FeedItem> result) {
                loading = false;

                lvFeeds.onRefreshComplete();

                displayBottomProgressBar(result != null);

                if(result == null || result.isEmpty()) {
                    setEndFeed(true);
                    displayBottomProgressBar(false);
                }
                else {
                    dataUpdated(result);
                    checkEmptyList();
                    displayBottomProgressBar(true);
                }
            }

            public void onError(Exception e) {
                loading = false;

                lvFeeds.onRefreshComplete();

                displayBottomProgressBar(false);
            }
        });
    }

    protected void addScrollableHeader(View view) {
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, given as AbsListView params
        // because the view becomes a list header.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        scrollableHeaders.add(view);

        lvFeeds.addHeaderView(view);
    }

    protected IProfileHeader getProfileHeader() {
        // No cover header here; subclasses override this to supply one, as the place view does.
        return null;
    }

    /**
     * Hook that lets a subclass suppress the cover even when getProfileHeader returns one.
     */
    protected boolean displayProfileHeaderCover() {
        return true;
    }

    protected void initInfoHeaders() {
        // Called from init, so an overridden getProfileHeader runs once per view, before any bind.
        profileHeader = getProfileHeader();
        profileInfoView = new ProfileInfoView(getActivity(), fragment.getImageModel());
        albumSliderHeader = new AlbumSliderHeader(getActivity());
    }

    protected void addSeparator() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated against lvFeeds without attaching, so the layout's params resolve against the
        // list; it is then added as a header.
        View view = inflater.inflate(R.layout.list_header_separator, lvFeeds, false);

        addScrollableHeader(view);
    }

    protected void bindInfoHeaders() {
        // The call order sets the on-screen order: cover first, then album slider, then info
        // block.
        bindProfileHeader();
        bindAlbumSlider();
        bindProfileInfoView();
    }

    protected void bindProfileHeader() {
        IProfileHeader header = profileHeader;

        if(header != null && displayProfileHeaderCover()) {
            header.bind(fragment);
            header.bindProperties(profile, null, false, fragment.getImageModel());

            // The header is cast to View, so an IProfileHeader implementation must also be a View.
            addScrollableHeader((View) header);
        }
    }

    protected void bindAlbumSlider() {
        // The slider is added only when the profile has at least one media.
        if(profile.getMedias() != null && profile.getMedias().size() > 0) {
            albumSliderHeader.bind(fragment);
            albumSliderHeader.bindProperties(profile, fragment.getImageModel());
            addScrollableHeader(albumSliderHeader);
        }
    }

    protected void bindProfileInfoView() {
        profileInfoView.bind(fragment);
        profileInfoView.bindProperty(profile);
        addScrollableHeader(profileInfoView);

        // Blocs are filled after profileInfoView is already registered as a header.
        bindBlocs();
    }

    protected void bindBlocs() {
        profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);

        if(profile.getLocation() != null)
            profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocation().getContent(true));

        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
    }

    @Override
    public void restoreState() {
        super.restoreState();
    }

    public void setDisplayHeaders(Boolean displayHeaders) {
        // Takes effect only if called before bind.
        this.displayHeaders = displayHeaders;
    }

    /**
     * Sets left and right margins on each header except ProfileHeaderCover, and only when its
     * params are LinearLayout or RelativeLayout params. The last header also gets the margin at
     * the bottom, and top margins are kept. For example, with three such headers all three get
     * side margins and only the third gets a bottom margin.
     */
    protected void applyMargin() {
        int margin = getMarginToApply();

        int count = scrollableHeaders.size();

        for(int i = 0; i < count; ++i) {
            View view = scrollableHeaders.get(i);
            boolean last = i == (count - 1);

            if(!(view instanceof ProfileHeaderCover)) {

                ViewGroup.LayoutParams params = view.getLayoutParams();

                if (params instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) params;
                    linearParam.setMargins(margin, linearParam.topMargin, margin, last ? margin : linearParam.bottomMargin);

                    view.setLayoutParams(linearParam);
                } else if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) params;
                    relativeParam.setMargins(margin, relativeParam.topMargin, margin, last ? margin : relativeParam.bottomMargin);

                    view.setLayoutParams(relativeParam);
                }
            }
        }
    }

    protected int getMarginToApply() {
        // The cast truncates any fractional part of the dimension.
        return (int) Resources.DimenResources.FEED_PROFILE_MARGINED;
    }

    /**
     * Appends a clickable cell for a related profile to profileInfoView: a separator, then an
     * optional title with its own separator, then the cell. Tapping the cell opens that profile
     * through ShowProfileTask. The image uses the thumbnail URI, or else the cover URL.
     */
    protected void addProfileBloc(final ProfileSummary ps, String text) {
        LayoutInflater inflater = Util.getCurrentBaseActivity().getLayoutInflater();
        View profileItem = inflater.inflate(R.layout.profile_cell_single, null);
        final ImagePictoView wivProfile = (ImagePictoView) profileItem.findViewById(R.id.wivProfile);
        GalrolixTextView tvMain = (GalrolixTextView) profileItem.findViewById(R.id.tvMain);

        // Cleared so nothing shows until the asynchronous load calls onFinished.
        wivProfile.setImageDrawable(null);
        wivProfile.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(ps).getPictoConfiguration());

        ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(BitmapDrawable bitmapDrawable) {
                wivProfile.setImageDrawable(bitmapDrawable);
            }
        };


        Uri uri = ps.getThumbnailUri();

        if(uri == null) {
            // Center-crop is applied only on the fallback path, when there is no thumbnail.
            wivProfile.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            if(ps.getCoverUrl() != null)
                uri = Uri.parse(ps.getCoverUrl());
        }

        // uri is still null here when the profile has neither a thumbnail nor a cover URL.
        ImageLoader.getInstance().load(uri, getActivity(), listener);

        // An empty display name leaves the layout's default text in place.
        if(!TextUtils.isEmpty(ps.getDisplayName()))
            tvMain.setText(ps.getDisplayName());

        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProfileTask task = new ShowProfileTask(ps.getProfileId(), null, Util.getCurrentBaseActivity(), ShowProfileTask.ShowMode.DEFAULT);
                task.executeAsync(null);
            }
        });

        profileInfoView.addSeparator();

        if(!TextUtils.isEmpty(text)) {
            profileInfoView.addTitle(text, true, Color.BLACK);
            profileInfoView.addSeparator();
        }

        profileInfoView.addView(profileItem);
    }

    /**
     * Same cell as the two-argument version, plus a description in tvSecond that becomes visible
     * only when non-empty. The title is drawn in dark gray instead of black.
     */
    protected void addProfileBloc(final ProfileSummary ps, String text, String description) {
        LayoutInflater inflater = Util.getCurrentBaseActivity().getLayoutInflater();
        View profileItem = inflater.inflate(R.layout.profile_cell_single, null);
        final ImagePictoView wivProfile = (ImagePictoView) profileItem.findViewById(R.id.wivProfile);
        GalrolixTextView tvMain = (GalrolixTextView) profileItem.findViewById(R.id.tvMain);
        GalrolixTextView tvDescription = (GalrolixTextView) profileItem.findViewById(R.id.tvSecond);

        wivProfile.setImageDrawable(null);
        wivProfile.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(ps).getPictoConfiguration());

        ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(BitmapDrawable bitmapDrawable) {
                wivProfile.setImageDrawable(bitmapDrawable);
            }
        };

        Uri uri = ps.getThumbnailUri();

        if(uri == null) {
            wivProfile.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            if(ps.getCoverUrl() != null)
                uri = Uri.parse(ps.getCoverUrl());
        }

        ImageLoader.getInstance().load(uri, getActivity(), listener);

        if(!TextUtils.isEmpty(ps.getDisplayName()))
            tvMain.setText(ps.getDisplayName());

        if(!TextUtils.isEmpty(description)) {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(description);
        }

        profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowProfileTask task = new ShowProfileTask(ps.getProfileId(), null, Util.getCurrentBaseActivity(), ShowProfileTask.ShowMode.DEFAULT);
                task.executeAsync(null);
            }
        });

        profileInfoView.addSeparator();

        if(!TextUtils.isEmpty(text)) {
            profileInfoView.addTitle(text, true, Color.DKGRAY);
            profileInfoView.addSeparator();
        }

        profileInfoView.addView(profileItem);
    }

    /**
     * Appends a non-clickable cell showing text ps with the given picto in the main color. No
     * image is loaded.
     */
    protected void addCatBloc(final String ps, String text, String picto) {
        LayoutInflater inflater = Util.getCurrentBaseActivity().getLayoutInflater();
        View profileItem = inflater.inflate(R.layout.profile_cell_single, null);
        final ImagePictoView wivProfile = (ImagePictoView) profileItem.findViewById(R.id.wivProfile);
        GalrolixTextView tvMain = (GalrolixTextView) profileItem.findViewById(R.id.tvMain);

        wivProfile.applyPictoConf(new PictoConfiguration(picto, Resources.ColorResources.MAIN_COLOR));

        tvMain.setText(ps);

        profileInfoView.addSeparator();

        if(!TextUtils.isEmpty(text)) {
            profileInfoView.addTitle(text, true, Color.BLACK);
            profileInfoView.addSeparator();
        }

        profileInfoView.addView(profileItem);
    }

    protected void addCatBloc(final String ps, String text) {
        // Uses the CATEGORY picto by default.
        addCatBloc(ps, text, PictoCollection.CATEGORY);
    }
}

/*
 * Shows a place or content profile as a feed whose scrollable headers sit above the items, with
 * every header's margins reset after binding. The base class is expected to call initInfoHeaders
 * before bindInfoHeaders, because the functions header used there is created in initInfoHeaders.
 * bindInfoHeaders adds headers in a fixed order: cover, album slider, profile info with its blocs,
 * then profile functions. A header is added only when the profile has data for it, except the info
 * view, which is always added. bind then walks the collected headers and applies the margin from
 * getMarginToApply.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.ProfileHeaderTitle;
import com.galrolix.framework.R;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;

public class FeedContentListView extends FeedProfilePlaceListView {

    protected ProfileFunctionsHeader profileFunctionsHeader;
    protected ProfileHeaderTitle profileHeaderTitle;
    /**
     * Set from the constructor argument; the shorter constructors pass true.
     */
    protected boolean showTitleHeader;

    public FeedContentListView(final SlidePagerFragment fragment, String profileKey) {
        this(fragment, profileKey, true);
    }

    public FeedContentListView(SlidePagerFragment fragment, String profileKey, boolean showTitleHeader) {
        super(fragment, profileKey);
        this.showTitleHeader = showTitleHeader;
    }

    public FeedContentListView(final SlidePagerFragment fragment, final Long profileId) {
        this(fragment, profileId, true);
    }

    public FeedContentListView(SlidePagerFragment fragment, Long profileId, boolean showTitleHeader) {
        super(fragment, profileId);
        this.showTitleHeader = showTitleHeader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds_place;
    }

    @Override
    protected boolean displayProfileHeaderCover() {
        return !StringTools.stringIsEmpty(profile.getCoverUrl());
    }

    @Override
    public void bind() {
        super.bind();
        // Runs after super.bind so the headers that bindInfoHeaders added are already in
        // scrollableHeaders when their margins are set.
        applyMargin(getMarginToApply());
    }

    @Override
    protected void initInfoHeaders() {
        super.initInfoHeaders();
        profileHeaderTitle = new ProfileHeaderTitle(getActivity());
        profileFunctionsHeader = new ProfileFunctionsHeader(getActivity());
    }

    @Override
    protected void bindInfoHeaders() {
        // The cover is shown only when a profile header exists and the profile has a non-empty
        // cover URL, so a profile without a cover starts with the album slider or the info view.
        if (profileHeader != null && displayProfileHeaderCover()) {
            profileHeader.bind(fragment);
            profileHeader.bindProperties(profile, null, false, fragment.getImageModel());
            addScrollableHeader((View) profileHeader);
        }
        // A null or empty media list skips the slider entirely rather than binding an empty one.
        if (profile.getMedias() != null && profile.getMedias().size() > 0){
                albumSliderHeader.bind(fragment);
                albumSliderHeader.bindProperties(profile,fragment.getImageModel());
                addScrollableHeader(albumSliderHeader);
        }
        profileInfoView.bind(fragment);
        profileInfoView.bindProperty(profile);
        addScrollableHeader(profileInfoView);
        // The blocs are filled after profileInfoView is bound and added, so they land in the view
        // that is already in the header list.
        bindBlocs();

        // The functions header is added last, below the info blocs, and only when the profile
        // lists at least one function.
        if (profile.getProfileFunctions() != null && !profile.getProfileFunctions().isEmpty()){
            profileFunctionsHeader.bind(fragment);
            profileFunctionsHeader.bindProperties(profile);
            addScrollableHeader(profileFunctionsHeader);
        }
    }

    @Override
    protected void bindBlocs() {
        // BLOC PROFILE INFORMATIONS
        profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
        profileInfoView.addBlocGoogleMap(profile);
        // The rows follow this call order: description, second description, map, phone, fax,
        // email, website, then blog.
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        // The blog link reuses the WEBSITE row type, so it is presented like the website row.
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
    }

    @Override
    protected IProfileHeader getProfileHeader() {
        return new ProfileHeaderCover(fragment.getBaseActivity());
    }

    protected void applyMargin(int margin) {
        ViewGroup.LayoutParams lp;

        // The size is read once before the loop, and headers are visited in the order they were
        // added.
        int size = scrollableHeaders.size();
        for (int i = 0; i < size; i++) {
            View v = scrollableHeaders.get(i);
            lp = v.getLayoutParams();
            // Only linear and relative layout params carry settable margins here; a header with
            // any other params type, or with null params, keeps its margins unchanged.
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).setMargins(margin, margin, margin, margin);
                // Passing the mutated params back through setLayoutParams makes the view pick up
                // the new margins on its next layout.
                v.setLayoutParams(lp);
            } else {
                if (lp instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) lp).setMargins(margin, margin, margin, margin);
                    v.setLayoutParams(lp);
                }
            }
        }
    }

    @Override
    protected int getMarginToApply(){
        // Zero means applyMargin sets all four margins of each header to 0, so the headers sit
        // flush against the list edges.
        return 0;
    }
}

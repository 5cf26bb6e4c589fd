/*
 * Shows a place profile, adding to the base place screen a quick access bar, a functions header
 * and a block of linked company profiles. initPlaceHeader creates these views once, and
 * bindPlaceHeader adds each one to the scrollable headers only when the profile has matching data.
 * bindBlocs sets the content of the info view, and applyMargin spaces every header except the
 * cover and the quick access bar. bind also sets the navigation title from the parent profile when
 * there is one.
 */
package com.galrolix.polescs.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.component.quickaccess.QuickItemAccessCall;
import com.galrolix.framework.component.quickaccess.QuickItemAccessLocation;
import com.galrolix.framework.fragment.PlaceFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.polescs.component.quickaccess.QuickItemAccessMailRETIS;

public class PlaceFragmentPSCS extends PlaceFragment {

    private QuickAccessBar quickAccessBar;

    private ProfileInfoView profileInfoViewProfiles;

    private ProfileFunctionsHeader profileFunctionsHeader;

    @Override
    protected void initPlaceHeader() {
        super.initPlaceHeader();

        quickAccessBar = new QuickAccessBar(getBaseActivity());
        // The bar must exist before initQuickAccessBar, which configures it and adds its items.
        initQuickAccessBar();

        profileInfoViewProfiles = new ProfileInfoView(getBaseActivity(), getImageModel());


        profileFunctionsHeader = new ProfileFunctionsHeader(getBaseActivity());
    }

    /**
     * Sets up the bar's height, background and border, then adds three actions in display order:
     * call, location and mail. Each action gets its own pair of background colors and a content
     * color.
     */
    private void initQuickAccessBar(){
        quickAccessBar.setHeight(Resources.NumberResources.QUICK_ACCESS_USER_HEIGHT);
        quickAccessBar.setBackgroundColor(Resources.ColorResources.QUICK_ACCESS_BAR_BACKGROUND_COLOR);
        quickAccessBar.setBorder(false, false, false, true);

        QuickItemAccessCall call = new QuickItemAccessCall(getBaseActivity());
        call.setBackgroundColors(Resources.ColorResources.MAIN_COLOR_SECOND, Resources.ColorResources.MAIN_COLOR_SECOND_HIGHLIGHTED);
        call.setContentColors(Resources.ColorResources.MAIN_COLOR,Resources.ColorResources.MAIN_COLOR);

        quickAccessBar.addQuickItemAccess(call);

        QuickItemAccessLocation location = new QuickItemAccessLocation(getBaseActivity());
        location.setBackgroundColors(Resources.ColorResources.MAIN_COLOR,Resources.ColorResources.MAIN_COLOR_HIGHLIGHTED);
        location.setContentColors(Color.WHITE,Color.WHITE);
        quickAccessBar.addQuickItemAccess(location);

        QuickItemAccessMailRETIS mail = new QuickItemAccessMailRETIS(getBaseActivity());
        mail.setBackgroundColors(Color.WHITE,Resources.ColorResources.GRAY);
        mail.setContentColors(Resources.ColorResources.MAIN_COLOR_SECOND,Resources.ColorResources.MAIN_COLOR_SECOND);
        quickAccessBar.addQuickItemAccess(mail);



    }

    @Override
    public void bindPlaceHeader() {
        // The quick access bar is handled first, and the album slider, info view and functions
        // header follow it in the scrollable headers.
        bindQuickAccessBar();

        bindAlbumSliderHeader();
        bindProfileInfoView();
        bindFunctionsHeader();

        // The linked profiles block is bound and added only when sectionProfiles has at least one
        // entry; its title block is added after the view is in the header list.
        if(sectionProfiles != null && !sectionProfiles.isEmpty()){

            profileInfoViewProfiles.bind(this);
            profileInfoViewProfiles.bindProperty(profile);

            addScrollableHeader(profileInfoViewProfiles);

            profileInfoViewProfiles.addBlocInProfile(Resources.StringResources.COMPANY_ACTORS, true, true);

            profileInfoViewProfiles.addOtherProfile(sectionProfiles);
        }
    }

    protected void bindQuickAccessBar(){
        // The bar is shown when at least one of email, phone or address exists, since each action
        // needs one of them.
        if(profile.hasEmail() || profile.hasPhone() || profile.hasAddress()) {
            addScrollableHeader(quickAccessBar);
            quickAccessBar.bind(profile);
        }
    }


    protected void bindFunctionsHeader(){
        // A null or empty list of functions means no functions header is added.
        if(profile.getProfileFunctions() != null && profile.getProfileFunctions().size() > 0) {
            addScrollableHeader(profileFunctionsHeader);
            profileFunctionsHeader.bind(this);
            profileFunctionsHeader.bindProperties(profile);
        }
    }


    @Override
    public void bind() {
        super.bind();

        // A place with a parent profile takes the parent's display name as the navigation bar
        // title, set after super.bind.
        if(profile.getParent() != null)
            getBaseActivity().setNavigationBarTitle(profile.getParent().getDisplayName());
    }

    @Override
    protected void bindBlocs() {
        // Both descriptions go in as plain items, the map comes next, and the blog is listed as a
        // second website item.
        getProfileInfoView().addBlocInProfile(null, true, false);
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());

        getProfileInfoView().addBlocGoogleMap(profile);
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
        getProfileInfoView().addBlocGroup(false);

        // Called only after every item has been added, so it checks the finished block.
        getProfileInfoView().checkOldBlocEmpty();
    }

    @Override
    protected void applyMargin(int margin) {

        int lastIndex = scrollableHeaders.size() - 1;

        for(int i = 0; i < scrollableHeaders.size(); i++){

            View view = scrollableHeaders.get(i);

            boolean last = (i == lastIndex);


            // The cover and quick access bar keep their own layout. If one of them is the last
            // header, no view gets the bottom margin, because the last flag is not moved to an
            // earlier view.
            if(view instanceof ProfileHeaderCover || view instanceof QuickAccessBar)
                continue;

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)params;
                // Unlike the profile feed, margins apply on the left, top and right as well; with
                // margin 8 an inner header gets (8,8,8,0) and the last one gets (8,8,8,8).
                paramsLinear.setMargins(margin, margin, margin, last ? margin : 0);

                view.setLayoutParams(paramsLinear);

            }else if(params instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams paramsRelative = (RelativeLayout.LayoutParams)params;
                paramsRelative.setMargins(margin, margin, margin, last ? margin : 0);

                view.setLayoutParams(paramsRelative);
            }

        }
    }

    @Override
    protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
        // Returns null in place of a feed date type.
        return null;
    }
}

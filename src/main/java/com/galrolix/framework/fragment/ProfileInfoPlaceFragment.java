/*
 * Extends the profile information page with an action header, an album slider header and a
 * clickable last-post row, and it uses a shorter list of blocks. init creates both headers after
 * the parent has loaded the profile and found the containers. bind fills the headers after the
 * parent has built the info view, so the last-post row is appended to llWrap below the blocks. The
 * album slider is attached only when the profile has at least one media.
 */
package com.galrolix.framework.fragment;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.PlaceActionHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ProfileInfoPlaceFragment extends ProfileInfoFragment {

    private PlaceActionHeader placeActionHeader;
    private AlbumSliderHeader albumSliderHeader;

    @Override
    public void init() {
        // super.init must run first, because it loads the profile and finds llWrap and llHeaders2,
        // which the headers and the last-post row rely on.
        super.init();
        initPlaceHeader();
    }

    @Override
    public void bind() {
        super.bind();
        // Runs after the parent bind, so the headers are added after the info view and its blocks.
        bindPlaceHeader();
        displayLastPost();
    }

    @Override
    protected void bindBlocs() {
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
        if (profile.getLocation() != null) {
            Log.d("ProfileFragment", "latitude = "
                    + profile.getLocation().getLatitude()
                    + " longitude "
                    + profile.getLocation().getLongitude());
            getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocation().getContent(true));
        }
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_APPS, true);
        getProfileInfoView().addBlocFunction(profile.getProfileFunctions());


        if (profile.getDescription2() != null && !profile.getDescription2().equals("") && profile.getType().equals(GalrolixApp.PROFILE_TYPE_COMPANY)) {
            getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_DESCRIPTION2, true);
            getProfileInfoView().addBlocDescription(profile.getDescription2());
        }
        getProfileInfoView().addBlocGroup();
        getProfileInfoView().addBlocInProfile("", false);
        getProfileInfoView().checkOldBlocEmpty();
    }

    protected void initPlaceHeader() {
        // Both headers are created once per init; bindPlaceHeader binds them to the profile and
        // adds them.
        placeActionHeader = new PlaceActionHeader(getActivity());
        albumSliderHeader = new AlbumSliderHeader(getActivity());
    }

    public void bindPlaceHeader() {
        this.placeActionHeader.bind(this);
        this.placeActionHeader.bindProperties(profile);
        // addHeader gives the header full width and puts it into llHeaders2.
        this.addHeader(this.placeActionHeader);

        // The slider is added only when the media list is non-null and non-empty.
        if (profile.getMedias() != null && profile.getMedias().size() > 0) {
            this.albumSliderHeader.bind(this);
            this.albumSliderHeader.bindProperties(profile, getImageModel());
            this.addHeader(this.albumSliderHeader);
        }
    }

    private void displayLastPost() {
        // The row is inflated with no parent, so it has no layout params until it is added to
        // llWrap. If the profile has no last post, the row is never added.
        View v = inflater.inflate(R.layout.profile_info_lastpost, null);

        TextView tvLastPost = (TextView) v.findViewById(R.id.tvLastPost);
        RelativeLayout rlLastPost = (RelativeLayout) v.findViewById(R.id.rlLastPost);
        if (profile.getLastPost() != null) {
            rlLastPost.setVisibility(View.VISIBLE);
            tvLastPost.setText(profile.getLastPost());
            rlLastPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap opens the same profile again with this fragment's class. Any
                        // exception is only printed, so a failed open does not end the click
                        // handler abnormally.
                        new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), ProfileInfoPlaceFragment.this.getClass(), getBaseActivity()).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            this.llWrap.addView(v);
            // Layout params are read only after addView, because a view inflated without a parent
            // has none; the LinearLayout supplies LinearLayout params when the view is added.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Adds 10 dp of margin above and below the row, converted to pixels for the screen
            // density.
            layoutParams.topMargin = (int) Util.convertDpToPixel(10);
            layoutParams.bottomMargin = (int) Util.convertDpToPixel(10);
            v.setLayoutParams(layoutParams);
        }
    }

}

/*
 * Builds the information page for one profile. init looks up the profile by profileId in the
 * shared ProfileModel, finds the container views in the inflated layout and creates a
 * ProfileInfoView. bind then attaches that view to llWrap and fills it with blocks read from the
 * profile. init must run before bind and before getAnalyticsViewName, because both read the
 * profile and views that init sets. Subclasses change which blocks appear by overriding bindBlocs,
 * and headers go into the separate llHeaders2 container through addHeader.
 */
package com.galrolix.framework.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Resources;

public class ProfileInfoFragment extends ProfileFragment {

    /**
     * Container that addView appends to; it is protected so subclasses can add their own rows to
     * it directly, as ProfileInfoPlaceFragment does.
     */
    protected LinearLayout llWrap;
    private ProfileInfoView profileInfoView;
    private LinearLayout llHeaders2;
    /**
     * Made visible only when the show-more conditions in bind hold; a tap on it reveals the info
     * view.
     */
    protected Button btShowMore;

    @Override
    protected int getLayoutId() {
        return R.layout.profile_info;
    }

    @Override
    public void init() {
        super.init();

        // The profile must be loaded here, before getAnalyticsViewName on the next line reads its
        // name and type.
        profile = ProfileModel.getInstance().getProfile(profileId);

        setAnalyticsViewName(getAnalyticsViewName());

        llWrap = (LinearLayout) getView().findViewById(R.id.llWrap);
        llHeaders2 = (LinearLayout) getView().findViewById(R.id.llHeaders2);
        btShowMore = (Button) getView().findViewById(R.id.btShowMore);
        // The info view is only created here; bind attaches it, so bind must follow init.
        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());

        setReloadOnResume(true);

    }

    @Override
    public String getAnalyticsViewName() {
        // For a profile with display name X and type T, the result is: Profile "X" (T) -
        // Information.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Profile ");
        stringBuilder.append("\"");
        stringBuilder.append(profile.getDisplayName());
        stringBuilder.append("\"");
        stringBuilder.append(" (");
        stringBuilder.append(profile.getType());
        stringBuilder.append(")");
        stringBuilder.append(" - ");
        stringBuilder.append("Information");
        return stringBuilder.toString();
    }

    @Override
    public void bind() {
        super.bind();
        // The view is attached to llWrap before any block is added to it.
        this.addView(profileInfoView);
        profileInfoView.bind(this);
        profileInfoView.bindProperty(profile);
        bindBlocs();
        // The button appears only when the fragment allows it, the profile has at least one media
        // and it has details. In that case the info view starts hidden through
        // showMoreAction(true).
        if (displayShowMoreButton && profile.getMediasCount() > 0 && profile.hasDetailsInformation()) {
            btShowMore.setVisibility(View.VISIBLE);
            showMoreAction(true);
            btShowMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows the info view and hides the button, so the reveal can happen only once
                    // per bind.
                    showMoreAction(false);
                    btShowMore.setVisibility(View.GONE);
                }
            });
        }
        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this.getBaseActivity(), profile, GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenProfileWithType, GoogleAnalyticsModel.SocialAction.None);
    }

    /**
     * Adds blocks to the info view in display order, so moving a call moves its block on screen.
     * An override replaces the whole sequence, which is how ProfileInfoPlaceFragment drops some
     * blocks.
     */
    protected void bindBlocs() {
        getProfileInfoView().displayLastPost();
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        getProfileInfoView().addBlocMessageAlbumInSection(profile.getMediasCount(), profile.getUnreadMessageCount());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
        // A second PHONE row, followed by the fax, email, website and blog rows.
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone2());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
        // The location row is added only when a location exists, and its text comes from
        // getContent(true).
        if (profile.getLocation() != null) {
            Log.d("ProfileFragment", "latitude = "
                    + profile.getLocation().getLatitude()
                    + " longitude "
                    + profile.getLocation().getLongitude());
            getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocation().getContent(true));
        }
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_APPS, true);
        getProfileInfoView().addBlocFunction(profile.getProfileFunctions());
        getProfileInfoView().addOtherProfile(sectionProfiles);
        // The second description section appears only when description2 is non-null and non-empty
        // and the profile type equals the company type.
        if (profile.getDescription2() != null && !profile.getDescription2().equals("") && profile.getType().equals(GalrolixApp.PROFILE_TYPE_COMPANY)) {
            getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_DESCRIPTION2, true);
            getProfileInfoView().addBlocDescription(profile.getDescription2());
        }

        getProfileInfoView().addBlocGroup();
        getProfileInfoView().checkOldBlocEmpty();
    }

    public ProfileInfoView getProfileInfoView() {
        return profileInfoView;
    }

    /**
     * Routes every view added through this fragment into llWrap, so it works only after init has
     * looked llWrap up.
     */
    @Override
    public void addView(View view) {
        llWrap.addView(view);
    }

    @Override
    protected void addHeader(View view) {
        // Each header is stretched to full width and sized to its content before it is stacked in
        // llHeaders2.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llHeaders2.addView(view);
    }

    /**
     * Creates the fragment with the profile id as its only parameter.
     */
    public static ProfileInfoFragment createFragment(Long id) {
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        fragment.setParameter(id);
        return fragment;
    }

    /**
     * Passing true hides the whole info view, leaving only the media-related content. Passing
     * false shows it again.
     */
    protected void showMoreAction(boolean onlyMedia) {
        if (onlyMedia) {
            getProfileInfoView().setVisibility(View.GONE);
        } else {
            getProfileInfoView().setVisibility(View.VISIBLE);
        }
    }
}

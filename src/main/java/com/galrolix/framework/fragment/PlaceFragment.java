/*
 * Shows a place profile as a feed with scrollable headers above it: an action header, an album
 * slider and an info view with contact blocks. The action header class comes from an overridable
 * method and is built by reflection, as is the profile header chosen by the profile's type
 * configuration. init creates the three header objects after the parent's init. bind fills them
 * after the parent's bind, so init must run first. The headers go to addScrollableHeader in a
 * fixed order: action header, album slider (only when there are medias), then info view.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.view.View;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IPlaceActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.PlaceActionHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Resources;

public class PlaceFragment extends FeedProfileFragment {

    private IPlaceActionHeader placeActionHeader;
    private AlbumSliderHeader albumSliderHeader;
    protected ProfileInfoView profileInfoView;

    @Override
    protected int getLayoutId() {
        return R.layout.feeds_place;
    }

    @Override
    public void init() {
        super.init();
        initPlaceHeader();
    }

    /**
     * The dimension resource is in pixels and the cast truncates it, so 12.6 becomes a margin of
     * 12.
     */
    protected int getMarginToApply()   {
        return (int) getBaseActivity().getResources().getDimension(R.dimen.feed_place_margined);
    }

    public void bind() {
        super.bind();
        bindPlaceHeader();
        applyMargin(getMarginToApply());
    }

    protected void initPlaceHeader() {
        try {
            // The configured class needs a public-or-declared constructor taking a Context; if
            // reflection fails, a message is shown and placeActionHeader stays null.
            placeActionHeader = (IPlaceActionHeader) getPlaceActionHeader().getDeclaredConstructor(Context.class).newInstance(getBaseActivity());
        } catch (Exception e) {
            showMessage("Configuration erreur");
            e.printStackTrace();
        }
        albumSliderHeader = new AlbumSliderHeader(getActivity());
        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
    }

    @Override
    protected void setProfileHeader() {
        // Without a profile there is no type configuration to look up, so no header is added.
        if (profile == null) return;
        try {
            // A null header class means this profile type has no header, which is not an error.
            Class profileHeaderClass = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getProfileHeader();
            if (profileHeaderClass == null) return;
            View header = (View) profileHeaderClass.getDeclaredConstructor(Context.class).newInstance(getBaseActivity());
            // The instance must be a View with a Context constructor and also implement
            // IProfileHeader; this exception is caught below and shown as the configuration
            // message.
            if (! (header instanceof IProfileHeader)) throw new RuntimeException("ProfileHeader must implement IProfileHeader");

            profileHeaders.add((IProfileHeader) header);
            addScrollableHeader(header);
        } catch (Exception e) {
            showMessage("Configuration erreur");
            e.printStackTrace();
        }
    }

    public void bindPlaceHeader() {
        bindPlaceActionHeader();
        bindAlbumSliderHeader();
        bindProfileInfoView();
    }

    protected void bindPlaceActionHeader() {
        placeActionHeader.bind(PlaceFragment.this);
        placeActionHeader.bindProperties(profile);
        addScrollableHeader((View) placeActionHeader);
    }

    protected void bindAlbumSliderHeader() {
        // The slider is added only when the profile has at least one media, so a place with no
        // medias or a null list gets no slider.
        if (profile.getMedias() != null && profile.getMedias().size() > 0) {
            albumSliderHeader.bind(PlaceFragment.this);
            albumSliderHeader.bindProperties(profile, getImageModel());
            addScrollableHeader(albumSliderHeader);
        }
    }

    protected void bindProfileInfoView() {
        profileInfoView.bind(PlaceFragment.this);
        profileInfoView.bindProperty(profile);
        addScrollableHeader(profileInfoView);
        // Blocs are added after the info view has been bound to the profile, since they read the
        // same profile's fields.
        bindBlocs();
    }
    public ProfileInfoView getProfileInfoView() {
        return profileInfoView;
    }
    protected void bindBlocs() {
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE , profile.getDescription());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.FAX , profile.getFax());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL , profile.getEmail());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE , profile.getWebsite());
        // The blog is added with the WEBSITE item type, the same as the website.
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
        getProfileInfoView().addBlocGroup(false);
        getProfileInfoView().checkOldBlocEmpty();
    }
    /**
     * Subclasses override this to supply another header; the class must implement
     * IPlaceActionHeader and have a constructor taking a Context.
     */
    protected Class<? extends IPlaceActionHeader> getPlaceActionHeader() {
        return PlaceActionHeader.class;
    }

    @Override
    protected boolean canBeEmpty() {
        return true;
    }

}

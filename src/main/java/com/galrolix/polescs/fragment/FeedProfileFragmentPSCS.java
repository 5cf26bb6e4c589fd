/*
 * Shows one profile's feed under a stack of scrollable headers: a main profile header, and,
 * depending on the data, an album slider, an info block, a block of linked profiles and a
 * functions header. init creates every header view once, and bind then adds only the ones the
 * profile has data for. bindInfosHeaders fills those views and runs again whenever updateData or
 * refreshData fetches the profile anew. The itsMe flag is set at the start of bind, before
 * showProfileInfoView and bindProfileInfoBloc read it, so the phone number is counted and shown
 * only on the viewer's own profile.
 */
package com.galrolix.polescs.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.polescs.ActionHeader.ProfileHeaderCCI;
import com.galrolix.polescs.R;
import com.galrolix.polescs.controller.PublishTaskPSCS;

import java.util.List;

public class FeedProfileFragmentPSCS extends FeedProfileFragment {

    private ProfileHeaderCCI profileHeaderCCI;
    private ProfileFunctionsHeader profileFunctionsHeader;
    private AlbumSliderHeader albumSliderHeader;

    protected ProfileInfoView profileInfoView;

    private ProfileInfoView profileInfoViewProfiles;

    private boolean itsMe = false;

    @Override
    protected void initSource() {
        // The feed source key carries the profile id, so each profile gets its own feed; for
        // profile 42 the key is "v2-feed-profile-42".
        super.initSource("v2-feed-profile-" + profileId.toString(), false, false, false, false, null, null, null, FeedItemAdapter.FeedDatetimeType.Timeline, false, null, FeedFragmentBase.Type.FEEDS);
    }

    @Override
    protected void initNavigation() {

        // Guests never get the owner navigation, even when the ids could match, because the guest
        // check comes first; otherwise the profile id is compared as a Long with the logged-in
        // profile id.
        if(!LoginModel.getInstance().isGuest() && profileId.equals(Long.valueOf(LoginModel.getInstance().getProfileId()))){

            // Only the owner's own profile gets this second right button, which starts a new
            // publication not tied to any parent id.
            rightButtonActionTwo = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PublishTaskPSCS task = new PublishTaskPSCS(getBaseActivity(), (Long) null);
                    task.executeAsync(null);
                }
            };

            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.MY_PROFILE);


        }else {
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
        }
    }

    @Override
    public void init() {
        super.init();

        profileHeaderCCI = new ProfileHeaderCCI(getBaseActivity());
        profileFunctionsHeader = new ProfileFunctionsHeader(getBaseActivity());
        albumSliderHeader = new AlbumSliderHeader(getBaseActivity());

        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());

        profileInfoViewProfiles = new ProfileInfoView(getBaseActivity(), getImageModel());
    }


    @Override
    public void bind() {


        // This must run before showProfileInfoView and bindInfosHeaders, since both read itsMe to
        // decide whether the phone counts.
        itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

        // scrollableHeaders keeps the order of these calls, and applyMargin uses that order to
        // pick the last header for the bottom margin.
        addScrollableHeader(profileHeaderCCI);

        // The album slider is added only when the profile has at least one media; a null list
        // counts as empty.
        if(profile.getMedias() != null && profile.getMedias().size() > 0)
            addScrollableHeader(albumSliderHeader);

        if(showProfileInfoView())
            addScrollableHeader(profileInfoView);


        if(sectionProfiles != null && !sectionProfiles.isEmpty()){
            addScrollableHeader(profileInfoViewProfiles);
        }


        if(profile.getProfileFunctions() != null && profile.getProfileFunctions().size() > 0)
            addScrollableHeader(profileFunctionsHeader);

        // Headers are all added before super.bind runs, and they are filled and given margins only
        // after it.
        super.bind();

        bindInfosHeaders();

        // Margins come last so that every header added above is covered.
        applyMargin((int)getBaseActivity().getResources().getDimension(R.dimen.feed_place_margined));

    }


    protected void bindProfileInfoBloc(){
        // Blocks are cleared first, so each rebind after a reload rebuilds the list instead of
        // adding to the old one.
        profileInfoView.clearBlocks();
        profileInfoView.addBlocInProfile("", false);
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());

        // The phone is listed only for the owner, which matches the phone condition in
        // showProfileInfoView.
        if(itsMe)
            profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());

        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());

    }

    protected void bindProfileInfoBlocProfiles(){
        profileInfoViewProfiles.clearBlocks();

        // The company block and its profiles are built only when sectionProfiles holds at least
        // one entry, the same test bind uses to add this view.
        if(sectionProfiles != null && !sectionProfiles.isEmpty()){
            profileInfoViewProfiles.addBlocInProfile(Resources.StringResources.COMPANY, true, true);
            profileInfoViewProfiles.addOtherProfile(sectionProfiles);
        }

    }


    /**
     * Only fills header views that already exist; which headers appear is decided once in bind, so
     * a view that becomes relevant after a reload gets bound here but is not added.
     */
    public void bindInfosHeaders() {


        profileHeaderCCI.bind(this);
        profileHeaderCCI.bindProperties(profile, null, true, getImageModel());


        // These conditions repeat the ones in bind, so only the views that were added get bound.
        if(showProfileInfoView()){
            profileInfoView.bind(this);
            profileInfoView.bindProperty(profile);
            bindProfileInfoBloc();
        }

        if(sectionProfiles != null && !sectionProfiles.isEmpty()){
            profileInfoViewProfiles.bind(this);
            profileInfoViewProfiles.bindProperty(profile);
            bindProfileInfoBlocProfiles();
        }



        if(profile.getMedias() != null && profile.getMedias().size() > 0){

            albumSliderHeader.bind(this);
            albumSliderHeader.bindProperties(profile, getImageModel());

        }

        if(profile.getProfileFunctions() != null && profile.getProfileFunctions().size() > 0){
            profileFunctionsHeader.bind(this);
            profileFunctionsHeader.bindProperties(profile);
        }

    }

    @Override
    protected void setProfileHeader() {
        super.setProfileHeader();

        // Adds the configured FEEDS_PROFILE header views, and keeps in profileHeaders only those
        // that implement IProfileHeader.
        List<View> views = addHeaders(ActionHeaderView.Type.FEEDS_PROFILE);

        for(View view : views){
            if(view instanceof IProfileHeader)
                profileHeaders.add((IProfileHeader) view);

        }
    }

    @Override
    public void updateData() {
        super.updateData();

        reloadProfileAndHeaders();


    }

    @Override
    public void refreshData() {
        super.refreshData();

        reloadProfileAndHeaders();

    }

    /**
     * Fetches the profile by id on a background task, and on success converts the entity through
     * ProfileModel and rebinds the headers. The start, error and cancel callbacks do nothing, so
     * on failure the profile already displayed stays in place.
     */
    private void reloadProfileAndHeaders(){

        GetProfileFromIdTask task = new GetProfileFromIdTask(profileId, getBaseActivity());
        task.executeAsync(new Task.ITaskListener<ProfileEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProfileEntity data) {

                profile = ProfileModel.getInstance().getProfileFromEntity(data);


                bindInfosHeaders();

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancel() {

            }
        });

    }


    @Override
    public void rebindSubscriptionStatusHeaders() {

        // Replaces profile with the copy ProfileModel holds for the same id; no header is rebound
        // here.
        profile = ProfileModel.getInstance().getProfile(profile.getProfileId());

    }

    @Override
    protected void applyMargin(int margin) {

        // With an empty header list lastIndex is -1 and the loop never runs.
        int lastIndex = scrollableHeaders.size() - 1;

        for(int i = 0; i < scrollableHeaders.size(); i++){

            View view = scrollableHeaders.get(i);

            boolean last = (i == lastIndex);


            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams paramsLinear = (LinearLayout.LayoutParams)params;
                // Every header gets a top margin and no side margins, and only the last one also
                // gets a bottom margin; with three headers and margin 10, the first two get
                // (0,10,0,0) and the third gets (0,10,0,10). Views with other layout param types
                // keep their margins.
                paramsLinear.setMargins(0, margin, 0, last ? margin : 0);

                view.setLayoutParams(paramsLinear);

            }else if(params instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams paramsRelative = (RelativeLayout.LayoutParams)params;
                paramsRelative.setMargins(0, margin, 0, last ? margin : 0);

                view.setLayoutParams(paramsRelative);
            }

        }

    }

    /**
     * Returns false with no profile. Otherwise it returns true when any of description, email, fax
     * or website is non-empty, or when the viewer owns the profile and the phone is non-empty. For
     * example, a profile with only a phone is shown to its owner and hidden from everyone else.
     */
    private boolean showProfileInfoView(){

        if(profile == null)
            return false;

        return !(TextUtils.isEmpty(profile.getDescription()) && TextUtils.isEmpty(profile.getEmail()) && TextUtils.isEmpty(profile.getFax()) &&
                TextUtils.isEmpty(profile.getWebsite())  && !(itsMe && !TextUtils.isEmpty(profile.getPhone())));


    }

    @Override
    protected int getLayoutId() {
        return R.layout.feeds_profile;
    }


    @Override
    protected boolean canBeEmpty() {
        return true;
    }

}

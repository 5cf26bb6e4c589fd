/*
 * Shows a user's profile as a feed list topped by stacked header views, built on
 * FeedProfileListView. init() creates the header views, and bind() must come after it, once the
 * inherited profile field is set. bind() decides whether to show the rating cell and adds the
 * headers to scrollableHeaders in a fixed order: the profile header, the album slider if the
 * profile has media, the info view, and the functions header if the profile has functions. It then
 * calls super.bind(), fills each header with profile data and sets vertical margins on every
 * header.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;

/***
 *
 * USERS profile
 */
public class UserProfileView extends FeedProfileListView{

    private AlbumSliderHeader albumSliderHeader;
    private ProfileFunctionsHeader profileFunctionsHeader;
    private ProfileHeaderCCI profileHeader;
    /**
     * Set true by bind() or by setShowRateCell(); nothing in this class sets it back to false.
     */
    private boolean showRateCell = false;

    // <editor-fold defaultstate="collapsed" desc="Constructors">


    public UserProfileView(SlidePagerFragment fragment,
                           Long profileCat) {
        super(fragment, profileCat);
    }

    public UserProfileView(SlidePagerFragment fragment,
                           String profileId) {
        super(fragment, profileId);
    }

    public UserProfileView(SlidePagerFragment fragment,
                           String profileId,
                           FeedItemAdapter.FeedDatetimeType dateTimeType) {
        super(fragment, profileId, dateTimeType);
    }
    public UserProfileView(SlidePagerFragment fragment,
                           String type,
                           Boolean isProfileType,
                           Boolean showHeaderPicture,
                           Boolean showNumberComment,
                           Boolean setSquaredPictures,
                           String[] actionWithHeaderHeader,
                           String[] actionWithHeaderTitles,
                           String adType,
                           FeedItemAdapter.FeedDatetimeType feedDatetimeType,
                           Boolean showPictoCategory,
                           Action.ActionType actionType,
                           FeedFragmentBase.Type feedType){
        super(fragment, type, isProfileType, showHeaderPicture, showNumberComment, setSquaredPictures, actionWithHeaderHeader, actionWithHeaderTitles,
                adType, feedDatetimeType, showPictoCategory, actionType, feedType);
    }

    // </editor-fold>

    @Override
    public void init() {
        super.init();
        try {
            // If construction throws, the exception is printed and swallowed, so init() still
            // creates the remaining headers.
            profileHeader = new ProfileHeaderCCI(fragment.getBaseActivity());
        }catch(Exception e){
            e.printStackTrace();
        }
        profileFunctionsHeader = new ProfileFunctionsHeader(fragment.getBaseActivity());
        albumSliderHeader = new AlbumSliderHeader(fragment.getBaseActivity());
        // profileInfoView is inherited rather than declared here; it is created alongside the
        // other headers so that bind() can add and fill it.
        profileInfoView = new ProfileInfoView(fragment.getBaseActivity(),fragment.getImageModel());
    }

    @Override
    public void bind() {
        if(profile!=null) {
            ProfileTypeConfiguration profileTypeConfiguration = Util.getProfileTypeConfiguration(profile.getType());
            // The rate cell is shown only when the profile type has a configuration with rating
            // enabled and the profile is not the signed-in user's. For example, another user's
            // profile whose type allows rating gets the cell, while your own profile does not.
            if (profileTypeConfiguration != null && profileTypeConfiguration.isRateEnabled() && !ProfileModel.getInstance().isMe(profile.getProfileId())) {
                showRateCell = true;
            }
        }

        // The headers are added before super.bind() runs, so each is already in scrollableHeaders
        // by then.
        addScrollableHeader(profileHeader);


        if(showAlbumSliderHeader()){
            addScrollableHeader(albumSliderHeader);
        }

        addScrollableHeader(profileInfoView);

        if(showProfileFunctionsHeader()){
            addScrollableHeader(profileFunctionsHeader);
        }

        super.bind();

        // This runs after super.bind() and uses the same show predicates as above, so the headers
        // filled with data are the ones that were added, as long as profile has not changed in
        // between.
        bindInfoHeaders();
        // The dimension is cast to int, which drops any fraction of a pixel.
        applyMargin((int) fragment.getBaseActivity().getResources().getDimension(R.dimen.feed_place_margined));
    }

    @Override
    protected void bindInfoHeaders(){

        // Each header is given the fragment first and then the profile data.
        profileHeader.bind(fragment);
        profileHeader.bindProperties(profile, null, true, fragment.getImageModel());

        if(showAlbumSliderHeader()){
            albumSliderHeader.bind(fragment);
            albumSliderHeader.bindProperties(profile, fragment.getImageModel());
        }


        profileInfoView.bind(fragment);
        profileInfoView.bindProperty(profile);
        bindProfileInfoBloc();

        if(showProfileFunctionsHeader()){
            profileFunctionsHeader.bind(fragment);
            profileFunctionsHeader.bindProperties(profile);
        }
    }

    protected void bindProfileInfoBloc(){
        // Clearing first stops a rebind from stacking duplicate blocks.
        profileInfoView.clearBlocks();

        String exempBlocTitle = "";

        // Opens one untitled block; the description item and the optional rate cell are placed
        // inside it, with the rate cell last.
        profileInfoView.addBlocInProfile(exempBlocTitle, false);

        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE,profile.getDescription());

        if(showRateCell){
            profileInfoView.addRateProfileCell();
        }
    }

    protected void applyMargin(int margin){
        int scrollableHeadersCount = scrollableHeaders.size();
        for(int i=0; i<scrollableHeadersCount;i++){
            View view = scrollableHeaders.get(i);
            // Only the last header also gets a bottom margin. With three headers and a margin of
            // 16, headers 0 and 1 get margins (0,16,0,0) and header 2 gets (0,16,0,16).
            boolean last = i == scrollableHeadersCount-1;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Only LinearLayout and RelativeLayout params are adjusted; any other type, or null,
            // leaves that header's margins unchanged.
            if(layoutParams instanceof LinearLayout.LayoutParams){
                LinearLayout.LayoutParams linLayoutParam = (LinearLayout.LayoutParams)layoutParams;
                linLayoutParam.setMargins(0, margin, 0, last?margin:0);
                view.setLayoutParams(linLayoutParam);
            } else if(layoutParams instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams linLayoutParam = (RelativeLayout.LayoutParams)layoutParams;
                linLayoutParam.setMargins(0, margin, 0, last?margin:0);
                view.setLayoutParams(linLayoutParam);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_profile;
    }

    /**
     * Returns false when profile is null, so a profile without media never adds or fills the album
     * slider.
     */
    private boolean showAlbumSliderHeader(){
        if(profile != null){
            return profile.getMedias()!=null && !profile.getMedias().isEmpty();
        }else {
            return false;
        }
    }

    /**
     * Uses the same null and empty checks as the album slider, applied to the profile's functions.
     */
    private boolean showProfileFunctionsHeader(){
        if(profile != null){
            return profile.getProfileFunctions()!=null && !profile.getProfileFunctions().isEmpty();
        }else {
            return false;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="SETTER's">

    public void setShowRateCell(boolean showRateCell) {
        this.showRateCell = showRateCell;
    }

    // </editor-fold>

}

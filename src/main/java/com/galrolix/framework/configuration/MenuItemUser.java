/*
 * Builds profile menu entries whose title comes from a bound ProfileSummary. The constructor keeps
 * copies of its fragment class and parameter, then may put the entry into guest mode or bind the
 * logged-in profile. setGuest switches the fragment class to LogoutFragment, and reinitialize
 * restores both copies, which MenuSectionDynamicProfileList.loadItems calls before rebinding. Each
 * bind overload ends in the one-argument form, which sets profile and title.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.R;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.LogoutFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * Menu entry for a profile. When the parameter is GalrolixApp.MY_SELF it stands for the logged-in
 * user and is resolved in the constructor.
 */
public class MenuItemUser extends MenuItem {

    public ProfileSummary profile;
    /**
     * Kept only for reinitialize, because setGuest and the MY_SELF resolution overwrite
     * fragmentClass and parameter.
     */
    private Class<? extends BaseFragment<?>> savFragmentClass;
    private Object savParameter;

    public MenuItemUser(boolean showPicto, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar) {
        // The entry starts clickable, titled with the loading text, and with no text line.
        this(Resources.StringResources.LOADING_PROGRESS, showPicto, true, false,  ProfileModel.getInstance().getDefaultPicto(), fragmentClass, parameter, showLeftBar, null);
    }

    public MenuItemUser(boolean showPicto, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar, PictoConfiguration pictoConfiguration) {
        this(Resources.StringResources.LOADING_PROGRESS, showPicto, true, false,pictoConfiguration, fragmentClass, parameter, showLeftBar, null);
    }
    public MenuItemUser(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar, String text) {
        super(title, showPicto, isClickable, showHeader,pictoConfiguration, fragmentClass, parameter, showLeftBar, text);
        savFragmentClass = fragmentClass;
        savParameter = parameter;
        if (parameter instanceof String && GalrolixApp.MY_SELF.equals(parameter)) { // current user parameter

            //goes to the logout (Login)
            if (LoginModel.getInstance().isGuest()) {
                this.setGuest();
            } else {

                //goes to the profile menu
                if (LoginModel.getInstance().getProfileId() != null) {
                    ProfileSummary ps = ProfileModel.getInstance().getProfileSummaryFromEntity(ProfileModel.getInstance().getProfileEntity(Long.valueOf(LoginModel.getInstance().getProfileId())));
                    if (ps != null) {
                        this.parameter = ps.getProfileId(); // replace the current user parameter by the profile
                        this.bind(ps);
                    }
                }
            }
        }else this.pictoConfiguration = ProfileModel.getInstance().getDefaultPicto();
    }


    public void setGuest() {
        profile = null;
        this.showPicto = GalrolixApp.getInstance().getConfiguration().isPictoMenuSectionEnabled();
        this.pictoConfiguration = ProfileModel.getInstance().getDefaultPicto();
        // Recolours the default picto object in place, and only when there is one.
        if (pictoConfiguration != null)
            this.pictoConfiguration.setPictoTextColor(Util.getAppContext().getResources().getColor(R.color.picto_menu_color));
        // reinitialize restores only fragmentClass and parameter; the title and showPicto set here
        // stay.
        fragmentClass = LogoutFragment.class;
        if (LoginModel.getInstance().isLoggedWithPendingAdminAccount()) {
            title = Resources.StringResources.PENDING_ADMIN_MENU_TITLE;
        } else {
            title = Resources.StringResources.GUEST_REGISTER.toUpperCase();
        }
    }

    /**
     * With an organizer, text becomes for example "Org - Team" from display name "Org" and profile
     * name "Team", or "Org" alone when the profile has no name; profileSummary must then be
     * non-null. Without an organizer, text is left unchanged.
     */
    public void bind(ProfileSummary profileSummary, ProfileSummary organizatorSummary) {
        if (organizatorSummary != null) {
            String name = organizatorSummary.getDisplayName();
            bind(profileSummary, profileSummary.getProfileName() != null ? name + " - " + profileSummary.getProfileName() : name);
        } else {
            bind(profileSummary);
        }
    }


    public void bind(ProfileSummary profileSummary, String text) {
        bind(profileSummary);
        this.text = text;
    }

    public void bind(ProfileSummary profileSummary) {

        this.profile = profileSummary;
        if (profileSummary != null) {
            title = profileSummary.getDisplayName();

        } else {
            // A null summary shows the service-error text as the title.
            title = Resources.StringResources.SERVICE_ERROR;
        }

    }

    public void loading() {
        title = Resources.StringResources.LOADING_PROGRESS;
    }

    /**
     * For a MY_SELF entry this puts MY_SELF back as the parameter until the caller sets the
     * profile id again.
     */
    public void reinitialize() {
        parameter = savParameter;
        fragmentClass = savFragmentClass;
    }


}

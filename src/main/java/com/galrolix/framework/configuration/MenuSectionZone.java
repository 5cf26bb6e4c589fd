/*
 * Extends a dynamic profile-list menu section so its title carries the current zone's name.
 * getTitle reads the zone id from the LoginModel singleton and looks up that profile's summary in
 * the ProfileModel singleton. It then joins the parent title, zoneSeparator and the display name;
 * with no zone id or an empty name, the parent title is returned unchanged.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.StringTools;

public class MenuSectionZone extends MenuSectionDynamicProfileList {

    /**
     * Placed between the base title and the zone name. With the default single space, title "Menu"
     * and name "North" give "Menu North".
     */
    protected String zoneSeparator = " ";

    public MenuSectionZone(String text, boolean authenticateRequired,
                           boolean iconVisible,
                           PictoConfiguration pictoConfiguration,
                           Class<? extends BaseFragment<?>> fragmentClass,
                           Object dataBundle,
                           boolean canClose,
                           boolean isProfileMenu,
                           String profileList,
                           boolean showAddButton) {
        super(text, authenticateRequired, iconVisible, pictoConfiguration, fragmentClass, dataBundle, canClose, isProfileMenu, profileList, showAddButton);
    }


    @Override
    public String getTitle() {
        // A null zone id means no zone is selected, so no profile lookup happens.
        if (LoginModel.getInstance().getZoneId() == null) {
            return super.getTitle();
        }
        else {
            String displayName = ProfileModel.getInstance().getProfileSummary(LoginModel.getInstance().getZoneId()).getDisplayName();
            if (StringTools.stringIsEmpty(displayName) == true) {
                return super.getTitle();
            }
            else {
                // An empty separator joins the two parts directly, for example "MenuNorth". A null
                // separator is concatenated as the text "null".
                return super.getTitle() + this.zoneSeparator + displayName;
            }
        }
    }

    public String getZoneSeparator() {
        return zoneSeparator;
    }

    public void setZoneSeparator(String zoneSeparator) {
        this.zoneSeparator = zoneSeparator;
    }
}

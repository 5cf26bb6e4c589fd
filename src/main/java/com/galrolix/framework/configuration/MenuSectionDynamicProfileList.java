/*
 * Rebuilds a menu section's items from model data. With a null key, loadItems refreshes the first
 * item as the logged-in user's MenuItemUser, for either a guest or a profile. With a key, it
 * rebuilds the list as the kept static MenuItem entries, then one MenuItemUser per profile in the
 * ProfileList for that key, then an optional view-all entry. Each loadItems ends by passing the
 * section to the app configuration's menuChange, and getItems and loadItems share the section's
 * lock.
 */
package com.galrolix.framework.configuration;

import android.util.Log;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class MenuSectionDynamicProfileList extends MenuSection {

    /**
     * Selects the ProfileList in ProfileListModel; null selects the current-user mode of
     * loadItems.
     */
    private String key;
    /**
     * NONE by default, so no view-all entry is added until setPositionViewAll is called.
     */
    private  PositionMenuItemViewAll positionViewAll;
    /**
     * Only stored and returned here; loadItems does not read it.
     */
    private PictoConfiguration pictoConfigurationList;
    /**
     * The view-all entry made by the last loadItems, remembered so the next run leaves it out of
     * the kept static entries instead of adding a duplicate.
     */
    private MenuItem itemViewAll;


    public MenuSectionDynamicProfileList(String title, boolean showPicto, String key) {
        // The given showPicto goes to the section's showPicto.
        this(title, showPicto, false, null, null, null, true, false, key);
    }

    public MenuSectionDynamicProfileList(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, String key) {
        // The given showHeader goes to showHeader, and isClickable1 is true.
        this(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, true, key);
    }

    public MenuSectionDynamicProfileList(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1, String key) {
        this(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1, key, true);
    }

    public MenuSectionDynamicProfileList(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1, String key, boolean showPictoItems) {
        // The MenuSection constructor used here passes localized as false, so these sections never
        // append the zone name; the type is then switched from STATIC to DYNAMIC.
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1);
        this.type = MenuSection.MenuSectionType.DYNAMIC;
        this.key = key;
        this.showPictoItems = showPictoItems;
        positionViewAll = PositionMenuItemViewAll.NONE;
        pictoConfigurationList = null;
    }

    public String getKey() {
        return key;
    }

    @Override
    public synchronized void loadItems() {
        Log.d("MenuSectionDynamicProfileList", "LoadItems");

        // In current-user mode only the first item is touched, and it must be a MenuItemUser.
        if (key == null) {
            if (this.getItems().size() > 0) {
                try {
                    MenuItemUser miu = (MenuItemUser) this.getItems().get(0);
                    if (LoginModel.getInstance().isGuest()) {
                        miu.setGuest();
                    } else {
                        if (LoginModel.getInstance().getProfileId() != null) {
                            Profile ps = ProfileModel.getInstance().getProfile(Long.valueOf(LoginModel.getInstance().getProfileId()));
                            if (ps != null) {
                                // reinitialize first undoes an earlier setGuest, so the fragment
                                // class is the profile one again; parameter is set after bind
                                // because reinitialize restored the constructor's parameter.
                                miu.reinitialize();
                                miu.showPicto = this.showPictoItems;
                                miu.bind(ps);
                                miu.parameter = ps.getProfileId();
                            }

                        }
                    }
                } catch (Exception e) {
                    // A first item that is not a MenuItemUser raises a ClassCastException that
                    // ends up here, as does any other exception, and it is only logged.
                    Log.wtf("MenuSectionDynamicProfileList", "what are you doing ? oO must be a MenuItemUser for display the current USER...");
                }
            }
        } else {


            // When the section is not shown to guests, a guest gets an empty list.
            if (!displayOnGuest && LoginModel.getInstance().isGuest()) {
                this.getItems().clear();
            } else {
                // Every current item, kept or not, first gets the section's item-picto flag and
                // background colour; only entries that are neither MenuItemUser nor the last
                // view-all entry are kept.
                List<MenuItem> staticElements = new ArrayList<>();
                // ajout des static menuItem Element deja presents
                for (int i = 0; i < this.getItems().size(); i++) {
                    MenuItem me = this.getItems().get(i);
                    me.showPicto = showPictoItems;
                    me.customLeftBarColor = customBackgroundColor;
                    if (me instanceof MenuItem && !(me instanceof MenuItemUser) && me != itemViewAll)
                        staticElements.add(me);
                }

                ProfileList pl = ProfileListModel.getInstance().getListFromKey(key);
                this.getItems().clear();

                // A missing or empty profile list drops the static entries too, leaving the
                // section empty and with no view-all entry.
                if (pl != null && pl.getElements().size() > 0) {
                    for (int i = 0; i < staticElements.size(); i++) {
                        this.getItems().add(staticElements.get(i));
                    }
                    for (IProfileListElement ple : pl.getElements()) {
                        // Elements of any other IProfileListElement type are skipped.
                        if (ple instanceof ProfileListItem) {
                            ProfileListItem pli = (ProfileListItem) ple;
                            ProfileTypeConfiguration ptc = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(pli.getType());
                            // Each entry opens the fragment configured for its profile type, with
                            // the profile id as its parameter; it is added to the list before bind
                            // sets its title from the list item.
                            MenuItemUser miu = new MenuItemUser(false, ptc.getProfileFragment(), pli.getProfileId(), this.showPictoItems);
                            miu.customLeftBarColor = customBackgroundColor;

                            this.getItems().add(miu);
                            miu.bind(pli);

                        }
                    }

                }
                if (this.getItems() != null && !this.getItems().isEmpty()) {
                    // For example, with two static entries, three profiles and TOP, the list
                    // becomes view-all, the two static entries, then the three profiles; with
                    // BOTTOM, view-all comes last. The entry opens the section's own fragment
                    // class and parameter.
                    if (this.positionViewAll != PositionMenuItemViewAll.NONE) {
                        MenuItem miVA = new MenuItem(Resources.StringResources.VIEW_ALL, false, true, false, null, this.getFragmentClass(), this.getParameter());
                        miVA.showPicto = this.showPictoItems;
                        miVA.customLeftBarColor = customBackgroundColor;
                        itemViewAll = miVA;

                        switch (this.positionViewAll) {
                            case TOP:
                                this.getItems().add(0, miVA);
                                break;
                            case BOTTOM:
                                this.getItems().add(miVA);
                                break;
                            default:
                                break;

                        }
                    }
                }

            }
        }
        Log.d("TEST", "MenuSectionDynamic.loadItems : " + this.getTitle() + " - " + this.getItems().size() + " elements");
        // Reached on every path, including the guest clear and the caught exception, so menuChange
        // runs once per loadItems whatever the outcome.
        GalrolixApp.getInstance().getConfiguration().menuChange(this);
    }

    public PositionMenuItemViewAll getPositionViewAll() {
        return positionViewAll;
    }

    public void setPositionViewAll(PositionMenuItemViewAll positionViewAll) {
        this.positionViewAll = positionViewAll;
    }

    public PictoConfiguration getPictoConfigurationList() {
        return pictoConfigurationList;
    }

    public void setPictoConfigurationList(PictoConfiguration pictoConfigurationList) {
        this.pictoConfigurationList = pictoConfigurationList;
    }

    public enum PositionMenuItemViewAll {
        NONE,
        BOTTOM,
        TOP
    }

}

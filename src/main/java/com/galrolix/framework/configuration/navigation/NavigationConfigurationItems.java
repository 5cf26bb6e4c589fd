/*
 * Holds one screen's navigation bar setup: the middle image or text with its type, ordered left
 * and right button lists, and the search view flags. Builders fill it after construction by
 * appending buttons and calling setters. Only setDisplaySearchView changes displayTitle, and it
 * reads the app-wide configuration at the moment it is called. Getters hand back the live lists.
 */
package com.galrolix.framework.configuration.navigation;

import android.view.View.OnClickListener;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemType;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationMiddleText;
import com.galrolix.framework.main.GalrolixApp;

import java.util.ArrayList;

public class NavigationConfigurationItems {

    /**
     * Whether the search field takes input; the builders that show the view with this false also
     * supply onClickListenerWhenSearchDisabled.
     */
    private boolean canUseSearchView;

    private boolean displaySearchView;
    /**
     * Starts true; it has no setter and changes only through setDisplaySearchView.
     */
    private boolean displayTitle = true;

    /**
     * Set true by the constructor, unlike the other two search flags.
     */
    private boolean displayNavigationBarWithSearchView;

    private String middleImage;
    private String middleText;
    private TypeNavigationMiddleText typeText;

    private ArrayList<NavigationConfigurationItem> leftItems;
    private ArrayList<NavigationConfigurationItem> rightItems;


    private String searchParentProfileList;
    /**
     * A plain string such as "USER" or "PLACE".
     */
    private String searchProfileType;
    private OnClickListener onClickListenerWhenSearchDisabled;

    public String getSearchParentProfileList() {
        return searchParentProfileList;
    }

    public void setSearchParentProfileList(String searchParentProfileList) {
        this.searchParentProfileList = searchParentProfileList;
    }

    public String getSearchProfileType() {
        return searchProfileType;
    }

    public void setSearchProfileType(String searchProfileType) {
        this.searchProfileType = searchProfileType;
    }

    /**
     * Both lists start empty so the add methods can append without null checks; search starts
     * hidden and unusable, with the bar shown.
     */
    public NavigationConfigurationItems(String middleImage, String middleText, TypeNavigationMiddleText typeText) {
        super();
        this.middleImage = middleImage;
        this.middleText = middleText;
        this.typeText = typeText;

        this.leftItems = new  ArrayList<NavigationConfigurationItem>();
        this.rightItems = new  ArrayList<NavigationConfigurationItem>();

        this.displaySearchView = false;
        this.canUseSearchView = false;
        this.displayNavigationBarWithSearchView = true;
    }



    /**
     * The single argument fills the middleImage slot and middleText is null; e.g. new
     * NavigationConfigurationItems("x") gives middleImage "x".
     */
    public NavigationConfigurationItems(String middleText) {
        this(middleText, null, TypeNavigationMiddleText.NONE);
    }

    /**
     * The argument fills middleText and middleImage stays null.
     */
    public NavigationConfigurationItems(String middleTextOrImage, TypeNavigationMiddleText typeMiddle) {
        this(null, middleTextOrImage, typeMiddle);
    }

    /**
     * Appends, so buttons keep their call order and duplicates are allowed.
     */
    public void addLeftNavigationConfigutationItem( String title, IconObject iconObject, TypeNavigationItemAction action, TypeNavigationItemType type){
        this.leftItems.add(new NavigationConfigurationItem(title, iconObject, action, type));
    }
    public void addRightNavigationConfigutationItem(String title, IconObject iconObject, TypeNavigationItemAction action, TypeNavigationItemType type){
        this.rightItems.add(new NavigationConfigurationItem(title, iconObject, action, type));
    }

    public boolean displaySearchView() {
        return displaySearchView;
    }

    public void setDisplaySearchView(boolean displaySearchView) {
        this.displaySearchView = displaySearchView;

        // When the configuration is null or isSearchInsteadOfTitle is false, displayTitle keeps
        // its value; with that flag on, true hides the title and a later false shows it again.
        if(GalrolixApp.getInstance().getConfiguration() != null && GalrolixApp.getInstance().getConfiguration().isSearchInsteadOfTitle()){
            this.displayTitle = !displaySearchView;
        }
    }

    public boolean displayTitle() {
        return displayTitle;
    }

    public boolean displayNavigationBarWithSearchView() {
        return displayNavigationBarWithSearchView;
    }

    public void setDisplayNavigationBarWithSearchView(boolean displayNavigationBarWithSearchView) {
        this.displayNavigationBarWithSearchView = displayNavigationBarWithSearchView;
    }

    public boolean canUseSearchView() {
        return canUseSearchView;
    }

    public void setCanUseSearchView(boolean canUseSearchView) {
        this.canUseSearchView = canUseSearchView;
    }



    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public String getMiddleText() {
        return middleText;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public TypeNavigationMiddleText getTypeText() {
        return typeText;
    }

    public void setTypeText(TypeNavigationMiddleText typeText) {
        this.typeText = typeText;
    }

    /**
     * Live list; replacing it through the setter with null makes the add methods throw.
     */
    public ArrayList<NavigationConfigurationItem> getLeftItems() {
        return leftItems;
    }

    public void setLeftItems(ArrayList<NavigationConfigurationItem> leftItems) {
        this.leftItems = leftItems;
    }

    public ArrayList<NavigationConfigurationItem> getRightItems() {
        return rightItems;
    }

    public void setRightItems(ArrayList<NavigationConfigurationItem> rightItems) {
        this.rightItems = rightItems;
    }

    public OnClickListener getOnClickListenerWhenSearchDisabled() {
        return onClickListenerWhenSearchDisabled;
    }

    public void setOnClickListenerWhenSearchDisabled(OnClickListener onClickListenerWhenSearchDisabled) {
        this.onClickListenerWhenSearchDisabled = onClickListenerWhenSearchDisabled;
    }
}

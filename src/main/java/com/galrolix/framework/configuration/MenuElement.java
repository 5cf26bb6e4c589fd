/*
 * Base data for a menu entry, set in the constructor or by setters and read by the code that draws
 * the menu and opens the fragment. The constructor stores the title, the picto flag and
 * configuration, the fragment class and the parameter. The guest, badge, selection and colour
 * fields start at their initializers; being protected, subclasses can change them.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

/**
 * Common part of the slide menu entries (sections and items): title, picto, the fragment opened
 * with its parameter, the selected and badge state, and the visibility for guests.
 */
public class MenuElement {

    protected String title;
    protected boolean showPicto;
    protected PictoConfiguration pictoConfiguration;
    protected Class<? extends BaseFragment<?>> fragmentClass;
    // Any object the fragment accepts through setParameterFromObject (a profile id, a key, ...).
    protected Object parameter;
    // -1 means no custom colour.
    protected int customLeftBarColor = -1;
    /**
     * True by default, so the entry shows to guests unless a subclass sets it to false.
     */
    protected boolean displayOnGuest = true;
    protected boolean hideIfConnected = false;
    protected boolean showBadge = false;
    /**
     * Changed through setSelected, which touches only this entry; clearing the other entries is up
     * to the caller.
     */
    protected boolean selected = false;
    // Badge text; empty when there is nothing to show.
    protected String infoSup = "";
    protected String analyticsViewName;

    /**
     * No argument is checked, so a null fragment class or parameter is stored as given.
     */
    public MenuElement(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader) {
        this.title = title;
        this.showPicto = showPicto;
        this.pictoConfiguration = pictoConfiguration;
        this.fragmentClass = fragmentClass;
        this.parameter = parameter;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowPicto() {
        return showPicto;
    }

    public PictoConfiguration getPictoConfiguration() {
        return pictoConfiguration;
    }

    /**
     * Replaces the picto configuration after construction; showPicto is left as it was.
     */
    public void setPictoConfiguration(PictoConfiguration pictoConfiguration) {
        this.pictoConfiguration = pictoConfiguration;
    }

    /**
     * Only the class is kept here; the fragment itself is created elsewhere.
     */
    public Class<? extends BaseFragment<?>> getFragmentClass() {
        return fragmentClass;
    }

    public Object getParameter() {
        return parameter;
    }

    public boolean isDisplayOnGuest() {
        return displayOnGuest;
    }

    public boolean isHideIfConnected() {
        return hideIfConnected;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the flag on this entry only; other entries keep their own state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getInfoSup() {
        return infoSup;
    }

    /**
     * Overwrites the badge text. The field starts as an empty string, not null, so pass an empty
     * string to match that state.
     */
    public void setInfoSup(String infoSup) {
        this.infoSup = infoSup;
    }

    /**
     * Null unless set; the fragment then keeps its own analytics view name.
     */
    public String getAnalyticsViewName() {
        return analyticsViewName;
    }

    /**
     * Stores the name as given; passing null gives back the unset state.
     */
    public void setAnalyticsViewName(String analyticsViewName) {
        this.analyticsViewName = analyticsViewName;
    }
}

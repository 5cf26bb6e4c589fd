/*
 * Describes how one kind of profile is shown and how it behaves. It names the cell, fragment,
 * header and slide page view classes that render it, its category flags, whether it appears in
 * search and on the map, and its feed, picto, reminder, rating and swipe options. The long
 * constructor sets the core values, requires a cell class, starts an empty section list and
 * derives the map marker colour and picto; other options keep field defaults until their setters
 * run. Sections are appended with addSection and found by profile type with getSectionProfilType.
 */
package com.galrolix.framework.configuration;

import android.view.View;

import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.component.StandardView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class ProfileTypeConfiguration {

    private Class<? extends ProfileBaseCell> profileCell;
    /**
     * Defaults to StandardView. The constructor leaves it alone; only setProfileSlidePageView
     * changes it.
     */
    private Class<? extends SlidePageView> profileSlidePageView = StandardView.class;
    private Class<? extends BaseFragment<Object>> profileFragment;
    private Class<? extends BaseFragment<Object>> profileFragment2;
    private Class<? extends View> profileHeader;
    private Class<? extends View> topHeader;
    private boolean isUser;
    private boolean isGroup;
    private boolean isEvent;
    private boolean isZone;
    private boolean isSearchIndexed;
    private boolean isResource;
    private boolean displayInSearch;
    /**
     * Starts true and is separate from displayInSearch, which the constructor sets from its
     * argument.
     */
    private boolean searchEnabled = true;
    private boolean displayMap;
    /**
     * Created empty by the constructor and returned directly by getSections, so a caller holding
     * that list sees every addSection and can change the list itself.
     */
    private List<ProfileTypeSection> sections;


    private boolean displayInfoBlocTitle;
    private boolean subscribable;
    private boolean displayViewMoreButton;
    private PictoConfiguration pictoConfiguration;
    private boolean withReminder = false;


    private boolean publishImage;
    private String sendPostType;
    /**
     * Set to MAIN_COLOR_DARK by the constructor, independently of the picto configuration's
     * colours.
     */
    private int mapMarkerColor;
    /**
     * Copied once at construction from the picto's character, or PictoCollection.PLACE when there
     * is no picto. Later setPictoConfiguration calls do not update it.
     */
    private String mapMarkerPicto;
    private boolean isCategory;
    /**
     * Switched on by the constructor; it is false only after setFeedsEnabled(false).
     */
    private boolean isFeedsEnabled;
    private PictoConfiguration pictoLike;
    private PictoConfiguration pictoDislike;
    private boolean showColorOnFilter;
    private boolean swipeActivityEnabled;
    private boolean rateEnabled;
    /**
     * Starts null. The varargs setter stores the caller's array, and calling it with no arguments
     * stores an empty array rather than null.
     */
    private String[] excludedPostKeysOnGuest;

    /**
     * Every class reference except profileCell may be null. The publisImage argument is stored in
     * publishImage.
     */
    public ProfileTypeConfiguration(
            Class<? extends ProfileBaseCell> profileCell,
            Class<? extends BaseFragment<Object>> profileFragment,
            Class<? extends BaseFragment<Object>> profileFragment2,
            Class<? extends View> profileHeader,
            Class<? extends View> topHeader,
            boolean isUser,
            boolean isGroup,
            boolean isEvent,
            boolean isZone,
            boolean isSearchIndexed,
            boolean isResource,
            boolean displayInSearch,
            boolean displayMap,
            boolean displayInfoBlocTitle,
            boolean subscribable,
            boolean displayViewMoreButton,
            PictoConfiguration pictoConfiguration,
            boolean publisImage,
            String sendPostType) throws RuntimeException {

        // Fails before any field is assigned.
        if (profileCell == null) {
            throw new RuntimeException("profileCell cannot be null");
        }

        this.profileCell = profileCell;
        this.profileFragment = profileFragment;
        this.profileFragment2 = profileFragment2;
        this.profileHeader = profileHeader;
        this.topHeader = topHeader;
        this.isUser = isUser;
        this.isGroup = isGroup;
        this.isEvent = isEvent;
        this.isZone = isZone;
        this.isSearchIndexed = isSearchIndexed;
        this.isResource = isResource;
        this.displayInSearch = displayInSearch;
        this.displayMap = displayMap;
        this.sections = new ArrayList<>();
        this.displayInfoBlocTitle = displayInfoBlocTitle;
        this.subscribable = subscribable;
        this.setDisplayViewMoreButton(displayViewMoreButton);
        this.pictoConfiguration = pictoConfiguration;
        this.publishImage = publisImage;
        this.sendPostType = sendPostType;
        mapMarkerColor = Resources.ColorResources.MAIN_COLOR_DARK;
        // Reassigns the parameter from the field just set, so the marker picto follows the stored
        // configuration. A picto built with "A" gives marker picto "A"; a null picto gives PLACE.
        pictoConfiguration = getPictoConfiguration();
        this.mapMarkerPicto = pictoConfiguration != null ? pictoConfiguration.getPictoChar() : PictoCollection.PLACE;
        this.setFeedsEnabled(true);
        this.excludedPostKeysOnGuest = null;
    }

    /**
     * Appends without checking for duplicates. If the same profile type is added twice,
     * getSectionProfilType returns the earlier section.
     */
    public void addSection(ProfileTypeSection section) {
        getSections().add(section);
    }

    public boolean isSearchIndexed() {
        return isSearchIndexed;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public boolean isCategory() {
        return isCategory;
    }

    public void setCategory(boolean category) {
        isCategory = category;
    }

    public boolean isZone() {
        return isZone;
    }

    public boolean isUser() {
        return isUser;
    }

    public boolean isResource() {
        return isResource;
    }

    public boolean getDisplayInSearch() {
        return displayInSearch;
    }

    public boolean getDisplayMap() {
        return displayMap;
    }

    public void setDisplayMap(boolean displayMap) {
        this.displayMap = displayMap;
    }

    public Class<? extends BaseFragment<Object>> getProfileFragment() {
        return profileFragment;
    }

    public Class<? extends BaseFragment<Object>> getProfileFragment2() {
        return profileFragment2;
    }

    public Class<? extends ProfileBaseCell> getProfileCell() {
        return profileCell;
    }

    public Class<? extends View> getProfileHeader() {
        return profileHeader;
    }

    public List<ProfileTypeSection> getSections() {
        return this.sections;
    }

    /**
     * Scans sections in insertion order and returns the first whose profile type equals the
     * argument. Sections with a null type are skipped, so a null argument never matches, and null
     * is returned when nothing matches.
     */
    public ProfileTypeSection getSectionProfilType(String profilType) {
        for (ProfileTypeSection section : this.sections) {
            if (section.getProfileType() != null && section.getProfileType().equals(profilType)) return section;
        }

        return null;
    }


    public Class<? extends View> getTopHeader() {
        return topHeader;
    }

    public boolean isDisplayInfoBlocTitle() {
        return displayInfoBlocTitle;
    }

    public void setDisplayInfoBlocTitle(boolean displayInfoBlocTitle) {
        this.displayInfoBlocTitle = displayInfoBlocTitle;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    public boolean isDisplayViewMoreButton() {
        return displayViewMoreButton;
    }

    public void setDisplayViewMoreButton(boolean displayViewMoreButton) {
        this.displayViewMoreButton = displayViewMoreButton;
    }

    public PictoConfiguration getPictoConfiguration() {
        return pictoConfiguration;
    }

    public void setPictoConfiguration(PictoConfiguration pictoConfiguration) {
        this.pictoConfiguration = pictoConfiguration;
    }

    public boolean isPublishImage() {
        return publishImage;
    }

    public void setPublishImage(boolean publishImage) {
        this.publishImage = publishImage;
    }

    public String getSendPostType() {
        return sendPostType;
    }

    public void setSendPostType(String sendPostType) {
        this.sendPostType = sendPostType;
    }

    public int getMapMarkerColor() {
        return mapMarkerColor;
    }

    public void setMapMarkerColor(int mapMarkerColor) {
        this.mapMarkerColor = mapMarkerColor;
    }

    public String getMapMarkerPicto() {
        return mapMarkerPicto;
    }

    public void setMapMarkerPicto(String mapMarkerPicto) {
        this.mapMarkerPicto = mapMarkerPicto;
    }

    public boolean isFeedsEnabled() {
        return isFeedsEnabled;
    }

    public void setFeedsEnabled(boolean feedsEnabled) {
        isFeedsEnabled = feedsEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public String[] getExcludedPostKeysOnGuest() {
        return excludedPostKeysOnGuest;
    }

    public void setExcludedPostKeysOnGuest(String... excludedPostKeysOnGuest) {
        this.excludedPostKeysOnGuest = excludedPostKeysOnGuest;
    }

    public void setPictoLike(PictoConfiguration pictoLike) {
        this.pictoLike = pictoLike;
    }

    public PictoConfiguration getPictoLike() {
        return pictoLike;
    }

    public void setPictoDislike(PictoConfiguration pictoDislike) {
        this.pictoDislike = pictoDislike;
    }

    public PictoConfiguration getPictoDislike() {
        return pictoDislike;
    }

    public boolean isWithReminder() {
        return withReminder;
    }

    public void setWithReminder(boolean withReminder) {
        this.withReminder = withReminder;
    }

    public Class<? extends SlidePageView> getProfileSlidePageView() {
        return profileSlidePageView;
    }

    public void setProfileSlidePageView(Class<? extends SlidePageView> profileSlidePageView) {
        this.profileSlidePageView = profileSlidePageView;
    }

    public boolean showColorOnFilter() {
        return showColorOnFilter;
    }

    public void setShowColorOnFilter(boolean showColorOnFilter) {
        this.showColorOnFilter = showColorOnFilter;
    }

    public boolean swipeActivityEnabled() {
        return swipeActivityEnabled;
    }

    /**
     * Stores the flag as given, so enableSwipeActivity(false) turns swiping off.
     */
    public void enableSwipeActivity(boolean swipeActivityEnabled) {
        this.swipeActivityEnabled = swipeActivityEnabled;
    }

    public boolean isRateEnabled() {
        return rateEnabled;
    }

    public void setRateEnabled(boolean rateEnabled) {
        this.rateEnabled = rateEnabled;
    }
}

/*
 * Groups MenuItem entries under a titled header. The constructors chain down to the nine-argument
 * form, which starts an empty item list, marks the section STATIC and sets both colours to -1.
 * loadItems does nothing here and is overridden by MenuSectionDynamicProfileList, which also
 * switches the type to DYNAMIC. getTitle appends the user's zone name when the section was built
 * as localized.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

public class MenuSection extends MenuElement {

    // The list of <MenuItem> for links in section (can be one).
    protected List<MenuItem> items;

    protected MenuSectionType type;
    // menu items in section for the menu section display
    protected boolean showPictoItems;
    /**
     * Separate from the isClickable argument handed to MenuElement; isClickable() and setClickable
     * read and write only this field.
     */
    protected boolean isClickable;
    /**
     * Both colours start at -1, the same as MenuItem's default customLeftBarColor, so a dynamic
     * section with no colour set passes -1 on to its items.
     */
    protected  int customBackgroundColor;
    protected int customBackgroundHighlightedColor;
    /**
     * Only the nine-argument constructor can set this; every shorter form passes false.
     */
    protected boolean localized;

    /**
     * showPicto and isClickable go to their own slots, isClickable also sets the section's own
     * clickable flag, and the header is shown.
     */
    public MenuSection(String title, boolean showPicto, boolean isClickable) {
        this(title, showPicto, isClickable, null, null, null, true, isClickable);
    }

    /**
     * As the three-argument form, isClickable also sets the section's own clickable flag.
     */
    public MenuSection(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter) {
        // The argument order differs between constructors: here showHeader comes before
        // pictoConfiguration, while in the eight-argument form it comes after parameter.
        this(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable);
    }

    public MenuSection(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean isClickable1) {
        this(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, true, isClickable1);
    }

    public MenuSection(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1) {
        this(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1, false);
    }

    public MenuSection(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1, boolean localized) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader);
        this.isClickable = isClickable1;
        this.items = new ArrayList<>();
        this.type = MenuSection.MenuSectionType.STATIC;
        this.customBackgroundColor = -1;
        this.customBackgroundHighlightedColor = -1;
        this.localized = localized;
    }
    @Override
    public String getTitle() {
        // For example, title "Events" and zone "North" give "Events North"; the zone is read on
        // each call, so the title follows a zone change.
        return localized? title + " " + LoginModel.getInstance().getZoneName() : title;
    }

    /**
     * Shares the object's lock with the dynamic loadItems, but it hands out the list itself, so
     * any edit made through it changes the section.
     */
    public synchronized List<MenuItem> getItems() {
        return items;
    }

    public MenuSectionType getType() {
        return type;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    public int getCustomBackgroundColor() {
        return customBackgroundColor;
    }

    public void setCustomBackgroundColor(int customBackgroundColor) {
        this.customBackgroundColor = customBackgroundColor;
    }

    public int getCustomBackgroundHighlightedColor() {
        return customBackgroundHighlightedColor;
    }

    public void setCustomBackgroundHighlightedColor(int customBackgroundHighlightedColor) {
        this.customBackgroundHighlightedColor = customBackgroundHighlightedColor;
    }

    public void loadItems() {

    }

    public enum MenuSectionType {
        DYNAMIC,
        STATIC
    }


    public boolean isShowPictoItems() {
        return showPictoItems;
    }

    public void setShowPictoItems(boolean showPictoItems) {
        this.showPictoItems = showPictoItems;
    }

}

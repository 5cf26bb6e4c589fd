/*
 * Another MenuSection subtype with no state or logic; each constructor forwards to the MenuSection
 * constructor that takes the same arguments, leaving the section STATIC with an empty item list.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuSectionMySpace extends MenuSection {

    /**
     * Picto configuration, fragment class and parameter are null, and the header is shown.
     */
    public MenuSectionMySpace(String title, boolean showPicto, boolean isClickable) {
        super(title, showPicto, isClickable);
    }

    public MenuSectionMySpace(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter) {
        super(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter);
    }

    /**
     * showHeader defaults to true.
     */
    public MenuSectionMySpace(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean isClickable1) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, isClickable1);
    }

    /**
     * localized defaults to false, so getTitle returns the plain title.
     */
    public MenuSectionMySpace(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1);
    }
}

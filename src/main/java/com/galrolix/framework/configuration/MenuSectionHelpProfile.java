/*
 * A MenuSection subtype that adds nothing: its four constructors hand their arguments straight to
 * the MenuSection constructors of the same shape, so the section stays STATIC, unlocalized, and
 * has a loadItems that does nothing.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuSectionHelpProfile extends MenuSection {

    /**
     * The header is shown, there is no picto configuration, fragment class or parameter, and the
     * section's own clickable flag copies isClickable.
     */
    public MenuSectionHelpProfile(String title, boolean showPicto, boolean isClickable) {
        super(title, showPicto, isClickable);
    }

    public MenuSectionHelpProfile(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter) {
        super(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter);
    }

    /**
     * The header is shown.
     */
    public MenuSectionHelpProfile(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean isClickable1) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, isClickable1);
    }

    /**
     * Only localized is filled in, as false.
     */
    public MenuSectionHelpProfile(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1);
    }




}

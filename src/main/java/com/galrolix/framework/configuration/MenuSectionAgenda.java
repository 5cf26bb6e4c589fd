/*
 * A dynamic profile-list section with no behaviour of its own. Each constructor passes its
 * arguments unchanged to the matching MenuSectionDynamicProfileList constructor, so item loading
 * and all defaults come from there.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuSectionAgenda extends MenuSectionDynamicProfileList {
    /**
     * The section is not clickable, shows its header and shows pictos on its items.
     */
    public MenuSectionAgenda(String title, boolean showPicto, String key) {
        super(title, showPicto, key);
    }

    /**
     * The section's own clickable flag is true and item pictos are shown.
     */
    public MenuSectionAgenda(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, String key) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, key);
    }

    /**
     * Only item pictos are defaulted, to shown.
     */
    public MenuSectionAgenda(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1, String key) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1, key);
    }

    public MenuSectionAgenda(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showHeader, boolean isClickable1, String key, boolean showPictoItems) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showHeader, isClickable1, key, showPictoItems);
    }


}

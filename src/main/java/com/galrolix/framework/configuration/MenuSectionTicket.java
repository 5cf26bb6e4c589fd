/*
 * Adds no fields or behaviour of its own: each constructor passes its arguments unchanged to the
 * MenuSection constructor with the same parameter list, so a ticket entry differs from a plain
 * section only by its runtime type.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuSectionTicket extends MenuSection {

    public MenuSectionTicket(String text, boolean authenticateRequired, boolean iconVisible) {
        super(text, authenticateRequired, iconVisible);
    }

    /**
     * Two overloads take isProfileMenu in different places: before the picto here, and after
     * canClose at the last constructor. Place boolean arguments by the chosen signature.
     */
    public MenuSectionTicket(String text, boolean authenticateRequired, boolean iconVisible, boolean isProfileMenu, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object dataBundle) {
        super(text, authenticateRequired, iconVisible, isProfileMenu, pictoConfiguration, fragmentClass, dataBundle);
    }

    /**
     * Has no isProfileMenu parameter, so that value is left to the parent constructor.
     */
    public MenuSectionTicket(String text, boolean authenticateRequired, boolean iconVisible, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object dataBundle, boolean canClose) {
        super(text, authenticateRequired, iconVisible, pictoConfiguration, fragmentClass, dataBundle, canClose);
    }

    public MenuSectionTicket(String text, boolean authenticateRequired, boolean iconVisible, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object dataBundle, boolean canClose, boolean isProfileMenu) {
        super(text, authenticateRequired, iconVisible, pictoConfiguration, fragmentClass, dataBundle, canClose, isProfileMenu);
    }
}

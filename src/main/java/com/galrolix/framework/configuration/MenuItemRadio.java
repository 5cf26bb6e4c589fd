/*
 * A MenuItem subtype with no state or behaviour of its own; its constructor uses MenuItem's
 * eight-argument form, so showLeftBar is true and customLeftBarColor is -1.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuItemRadio extends MenuItem {



    public MenuItemRadio(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, String text) {
        super(title, showPicto, isClickable, showHeader,pictoConfiguration, fragmentClass, parameter, text);

    }

}

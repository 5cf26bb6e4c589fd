/*
 * Mirrors five of MenuItem's constructors one to one and adds nothing else, so the defaults filled
 * in along MenuItem's constructor chain apply unchanged to recommend entries.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuItemRecommend extends MenuItem {



    /**
     * Text ends up null, showLeftBar true and customLeftBarColor -1.
     */
    public MenuItemRecommend(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter) {
        super(title, showPicto, isClickable, showHeader, pictoConfiguration,fragmentClass, parameter);
    }


    /**
     * With no showHeader argument, false is used for it on the way down the chain.
     */
    public MenuItemRecommend(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, String text) {
        super(title, showPicto, isClickable, pictoConfiguration,fragmentClass, parameter, text);

    }

    /**
     * showLeftBar is filled in as true and customLeftBarColor as -1.
     */
    public MenuItemRecommend(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, String text) {
        super(title, showPicto, isClickable, showHeader,pictoConfiguration, fragmentClass, parameter, text);

    }

    /**
     * Only customLeftBarColor is defaulted, to -1.
     */
    public MenuItemRecommend(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar, String text) {
        super(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter, showLeftBar, text);
    }

    /**
     * Every value is given explicitly, so nothing is defaulted.
     */
    public MenuItemRecommend(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar, String text, int customLeftBarColor) {
        super(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter, showLeftBar, text, customLeftBarColor);
    }

}

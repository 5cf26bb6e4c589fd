/*
 * Describes a menu entry that adds an optional text line and a left-bar colour to MenuElement. The
 * constructors form one chain in which each shorter form fills a default and delegates, ending at
 * the full constructor. The defaults are text null, showLeftBar true and customLeftBarColor -1,
 * and showHeader is false in the one form that omits it.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;

public class MenuItem extends MenuElement {

    protected String text;

    public MenuItem(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter) {
        // Same as the eight-argument form with text set to null.
        this(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter, null);
    }


    public MenuItem(String title, boolean showPicto, boolean isClickable, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, String text) {
        this(title, showPicto, isClickable, false, pictoConfiguration, fragmentClass, parameter, text);
    }

    public MenuItem(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, String text) {
        this(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter, true, text);
    }

    public MenuItem(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar, String text) {
        this(title, showPicto, isClickable, showHeader, pictoConfiguration, fragmentClass, parameter, showLeftBar, text, -1);
    }

    /**
     * Only this constructor calls super; text and customLeftBarColor are set here after
     * MenuElement has stored title, picto, clickable flag, fragment class, parameter and
     * showLeftBar.
     */
    public MenuItem(String title, boolean showPicto, boolean isClickable, boolean showHeader, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showLeftBar, String text, int customLeftBarColor) {
        super(title, showPicto, isClickable, pictoConfiguration, fragmentClass, parameter, showLeftBar);
        this.text = text;
        this.customLeftBarColor = customLeftBarColor;
    }

    public String getText() {
        return text;
    }

    /**
     * Empty no-argument hook; the bind methods of MenuItemUser take arguments, so they overload it
     * rather than override it.
     */
    public void bind() {

    }

}

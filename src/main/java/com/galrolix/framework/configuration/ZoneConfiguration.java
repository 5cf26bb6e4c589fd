/*
 * Zone options with getters only. The button style starts as PopupList and the selection fragment
 * as ZoneSelectionFragment.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ZoneSelectionFragment;

/**
 * How the user changes zone: from the navigation bar button (a popup list or a new screen), and
 * the fragment opened when a task needs a zone and none is set.
 */
public class ZoneConfiguration {

    private NavActionStyle navActionStyle = NavActionStyle.PopupList;
    /**
     * Only the class is held, and instances are created elsewhere; no setter is declared, so the
     * default stays.
     */
    private Class<? extends BaseFragment<?>> zoneSelectionFragment = ZoneSelectionFragment.class;

    public NavActionStyle getNavActionStyle() {
        return navActionStyle;
    }

    public Class<? extends BaseFragment<?>> getZoneSelectionFragment() {
        return zoneSelectionFragment;
    }

    /**
     * The value getNavActionStyle returns, which starts as PopupList.
     */
    public enum NavActionStyle {
        PopupList,
        NewActivity
    }
}

/*
 * Each theme builds its two IconObjects once, when constructed, and every getter call returns that
 * same object, so all callers share it.
 */
package com.galrolix.framework.theme;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.navigation.IconObject;

/**
 * Icons the navigation bar shows by default: a back arrow on deeper levels and the menu icon on
 * the root.
 */
public class DefaultTheme {

    private IconObject iconObjectBack = new IconObject(PictoCollection.BACK);
    private IconObject iconObjectMenu = new IconObject(PictoCollection.SLIDE_MENU);

    public IconObject getIconObjectBack() {
        return iconObjectBack;
    }

    public IconObject getIconObjectMenu() {
        return iconObjectMenu;
    }
}

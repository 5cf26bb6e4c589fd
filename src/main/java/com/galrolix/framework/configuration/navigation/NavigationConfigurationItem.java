/*
 * One navigation button's data, fixed by the constructor because no setters exist. The action and
 * type use enums nested in NavigationConfiguration, and getters expose the icon, action and type.
 */
package com.galrolix.framework.configuration.navigation;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemAction;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationItemType;

/**
 * One button of a navigation bar: its icon, the action run on a click and its type.
 */
public class NavigationConfigurationItem {

    private String title;
    private IconObject iconObject;
    private TypeNavigationItemAction action;
    private TypeNavigationItemType type;

    /**
     * Arguments are stored without checks, so any of them may be null.
     */
    public NavigationConfigurationItem(String title, IconObject iconObject, TypeNavigationItemAction action, TypeNavigationItemType type) {
        this.title = title;
        this.iconObject = iconObject;
        this.action = action;
        this.type = type;
    }

    public IconObject getIconObject() {
        return iconObject;
    }

    /**
     * Returns the action constant that the caller runs when the button is clicked.
     */
    public TypeNavigationItemAction getAction() {
        return action;
    }

    public TypeNavigationItemType getType() {
        return type;
    }
}

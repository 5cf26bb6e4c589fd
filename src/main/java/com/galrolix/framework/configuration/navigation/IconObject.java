/*
 * Holds one icon key string for a navigation bar item; the constructor stores it through the
 * setter.
 */
package com.galrolix.framework.configuration.navigation;

public class IconObject{

    private String iconKey;

    public IconObject(String iconKey){
        super();
        this.setIconKey(iconKey);
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }
}

/*
 * Style options: the default action of the right navigation button, which starts as NONE, and the
 * feed style object.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.activity.BaseActivity;

public class StyleConfiguration {

    /**
     * No setter is declared, so this value stays NONE.
     */
    private BaseActivity.ButtonAction defaultRightButtonAction = BaseActivity.ButtonAction.NONE;
    // Never null: feed cells read it when their class loads.
    private StyleFeedConfiguration styleFeedConfiguration = new StyleFeedConfiguration();

    public BaseActivity.ButtonAction getDefaultRightButtonAction() {
        return defaultRightButtonAction;
    }

    public StyleFeedConfiguration getStyleFeedConfiguration() {
        return styleFeedConfiguration;
    }

    /**
     * Callers must pass a non-null object to keep the rule stated on the field.
     */
    public void setStyleFeedConfiguration(StyleFeedConfiguration styleFeedConfiguration) {
        this.styleFeedConfiguration = styleFeedConfiguration;
    }
}

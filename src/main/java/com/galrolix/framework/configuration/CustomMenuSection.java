/*
 * Menu entry whose selection runs a caller-supplied Runnable on the UI thread of the current base
 * activity.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.utils.Util;

public class CustomMenuSection extends MenuSection {
    Runnable customAction;

    public CustomMenuSection(String text, boolean singleSection, PictoConfiguration pictoConfiguration, boolean active, Runnable customAction) {
        super(text, false, singleSection, pictoConfiguration, null, null, active, true);
        this.customAction=customAction;
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread, otherwise queues it
     * there.
     */
    public void launchAction(){
        Util.getCurrentBaseActivity().runOnUiThread(customAction);
    }
}

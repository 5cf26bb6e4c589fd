/*
 * Lets the user email the bound profile: the item is shown only when the profile has a non-empty
 * email address, and a click hands that address to Util.sendEmailTo.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessMail extends QuickItemAccessIcon {

    public QuickItemAccessMail(Context context) {
        this(context, false);
    }

    public QuickItemAccessMail(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessMail(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    @Override
    protected String getIcon() {
        return PictoCollection.AROBAS;
    }

    @Override
    protected void onClickAction() {
        // Only the recipient comes from the profile.
        Util.sendEmailTo("", profile.getEmail(), null, null);
    }

    @Override
    protected boolean isVisible() {
        // Hidden when no profile is bound or its email is null or empty according to
        // StringTools.stringIsEmpty.
        return profile != null && !StringTools.stringIsEmpty(profile.getEmail());
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.CONTACT;
    }


    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        // Reports the email-click analytics event for this item.
        return GoogleAnalyticsModel.Event.ClickEmailWithProfileType;
    }
}

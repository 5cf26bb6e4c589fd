/*
 * Opens the bound profile's website. The item is shown only when the profile has a non-empty
 * website, and a click passes that address with the current base activity to
 * BaseActivity.openLinkInApplication.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessWebLink extends QuickItemAccessIcon {

    public QuickItemAccessWebLink(Context context) {
        // Each constructor calls the matching QuickItemAccessIcon one, which chains to the
        // three-argument form with a null AttributeSet and false by default.
        super(context);
    }

    public QuickItemAccessWebLink(Context context, boolean isRounded) {
        super(context, isRounded);
    }

    public QuickItemAccessWebLink(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.WEB_LINK;
    }

    @Override
    protected void onClickAction() {
        // Relies on the non-empty website that isVisible tests.
        BaseActivity.openLinkInApplication(Util.getCurrentBaseActivity(), profile.getWebsite(), true);
    }

    @Override
    protected boolean isVisible() {
        // Hidden when no profile is bound or its website is null or empty.
        return profile != null && !StringTools.stringIsEmpty(profile.getWebsite());
    }

    @Override
    protected String getIcon() {
        // Shows the planet glyph from PictoCollection.
        return PictoCollection.PLANET;
    }


    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }
}

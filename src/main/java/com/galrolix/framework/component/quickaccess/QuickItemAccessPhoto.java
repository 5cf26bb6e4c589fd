/*
 * Shows the bound profile's media count and opens its album on click when that count is above
 * zero. getScore and getTitle both refresh photosCount from getMediasCount, and onClickAction then
 * checks it. The title is plural only above one.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessPhoto extends QuickItemAccessScore {

    /**
     * Stays 0 until getScore or getTitle runs, so a click before then does nothing.
     */
    private int photosCount = 0;

    public QuickItemAccessPhoto(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    public QuickItemAccessPhoto(Context context) {
        this(context, false);
    }

    public QuickItemAccessPhoto(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    @Override
    protected String getScore() {
        photosCount = getPhotosCount();
        return Integer.toString(photosCount);
    }

    @Override
    protected void onClickAction() {
        if (photosCount > 0) {
            final AlbumFragment fragment = AlbumFragment.createFragment(profile.getProfileId());
            Util.getCurrentBaseActivity().showFragment(fragment, true, true);
        }
    }

    @Override
    protected boolean isVisible() {
        // Visible for any bound profile, even one with zero media; in that case a click does
        // nothing.
        return profile != null;
    }

    @Override
    protected String getTitle() {
        photosCount = getPhotosCount();
        // Example: 1 media gives PHOTO, 3 give PHOTOS, and 0 also gives PHOTO.
        if (photosCount > 1) {
            return Resources.StringResources.PHOTOS;
        } else {
            return Resources.StringResources.PHOTO;
        }
    }

    private Integer getPhotosCount() {
        return profile.getMediasCount();
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        // Reports the album-click analytics event for this item.
        return GoogleAnalyticsModel.Event.ClickAlbumWithProfileType;
    }
}

/*
 * Shows how many profiles the bound profile follows and opens that list on click when the count is
 * above zero. getFollowingsCount uses the overall subscribed-users count while getProfileTypeKey
 * returns null, as it does here, and a per-key count otherwise. A subclass can therefore narrow
 * both the number and the opened list by overriding getProfileTypeKey. getScore and getTitle cache
 * the count in followingsCount, which onClickAction checks.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessFollowing extends QuickItemAccessScore {

    /**
     * Last count read by getScore or getTitle, and 0 until then. It is protected so subclasses can
     * read it.
     */
    protected int followingsCount = 0;

    public QuickItemAccessFollowing(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    public QuickItemAccessFollowing(Context context) {
        this(context, false);
    }

    public QuickItemAccessFollowing(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    @Override
    protected String getScore() {
        followingsCount = getFollowingsCount();
        return Integer.toString(followingsCount);
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    @Override
    protected void onClickAction() {
        if (followingsCount > 0) {
            String title;
            // Guests, and users looking at another profile, get the generic title; only the
            // logged-in user's own profile gets the "my followings" label.
            if (LoginModel.getInstance().isGuest() || !profile.getProfileId().equals(LoginModel.getInstance().getProfileId())) {
                title = getTitle();
            } else {
                title = getTitleNavigationForMyProfile();
            }

            // Passes the same type key used for the count, together with status YES and the key
            // "subscribers".
            final ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(getProfileTypeKey(), profile.getProfileId(), false, SubscriptionStatus.YES, "subscribers", null, true, false, NavigationConfiguration.TypeNavigationConfiguration.NONE.toString(), title);
            Util.getCurrentBaseActivity().showFragment(fragment, true, true);
        }
    }

    @Override
    protected boolean isVisible() {
        // Hidden when no profile is bound or the chosen count is null.
        return profile != null && getFollowingsCount() != null;
    }

    @Override
    protected String getTitle() {
        followingsCount = getFollowingsCount();
        // Example: 3 gives FOLLOWINGS, while 0 and 1 both give FOLLOWING.
        if (followingsCount > 1) {
            return Resources.StringResources.FOLLOWINGS;
        } else {
            return Resources.StringResources.FOLLOWING;
        }
    }

    protected String getTitleNavigationForMyProfile() {
        return Resources.StringResources.MY_FOLLOWINGS;
    }

    protected Integer getFollowingsCount() {
        // A null key uses getSubscribedUsersCount; any other key asks the profile for that key's
        // count.
        if (getProfileTypeKey() == null) {
            return profile.getSubscribedUsersCount();
        } else {
            return profile.getSubscribedCount(getProfileTypeKey());
        }
    }

    protected String getProfileTypeKey() {
        // Null by default; a subclass returns a key to switch to per-key counts.
        return null;
    }

}

/*
 * Shows how many public subscribers the bound profile has and, when that count is above zero,
 * opens a list of them on click. getScore and getTitle both refresh followersCount from the
 * profile, and QuickItemAccessScore.bind calls getScore, so the count onClickAction checks is the
 * one from the last bind. The title is singular or plural from that count, and the logged-in
 * user's own profile gets a "my followers" label instead.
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

public class QuickItemAccessFollower extends QuickItemAccessScore {

    /**
     * Cached count read by onClickAction; it stays 0 until getScore or getTitle runs, so clicks do
     * nothing before then.
     */
    private int followersCount = 0;


    public QuickItemAccessFollower(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    public QuickItemAccessFollower(Context context) {
        this(context, false);
    }

    public QuickItemAccessFollower(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    @Override
    protected String getScore() {
        followersCount = getFollowersCount();
        return Integer.toString(followersCount);
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    @Override
    protected void onClickAction() {
        if (followersCount > 0) {
            String title;
            // Guests, and users looking at another profile, get the generic title; only the
            // logged-in user's own profile uses getTitleNavigationForMyProfile.
            if (LoginModel.getInstance().isGuest() || !profile.getProfileId().equals(LoginModel.getInstance().getProfileId())) {
                title = getTitle();
            } else {
                title = getTitleNavigationForMyProfile();
            }

            // Builds the subscription list for this profile with status YES and the key
            // "subscribed" and shows it in the current base activity.
            final ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null, profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed", null, true, false, NavigationConfiguration.TypeNavigationConfiguration.NONE.toString(), title);
            Util.getCurrentBaseActivity().showFragment(fragment, true, true);
        }
    }

    @Override
    protected boolean isVisible() {
        // Hidden when no profile is bound or the profile has no public subscriber count.
        return profile != null && getFollowersCount() != null;
    }

    @Override
    protected String getTitle() {
        followersCount = getFollowersCount();
        // Example: a count of 2 gives FOLLOWERS, while 0 and 1 both give FOLLOWER.
        if (followersCount > 1) {
            return Resources.StringResources.FOLLOWERS;
        } else {
            return Resources.StringResources.FOLLOWER;
        }
    }

    protected String getTitleNavigationForMyProfile() {
        return Resources.StringResources.MY_FOLLOWERS;
    }

    private Integer getFollowersCount() {
        return profile.getPublicSubscribersCount();

    }
}

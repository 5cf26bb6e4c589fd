/*
 * Shows a profile feed that follows the signed-in user. Each time the feed task is built, a
 * logged-in, non-guest user's profile id replaces the id given at construction.
 */
package com.galrolix.framework.component;

import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Action;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.List;

public class FeedMyProfileListView extends FeedProfileListView {

    public FeedMyProfileListView(SlidePagerFragment fragment, String profileKey, Boolean canPostNews, Boolean canPostEvents, Boolean canPostImages, Boolean canPostVideos, String[] authorizedCommentsProfileTypes, String[] authorizedFeedsProfileTypes, String emptyText, FeedItemAdapter.FeedDatetimeType timeType, Boolean canGoBack, Action.ActionType preloadType, FeedFragmentBase.Type feedType) {
        super(fragment, profileKey, canPostNews, canPostEvents, canPostImages, canPostVideos, authorizedCommentsProfileTypes, authorizedFeedsProfileTypes, emptyText, timeType, canGoBack, preloadType, feedType);
    }

    public FeedMyProfileListView(final SlidePagerFragment fragment, final Long profileId) {
        super(fragment, profileId);
    }

    @Override
    public BaseTask<List<FeedItem>> getFeedItemsTask() {
        // Guests and logged-out users keep the profileId given at construction.
        if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest()){
            // Long.parseLong throws NumberFormatException if the stored profile id is null or not
            // a decimal number.
            profileId = Long.parseLong(LoginModel.getInstance().getProfileId());
        }
        // The id is set before the base class builds the task, so a new login takes effect the
        // next time the task is created.
        return super.getFeedItemsTask();
    }
}

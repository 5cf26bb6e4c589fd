/*
 * Shows the feed of the signed-in user's zone without profile headers. loadProfile swaps in the
 * zone id before the base load. bind then runs checkEmptyList, which decides between a page
 * message and the list.
 */
package com.galrolix.framework.component;

import android.util.Log;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Action;

public class FeedMyZoneListView extends FeedProfileListView {

    public FeedMyZoneListView(SlidePagerFragment fragment, String profileKey, Boolean canPostNews, Boolean canPostEvents, Boolean canPostImages, Boolean canPostVideos, String[] authorizedCommentsProfileTypes, String[] authorizedFeedsProfileTypes, String emptyText, FeedItemAdapter.FeedDatetimeType timeType, Boolean canGoBack, Action.ActionType preloadType, FeedFragmentBase.Type feedType) {
        super(fragment, profileKey, canPostNews, canPostEvents, canPostImages, canPostVideos, authorizedCommentsProfileTypes, authorizedFeedsProfileTypes, emptyText, timeType, canGoBack, preloadType, feedType);
    }

    public FeedMyZoneListView(final SlidePagerFragment fragment, final Long profileId) {
        super(fragment, profileId);
    }

    @Override
    protected void loadProfile() throws Exception {
        if(LoginModel.getInstance().isLogged() && !LoginModel.getInstance().isGuest()){
            // Applied only for logged-in users who are not guests; anyone else loads the profile
            // whose id was passed to the constructor.
            profileId = LoginModel.getInstance().getZoneId();
        }
        super.loadProfile();
    }

    @Override
    public void bind() {
        super.bind();
        // Runs after super.bind so the check sees the adapter and feed items that bind produced.
        checkEmptyList();
    }

    @Override
    protected void checkEmptyList() {
        Log.d("FeedListView", "CheckEmptyList" + feedInfo.feedItems + " - "  + adapter);
        // A message is shown only when an empty text is configured and the items are null or
        // empty, or there is no adapter; with a null empty text the message is always hidden.
        if (getEmptyText() != null && (feedInfo.feedItems == null || feedInfo.feedItems.isEmpty() || adapter == null )) {
            // A stored error takes priority over the empty-text message.
            if(error != null){
                fragment.displayPageMessage(this, error);
            }
            else{
                fragment.displayPageMessage(this, getEmptyText());
            }
        } else {
            fragment.hidePageMessage(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds_zone_profile;
    }

    /**
     * Does nothing, so header margins stay as the layout defines them.
     */
    @Override
    protected void applyMargin() {
        //do nothing
    }

    /**
     * Does nothing, so the zone feed gets no cover, info or other headers above its items.
     */
    @Override
    public void bindInfoHeaders() {
        //do nothing
    }
}

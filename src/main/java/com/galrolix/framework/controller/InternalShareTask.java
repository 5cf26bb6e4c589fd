/*
 * Opens one of two sharing screens for the current profile, chosen by the task type. Friends
 * sharing shows the profile's subscriber list filtered on subscribed status YES and passes the
 * share URL. Internal sharing opens the post sender for a feed through
 * BaseActivity.showActivityForResult, expecting a result under SEND_POST_CODE.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.utils.Util;

public class InternalShareTask extends BaseTask<Void> {
    private Type type;
    private Long feedId;
    private String shareUrl;



    public enum Type {
        FRIENDS_SHARE, INTERNAL_SHARE;
    }

    /**
     * Sets only the feed id, which only INTERNAL_SHARE reads; the share URL stays null.
     */
    public InternalShareTask(BaseActivity context,
                             Type type,
                             Long feedId) {
        super(context);
        this.type = type;
        this.feedId = feedId;
        setWorkOnGuest(false);
    }

    /**
     * Sets only the share URL, which only FRIENDS_SHARE reads; the feed id stays null.
     */
    public InternalShareTask(BaseActivity context,
                             Type type,
                             String shareUrl) {

        super(context);
        this.type = type;
        this.shareUrl = shareUrl;
        setWorkOnGuest(false);

    }


    @Override
    public Void executeTask() throws Exception {
        // A null type matches neither branch, so the task returns null without opening anything.
        if(type == Type.FRIENDS_SHARE) {
            ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,
                    Long.valueOf(LoginModel.getInstance().getProfileId()),
                    true, SubscriptionStatus.YES, "subscribers",
                    true,shareUrl);
            Util.getCurrentBaseActivity().showFragment(fragment, false, true);
        }else if(type == Type.INTERNAL_SHARE){
            SendPostFragment fragment = SendPostFragment.createFragment(
                    Long.valueOf(LoginModel.getInstance().getProfileId()),
                    feedId);
            BaseActivity.showActivityForResult(Util.getCurrentActivity(), fragment, SendPostFragment.SEND_POST_CODE);
        }
        return null;
    }
}

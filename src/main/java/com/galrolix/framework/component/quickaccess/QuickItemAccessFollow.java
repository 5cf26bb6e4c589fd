/*
 * A toggle item that follows or unfollows the bound profile. bind reads the profile's subscription
 * status to set the selected look. A click starts a SetFriendshipTask that asks for the opposite
 * status, and its listener drives the look through the request: it flips at start, reverts on
 * cancel or error, and on success the profile is updated, the owning QuickAccessBar is rebound and
 * a toast confirms a new follow. The selected state feeds both the extra background state and the
 * content colour list, and setFollowState marks every view selected.
 */
package com.galrolix.framework.component.quickaccess;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

public class QuickItemAccessFollow extends QuickItemAccessIcon {

    public QuickItemAccessFollow(Context context) {
        this(context, false);
    }

    public QuickItemAccessFollow(Context context, boolean isRounded) {
        this(context, null, isRounded);
    }

    public QuickItemAccessFollow(Context context, AttributeSet attrs, boolean isRounded) {
        super(context, attrs, isRounded);
    }

    @Override
    public void bind(Profile profile, QuickAccessBar quickAccessBar) {
        super.bind(profile, quickAccessBar);
        // Only status YES counts as followed; any other value, null included, shows the unfollowed
        // look.
        setFollowState(this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
    }

    @Override
    protected String getIcon() {
        return PictoCollection.FOLLOW;
    }

    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        return null;
    }

    @Override
    protected void onClickAction() {
        // Each callback reads this.profile afresh rather than a captured status, so the stored
        // status keeps its pre-request value until onSuccess changes it.
        Task.ITaskListener<Void> taskListener = new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {
                // Disabling the main layout blocks repeated taps while the request runs, and
                // onCancel, onSuccess and onError each enable it again. The look is flipped to the
                // target state before the server answers.
                getLl_main().setEnabled(false);
                setFollowState(QuickItemAccessFollow.this.profile.getSubscriptionStatus() != SubscriptionStatus.YES);

            }

            @Override
            public void onCancel() {
                // The profile status was never changed, so setting the look from it undoes the
                // flip made in onStart.
                setFollowState(QuickItemAccessFollow.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
                getLl_main().setEnabled(true);
            }

            @Override
            public void onSuccess(Void result) {
                // Inverts the stored status: a profile that was not YES becomes YES with
                // subscribed true and gets a toast, and a YES profile becomes NO with subscribed
                // false.
                if (QuickItemAccessFollow.this.profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    QuickItemAccessFollow.this.profile.setSubscribed(true);
                    QuickItemAccessFollow.this.profile.setSubscriptionStatus(SubscriptionStatus.YES);
                    makeToast();
                } else {
                    QuickItemAccessFollow.this.profile.setSubscribed(false);
                    QuickItemAccessFollow.this.profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }
                // The updated profile goes back to the owning bar to be bound again.
                quickAccessBar.bind(QuickItemAccessFollow.this.profile);
                getLl_main().setEnabled(true);
            }

            @Override
            public void onError(Exception e) {
                setFollowState(QuickItemAccessFollow.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
                getLl_main().setEnabled(true);
            }
        };
        // Requests the opposite of the current status: not YES sends YES with flag true, YES sends
        // NO with flag false. The context is cast to BaseActivity, so this view must be hosted by
        // one.
        if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
            new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, (BaseActivity) getContext()).executeAsync(taskListener);
        } else {
            new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.NO, false, (BaseActivity) getContext()).executeAsync(taskListener);
        }
    }

    @Override
    protected boolean isVisible() {
        // Visible whenever a profile is bound, whatever its status.
        return profile != null;
    }

    @Override
    protected String getTitle() {
        // The label names the action a click would take: UNFOLLOW while already following, FOLLOW
        // otherwise.
        if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            return Resources.StringResources.UNFOLLOW;
        } else {
            return Resources.StringResources.FOLLOW;
        }
    }

    @Override
    protected StateListDrawable generateBackgroundStates() {
        // The selected entry is appended after the parent's states, and StateListDrawable uses the
        // first entry that matches. Rounded items get an oval and flat items a plain colour, both
        // filled with the highlighted background colour.
        StateListDrawable stateListDrawable = super.generateBackgroundStates();
        if (isRounded()) {
            ShapeDrawable newDrawable = new ShapeDrawable(new OvalShape());
            newDrawable.getPaint().setColor(backgroundHighlightedColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, newDrawable);
        } else {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(backgroundHighlightedColor));
        }

        return stateListDrawable;
    }

    @Override
    protected ColorStateList generateContentColorStateList() {

        // Order matters because ColorStateList uses the first matching row: pressed and selected
        // both give the highlighted content colour, and not selected gives the normal colour.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected}

        };

        final int[] colors = new int[]{
                contentHighlightedColor,
                contentHighlightedColor,
                contentColor
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Rounded items select the inner second layout and flat ones the main layout. Icon, score and
     * title are selected as well, so their colour lists switch to the highlighted colour.
     */
    protected void setFollowState(boolean isFollowed) {
        if (isRounded()) {
            getLl_second_main().setSelected(isFollowed);
        } else {
            getLl_main().setSelected(isFollowed);
        }

        getIpv_icon().setSelected(isFollowed);
        getTv_score().setSelected(isFollowed);
        getTv_title().setSelected(isFollowed);

    }

    /**
     * runOnUiThread keeps the Toast on the main thread whichever thread calls this; the context
     * must be an Activity.
     */
    protected void makeToast() {
        ((Activity) getContext()).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getContext(), getToastText(), Toast.LENGTH_LONG).show();
            }
        });
    }

    protected String getToastText() {
        // Fills the format string with the profile's display name.
        return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
    }
}

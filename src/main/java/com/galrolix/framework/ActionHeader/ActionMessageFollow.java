/*
 * A two-tile header for a profile: the first tile opens a TalkFragment for that profile, and the
 * second toggles following through SetFriendshipTask. Subclasses change the layout, labels,
 * pictograms and toast through the protected getters. Because the constructor calls getLayoutId
 * and initColors, those overrides run before the subclass's own field initializers and must not
 * depend on them. The follow tile's look comes entirely from its selected state: setFollowState
 * sets it, and the state lists built in initColors map it to colors. bind must precede clicks, and
 * bindProperties must precede any state update.
 */
package com.galrolix.framework.ActionHeader;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

public class ActionMessageFollow extends RelativeLayout implements IPlaceActionHeader {
    /**
     * The fields use generic names, but they are bound to the humor and settings view ids, so a
     * subclass layout must provide those ids.
     */
    protected LinearLayout ll_one, ll_two;
    protected TextView tv_one, tv_two;
    protected ImagePictoView ipv_one, ipv_two;

    protected BaseFragment<?> fragment;
    protected Profile profile;

    protected int getLayoutId () {
        return R.layout.action_message_follow;
    }

    public ActionMessageFollow(Context context) {
        this(context, null);
    }

    public ActionMessageFollow(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation goes through the overridable getLayoutId, so subclasses can swap the layout
        // while keeping the view lookups below.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        ll_one = (LinearLayout) findViewById(R.id.ll_humor);
        ll_two = (LinearLayout) findViewById(R.id.ll_settings);
        tv_one = (TextView) findViewById(R.id.btv_humor);
        tv_two = (TextView) findViewById(R.id.btv_settings);
        ipv_one = (ImagePictoView) findViewById(R.id.ipv_humor);
        ipv_two = (ImagePictoView) findViewById(R.id.ipv_settings);

        initColors();
    }

    /**
     * A state list uses the first entry whose states match, so pressed is listed before selected
     * in each list.
     */
    protected void initColors () {
        int mainColor = Resources.ColorResources.MAIN_COLOR;

        // define background
        StateListDrawable background_one = new StateListDrawable();
        // Tile one has no selected entry, so when it is selected and not pressed, no entry matches
        // and no background is drawn.
        background_one.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(mainColor));
        background_one.addState(new int[] {-android.R.attr.state_selected},
                new ColorDrawable(Color.WHITE));

        // Tile two shows the main color both while pressed and while selected, which is how a
        // followed profile looks highlighted.
        StateListDrawable background_two = new StateListDrawable();
        background_two.addState(new int[] {android.R.attr.state_pressed},
                new ColorDrawable(mainColor));
        background_two.addState(new int[] {android.R.attr.state_selected},
                new ColorDrawable(mainColor));
        background_two.addState(new int[] {-android.R.attr.state_selected},
                new ColorDrawable(Color.WHITE));

        ll_one.setBackground(background_one);
        ll_two.setBackground(background_two);

        // define color
        int stateSelected = Resources.ColorResources.MAIN_COLOR;

        // Three states map to three colors: white text while pressed or selected, and the main
        // color otherwise, so the text inverts against the background.
        int[][] states = new int[][] {
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected},
        };

        int[] colors = new int[] {
                Color.WHITE,
                Color.WHITE,
                stateSelected
        };

        ColorStateList myList = new ColorStateList(states,colors);

        ipv_one.setPictoTextColor(myList);
        ipv_two.setPictoTextColor(myList);
        tv_one.setTextColor(myList);
        tv_two.setTextColor(myList);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindProperties(Profile profile) {
        this.profile = profile;

        ll_one.setOnClickListener(getActionOne(this.profile));
        ll_two.setOnClickListener(getActionTwo(this.profile));
        tv_one.setText(getTextOne());
        tv_two.setText(getTextTwo());
        ipv_one.setChar(getPictoOne());
        ipv_two.setChar(getPictoTwo());

        // The initial follow look comes from the profile's stored status, so a profile with status
        // YES starts selected.
        setFollowState(this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
    }

    protected OnClickListener getActionOne(final Profile profile) {
        return new OnClickListener () {
            @Override
            public void onClick(View v) {
                TalkFragment f = new TalkFragment();
                Bundle p = new Bundle();

                // The profile id is passed to TalkFragment under the key profileID.
                p.putLong("profileID", profile.getProfileId());

                f.setParameter(p);
                BaseActivity.showActivity(fragment.getBaseActivity(), f);
            }
        };
    }

    protected OnClickListener getActionTwo(final Profile profile) {
        // One listener instance is shared by every tap on the follow tile.
        final Task.ITaskListener listenerFollow = new Task.ITaskListener<Void>() {
            @Override
            public void onError(Exception e) {
                // On error the tile returns to the look stored on the bound profile and is
                // re-enabled.
                setFollowState(ActionMessageFollow.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
                ll_two.setEnabled(true);
            }

            @Override
            public void onStart() {
                // The tile is disabled while the task runs, and the opposite of the current status
                // is shown. For example, an unfollowed profile appears followed until the task
                // ends.
                ll_two.setEnabled(false);
                setFollowState(profile.getSubscriptionStatus() != SubscriptionStatus.YES);
            }

            @Override
            public void onSuccess(Void result) {
                // The status has not changed yet at this point, so NO becomes YES (with a toast)
                // and YES becomes NO.
                if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    profile.setSubscribed(true);
                    profile.setSubscriptionStatus(SubscriptionStatus.YES);
                    makeToast();
                } else {
                    profile.setSubscribed(false);
                    profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }

                ActionMessageFollow.this.profile = profile;
                ll_two.setEnabled(true);
            }

            @Override
            public void onCancel() {
                // Cancellation restores the look exactly as an error does.
                setFollowState(ActionMessageFollow.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);
                ll_two.setEnabled(true);
            }
        };

        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends YES with true when the profile is not followed, and NO with false when it
                // is.
                if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    new SetFriendshipTask(profile.getProfileId(),
                            FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity())
                            .executeAsync(listenerFollow);
                } else {
                    new SetFriendshipTask(profile.getProfileId(),
                            FriendshipRO.SubscriptionStatusRO.NO, false, fragment.getBaseActivity())
                            .executeAsync(listenerFollow);
                }
                // Sets the selection to the status as of the click; the stored status itself
                // changes only in onSuccess.
                setFollowState(profile.getSubscriptionStatus() == SubscriptionStatus.YES);
            }
        };
    }

    protected String getTextOne() {
        return Resources.StringResources.MESSAGE;
    }

    protected String getTextTwo() {
        return Resources.StringResources.FOLLOW;
    }

    protected String getPictoOne() {
        return PictoCollection.ENVELOPE;
    }

    protected String getPictoTwo() {
        return PictoCollection.FOLLOW;
    }

    /**
     * All three views share the selected flag so the state lists recolor them together, and the
     * label text is chosen from the flag as well.
     */
    protected void setFollowState(boolean state) {
        ll_two.setSelected(state);
        tv_two.setSelected(state);
        ipv_two.setSelected(state);
        tv_two.setText(Resources.StringResources.FRIEND_BtAdd(state));
    }

    /**
     * Posts the toast through the host Activity's UI thread, so it can be called from any thread;
     * getContext() must be an Activity, or the cast throws ClassCastException.
     */
    protected void makeToast() {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), getToastText(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Inserts the profile's display name into the format string from the resources.
     */
    protected String getToastText() {
        return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT,
                profile.getDisplayName());
    }

}

/*
 * A profile header view with one discussion button whose click action depends on the bound
 * profile's type. bind stores the host fragment and bindProperties wires the button, so both must
 * run before any click because every listener reaches the activity through that fragment. Group
 * profiles open a discussion post screen directly when already subscribed; otherwise
 * forceSubscribe runs an async subscription whose success calls the overridable
 * postForceSubscribe. Skill profiles always open the discussion screen, and every other type opens
 * a plain post screen for that profile id. selectedButton records which control started a
 * subscription so subclasses can resume the right action.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedEventFragment;
import com.galrolix.framework.fragment.FeedGroupFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ActionDiscussion extends RelativeLayout implements IActionHeader, IProfileHeader {

    /**
     * Value stored in selectedButton when the discussion control was tapped; subclasses compare
     * against it in postForceSubscribe.
     */
    protected final static int ButtonDiscussionId = 1;

    protected BaseFragment<?> fragment;
    /**
     * Empty by default, so launchDiscussion passes two nulls; once a subclass sets a non-empty
     * value it is passed as the hint argument, with an empty string before it.
     */
    protected String discussionHintText = "";

    /**
     * Kept because the subscription callback receives no profile, so postForceSubscribe reads the
     * profile from here.
     */
    protected ProfileSummary bindProfile;
    /**
     * Starts at 0, which matches no button id, until a click stores one.
     */
    protected int selectedButton = 0;

    public ActionDiscussion(Context context) {
        this(context, null);
    }

    public ActionDiscussion(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.action_discussion, this, true);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    /**
     * Asks for confirmation first; on the dialog's confirm listener it subscribes with YES and,
     * only after the task succeeds, opens the discussion for the same profile. Errors and
     * cancellation leave the screen unchanged.
     */
    public void mustSubscribe(final ProfileSummary profile) {
        Util.createConfirmDialog(fragment.getBaseActivity(),
                "",
                Resources.StringResources.GROUP_MUST_SUBSCRIBE,
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity())
                                .executeAsync(new Task.ITaskListener<Void>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(Void result) {
                                        launchDiscussion(profile);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }
                },
                Resources.StringResources.CANCEL,
                Resources.StringResources.SUBSCRIBE).show();
    }

    /**
     * Subscribes without asking and, on success, hands off to postForceSubscribe rather than
     * launching directly, so an override can choose the follow-up action from selectedButton.
     * Failures are swallowed, so the tap has no visible result.
     */
    public void forceSubscribe(final ProfileSummary profile) {
        new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity())
                .executeAsync(new Task.ITaskListener<Void>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Void result) {
                        postForceSubscribe();
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void bindProperties(final Profile profile, Drawable drawable, Boolean isTalkedList, ImageModel imageModel) {
        this.bindProfile = profile;

        Button bt = (Button) findViewById(R.id.btnDiscussion);

        // getType() must be non-null or this comparison throws a NullPointerException.
        if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
            bt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedButton = ButtonDiscussionId;
                    // The subscription status is read from the bound profile at click time, not
                    // when the listener is created.
                    if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
                        launchDiscussion(profile);
                    } else {
                        forceSubscribe(profile);
                    }
                }
            });
        } else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_SKILL)) {
            bt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchDiscussion(profile);
                }
            });
        } else {
            bt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local named fragment shadows the field, which is why the host fragment
                    // is reached through ActionDiscussion.this.fragment below.
                    SendPostFragment fragment = SendPostFragment.createFragment(profile.getProfileId());
                    if (ActionDiscussion.this.fragment instanceof FeedEventFragment && profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
                        fragment.setParameter(fragment.getParameter());
                    }

                    // Opening with SEND_POST_CODE lets the host activity route the post screen's
                    // result back through its result handling.
                    BaseActivity.showActivityForResult(ActionDiscussion.this.fragment.getBaseActivity(), fragment, SendPostFragment.SEND_POST_CODE);
                }
            });
        }

    }

    protected void launchDiscussion(ProfileSummary profile){
        // When LoginModel holds no profile id the call does nothing, so no post screen opens.
        if (LoginModel.getInstance().getProfileId() != null) {
            SendPostFragment fragment;
            // Chooses between the hinted and unhinted screen; for example, with the default empty
            // hint the length is 0 and both middle arguments are null.
            if (discussionHintText.length() > 0)
                fragment = SendPostFragment.createFragment(profile.getProfileId(), "", discussionHintText, GalrolixApp.POST_TYPE_DISCUSSION);
            else
                fragment = SendPostFragment.createFragment(profile.getProfileId(), null, null, GalrolixApp.POST_TYPE_DISCUSSION);


            if (this.fragment instanceof FeedGroupFragment && profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
                fragment.setParameter(fragment.getParameter());
            }

            // Uses the same request code SEND_POST_CODE as the other post screens, so result
            // handling cannot tell them apart.
            BaseActivity.showActivityForResult(ActionDiscussion.this.fragment.getBaseActivity(), fragment, SendPostFragment.SEND_POST_CODE);
        }
    }

    /**
     * The base version ignores selectedButton and always resumes the discussion, because this
     * class has only the one button.
     */
    public void postForceSubscribe(){
        launchDiscussion(bindProfile);
    }
}

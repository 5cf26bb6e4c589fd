/*
 * A header view that adds an image tile and a discussion tile to the single-button discussion
 * header, both requiring a subscription before acting. Each tap records its id in selectedButton;
 * when the profile is not subscribed, forceSubscribe runs and the overridden postForceSubscribe
 * resumes the matching action. The image tile opens the activity's picture dialog. The picked
 * bitmap comes back through onActivityResult and is uploaded against the stored profile id, after
 * which the fragment is notified and refreshed.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadMediaTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;

public class ActionDiscussionImage extends ActionDiscussion implements BaseActivity.OnActivityResultListener {
    private RelativeLayout rl_image, rl_discussion;
    /**
     * Chosen to differ from ButtonDiscussionId (1), so the switch in postForceSubscribe can tell
     * the two taps apart.
     */
    private static final int ButtonImageId = 10;
    /**
     * Captured in bindProperties so the upload in onActivityResult targets the bound profile.
     */
    private Long profileId;

    public ActionDiscussionImage(Context context) {
        this(context, null);
    }

    public ActionDiscussionImage(final Context context, AttributeSet attrs) {
        // The parent constructor has already inflated action_discussion into this view, so this
        // layout is added after it and both sets of views are children.
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.action_image_discussion, this, true);
    }

    @Override
    public void bindProperties(final Profile profile, Drawable drawable, Boolean isTalkedList, ImageModel imageModel) {
        // Running the parent first sets bindProfile and wires the discussion button before the two
        // tiles get their listeners.
        super.bindProperties(profile, drawable, isTalkedList, imageModel);

        profileId = profile.getProfileId();

        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        rl_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the status check so that, if a subscription is needed,
                // postForceSubscribe knows to reopen the picture dialog.
                selectedButton = ButtonImageId;
                if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
                    ActionDiscussionImage.this.fragment.getBaseActivity().showSelectPictureDialog();
                } else {
                    forceSubscribe(profile);
                }
            }
        });

        rl_discussion = (RelativeLayout) findViewById(R.id.rl_discussion);
        rl_discussion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedButton = ActionDiscussion.ButtonDiscussionId;
                if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
                    launchDiscussion(profile);
                } else {
                    forceSubscribe(profile);
                }
            }
        });
    }

    @Override
    public void postForceSubscribe() {
        // A value other than the two ids, such as the initial 0, does nothing.
        switch (selectedButton) {
            case ActionDiscussion.ButtonDiscussionId:
                launchDiscussion(bindProfile);
                break;

            case ActionDiscussionImage.ButtonImageId:
                this.fragment.getBaseActivity().showSelectPictureDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(final BaseActivity activity, final int requestCode, final int resultCode, final Intent data) {
        // Results with any other request code are ignored here.
        if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
            // The bitmap is read from the fragment's activity, which is assumed to be the same
            // activity that delivered the result.
            final Bitmap picture = fragment.getBaseActivity().getSelectedImage();
            if (picture == null) return;
            // The selection is cleared before the upload starts and again on success.
            activity.setSelectImage(null);

            UploadMediaTask task = new UploadMediaTask(fragment.getBaseActivity(), new BitmapDrawable(fragment.getActivity().getResources(), picture), profileId);
            task.executeAsync(
                    new Task.ITaskListener<Void>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Void result) {
                            fragment.getBaseActivity().setSelectImage(null);
                            // The original result is forwarded to the fragment only after the
                            // upload finishes, so the fragment sees it together with the refreshed
                            // data.
                            fragment.onActivityResult(requestCode, resultCode, data);

                            if (fragment instanceof FeedFragmentBase)
                                ((FeedFragmentBase) fragment).updateData();

                            // Marks the logged-in user's profile as updated, not the bound
                            // profile.
                            ProfileModel.getInstance().initProfileLastUpdated(LoginModel.getInstance().getMyProfile().getProfileId());
                        }

                        @Override
                        public void onError(Exception e) {
                            // Upload errors are only logged; the user sees no message.
                            e.printStackTrace();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }
}

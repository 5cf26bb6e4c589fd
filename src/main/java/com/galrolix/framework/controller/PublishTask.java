/*
 * Offers publishing choices for a target profile and uploads an image the user picks. The target
 * may be given as a profile summary, an id or a key, and getTarget resolves the missing form
 * lazily and caches it. executeTask reads publish settings from that profile's type when an id is
 * known, otherwise from the global configuration, then builds the option dialog. The task
 * registers itself for activity results when created for a non-guest and unregisters when the
 * dialog is cancelled or the text-post option is picked.
 */
package com.galrolix.framework.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PublishTask extends BaseTask<Void> implements BaseActivity.OnActivityResultListener {

    protected String sendPostType;
    protected boolean canPublishImage;
    /**
     * Lazily filled by getTarget; once set, getTargetId derives the id from it.
     */
    private ProfileSummary target;
    protected Long targetId;
    private String targetKey;

    /**
     * Assigned only in the id branch of executeTask, so the global branch sees it only if the same
     * task instance ran that branch before.
     */
    private ProfileTypeConfiguration profileTypeConfiguration;

    public PublishTask(BaseActivity context, ProfileSummary target) {
        super(context);
        this.target = target;
        addListener();
    }

    public PublishTask(BaseActivity context, Long targetId) {
        super(context);
        this.targetId = targetId;
        addListener();
    }

    public PublishTask(BaseActivity context, String targetKey) {
        super(context);
        this.targetKey = targetKey;
        addListener();
    }

    private void addListener() {
        // Guests never get registered, so onActivityResult is not called for them through this
        // task.
        if (!LoginModel.getInstance().isGuest()) {
            getContext().addOnActivityResultListener(this);
        }
    }

    @Override
    public Void executeTask() throws Exception {
        // A task built from a key alone has no id and no summary yet, so this returns null and the
        // global settings branch is taken.
        if (getTargetId() != null) {
            // getTarget may first fetch the profile by id before its type is read.
            profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(getTarget().getType());
            sendPostType = profileTypeConfiguration.getSendPostType();
            canPublishImage = profileTypeConfiguration.isPublishImage();
        } else {
            // Called only for its side effect of resolving and caching the target from the key;
            // the result is not used here.
            getTarget();
            sendPostType = GalrolixApp.getInstance().getConfiguration().getSendPostType();
            canPublishImage = GalrolixApp.getInstance().getConfiguration().isCanPublishImage();
            if(canPublishImage && profileTypeConfiguration != null){
                canPublishImage = profileTypeConfiguration.isPublishImage();
            }
        }
        
        generateDialog();

        return null;
    }

    @Override
    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Reacts only when an image is waiting and the current screen is neither the post composer
        // nor an album.
        if (activity.getSelectedImage() != null && !(activity.getCurrentFragment() instanceof SendPostFragment)
                && !(activity.getCurrentFragment() instanceof AlbumFragment)) {
            Bitmap mResultImage = activity.getSelectedImage();
            // Clearing the shared selected image before uploading means a later result callback
            // sees null and does not upload the same image again.
            activity.setSelectImage(null);
            Drawable drawImage = new BitmapDrawable(activity.getResources(), mResultImage);
            // The id may still be null here if the target was given only by key and never
            // resolved.
            UploadMediaTask uploadMediaTask = new UploadMediaTask(activity, drawImage, getTargetId());
            uploadMediaTask.executeAsync(new Task.ITaskListener<Void>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {
                    // Clears the selection again if the upload is cancelled, so it is not reused.
                    activity.setSelectImage(null);
                }

                @Override
                public void onSuccess(Void result) {
                    // A visible feed is reloaded so the new image shows up.
                    if (activity.getCurrentFragment() instanceof FeedFragmentBase) {
                        FeedFragmentBase currentFragment = (FeedFragmentBase) activity.getCurrentFragment();
                        currentFragment.updateData();
                    }
                    // Marks the logged-in user's own profile as updated, since that user published
                    // the image.
                    ProfileModel.getInstance().initProfileLastUpdated(LoginModel.getInstance().getMyProfile().getProfileId());
                    // DEFAULT_TOAST_DURATION (300) is passed as the Toast duration, where Toast
                    // expects LENGTH_SHORT or LENGTH_LONG.
                    Toast.makeText(activity, Resources.StringResources.IMAGE_ADDED, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                    // Uses the task's context rather than the callback's activity to refresh the
                    // current screen.
                    if (getContext().getCurrentFragment() != null) {
                        getContext().getCurrentFragment().refreshFragment();
                    }
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(activity, Resources.StringResources.SERVICE_ERROR, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                    activity.setSelectImage(null);
                }

            });

        }

    }
    
    public ProfileSummary getTarget() throws Exception {
        if (target == null) {
            if (targetId != null) {                
                target = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(targetId, getContext()).execute());
            } else if (targetKey != null) {
                target = ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromKeyTask(targetKey, getContext()).execute());
            }
        }
        return target;
    }

    public void setTarget(ProfileSummary target) {
        this.target = target;
    }
    
    public Long getTargetId() {
        if (targetId == null && target != null) {
            targetId = target.getProfileId();
        }
        return targetId;
    }
    
    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    protected void generateDialog() {
        final String[] itemsArray;

        List<String> options = new ArrayList<String>();
        // The first entry is always a text-post label: discussion for the discussion type and
        // status for the status type or any other value.
        if (sendPostType.equals(GalrolixApp.POST_TYPE_DISCUSSION)) {
            options.add(Resources.StringResources.FEEDS_HEADER_DISCUSSION);
        } else if (sendPostType.equals(GalrolixApp.POST_TYPE_STATUS)) {
            options.add(Resources.StringResources.FEEDS_HEADER_STATUS);
        } else {
            options.add(Resources.StringResources.FEEDS_HEADER_STATUS);
        }
        // The image entry exists only when publishing images is allowed, so index 1 in the click
        // handler is reachable only in that case.
        if (canPublishImage) {
            options.add(Resources.StringResources.FEEDS_HEADER_IMAGE);
        }

        String[] items = options.toArray(new String[options.size()]);
        itemsArray = items;

        getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog dialog = Util.createListDialog(getContext(), getTitleDialog(), itemsArray, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:                            
                            // Unregisters before opening the composer so the composer's result is
                            // not handled here as a picked image.
                            getContext().removeOnActivityResultListener(PublishTask.this);
                            SendPostFragment sendPostFragment = SendPostFragment.createFragment(getTargetId());
                            BaseActivity.showActivityForResult(getContext(), sendPostFragment, SendPostFragment.SEND_POST_CODE);
                            break;
                        case 1:
                            sendPhotos();
                            break;
                        }
                    }
                });
                dialog.setOnCancelListener(onCancelListener);
                dialog.show();
            }
        });
    }

    /**
     * Shared with subclasses: dismissing a dialog or chooser unregisters this task from activity
     * results.
     */
    protected DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            getContext().removeOnActivityResultListener(PublishTask.this);
        }
    };

    private void sendPhotos() {
        if (!LoginModel.getInstance().isGuest()) {
            // Photos are always published to the logged-in user's own profile here, not to this
            // task's target.
            PublishPhotoTask sendPhotoTask = new PublishPhotoTask(Util.getCurrentBaseActivity(), LoginModel.getInstance().getMyProfileVo());
            sendPhotoTask.executeAsync(null);
        } else {
            // Guests are sent to authentication instead of publishing.
            AuthenticateTask authenticateTask = new AuthenticateTask(true, true, true, Util.getCurrentBaseActivity());
            authenticateTask.execute(null);
        }
    }
    
    /**
     * Title used for the option dialog; subclasses can override it.
     */
    protected String getTitleDialog() {
        return Resources.StringResources.PUBLISH_DIALOG_TITLE;
    }
}

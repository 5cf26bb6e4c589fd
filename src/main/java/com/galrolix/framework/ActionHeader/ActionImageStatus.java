/*
 * A header view with a status button and an image button for posting as the current user. bind
 * keeps the fragment and wires both buttons: status opens an empty post screen, and image opens
 * the activity's picture dialog. The chosen picture comes back through onActivityResult. After a
 * confirmation dialog it is uploaded with no profile id, followed by a toast and a feed refresh.
 * The upload callback reads mFragment, so bind must run before a result arrives.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadMediaTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ActionImageStatus extends RelativeLayout implements BaseActivity.OnActivityResultListener, IActionHeader {

    /**
     * Kept so the upload callback can refresh the feed; it is set only in bind.
     */
    private BaseFragment<?> mFragment;

    public ActionImageStatus(Context context) {
        this(context, null);
    }

    public ActionImageStatus(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.action_image_status, this, true);
    }

    @Override
    public void bind(final BaseFragment<?> fragment) {
        mFragment = fragment;
        // The buttons are looked up at bind time, which depends on the layout inflated in the
        // constructor.
        Button statusButton = (Button) findViewById(R.id.btnStatus);
        Button imageButton = (Button) findViewById(R.id.btnImage);

        imageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getBaseActivity().showSelectPictureDialog();
            }
        });

        statusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-argument factory opens a general post screen with no target profile,
                // unlike the discussion headers, which pass a profile id.
                SendPostFragment fragmentPost = SendPostFragment.createFragment();
                BaseActivity.showActivityForResult(fragment.getBaseActivity(), fragmentPost, SendPostFragment.SEND_POST_CODE);
            }
        });

    }

    @Override
    public void onActivityResult(final BaseActivity activity, final int requestCode, final int resultCode, final Intent data) {
        // Only the picture-selection request code is handled; everything else passes through.
        if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
            final Bitmap picture = activity.getSelectedImage();
            // With no selected bitmap, nothing happens and no dialog is shown.
            if (picture == null) return;
            // The selection is cleared before the dialog, so dismissing the dialog without
            // confirming discards the picture.
            activity.setSelectImage(null);
            // The null title and the trailing null listener mean only the confirm action does
            // anything.
            Util.createConfirmDialog(activity, null,
                    Resources.StringResources.SELECT_PICTURE_CONFIRMATION,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.content.res.Resources r = activity.getResources();
                            BitmapDrawable b = new BitmapDrawable(r, picture);
                            // No profile id is given, unlike the discussion header's upload, which
                            // passes one.
                            UploadMediaTask task = new UploadMediaTask(activity, b);

                            task.executeAsync(
                                    new Task.ITaskListener<Void>() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            // DEFAULT_TOAST_DURATION (300) is passed as the
                                            // duration and is neither Toast.LENGTH_SHORT nor
                                            // LENGTH_LONG.
                                            Toast.makeText(activity,
                                                    Resources.StringResources.MY_ALBUM_PICTURE_ADDED,
                                                    Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                                            // The selection is cleared a second time after the
                                            // upload succeeds.
                                            activity.setSelectImage(null);

                                            // The refresh happens only when the host is a feed
                                            // fragment; any other host just shows the toast.
                                            if (mFragment instanceof FeedFragmentBase)
                                                ((FeedFragmentBase) mFragment).updateData();

                                            // Refreshes the logged-in user's profile timestamp
                                            // after the new picture is added.
                                            ProfileModel.getInstance().initProfileLastUpdated(LoginModel.getInstance().getMyProfile().getProfileId());
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            // Any upload failure shows the generic service error
                                            // toast.
                                            Toast.makeText(activity,
                                                    Resources.StringResources.SERVICE_ERROR,
                                                    Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                    }, null).show();
        }
    }
}

/*
 * Slide header for composing posts: initView wires the status row and the text field to a text
 * post, the photos row to a photo upload and the location row to a post with location, hiding that
 * row when the configuration turns location posting off. Each action first checks the login model
 * and starts authentication for guests instead of acting. setProfile picks the profile the post
 * targets, passed along as its id, or null when none is set, and bind shows the signed-in user's
 * thumbnail over a default icon.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.PublishPhotoTask;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class HeaderStatusView extends SlideHeaderBaseView {

    protected GalrolixTextView editText;
    protected LinearLayout status;
    protected LinearLayout photos;
    protected LinearLayout location;
    protected ImageView profileImage;
    /**
     * Target profile for posts and photos; stays null until setProfile is called, and then the
     * post screen gets a null id.
     */
    protected Profile profile = null;

    public HeaderStatusView(Context context) {
        super(context);
    }

    public void initView(Context context) {
        View.inflate(context, getLayoutId(), this);
        editText = (GalrolixTextView) findViewById(R.id.editText);
        status = (LinearLayout) findViewById(R.id.llStatus);
        photos = (LinearLayout) findViewById(R.id.llPhotos);
        location = (LinearLayout) findViewById(R.id.llLocation);
        profileImage = (ImageView) findViewById(R.id.imageMyProfile);
        location = (LinearLayout) findViewById(R.id.llLocation);
        if(!GalrolixApp.getInstance().getConfiguration().isPostLocationEnabled()){
            location.setVisibility(View.GONE);
        }
        status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPost();
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPost();
            }
        });

        photos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendPhotos();
            }
        });

        location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendLocation();
            }
        });
    }

    /**
     * Opens the post screen for a result with SEND_POST_CODE, so the current activity receives the
     * outcome; guests are sent through authentication and no screen opens.
     */
    protected void sendPost() {
        if (!LoginModel.getInstance().isGuest()) {
            SendPostFragment fragment = SendPostFragment.createFragment(profile != null ? profile.getProfileId() : null);
            BaseActivity.showActivityForResult(Util.getCurrentActivity(), fragment, SendPostFragment.SEND_POST_CODE);
        } else {
            new AuthenticateTask(true, true, true, Util.getCurrentBaseActivity()).execute(null);
        }
    }

    private void sendPhotos() {
        if (!LoginModel.getInstance().isGuest()) {
            // Started with executeAsync and given the whole profile object, not just its id.
            new PublishPhotoTask(Util.getCurrentBaseActivity(), profile).executeAsync(null);
        } else {
            new AuthenticateTask(true, true, true, Util.getCurrentBaseActivity()).execute(null);
        }
    }

    private void sendLocation() {
        if (!LoginModel.getInstance().isGuest()) {
            // Same screen as sendPost, with the extra true flag as the only difference.
            SendPostFragment fragment = SendPostFragment.createFragment(profile != null ? profile.getProfileId() : null, true);
            BaseActivity.showActivityForResult(Util.getCurrentActivity(), fragment, SendPostFragment.SEND_POST_CODE);
        } else {
            new AuthenticateTask(true, true, true, Util.getCurrentBaseActivity()).execute(null);
        }
    }

    private void loadImageProfile() {
        ImageLoader.ImageLoaderListener l = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onFinished(BitmapDrawable result) {
                profileImage.setImageDrawable(result);
            }

            @Override
            public void onStart() { }
        };

        // The default icon is set first so a guest, or a user whose thumbnail is still loading,
        // sees it instead of an earlier image.
        profileImage.setImageDrawable(getResources().getDrawable(R.drawable.icon));

        if (!LoginModel.getInstance().isGuest()) {
            String userProfileId = LoginModel.getInstance().getProfileId();

            if (userProfileId!=null){
                // The stored profile id is text parsed with Long.valueOf, so it must hold a valid
                // number or a NumberFormatException is thrown.
                ProfileSummary userProfile = ProfileModel.getInstance().getProfile(Long.valueOf(userProfileId));
                ImageLoader.getInstance().load(userProfile.getThumbnailUrl(), cont, l);
            }
        }
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void bind() {
        // Only the image is refreshed here; the click handlers are set once in initView.
        loadImageProfile();
    }

    public int getLayoutId() {
        return R.layout.header_status_view;
    }

    @Override
    public void load() {

    }
}

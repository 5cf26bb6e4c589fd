/*
 * Shows the signed-in user's avatar and display name in a tile. When the tile is tapped, a guest
 * is sent to authentication and any other user to their own profile. bind() fills the tile only
 * for a logged-in, non-guest user whose profile the model already holds. After a guest
 * authenticates successfully, the tile rebinds itself so the profile appears. The constructor
 * context must be a FragmentActivity for bind() and a BaseActivity for clicks, because both are
 * cast directly.
 */
package com.galrolix.framework.component.metro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * View displaying a dynamic content tile for user.
 */
public class MetroDynamicTileUser extends MetroDynamicTile {

    /**
     * Holds the profile found by the last bind. It stays null until a logged-in, non-guest bind
     * finds one in ProfileModel.
     */
    private Profile profile;

    /**
     * Instantiates a new view displaying a dynamic content tile for user.
     *
     * @param context Context
     */
    public MetroDynamicTileUser(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new view displaying a dynamic content tile for user.
     *
     * @param context Context
     * @param aSet Attributes set
     */
    public MetroDynamicTileUser(Context context, AttributeSet aSet) {
        super(context, aSet);
    }

    @Override
    public void bind() {
        super.bind();

        // Load user profile
        if ((LoginModel.getInstance().isLogged()) && (!LoginModel.getInstance().isGuest())
                        && (LoginModel.getInstance().getProfileId() != null)) {
            // This runs only for a logged-in non-guest with a profile id. Otherwise the tile keeps
            // what super.bind() and the XML attributes set.
            profile = ProfileModel.getInstance().getProfile(Long.valueOf(LoginModel.getInstance().getProfileId()));
            if (profile != null) {
                // The cast fails unless the context is a FragmentActivity. The created instance is
                // not kept.
                new ImageModel((FragmentActivity) getContext());
                // A copy of the profile type's picto configuration is made with rounding switched
                // off. It is applied before the thumbnail load so the image is drawn with it.
                PictoConfiguration pictoConf =
                    new PictoConfiguration(ProfileModel.getInstance()
                            .getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
                pictoConf.setRounded(false);
                imagePictoView.applyPictoConf(pictoConf);
                ImageLoader.getInstance().load(profile.getThumbnailUri(), getContext(),
                                new ImageLoader.ImageLoaderListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onFinished(BitmapDrawable bitmapDrawable) {
                                        imagePictoView.setImageDrawable(bitmapDrawable);
                                    }
                                });
                // A null profile skips this, leaving the previous title in place.
                galrolixTextView.setText(profile.getDisplayName());
                galrolixTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onClick(View v) {
        // Guest > Login
        if (LoginModel.getInstance().isGuest()) {
            // A guest tap starts authentication, and its listener refreshes the tile when it
            // succeeds.
            new AuthenticateTask(true, false, true, (BaseActivity) getContext())
                            .execute(new AuthenticateTask.AuthenticateTaskListener() {
                                @Override
                                public void onProgress(String message) {
                                }

                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess() {
                                    // Rebinding now takes the logged-in branch and shows the
                                    // profile.
                                    MetroDynamicTileUser.this.bind();
                                }

                                // A failed authentication leaves the tile unchanged.
                                @Override
                                public void onError(Exception e) {
                                }
                            });
        } else {
            // Every non-guest tap opens the profile for LoginModel's profile id in DEFAULT mode,
            // with no listener.
            new ShowProfileTask(Long.valueOf(LoginModel.getInstance().getProfileId()), null,
                    (BaseActivity) getContext(), ShowProfileTask.ShowMode.DEFAULT, true).executeAsync(null);
        }
    }
}

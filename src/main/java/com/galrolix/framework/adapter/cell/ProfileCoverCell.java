/*
 * Shows a profile as a cover card: a cover image over a picto placeholder, the display and profile
 * names, a track list button, and a favorite toggle for profile types that allow subscription.
 * bind fills the views and starts an asynchronous cover load. Tapping the cover opens the profile
 * through ShowProfileTask. Tapping the favorite runs SetFriendshipTask, and its listener switches
 * the button off, then stores the new subscription status on the bound profile and redraws the
 * heart. The shared ProfileSummary is changed in place on success, so other holders of the same
 * object see the new status.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.audio.TrackListButton;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Reminder;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileCoverCell extends ProfileBaseCell {

    protected ImagePictoView ivCover;
    protected GalrolixTextView tvDisplayName;
    protected GalrolixTextView tvProfileName;
    protected TrackListButton trackListButton;

    /**
     * The fields are typed PictoView but are cast to ImagePictoView. btFake goes INVISIBLE when
     * btFavorite is shown, and both are GONE when it is not.
     */
    protected PictoView btFavorite;
    protected PictoView btFake;

    public ProfileCoverCell(BaseActivity activity, LayoutInflater inflater, ViewGroup container,
                            ImageModel imageModel, Bundle savedInstanceState) {
        super(activity, R.layout.profile_cell_cover, inflater, container,
                imageModel, savedInstanceState);

        ivCover = (ImagePictoView)getCellView().findViewById(R.id.ivCover);
        tvDisplayName = (GalrolixTextView)getCellView().findViewById(R.id.tvDisplayName);
        tvProfileName = (GalrolixTextView)getCellView().findViewById(R.id.tvProfileName);
        trackListButton = (TrackListButton)getCellView().findViewById(R.id.trackListButton);
        btFavorite = (ImagePictoView) getCellView().findViewById(R.id.btFavoriteCover);
        btFake = (ImagePictoView) getCellView().findViewById(R.id.fake);
    }

    @Override
    public void bind(ProfileSummary profile) {
        this.profile = profile;
        tvDisplayName.setText(profile.getDisplayName());
        tvProfileName.setText(profile.getProfileName());


        // Clears the old drawable, then applies the cover picto configuration. That configuration
        // may be null when the profile has no type configuration.
        ivCover.setImageDrawable(null);
        ivCover.applyPictoConf(getPictoConfigurationForCover(profile));

        // The same stale-result guard as other cells: an image that arrives for a listener
        // replaced by a later bind is ignored.
        listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinished(BitmapDrawable image) {
                // do nothing if the listener is not the current listener (the view is linked to another listener)
                if (listener!=this) {
                    return;
                }
                // otherwise, set the image drawable
                ivCover.setImageDrawable(image);
            }
        };
        if (imageLoaderListener != null && currentImageUrl != null) {
            ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
        }
        // Remembers the listener and the URL so that the next bind can remove the registration
        // under the previous URL.
        imageLoaderListener = listener;
        currentImageUrl = profile.getCoverUrl();
        ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);

        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    try {
                        // The source screen is the class of the adapter's fragment when the
                        // adapter is a ProfileListAdapter. Otherwise it falls back to
                        // ProfileListFragment.class.
                        Class classFromWhichBeenCalled = getAdapter() != null && getAdapter()instanceof ProfileListAdapter? ((ProfileListAdapter)getAdapter()).getFragment().getClass():ProfileListFragment.class;
                        // The inherited forceTalk flag picks FORCE_TALK over DEFAULT.
                        ShowProfileTask.ShowMode showMode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;
                        ShowProfileTask profileTask = new ShowProfileTask(ProfileCoverCell.this.profile.getProfileId(), null, null, classFromWhichBeenCalled, getActivity(), showMode);
                        profileTask.executeAsync(null);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Only the first track list entry is used. A null or empty list clears the button, and its
        // profile id is then left as it was.
        if (profile.getTrackListInfos() != null && !profile.getTrackListInfos().isEmpty()) {
            trackListButton.setTrackListInfo(profile.getTrackListInfos().get(0));
            trackListButton.setProfileId(profile.getProfileId());
        } else {
            trackListButton.setTrackListInfo(null);
        }

        // A null configuration is treated like a non-subscribable type: both heart views are
        // hidden.
        ProfileTypeConfiguration configuration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
        if(configuration != null && configuration.isSubscribable()) {
            btFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAction();
                }
            });
            btFavorite.setVisibility(View.VISIBLE);
            btFake.setVisibility(View.INVISIBLE);
            updateBtnFavorite(profile.getSubscriptionStatus());
        } else {
            btFavorite.setVisibility(View.GONE);
            btFake.setVisibility(View.GONE);
        }
    }

    /**
     * Works on a copy so that the shared type configuration is not changed. The copy is square and
     * uses the cover picto colors. Returns null when the profile has no type configuration.
     */
    protected PictoConfiguration getPictoConfigurationForCover(ProfileSummary profile) {
        ProfileTypeConfiguration config = ProfileModel.getInstance().
                getProfileTypeConfigurationFromProfile(profile);

        if (config != null) {
            PictoConfiguration copy = new PictoConfiguration(config.getPictoConfiguration());
            copy.setRounded(false);
            copy.setPictoTextColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_COLOR);
            copy.setPictoBackgroundColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR);
            return copy;
        }
        return null;
    }


    protected void onClickAction() {
        // onStart disables the button until onCancel, onSuccess or onError enables it again, which
        // stops repeated taps while the request runs.
        Task.ITaskListener taskListener = new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {
                btFavorite.setEnabled(false);
                SubscriptionStatus currentStatus =
                        profile.getSubscriptionStatus() == SubscriptionStatus.YES
                                ? SubscriptionStatus.NO
                                : SubscriptionStatus.YES;
                updateBtnFavorite(currentStatus);
            }

            @Override
            public void onCancel() {
                btFavorite.setEnabled(true);
                updateBtnFavorite(profile.getSubscriptionStatus());
            }

            // The direction is read from the status before the change. Example: status NO becomes
            // YES and subscribed true, and a toast follows unless the type equals "EVENT",
            // ignoring case. Status YES becomes NO. The reminder is then updated for the profile.
            @Override
            public void onSuccess(Void o) {
                if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    ProfileCoverCell.this.profile.setSubscribed(true);
                    ProfileCoverCell.this.profile.setSubscriptionStatus(SubscriptionStatus.YES);
                    if(!profile.getType().equalsIgnoreCase("EVENT"))
                        makeToast();
                }
                else {
                    ProfileCoverCell.this.profile.setSubscribed(false);
                    ProfileCoverCell.this.profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }

                btFavorite.setEnabled(true);
                updateBtnFavorite(profile.getSubscriptionStatus());

                Reminder.getInstance().manageNotification(profile, false);
            }

            // The stored status has not changed, so this redraws the heart in its state before the
            // tap.
            @Override
            public void onError(Exception e) {
                updateBtnFavorite(profile.getSubscriptionStatus());
                btFavorite.setEnabled(true);
            }
        };

        // A profile whose status is YES sends NO with subscribe false. Any other status, null
        // included, sends YES with subscribe true.
        SubscriptionStatus status = SubscriptionStatus.YES;
        Boolean subscribe = true;
        if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            status = SubscriptionStatus.NO;
            subscribe = false;
        }
        SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), status, subscribe, getActivity());
        task.executeAsync(taskListener);
    }

    /**
     * When a profile is bound, its own subscription status picks the icon and the argument is not
     * read. The argument is used only when profile is null.
     */
    protected void updateBtnFavorite(SubscriptionStatus status) {
        if ((profile != null ? profile.getSubscriptionStatus() : status) == SubscriptionStatus.YES) {
            btFavorite.applyPictoConf(getPictoConfigurationLike());
        } else {
            btFavorite.applyPictoConf(getPictoConfigurationDislike());
        }
    }

    /**
     * The filled heart drawn in the main color stands for subscribed.
     */
    protected PictoConfiguration getPictoConfigurationLike() {
        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
    }

    /**
     * The thin empty heart in white stands for not subscribed.
     */
    protected PictoConfiguration getPictoConfigurationDislike() {
        return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Color.WHITE);
    }

    /**
     * Runs the toast on the UI thread, so it can be shown whatever thread onSuccess is called on.
     */
    protected void makeToast() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), getToastText(), Toast.LENGTH_LONG).show();
            }

        });
    }
    /**
     * Puts the profile's display name into the follow-toast format string.
     */
    protected String getToastText() {
        return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
    }

}

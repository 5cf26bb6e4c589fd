/*
 * Shows an event profile as a list row: the name, a date range line, a start-date badge, and a
 * favorite toggle when the profile type allows subscription. The subscription flow matches the
 * cover cell, with a SetFriendshipTask whose listener flips the status stored on the bound
 * profile. Here there is no toast, and the heart icons can be overridden by the profile type
 * configuration.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.ProfileDate;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Reminder;
import com.galrolix.framework.utils.Resources;

public class ProfileEventCell extends ProfileBaseCell {

    protected GalrolixTextView tvMain;
    protected GalrolixTextView tvSecond;
    protected ProfileDate profileDate;
    protected PictoView btFavorite;

    public ProfileEventCell(BaseActivity activity, LayoutInflater inflater, ViewGroup container,
                                 ImageModel imageModel, Bundle savedInstanceState) {
        super(activity, R.layout.profile_cell_event, inflater, container,
                imageModel, savedInstanceState);

        tvMain = (GalrolixTextView)getCellView().findViewById(R.id.tvMain);
        tvSecond = (GalrolixTextView)getCellView().findViewById(R.id.tvSecond);
        profileDate = (ProfileDate) getCellView().findViewById(R.id.profileDate);
        btFavorite = (PictoView) getCellView().findViewById(R.id.bt_favorite);
    }

    @Override
    public void bind(ProfileSummary profile) {
        this.profile = profile;

        // An empty or null display name hides the title instead of showing a blank line.
        if (TextUtils.isEmpty(profile.getDisplayName())) {
            tvMain.setVisibility(View.GONE);
        }
        else {
            tvMain.setVisibility(View.VISIBLE);
            tvMain.setText(profile.getDisplayName());
        }

        // The text comes from the start date, end date and full-day flag. When DateModel returns
        // an empty result, the line is hidden.
        String secondText = generateSecondText(profile);
        if (TextUtils.isEmpty(secondText)) {
            tvSecond.setVisibility(View.GONE);
        }
        else {
            tvSecond.setVisibility(View.VISIBLE);
            tvSecond.setText(secondText);
        }

        profileDate.bind(profile.getStartDate());

        // The listener is set again on each bind. onClick is the base cell's handler.
        getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileEventCell.this.onClick();
            }
        });
        // Expects a type configuration for every profile, since isSubscribable is called on the
        // result without a null check.
        if(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).isSubscribable()) {
            btFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAction();
                }
            });
            btFavorite.setVisibility(View.VISIBLE);
        }
        else
            btFavorite.setVisibility(View.GONE);
        // Runs even when the button is hidden, so the icon always matches the newly bound profile.
        updateBtnFavorite(profile.getSubscriptionStatus());
    }

    protected String generateSecondText(ProfileSummary profile) {
        return DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
    }

    protected void onClickAction() {
        // As in the cover cell, the button is off while the request runs. On success the stored
        // status flips and the reminder is updated, with no toast.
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

            @Override
            public void onSuccess(Void o) {
                if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    ProfileEventCell.this.profile.setSubscribed(true);
                    ProfileEventCell.this.profile.setSubscriptionStatus(SubscriptionStatus.YES);
                }
                else {
                    ProfileEventCell.this.profile.setSubscribed(false);
                    ProfileEventCell.this.profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }

                btFavorite.setEnabled(true);
                updateBtnFavorite(profile.getSubscriptionStatus());
                Reminder.getInstance().manageNotification(profile, false);
            }

            @Override
            public void onError(Exception e) {
                updateBtnFavorite(profile.getSubscriptionStatus());
                btFavorite.setEnabled(true);
            }
        };

        // A status of YES sends NO with false. Anything else, null included, sends YES with true.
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
     * Reads the bound profile's status whenever a profile is bound. The argument counts only when
     * profile is null.
     */
    protected void updateBtnFavorite(SubscriptionStatus status) {
        if ((profile != null ? profile.getSubscriptionStatus() : status) == SubscriptionStatus.YES) {
            btFavorite.applyPictoConf(getPictoConfigurationLike());
        } else {
            btFavorite.applyPictoConf(getPictoConfigurationDislike());
        }
    }

    /**
     * The type configuration's pictoLike wins when it is set. Otherwise a filled heart in the main
     * color is used.
     */
    protected PictoConfiguration getPictoConfigurationLike() {
        ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
        if (profileTypeConfiguration.getPictoLike() != null) {
            return profileTypeConfiguration.getPictoLike();
        }
        return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
    }

    /**
     * The type configuration's pictoDislike wins when it is set. Otherwise a thin empty heart in
     * the feed-footer picto color is used.
     */
    protected PictoConfiguration getPictoConfigurationDislike() {
        ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
        if (profileTypeConfiguration.getPictoDislike() != null) {
            return profileTypeConfiguration.getPictoDislike();
        }
            return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER);
    }

}

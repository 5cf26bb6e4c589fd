/*
 * User profile cell whose favorite toggle, after a successful change, also removes the profile
 * from its list when isMe is true for profileId, which is set through setProfileId. Apart from
 * that, the toggle follows the parent's flow: the icon changes on start, the stored status flips
 * on success, and the icon is restored on cancel or error.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.ProfileListAdapterWithProfileId;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;

public class ProfileUserCellWithId extends ProfileUserCell{

	public ProfileUserCellWithId(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
			Bundle arguments) {
		super(activity, inflater, parent, imageModel, arguments);
	}

	public ProfileUserCellWithId(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
			Bundle arguments, boolean canBeSubscribed) {
		super(activity, inflater, parent, imageModel, arguments, canBeSubscribed);

	}

	/**
	 * Id checked with isMe after a successful toggle; it stays null until setProfileId is called.
	 */
	private Long profileId;

	@Override
	protected void onClickAction() {
		Task.ITaskListener<Void> listener = new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
				btFavorite.setEnabled(false);

				SubscriptionStatus status = (profile.getSubscriptionStatus() == SubscriptionStatus.YES) ? SubscriptionStatus.NO
						: SubscriptionStatus.YES;
				updateBtnFavorite(status);
			}

			@Override
			public void onCancel() {
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}

			@Override
			public void onSuccess(Void result) {
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());

				// The check runs after the stored status has been flipped, so the removed profile
				// already holds its new subscription state.
				if (ProfileModel.getInstance().isMe(profileId)) {
					// It is my list of favorite profiles, so remove this cell
					// once the subscription state changed
					if (getAdapter() instanceof ProfileListAdapterWithProfileId) {
						((ProfileListAdapterWithProfileId) getAdapter()).removeAndNotifyDataSetChange(profile);
					} else {
						((GalrolixListAdapter) getAdapter()).getItems().remove(profile);
						// After the item list is edited directly, the adapter has to be notified,
						// or the list would keep showing the removed row.
						getAdapter().notifyDataSetChanged();
					}

				}
			}

			@Override
			public void onError(Exception e) {
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);
			}
		};

		// Same request as the parent: ask for the opposite status, with notifications on only when
		// subscribing.
		SubscriptionStatus status = SubscriptionStatus.YES;
		Boolean notificationEnable = true;
		if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
			status = SubscriptionStatus.NO;
			notificationEnable = false;
		}

		SetFriendshipTask task = new SetFriendshipTask(profile.getProfileId(), status, notificationEnable, getActivity());
		task.executeAsync(listener);
	}

	/**
	 * Has to be called before a toggle for the list-removal check to apply.
	 */
	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

}

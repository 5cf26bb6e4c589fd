/*
 * Renders one search-result row with a second text line, an optional third line for distance, and
 * a favorite button for profile types that allow subscription. bind fills the texts through the
 * base cell and the two overridden getters, then shows or hides the button and draws its picto
 * from the profile's subscription status. Tapping the button starts an asynchronous friendship
 * task that requests the opposite status. Its listener disables the button while the task runs,
 * changes the cached profile state only on success, and redraws the picto in every outcome.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Reminder;
import com.galrolix.framework.utils.Resources;

public class SearchProfileFullCell extends SearchProfileBaseCell {

	/**
	 * Field initializers run after the superclass constructor, so the cell view already holds the
	 * inflated full layout when this lookup runs.
	 */
	protected GalrolixTextView tvThirdText = (GalrolixTextView) getCellView()
			.findViewById(R.id.tvThirdText);

	protected PictoView btFavorite = (PictoView) getCellView()
			.findViewById(R.id.bt_favorite);

	public SearchProfileFullCell(BaseActivity activity,
			LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
			Bundle extra) {

		super(activity, R.layout.search_profile_cell_full, inflater, parent,
				imageModel, extra);
	}

	/**
	 * Relies on super.bind having set profile, since the type lookup and the favorite refresh
	 * below both read it.
	 */
	@Override
	public void bind(ProfileSummary vo) {
		super.bind(vo);

		String thirdText = getThirdText();

		// A null or empty distance sets the line to GONE rather than leaving a blank row.
		if (thirdText != null && thirdText.length() != 0) {
			tvThirdText.setVisibility(View.VISIBLE);
		} else {
			tvThirdText.setVisibility(View.GONE);
		}
		tvThirdText.setText(thirdText);

		// The click listener is attached only for subscribable types; for other types the button
		// is hidden, but its picto is still refreshed below.
		if (ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(
				profile).isSubscribable()) {
			btFavorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickAction();
				}
			});
			btFavorite.setVisibility(View.VISIBLE);
		} else {
			btFavorite.setVisibility(View.GONE);
		}
		updateBtnFavorite(profile.getSubscriptionStatus());
	}
	
	/**
	 * Event types show their start and end date range, formatted with the full-day flag; every
	 * other type shows its name combined with its parent's name.
	 */
	@Override
	protected String getSecondText() {
		String ret = "";
		if (GalrolixApp.getInstance().getConfiguration()
				.getProfileTypeConfiguration(profile.getType()).isEvent()) {
			ret = DateModel.getEventString(profile.getStartDate(),
					profile.getEndDate(), profile.getFullDay());

		} else {
			ret = profile.getProfileNameWithParentName();
		}

		return ret;
	}

	/**
	 * Only ProfileListSearchItem carries a distance. Other summaries, or a null distance, give an
	 * empty string, which bind treats as a hidden line.
	 */
	@Override
	protected String getThirdText() {

		String ret = "";
		if (profile instanceof ProfileListSearchItem) {
			Long distance = ((ProfileListSearchItem) profile).getDistance();

			if (distance != null) {
				ret = MapModel.getInstance().getDistanceFormatted(distance);
			}
		}
		return ret;
	}

	/**
	 * When a profile is bound, its stored status picks the picto and the argument is not
	 * consulted; the argument decides only when no profile is bound. Only YES shows the like
	 * picto, so NO and any other status show the dislike picto.
	 */
	protected void updateBtnFavorite(SubscriptionStatus subsriptionStatus) {
		SubscriptionStatus profileSubscriptionStatus = subsriptionStatus;

		if (profile != null) {
			profileSubscriptionStatus = profile.getSubscriptionStatus();
		}

		if (profileSubscriptionStatus == SubscriptionStatus.YES) {
			btFavorite.applyPictoConf(getPictoConfigurationLike());
		} else {
			btFavorite.applyPictoConf(getPictoConfigurationDislike());
		}
	}

	/**
	 * Uses the type's configured like picto when one is set, or else a heart in the main color.
	 */
	protected PictoConfiguration getPictoConfigurationLike() {

		ProfileTypeConfiguration conf = ProfileModel.getInstance()
				.getProfileTypeConfigurationFromProfile(profile);

		if (conf.getPictoLike() != null) {
			return conf.getPictoLike();
		}

		return new PictoConfiguration(PictoCollection.HEART,
				Resources.ColorResources.MAIN_COLOR);
	}

	/**
	 * Same lookup as the like picto, but falls back to a thin empty heart in the feed footer
	 * color.
	 */
	protected PictoConfiguration getPictoConfigurationDislike() {

		ProfileTypeConfiguration conf = ProfileModel.getInstance()
				.getProfileTypeConfigurationFromProfile(profile);

		if (conf.getPictoDislike() != null) {
			return conf.getPictoDislike();
		}

		return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN,
				Resources.ColorResources.PICTO_FEED_FOOTER);
	}

	/**
	 * onStart disables the button and every other callback re-enables it, so a second tap cannot
	 * start an overlapping task.
	 */
	protected void onClickAction() {

		Task.ITaskListener<Void> listener = new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
				btFavorite.setEnabled(false);
				SubscriptionStatus status = SubscriptionStatus.NO;
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					status = SubscriptionStatus.YES;
				}
				updateBtnFavorite(status);
			}

			@Override
			public void onCancel() {
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}

			// The local profile changes only here, so cancel and error just redraw the unchanged
			// status.
			@Override
			public void onSuccess(Void vo) {

				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}

				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
				// Runs after the status change, so the reminder receives the profile with its new
				// subscription state.
				Reminder.getInstance().manageNotification(profile, false);
			}

			@Override
			public void onError(Exception e) {
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);

			}
		};

		// Requests the opposite of the current state. A status of YES sends NO with subscribe
		// false; NO, or any other status, sends YES with subscribe true.
		SubscriptionStatus status = SubscriptionStatus.YES;
		Boolean subscribe = true;
		if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
			status = SubscriptionStatus.NO;
			subscribe = false;
		}

		new SetFriendshipTask(profile.getProfileId(), status, subscribe,
				getActivity()).executeAsync(listener);
	}
}

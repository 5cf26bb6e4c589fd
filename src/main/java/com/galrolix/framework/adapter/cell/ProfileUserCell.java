/*
 * Binds a profile summary to a list cell with an image, up to three text lines, a favorite button
 * and an edit marker, and routes taps either to a profile screen or to a subscription change. bind
 * fills each text line from an overridable generator and hides any line that comes back null or
 * empty; subclasses override generateSecondText and generateThirdText to change them. A tap on the
 * cell runs onClick, which picks a show mode or hands off to a swipe list. A tap on the favorite
 * button runs onClickAction, which flips the subscription through SetFriendshipTask and updates
 * the icon before the result arrives.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileUserCell extends ProfileBaseCell {

	protected ImagePictoView wivProfile;
	protected GalrolixTextView tvMain;
	protected GalrolixTextView tvSecond;
	protected GalrolixTextView tvThird;
	protected PictoView btFavorite;
	protected PictoView btEdit;

	public ProfileUserCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments) {
		// Defaults canBeSubscribed to true.
		this(activity, inflater, parent, imageModel, arguments, true);
	}

	public ProfileUserCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments,
			boolean canBeSubscribed) {
		super(activity, R.layout.profile_cell_user, inflater, parent, imageModel, arguments);
		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		wivProfile.setRemoveImageWhenViewDetached(false);
		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
		tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);
		tvThird = (GalrolixTextView) getCellView().findViewById(R.id.tvThird);
		btFavorite = (PictoView) getCellView().findViewById(R.id.btFavorite);
		btEdit = (PictoView) getCellView().findViewById(R.id.bt_edit);

		// The whole cell view is the tap target, and subclasses change what a tap does by
		// overriding onClick.
		getCellView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProfileUserCell.this.onClick();
			}
		});
	}

	@Override
	public void bind(ProfileSummary profile) {
		this.profile = profile;

		if ((profile.getDisplayName() == null) || (profile.getDisplayName().length() == 0)) {
			tvMain.setVisibility(View.GONE);
		} else {
			tvMain.setVisibility(View.VISIBLE);
			tvMain.setText(profile.getDisplayName());
		}

		// The generated text is treated as HTML and reduced to plain characters, so for example
		// "<b>Paris</b>" is shown as "Paris" with the markup and its styling dropped.
		String secondText = generateSecondText(profile);

		if ((secondText == null) || (secondText.length() == 0)) {
			tvSecond.setVisibility(View.GONE);
		} else {
			tvSecond.setVisibility(View.VISIBLE);
			tvSecond.setText(Html.fromHtml(secondText).toString());
		}

		// The base generateThirdText returns null, so this line stays hidden unless a subclass
		// supplies text.
		String thirdText = generateThirdText(profile);

		if ((thirdText == null) || (thirdText.length() == 0)) {
			tvThird.setVisibility(View.GONE);
		} else {
			tvThird.setVisibility(View.VISIBLE);
			tvThird.setText(Html.fromHtml(thirdText).toString());
		}

		ProfileTypeConfiguration config = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);

		// The favorite button is shown only for subscribable profile types and is hidden when isMe
		// is true for the profile; its icon starts from the current subscription status.
		if (config.isSubscribable() && !ProfileModel.getInstance().isMe(profile.getProfileId())) {

			btFavorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ProfileUserCell.this.onClickAction();
				}
			});

			btFavorite.setVisibility(View.VISIBLE);
			updateBtnFavorite(profile.getSubscriptionStatus());

		} else
			btFavorite.setVisibility(View.GONE);

		// The edit marker needs rating enabled on the type plus either a non-empty subscription
		// comment or a non-null score; for example, a score of 0 with no comment still shows it,
		// since only null is checked.
		if (config.isRateEnabled() && (!TextUtils.isEmpty(profile.getSubscriptionComment()) || (profile.getSubscriptionScore() != null))) {
			btEdit.applyPictoConf(new PictoConfiguration(PictoCollection.PENCIL, Color.BLACK));
			btEdit.setVisibility(View.VISIBLE);
		} else
			btEdit.setVisibility(View.GONE);

		// Clears the previous image first so an old picture is not shown while the new one loads.
		wivProfile.setImageDrawable(null);
		wivProfile.applyPictoConf(GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());

		listener = new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinished(BitmapDrawable imageDrawable) {
				// listener is replaced on every bind, so only the load started by the latest bind
				// may set the image.
				if (listener == this)
					wivProfile.setImageDrawable(imageDrawable);
			}
		};

		if (imageLoaderListener != null && currentImageUri != null) {
			ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), listener);
		}
		imageLoaderListener = listener;
		// currentImageUri records the requested image so the next bind knows a load was started.
		currentImageUri = profile.getThumbnailUri();
		ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);

		if (!wivProfile.isRounded())
			wivProfile.setBackgroundResource(R.drawable.profile_border);
	}

	protected String generateSecondText(ProfileSummary profile) {
		return profile.getProfileNameWithParentName();
	}

	protected void updateBtnFavorite(SubscriptionStatus status) {
		// Any status other than YES, including null, shows the dislike icon.
		if (status == SubscriptionStatus.YES)
			btFavorite.applyPictoConf(getPictoConfigurationLike());
		else
			btFavorite.applyPictoConf(getPictoConfigurationDislike());
	}

	/**
	 * Uses the profile type's configured like icon, or a heart in the main color when none is set.
	 */
	protected PictoConfiguration getPictoConfigurationLike() {
		ProfileTypeConfiguration config = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		if (config.getPictoLike() != null)
			return config.getPictoLike();
		else
			return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
	}

	/**
	 * Uses the profile type's configured dislike icon, or a thin empty heart when none is set.
	 */
	protected PictoConfiguration getPictoConfigurationDislike() {
		ProfileTypeConfiguration config = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		if (config.getPictoDislike() != null)
			return config.getPictoDislike();
		else
			return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER);
	}

	@Override
	protected void onClick() {

		ShowProfileTask.ShowMode mode = ShowProfileTask.ShowMode.DEFAULT;

		// FORCE_TALK also skips the swipe check below, which only runs in DEFAULT mode.
		if (forceTalk) {
			mode = ShowProfileTask.ShowMode.FORCE_TALK;
		}

		// Check if it is SwipeActivity
		if (mode == ShowProfileTask.ShowMode.DEFAULT && Util.getProfileTypeConfiguration(profile.getType()).swipeActivityEnabled()) {

			// Get current ProfileListView
			if (getActivity().getCurrentFragment() instanceof SlidePagerFragment) {
				// The swipe hand-off needs the current fragment to be a SlidePagerFragment whose
				// selected page is a ProfileListView; in any other case control falls through to
				// the normal profile task.
				SlidePagerFragment fragment = (SlidePagerFragment) getActivity().getCurrentFragment();
				if (fragment.getSelectedPageElement().getPageView() instanceof ProfileListView) {
					ProfileListView listView = (ProfileListView) fragment.getSelectedPageElement().getPageView();

					// Launch SwipeActivity and return
					listView.launchSwipeProfileListActivity(profile.getProfileId());
					return;
				}
			}
		}

		// Otherwise show profile
		ShowProfileTask task = new ShowProfileTask(profile.getProfileId(), null, getActivity(), mode, shareUrl);
		// The share URL is used by this one task, so the cell's copy and the search view's share
		// URL and force-talk flag are cleared before it starts.
		shareUrl = null;
		activity.getSearchView().setShareUrl(null);
		activity.getSearchView().setForceTalk(false);
		task.executeAsync(null);

	}

	protected void onClickAction() {
		// The button is updated before the result arrives: onStart disables it and shows the
		// opposite of the current status, onSuccess flips the stored status, and onCancel and
		// onError redraw from the unchanged status and re-enable the button.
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
				// The stored status still holds the value from before the request, so flipping it
				// matches what was sent; for example, NO or null becomes YES.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}

			@Override
			public void onError(Exception e) {
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);
			}
		};

		// The request asks for the opposite status, with notifications turned on when subscribing
		// and off when unsubscribing.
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
	 * The base cell has no third line.
	 */
	protected String generateThirdText(ProfileSummary profile) {
		return null;
	}
}

/*
 * Base for search-result profile rows. It binds the display name, a second line built from names
 * and subscriber counts, a thumbnail, and an action area (llPicto) whose look and click behaviour
 * depend on a PictoAction state. bind computes per-profile state, namely the type configuration
 * and whether the profile is the current user, which getSecondText and setPicto then read.
 * setPicto runs a small state machine in which FOLLOW starts a SetFriendshipTask whose callbacks
 * move the area through LOADING to FOLLOWED or TALK, or back to FOLLOW on error. Tapping the row
 * either returns the profile to the calling activity in check-in mode or opens it with
 * ShowProfileTask.
 */
package com.galrolix.framework.adapter.cell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * Classe utilizzata per rappresentare un profilo appartenente alla schermata di
 * ricerca, quindi con un aspetto che la distingue dalla cella di auto
 * completamento.
 */
public abstract class SearchProfileBaseCell extends ProfileBaseCell {

	/**
	 * Set from the shareUrl cell parameter when that parameter is present; otherwise it stays null
	 * unless setShareUrl is called.
	 */
	protected String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	protected TextView tvDisplayName;

	protected TextView tvSecondText;

	protected RelativeLayout rlProfile;

	protected ImagePictoView wivProfile;

	protected LinearLayout llPicto;

	protected PictoView ivPicto;

	protected TextView tvPicto;

	protected ProgressBar pgPicto;

	/**
	 * Kept with its BaseActivity type for showNavigationBar and as the context passed to
	 * SetFriendshipTask.
	 */
	protected BaseActivity activity;

	public SearchProfileBaseCell(BaseActivity activity, final int layoutId,
			LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
			Bundle parameters) {
		super(activity, layoutId, inflater, parent, imageModel, parameters);
		this.activity = activity;
		if (parameters.containsKey("shareUrl")) {
			shareUrl = parameters.getString("shareUrl");
		}
		tvDisplayName = (TextView) getCellView().findViewById(
				R.id.tvDisplayName);
		tvSecondText = (TextView) getCellView().findViewById(R.id.tvSecondText);
		rlProfile = (RelativeLayout) getCellView()
				.findViewById(R.id.rlProfile);
		wivProfile = (ImagePictoView) getCellView().findViewById(
				R.id.wivProfile);
		llPicto = (LinearLayout) getCellView().findViewById(R.id.llPicto);
		ivPicto = (PictoView) getCellView().findViewById(R.id.ivPicto);
		tvPicto = (TextView) getCellView().findViewById(R.id.tvPicto);
		pgPicto = (ProgressBar) getCellView().findViewById(R.id.pgPicto);

	}

	/**
	 * Assigned on every bind from the app configuration for the profile's type; getSecondText uses
	 * it without a null check, so it must run after bind has assigned it.
	 */
	protected ProfileTypeConfiguration profileTypeConfiguration;
	/**
	 * True when the bound profile is the current user; such a user row never gets FOLLOW or TALK.
	 */
	protected boolean itsMe;

	@Override
	public void bind(final ProfileSummary profile) {
		this.profile = profile;

		this.profileTypeConfiguration = GalrolixApp.getInstance()
				.getConfiguration()
				.getProfileTypeConfiguration(profile.getType());

		itsMe = ProfileModel.getInstance().isMe(this.profile.getProfileId());
		String displayName = getDisplayName();
		// For user profiles each space-separated word is lowercased, its first letter is
		// uppercased and a space follows every word, so "mARIO rOSSI" becomes "Mario Rossi ". An
		// empty word, as from two consecutive spaces or an empty name, makes substring throw, and
		// a null name throws on split; in both cases the catch leaves displayName unchanged.
		if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
			// se è un profilo tipo user deve visualizzare displayName con la
			// lettera iniziale in maiuscolo
			try {
				String[] words = displayName.split(" ");
				String displayNameString = "";

				for (int i = 0; i < words.length; i++) {
					String wString = words[i].toLowerCase();
					String firstCaps = wString.substring(0, 1).toUpperCase();
					wString = firstCaps + wString.substring(1);
					displayNameString += wString;
					displayNameString += " ";
				}
				displayName = displayNameString;
			} catch (Exception e) {

			}
		}

		tvDisplayName.setText(displayName);
		// Trim ignores the trailing space added above, so a name made only of spaces hides the
		// line.
		if (displayName == null || displayName.trim().length() == 0) {
			tvDisplayName.setVisibility(View.GONE);
		} else {
			tvDisplayName.setVisibility(View.VISIBLE);
		}

		wivProfile.setImageDrawable(null);
		wivProfile.applyPictoConf(this.profileTypeConfiguration
				.getPictoConfiguration());
		// As in the other profile cells, onFinished applies the image only while this listener is
		// still the current one, so late results from an earlier bind of a recycled cell are
		// dropped.
		listener = new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished(BitmapDrawable image) {
				if (listener == this) {
					wivProfile.setImageDrawable(image);
				}
			}

		};

		// The previous listener is unregistered from the previous URI before the new profile's
		// thumbnail is requested.
		if (imageLoaderListener != null && currentImageUri != null) {
			ImageLoader.getInstance().removeListener(currentImageUri,
					getActivity(), imageLoaderListener);
		}
		imageLoaderListener = listener;
		currentImageUri = this.profile.getThumbnailUri();
		ImageLoader.getInstance().load(currentImageUri, getActivity(),
				imageLoaderListener);

		if (!wivProfile.isRounded()) {
			wivProfile.setBackgroundResource(R.drawable.profile_border);
		}

		// The row listener is set again on every bind, replacing the previous one.
		getCellView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SearchProfileBaseCell.this.onClick();
			}
		});

		String secondText = getSecondText();
		// The second text is rendered as HTML, while its visibility is decided on the raw string.
		tvSecondText.setText(Util.fromHtmlNoUnderline(secondText));
		if (secondText == null || secondText.trim().length() == 0) {
			tvSecondText.setVisibility(View.GONE);
		} else {
			tvSecondText.setVisibility(View.VISIBLE);
		}

		// se è un searchProfileCell riferita ad un profilo user, si deve
		// verificare se è possibile fare follow.
		if (this.profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
			// A user row offers FOLLOW only when subscription mode is on, the user is not yet
			// subscribed, the type is subscribable and the row is not the current user; otherwise
			// forceTalk shows TALK, except on the user's own row.
			if (subscription
					&& this.profile.getSubscriptionStatus() != SubscriptionStatus.YES
					&& profileTypeConfiguration != null
					&& profileTypeConfiguration.isSubscribable() && !itsMe) {
				setPicto(PictoAction.FOLLOW);
			} else if (forceTalk && !itsMe) {
				setPicto(PictoAction.TALK);
			} else {
				setPicto(PictoAction.NONE);
			}
		} else if (this.profile.getType()
				.equals(GalrolixApp.PROFILE_TYPE_GROUP)
				|| this.profile.getType()
						.equals(GalrolixApp.PROFILE_TYPE_EVENT)
				|| this.profile.getType()
						.equals(GalrolixApp.PROFILE_TYPE_PLACE)) {
			// Groups, events and places follow the same FOLLOW rule without the itsMe check and
			// have no TALK state; any other type shows no action.
			if (subscription
					&& this.profile.getSubscriptionStatus() != SubscriptionStatus.YES
					&& profileTypeConfiguration != null
					&& profileTypeConfiguration.isSubscribable()) {
				setPicto(PictoAction.FOLLOW);
			} else {
				setPicto(PictoAction.NONE);
			}
		} else {
			setPicto(PictoAction.NONE);
		}
	}

	/**
	 * Hook for subclasses; bind applies the user-name capitalization to whatever this returns.
	 */
	protected String getDisplayName() {
		return profile.getDisplayName();
	}

	/**
	 * Genera il secondo testo: il nome del profilo con il nome del parent (se
	 * diverso dal displayName), seguito dal numero di follower, partecipanti o
	 * membri quando il tipo di profilo è sottoscrivibile.
	 * 
	 * @return il secondo testo
	 */
	protected String getSecondText() {
		String secondText;

		// When the display name already equals the profile name, the name part is left empty so
		// the name is not shown twice.
		boolean equals = profile.getDisplayName().equals(
				profile.getProfileName());

		String name1 = (equals) ? "" : profile.getProfileNameWithParentName();

		// profili secondari
		String name2 = "";
		Integer subscriberCount = profile.getPublicSubscribersCount();
		// A count is added only when it is present and the type is subscribable. It is labelled as
		// followers for users, participants for events and members for groups, while places and
		// other types get no count.
		if (subscriberCount != null && profileTypeConfiguration.isSubscribable()) {

			if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
				name2 = Resources.StringResources.FOLLOWERS_NUMBER(subscriberCount, true,
						true);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
				name2 = Resources.StringResources.PARTICIPANTS_NUMBER(subscriberCount,
						true, true);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
				name2 = Resources.StringResources.MEMBERS_NUMBER(subscriberCount, true,
						true);
			}
		}

		// The two parts are joined with " - " only when both are non-blank, so name1 "A" and name2
		// "B" give "A - B"; when name1 is blank the result is name2, which may be "".
		if (name1 == null || name1.trim().length() == 0) {
			secondText = name2;
		} else if (name2 == null || name2.trim().length() <= 0) {
			secondText = name1;
		} else {
			secondText = name1 + " - " + name2;
		}

		return secondText;
	}

	@Override
	protected void onClick() {
		// The navigation bar is shown for every profile type that is not flagged as a resource.
		if (!ProfileModel
				.getInstance()
				.getProfileTypeConfigurationFromProfile(profile)
				.isResource()) {
			activity.showNavigationBar();
		}

		// In check-in mode the row acts as a picker: the profile's id, names, thumbnail URL and
		// type are returned with RESULT_OK and the activity finishes.
		if (isCheckin) {
			Intent data = new Intent();
			data.putExtra("id", profile.getProfileId());
			data.putExtra("display_name", profile.getDisplayName());
			data.putExtra("profile_name", profile.getProfileName());
			data.putExtra("profile_parent_name", profile.getParentName());
			data.putExtra("thumbnail_url", profile.getThumbnailUrl());
			data.putExtra("profile_type", profile.getType());
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		} else {
			String shareUrl = null;

			// A share URL is passed on only in forceTalk mode, read from the parameters into this
			// local variable.
			if (forceTalk && getParameters().containsKey("shareUrl")) {
				shareUrl = getParameters().getString("shareUrl");
			}

			ShowProfileTask.ShowMode mode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK
					: ShowProfileTask.ShowMode.DEFAULT;

			// In DEFAULT mode a ProfileListAdapter can replace the mode with its own show mode,
			// while forceTalk always keeps FORCE_TALK.
			if (mode == ShowProfileTask.ShowMode.DEFAULT && getAdapter() != null) {
				if (getAdapter() instanceof ProfileListAdapter) {
					ProfileListAdapter profileListAdapter = (ProfileListAdapter) getAdapter();
					mode = profileListAdapter.getShowMode();
				}
			}

			new ShowProfileTask(profile.getProfileId(), profile.getUpdated(), getActivity(), mode, shareUrl).executeAsync(null);

		}
	}

	/**
	 * Records the state and reconfigures the action area. The visible states set the icon, label
	 * and progress visibility themselves, because a previous state such as LOADING may have hidden
	 * them.
	 */
	public void setPicto(final PictoAction picto) {
		this.picto = picto;
		switch (picto) {
		case NONE:
			llPicto.setVisibility(View.GONE);
			llPicto.setOnClickListener(null);
			pgPicto.setVisibility(View.GONE);
			break;
		case FOLLOW:

			llPicto.setVisibility(View.VISIBLE);
			ivPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.VISIBLE);
			pgPicto.setVisibility(View.GONE);

			// User and place rows read Follow and groups read Join, both with the follow icon,
			// while events read Register with a check icon.
			if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)
					|| profile.getType().equals(GalrolixApp.PROFILE_TYPE_PLACE)) {
				tvPicto.setText(Resources.StringResources.FOLLOW);
				ivPicto.setChar(PictoCollection.FOLLOW);
			} else if (profile.getType()
					.equals(GalrolixApp.PROFILE_TYPE_GROUP)) {
				tvPicto.setText(Resources.StringResources.JOIN);
				ivPicto.setChar(PictoCollection.FOLLOW);
			} else if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
				tvPicto.setText(Resources.StringResources.REGISTER);
				ivPicto.setChar(PictoCollection.CHECK);
			}

			llPicto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping requests a YES subscription only if the profile is not already
					// subscribed.
					if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
						SetFriendshipTask task = new SetFriendshipTask(profile
								.getProfileId(),
								FriendshipRO.SubscriptionStatusRO.YES, true, activity);
						task.executeAsync(new Task.ITaskListener<Void>() {

							@Override
							public void onSuccess(Void response) {
								// On success a forceTalk user row switches to TALK and other rows
								// to FOLLOWED; the status is then set to YES so that a later bind
								// of this profile does not offer FOLLOW again.
								if (forceTalk	&& profile.getType().equals(GalrolixApp.PROFILE_TYPE_USER)) {
									setPicto(PictoAction.TALK);
								} else {
									setPicto(PictoAction.FOLLOWED);
								}
								profile.setSubscriptionStatus(SubscriptionStatus.YES);
							}

							@Override
							public void onStart() {
								// LOADING also removes the area's click listener, so a second tap
								// cannot start another request while this one runs.
								setPicto(PictoAction.LOADING);
							}

							@Override
							public void onError(Exception exception) {
								exception.printStackTrace();
								// On failure the FOLLOW state is restored together with its click
								// listener, so the user can retry.
								setPicto(PictoAction.FOLLOW);
							}

							@Override
							public void onCancel() {

							}
						});
					}
				}
			});
			break;
		case TALK:
			llPicto.setVisibility(View.VISIBLE);
			ivPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.VISIBLE);
			pgPicto.setVisibility(View.GONE);
			llPicto.setOnClickListener(null);
			ivPicto.setChar(PictoCollection.ENVELOPE);
			tvPicto.setText(Resources.StringResources.MESSAGE);
			// Tapping the action forwards to the row's click, which opens the profile, in
			// FORCE_TALK mode when forceTalk is set.
			llPicto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getCellView().performClick();
				}
			});
			break;
		case FOLLOWED:
			llPicto.setVisibility(View.VISIBLE);
			pgPicto.setVisibility(View.GONE);
			ivPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.VISIBLE);
			llPicto.setOnClickListener(null);
			ivPicto.setChar(PictoCollection.CHECK);
			// Events read Registered, and every other type reads Subscribed.
			if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
				tvPicto.setText(Resources.StringResources.REGISTERED);
			} else {
				tvPicto.setText(Resources.StringResources.SUBSCRIBED);
			}
			llPicto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getCellView().performClick();
				}
			});
			break;
		// Only the progress bar is shown, and the area is not clickable.
		case LOADING:
			llPicto.setVisibility(View.VISIBLE);
			llPicto.setOnClickListener(null);
			pgPicto.setVisibility(View.VISIBLE);
			tvPicto.setVisibility(View.GONE);
			ivPicto.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	/**
	 * @return the picto
	 */
	public PictoAction getPicto() {
		return picto;
	}

	/**
	 * The current state, assigned only through setPicto.
	 */
	private PictoAction picto;

	protected String getThirdText() {
		return "";
	}

	/**
	 * States of the action area set by setPicto; NONE hides the area.
	 */
	public enum PictoAction {
		NONE, FOLLOW, TALK, FOLLOWED, LOADING;
	}

}

/*
 * Binds one event profile summary into a reusable list cell that shows a name, a date sticker, a
 * date-or-name line, a location line, an optional subscriber count, a track list button and a
 * favorite heart. The constructors inflate the layout through the base class and look up the child
 * views once, and bind(profile) is then called for each row shown, storing the profile and setting
 * text, icons and visibility before starting an image load. A tap on the cell either opens a
 * swipeable profile list or runs a ShowProfileTask. A tap on the heart runs a SetFriendshipTask
 * whose callback flips the stored subscription status and redraws the heart. Subclasses can change
 * the lines and icons by overriding the protected generate, getParticipantsText and
 * getPictoConfiguration hooks.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.audio.TrackListButton;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.ProfileDate;
import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Reminder;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileProgrammationEventCellWithDateSticker extends ProfileBaseCell {

	/**
	 * Date sticker, bound to the profile's start date on each bind.
	 */
	protected ProfileDate profileDate;
	protected TextView tvFollower;

	protected LinearLayout llFunctions, llFunctionsFollow;

	protected GalrolixTextView tvMain, tvDate, tvLocation, tvParticipant;
	protected PictoView btFavorite, locationIcon, eventIcon, participantIcon;
	protected TrackListButton trackListButton;

	/**
	 * Left margin of tvDate as the layout defines it, captured once so bind can restore it after
	 * setting it to 0 for a profile without a start date.
	 */
	protected int marginLeft;

	/**
	 * Reset to false by displayFunctions and set to true by bindFunction whenever a function image
	 * is made visible.
	 */
	protected boolean hasVisibleFunction;

	/**
	 * Off by default, so the participant row stays hidden unless setDisplayParticipants(true) is
	 * called or displayParticipants() is overridden.
	 */
	protected boolean displayParticipants= false;
	protected boolean functionsEnabled = false;
	protected ImageLoader.ImageLoaderListener ImageLoadListener;

	public ProfileProgrammationEventCellWithDateSticker(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
														ImageModel imageModel, Bundle argumentBundle) {
		// Defaults isFullScreenDateSticker to true.
		this(activity, inflater, parent, imageModel, argumentBundle, true);
	}

	public ProfileProgrammationEventCellWithDateSticker(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
														ImageModel imageModel, Bundle argumentBundle, boolean isFullScreenDateSticker) {
		// Uses the default sticker layout; the third constructor lets callers pass another layout
		// with the same view ids.
		this(activity, inflater, parent, imageModel, argumentBundle, isFullScreenDateSticker, R.layout.profile_programmation_event_cell_with_sticker);
	}
	public ProfileProgrammationEventCellWithDateSticker(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
														ImageModel imageModel, Bundle argumentBundle, boolean isFullScreenDateSticker,
														int layoutId) {

		// The base class inflates layoutId, and the casts below need that layout to hold tv_date
		// inside a RelativeLayout, because its layout params are read straight away.
		super(activity, layoutId, inflater, parent, imageModel, argumentBundle);

		profileDate = (ProfileDate) getCellView().findViewById(R.id.profileDate);

		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
		btFavorite = (PictoView) getCellView().findViewById(R.id.bt_favorite);
		tvDate = (GalrolixTextView) getCellView().findViewById(R.id.tv_date);
		// Read before any bind changes the margin, so it keeps the layout's own value.
		marginLeft = ((RelativeLayout.LayoutParams)tvDate.getLayoutParams()).leftMargin;
		tvLocation = (GalrolixTextView) getCellView().findViewById(R.id.tv_location);
		tvParticipant = (GalrolixTextView) getCellView().findViewById(R.id.tv_participant);
		locationIcon = (PictoView) getCellView().findViewById(R.id.icon_location);
		eventIcon = (PictoView) getCellView().findViewById(R.id.icon_event);
		trackListButton = (TrackListButton) getCellView().findViewById(R.id.trackListButton); 
		participantIcon = (PictoView) getCellView().findViewById(R.id.icon_participant);
		
		// The whole cell routes taps to onClick(), which subclasses may override.
		getCellView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileProgrammationEventCellWithDateSticker.this.onClick();
			}
		});
	}

	@Override
	public void bind(final ProfileSummary profile) {
		// Kept so the click handlers, the task callbacks and the picto getters work on the profile
		// bound most recently; rebinding a reused cell replaces it.
		this.profile = profile;

		/**
		 * MainText
		 */
		if(profile.getDisplayName()!= null && profile.getDisplayName().length() != 0){
			tvMain.setVisibility(View.VISIBLE);
			tvMain.setText(profile.getDisplayName());
		}else{
			tvMain.setVisibility(View.GONE);
		}

		/**
		 * ProfileDate
		 */

		profileDate.bind(profile.getStartDate());

		/**
		 * FavoriteButton
		 */
		ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// When no type configuration is found, the heart keeps whatever visibility and listener an
		// earlier bind gave it.
		if (profileTypeConfiguration != null) {
			if ( profileTypeConfiguration.isSubscribable()){
				btFavorite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View bt_favorite) {
						onClickAction();
					}
				});
				btFavorite.setVisibility(View.VISIBLE);
			}else{
				btFavorite.setVisibility(View.GONE);
			}
		}

		/**
		 * SecondLine
		 */
		String secondText = generateSecondText(profile);
		// A null or empty second line hides both the text and its event icon, so a reused cell
		// shows no stale value.
		if (secondText !=null && secondText.length() != 0) {
			tvDate.setVisibility(View.VISIBLE);
			tvDate.setText(secondText);

			eventIcon.applyPictoConf(getPictoConfigurationEventIcon());
			// The icon is a square as wide as the text size, e.g. a 42 px text size gives a 42 by
			// 42 icon, pushed down 5 px to line up with the text.
			RelativeLayout.LayoutParams relativeParamsIcon = new RelativeLayout.LayoutParams((int)tvDate.getTextSize(), (int)tvDate.getTextSize());
			relativeParamsIcon.setMargins(0, 5, 0, 0);
			eventIcon.setLayoutParams(relativeParamsIcon);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvDate.getLayoutParams();
			// Without a start date the line holds the profile name, not a date, so the event icon
			// is hidden and the text moves to the left edge; otherwise the saved margin is put
			// back.
			if (profile.getStartDate() == null)
			{
				eventIcon.setVisibility(View.GONE);
				layoutParams.leftMargin = 0;
			}
			else
			{
				eventIcon.setVisibility(View.VISIBLE);
				layoutParams.leftMargin = marginLeft;
			}
			tvDate.setLayoutParams(layoutParams);
		} else {
			tvDate.setVisibility(View.GONE);
			eventIcon.setVisibility(View.GONE);
		}

		String thirdText = generateThirdText(profile);
		// The location is kept to one line and cut with an ellipsis at the end.
		tvLocation.setMaxLines(1);
		tvLocation.setEllipsize(TextUtils.TruncateAt.END);

		if (thirdText !=null && thirdText.length() !=0) {
			locationIcon.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams relativeParamsIcon = new RelativeLayout.LayoutParams((int)tvLocation.getTextSize(), (int)tvLocation.getTextSize());
			relativeParamsIcon.setMargins(0, 5, 0, 0);
			locationIcon.setLayoutParams(relativeParamsIcon);

			locationIcon.applyPictoConf(getPictoConfigurationIconLocation());
			tvLocation.setVisibility(View.VISIBLE);
			tvLocation.setText(thirdText);
		} else {
			locationIcon.setVisibility(View.GONE);
			tvLocation.setVisibility(View.GONE);
		}

		// Player Track List
		if (profile.getTrackListInfos() != null && !profile.getTrackListInfos().isEmpty()) {
			trackListButton.setTrackListInfo(profile.getTrackListInfos().get(0));
			trackListButton.setProfileId(profile.getProfileId());
		} else {
			trackListButton.setTrackListInfo(null);
		}

		// Computed even when the participant row ends up hidden.
		String participantsText = getParticipantsText(profile);
		tvParticipant.setMaxLines(1);
		tvParticipant.setEllipsize(TextUtils.TruncateAt.END);
		
		if (!displayParticipants())
		{
			participantIcon.setVisibility(View.GONE);
			tvParticipant.setVisibility(View.GONE);
		}
		else
		{
			participantIcon.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams relativeParamsIcon = new RelativeLayout.LayoutParams((int)tvLocation.getTextSize(), (int)tvLocation.getTextSize());
			relativeParamsIcon.setMargins(0, 5, 0, 0);
			participantIcon.setLayoutParams(relativeParamsIcon);

			participantIcon.applyPictoConf(getPictoConfigurationIconParticipant());
			tvParticipant.setVisibility(View.VISIBLE);
			tvParticipant.setText(participantsText);
		}

		// Run after the heart's visibility is set, so the picto matches the bound profile's
		// subscription status.
		updateBtnFavorite(profile.getSubscriptionStatus());

		ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);

		listener = new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished(BitmapDrawable bitmapDrawable) {
			}
		};

		// Before the listener and URI are replaced, the listener is deregistered from the URI
		// loaded for the previous profile.
		if (this.imageLoaderListener != null && this.currentImageUri != null)
			ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), ImageLoadListener);
		this.imageLoaderListener = listener;
		this.currentImageUri = profile.getThumbnailUri();
		// With no thumbnail, the cover URL is parsed and used as the image to load.
		if (this.currentImageUri == null )
		{
			if(profile.getCoverUrl() != null) {
				if (profile.getCoverUrl() != null)
				{
					currentImageUri = Uri.parse(profile.getCoverUrl());
				}
			}
		}
		ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);
	}

	/*************************************************************************************************/
	/* Second & third Text *******************************************************************************/
	/*************************************************************************************************/
	protected String generateSecondText(ProfileSummary profile)
	{
		// With a start date the line is the formatted range from start to end, honouring the
		// full-day flag; otherwise it is the profile name; if both are absent it stays null and
		// bind hides the row.
		String secondText = null;
		if (profile.getStartDate() != null)
			secondText = DateModel.getEventStringProgrammation(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
		else if (profile.getProfileName() != null)
			secondText = profile.getProfileName();
		return secondText;
	}

	protected boolean displayParticipants()
	{
		// Hook that subclasses can override instead of calling setDisplayParticipants.
		return displayParticipants;
	}

	public void setDisplayParticipants(boolean display)
	{
		this.displayParticipants = display;
	}

	protected String generateThirdText(ProfileSummary profile)
	{
		// A null or empty location name makes bind hide the location row and its icon.
		return profile.getLocationProfileName();
	}

	protected String getParticipantsText(ProfileSummary profile) {
		// Example: a count of 0 or less keeps NO_SUBSCRIBER, 1 gives "1 " plus SUBSCRIBER, and 5
		// gives "5 " plus SUBSCRIBERS; any exception from the getter is swallowed and leaves
		// NO_SUBSCRIBER.
		String participantsText = Resources.StringResources.NO_SUBSCRIBER;
		try {
			int count = profile.getPublicSubscribersCount();
			if (count == 1)
				participantsText = count + " " + Resources.StringResources.SUBSCRIBER;
			else if (count > 1)
				participantsText = count + " " + Resources.StringResources.SUBSCRIBERS;
		}catch (Exception e){}
		return participantsText;
	}

	protected void updateBtnFavorite(final SubscriptionStatus subscriptionStatus) {

		// When a profile is bound, its stored status is used instead of the argument; the argument
		// counts only while profile is null.
		SubscriptionStatus subscriptionStatus1 = subscriptionStatus;
		if(profile != null) {
			subscriptionStatus1 = profile.getSubscriptionStatus();
		}
		// Only YES shows the like picto; NO, any other status and null all show the dislike picto.
		if (subscriptionStatus1 == SubscriptionStatus.YES) {

			btFavorite.applyPictoConf(getPictoConfigurationLike());
		} else {

			btFavorite.applyPictoConf(getPictoConfigurationDislike());
		}
	}

	protected PictoConfiguration getPictoConfigurationLike() {
		ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// The profile type's own like picto wins when set; otherwise a filled heart in the main
		// color is used.
		if(profileTypeConfiguration != null && profileTypeConfiguration.getPictoLike() != null)
		{
			return profileTypeConfiguration.getPictoLike();
		}
		return new PictoConfiguration(PictoCollection.HEART,
				Resources.ColorResources.MAIN_COLOR);
	}

	protected PictoConfiguration getPictoConfigurationDislike() {
		ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// The profile type's own dislike picto wins when set; otherwise a thin empty heart in the
		// feed footer color is used.
		if(profileTypeConfiguration != null && profileTypeConfiguration.getPictoDislike() != null)
		{
			return profileTypeConfiguration.getPictoDislike();
		}
		return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN,
				Resources.ColorResources.PICTO_FEED_FOOTER);
	}

	protected PictoConfiguration getPictoConfigurationEventIcon() {
		// Tinted with tvDate's current text color so the icon matches its line.
		return new PictoConfiguration(PictoCollection.EVENT, tvDate.getCurrentTextColor());
	}

	protected PictoConfiguration getPictoConfigurationIconLocation() {
		return new PictoConfiguration(PictoCollection.LOCATION, tvLocation.getCurrentTextColor()); // LOCATION
	}

	protected PictoConfiguration getPictoConfigurationIconParticipant() {
		// Shares the location line's current text color.
		return new PictoConfiguration(PictoCollection.USER, tvLocation.getCurrentTextColor()); // USER
	}
	// Functions

	protected void displayFunctions(final ProfileSummary profile) {
		// The base version shows no functions; subclasses that show some call bindFunction for
		// each slot after this reset.
		hasVisibleFunction = false;
	}

	protected void bindFunction(WebImageView imageFunction, int functionPosition, ProfileSummary profile) {
		// A missing list or a position past its end hides the image; e.g. with 2 functions,
		// position 2 is hidden and positions 0 and 1 are shown.
		if (profile.getProfileFunctions() == null || functionPosition >= profile.getProfileFunctions().size())
		{
			imageFunction.setVisibility(View.GONE);
			return;
		}
		hasVisibleFunction = true;
		Function function = profile.getProfileFunctions().get(functionPosition);
		imageFunction.setVisibility(View.VISIBLE);
		// Loads the function's thumbnail, with the empty-function icon as placeholder.
		imageModel.bind(imageFunction, function.getThumbnailUrl(), Resources.DrawableResources.ICON_FUNCTION_EMPTY());
	}

	/***************************************************************************************************************************************/
	/* click ***********************************************************************************************************************/
	/***************************************************************************************************************************************/
	@Override
	protected void onClick() {
		// The swipe path needs three things: the profile type must enable swipe, the current
		// fragment must be a SlidePagerFragment, and its selected page must be a ProfileListView;
		// if any fails, the profile opens through ShowProfileTask.
		if (Util.getProfileTypeConfiguration(profile.getType()).swipeActivityEnabled() && getActivity().getCurrentFragment() instanceof SlidePagerFragment)
		{
			SlidePagerFragment slidePagerFragment = ((SlidePagerFragment) getActivity().getCurrentFragment());
			if (slidePagerFragment.getSelectedPageElement().getPageView() instanceof ProfileListView)
			{
				((ProfileListView)slidePagerFragment.getSelectedPageElement().getPageView()).launchSwipeProfileListActivity(profile.getProfileId());
				return;
			}
		}
		ShowProfileTask.ShowMode showMode = ShowProfileTask.ShowMode.DEFAULT;
		// forceTalk comes from the base cell and picks the FORCE_TALK show mode.
		if (forceTalk) showMode = ShowProfileTask.ShowMode.FORCE_TALK;
		ShowProfileTask showProfileTask = new ShowProfileTask(profile.getProfileId(), null, getActivity(), showMode);
		showProfileTask.executeAsync(null);
	}

	protected void onClickAction() {
		Task.ITaskListener<Void> callback = new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {

				// fake an update of the heart
				btFavorite.setEnabled(false);
				// Disables the heart so repeated taps cannot start more tasks until the callback
				// ends, and asks for the toggled picto before the server answers.
				SubscriptionStatus s = SubscriptionStatus.YES;
				if (profile.getSubscriptionStatus() == SubscriptionStatus.YES)
					s = SubscriptionStatus.NO;
				updateBtnFavorite(s);
			}

			@Override
			public void onCancel() {
				// On cancel the heart is enabled again and redrawn from the stored, unchanged
				// status.
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());

			}

			@Override
			public void onSuccess(Void result) {
				// Success flips both the subscribed flag and the status; the toast is shown only
				// when subscribing and only for types other than EVENT, compared
				// case-insensitively.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);

					if(!profile.getType().equalsIgnoreCase("EVENT")){
						makeToast();
					}
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());

				// update notification
				Reminder.getInstance().manageNotification(profile, false);
			}

			@Override
			public void onError(Exception e) {
				// On error the stored status is unchanged, so the heart is redrawn in its previous
				// state and enabled again.
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);

			}
		};

		// The request asks for the opposite of the current status: YES sends NO with subscribe
		// false, and any other status, null included, sends YES with subscribe true.
		SubscriptionStatus status = SubscriptionStatus.YES;
		Boolean subscribe = true;
		if (profile.getSubscriptionStatus() == SubscriptionStatus.YES)
		{
			status = SubscriptionStatus.NO;
			subscribe = false;
		}

		SetFriendshipTask t = new SetFriendshipTask(profile.getProfileId(), status, subscribe, getActivity());
		t.executeAsync(callback);
	}

	protected String getToastText()
	{
		// The display name fills the format placeholder of the follow toast text.
		return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
	}

	protected void makeToast()
	{
		// Posted to the UI thread so the toast is built there whatever thread calls makeToast.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), getToastText(), Toast.LENGTH_LONG)
						.show();
			}
		});
	}


}

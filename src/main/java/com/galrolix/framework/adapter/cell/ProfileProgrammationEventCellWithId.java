/*
 * Renders a list row for an event-like profile: a title, an optional details line, a date line
 * with an event icon, a location line, an optional subscriber-count line, a thumbnail loaded
 * asynchronously, and a heart button that toggles subscription. bind fills every view from a
 * ProfileSummary and can run again when the row is reused, so each branch sets both the shown and
 * the hidden state. Tapping the row opens the profile through ShowProfileTask. Tapping the heart
 * runs SetFriendshipTask, and on success the subscription status stored on the bound profile is
 * flipped.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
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
import com.galrolix.framework.adapter.ProfileListAdapterWithProfileId;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FunctionSummary;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Reminder;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileProgrammationEventCellWithId extends ProfileBaseCell {

	protected GalrolixTextView	tvMain;
	protected GalrolixTextView	tvDetails;
	protected PictoView         btFavorite;
	protected GalrolixTextView	tvDate;
	protected GalrolixTextView	tvLocation;
	protected GalrolixTextView	tvParticipant;
	/**
	 * Off by default; setDisplayParticipants turns on the subscriber-count line, which bind reads
	 * through displayParticipants() so subclasses can override the decision.
	 */
	protected boolean displayParticipants = false;
	protected boolean hasVisibleFunction;
	protected boolean functionsEnabled = false;
	/**
	 * Left margin of tvDate as set by the layout, captured once in the constructor so bind can
	 * restore it after zeroing it for rows without a start date.
	 */
	protected int marginLeft;
	/**
	 * Initialised after the superclass constructor returns, so the cell view inflated there
	 * already exists when this lookup runs.
	 */
	protected ImagePictoView wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
	protected LinearLayout llFunctions;
	protected LinearLayout llFunctionsFollow;
	protected TextView tvFollower;

	protected PictoView eventIcon;
	protected PictoView locationIcon;
    protected PictoView participantIcon;


    public ProfileProgrammationEventCellWithId(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments) {
        this(activity, inflater, parent, imageModel, arguments, true);
    }

    /**
     * Passes the event cell layout to the base cell, then caches its child views; marginLeft must
     * be read after tvDate is found and before any bind changes its layout params.
     */
    public ProfileProgrammationEventCellWithId(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments, boolean imageEnabled) {
        super(activity, R.layout.profile_programmation_event_cell, inflater, parent, imageModel, arguments);
        wivProfile.setRemoveImageWhenViewDetached(false);
        tvMain          = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
        tvDetails       = (GalrolixTextView) getCellView().findViewById(R.id.tv_details);
        btFavorite      = (PictoView) 	     getCellView().findViewById(R.id.bt_favorite);
        tvDate          = (GalrolixTextView) getCellView().findViewById(R.id.tv_date);
        marginLeft      = ((RelativeLayout.LayoutParams) tvDate.getLayoutParams()).leftMargin;
        tvLocation      = (GalrolixTextView) getCellView().findViewById(R.id.tv_location);
        tvParticipant   = (GalrolixTextView) getCellView().findViewById(R.id.tv_participant);
        locationIcon    = (PictoView) getCellView().findViewById(R.id.icon_location);
        eventIcon    = (PictoView) getCellView().findViewById(R.id.icon_event);
        participantIcon    = (PictoView) getCellView().findViewById(R.id.icon_participant);

        // A tap anywhere on the row delegates to onClick, which subclasses can override.
        getCellView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileProgrammationEventCellWithId.this.onClick();
			}
		});
	}

	@Override
	public void bind(final ProfileSummary profile) {
		this.profile = profile;

		tvMain.setMaxLines(1);

		// A null or empty display name hides the title entirely instead of leaving a blank line.
		if(profile.getDisplayName() == null || profile.getDisplayName().length() == 0) {
			tvMain.setVisibility(View.GONE);
		}
		else {
			tvMain.setVisibility(View.VISIBLE);
			tvMain.setText(profile.getDisplayName());
		}

		if(profile.getProfileName() == null || profile.getProfileName().length() == 0) {
			tvDetails.setVisibility(View.GONE);
		}
		else {
			tvDetails.setVisibility(View.VISIBLE);
			// The profile name is parsed as HTML, so markup in it is rendered rather than shown
			// literally.
			tvDetails.setText(Html.fromHtml(profile.getProfileName()));
		}
		tvDetails.setMaxLines(1);

		ProfileTypeConfiguration profileTypeConfig = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);

		// Only subscribable profile types get a visible heart; the listener is set again on each
		// bind, replacing any listener set for a previous profile.
		if(profileTypeConfig.isSubscribable()) {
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

		// Holds the formatted event date, or the profile name when there is no start date, so
		// tvDate can show either.
		String secondText = generateSecondText(profile);

		if(secondText == null || secondText.length() == 0) {
			tvDate.setVisibility(View.GONE);
            eventIcon.setVisibility(View.GONE);
		} else {

			tvDate.setVisibility(View.VISIBLE);
			tvDate.setText(secondText);
            eventIcon.applyPictoConf(getPictoConfigurationEventIcon());

            // The icon is a square matching the date text size in pixels, e.g. 42px text gives a
            // 42x42 icon, pushed down 5px to line up with the text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)tvDate.getTextSize(), (int)tvDate.getTextSize());
            layoutParams.setMargins(0, 5, 0, 0);

            eventIcon.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) tvDate.getLayoutParams();

            // Without a start date the line holds the profile name, so the icon is hidden and
            // tvDate moves to the left edge; with a date the saved marginLeft is restored, which
            // matters because a reused row keeps the params from its previous bind.
            if (profile.getStartDate() == null) {
                eventIcon.setVisibility(View.GONE);
                layoutParams.leftMargin = 0;
            }
            else {
                eventIcon.setVisibility(View.VISIBLE);
                layoutParams.leftMargin = marginLeft;
            }

            tvDate.setLayoutParams(layoutParams);
		}

		String thirdText = generateThirdText(profile);

		tvLocation.setMaxLines(1);
        tvLocation.setEllipsize(TextUtils.TruncateAt.END);

		// The location line and its icon are shown or hidden together, based on generateThirdText.
		if(thirdText == null || thirdText.length() == 0) {
			locationIcon.setVisibility(View.GONE);
			tvLocation.setVisibility(View.GONE);
		} else {
			locationIcon.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)tvLocation.getTextSize(), (int)tvLocation.getTextSize());
            layoutParams.setMargins(0, 5, 0, 0);

            locationIcon.setLayoutParams(layoutParams);
            locationIcon.applyPictoConf(getPictoConfigurationIconLocation());
			tvLocation.setVisibility(View.VISIBLE);
			tvLocation.setText(thirdText);
		}


        // The text is built even when the participant line stays hidden.
        String participants = getParticipantsText(profile);

        tvParticipant.setMaxLines(1);
        tvParticipant.setEllipsize(TextUtils.TruncateAt.END);

        if(!displayParticipants()) {
            participantIcon.setVisibility(View.GONE);
			tvParticipant.setVisibility(View.GONE);
		} else {

            participantIcon.setVisibility(View.VISIBLE);
			// The participant icon is sized from tvLocation's text size, like the location icon.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)tvLocation.getTextSize(), (int)tvLocation.getTextSize());
			layoutParams.setMargins(0, 5, 0, 0);

            participantIcon.setLayoutParams(layoutParams);
            participantIcon.applyPictoConf(getPictoConfigurationIconParticipant());
            tvParticipant.setVisibility(View.VISIBLE);
			tvParticipant.setText(participants);

		}

		updateBtnFavorite(profile.getSubscriptionStatus());

		// Clearing the drawable first keeps the previous row's thumbnail from showing while the
		// new one loads; the profile type's picto is applied as the placeholder.
		wivProfile.setImageDrawable(null);


		wivProfile.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());

        // A new listener is stored for each bind, and onFinished compares itself with the current
        // one, so an image that arrives after the row was rebound to another profile is dropped.
        listener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(final BitmapDrawable image) {
                // il cell è ancora lo stesso ?
                if (listener == this) {
                    wivProfile.setImageDrawable(image);
                }
            }
        };

        // Detaches from the earlier load when one was registered; this must run before
        // currentImageUri is overwritten with the new profile's URI.
        if (imageLoaderListener != null && currentImageUri != null) {
            ImageLoader.getInstance().removeListener(currentImageUri, getActivity(),  listener);
        }

        imageLoaderListener = listener;
        currentImageUri = profile.getThumbnailUri();

        ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);

		// Square thumbnails get a border drawable; rounded ones keep their own shape.
		if (!wivProfile.isRounded())
			wivProfile.setBackgroundResource(R.drawable.profile_border);
	}

	/**
	 * bind hides the date line when this returns null or empty; the start date, end date and
	 * full-day flag are formatted together by DateModel.
	 */
	protected String generateSecondText(ProfileSummary profile) {
		if (profile.getStartDate() != null)
			return DateModel.getEventStringProgrammation(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
		else if (profile.getProfileName() != null)
			return profile.getProfileName();
		else
			return null;
	}
	
	protected boolean displayParticipants() {
		return displayParticipants;
	}
	
	public void setDisplayParticipants(boolean displayParticipants) {
		this.displayParticipants = displayParticipants;
	}
	
	protected String generateThirdText(ProfileSummary profile) {
		return profile.getLocationProfileName();
	}

	/**
	 * Maps the public subscriber count to text: 1 gives "1 " plus the singular string, 3 gives "3
	 * " plus the plural string, and zero, a negative count or any exception thrown while reading
	 * the count gives the no-subscriber string.
	 */
	protected String getParticipantsText(ProfileSummary profile) {
		try {
			int nPublicSubs = profile.getPublicSubscribersCount();
			if(nPublicSubs == 1) {
				return nPublicSubs + " " + Resources.StringResources.SUBSCRIBER;
			} else if(nPublicSubs > 1) {
				return nPublicSubs + " " + Resources.StringResources.SUBSCRIBERS;
			}
		} catch (Exception e) {
			return Resources.StringResources.NO_SUBSCRIBER;
		}

		return Resources.StringResources.NO_SUBSCRIBER;
	}
	
	/**
	 * Chooses the filled or empty heart. While a profile is bound, its stored status decides, and
	 * the argument is only used when profile is null.
	 */
	protected void updateBtnFavorite(SubscriptionStatus subscriptionStatus) {
		if((profile != null ? profile.getSubscriptionStatus() : subscriptionStatus) == SubscriptionStatus.YES) {
			btFavorite.applyPictoConf(getPictoConfigurationLike());
		} else {
			btFavorite.applyPictoConf(getPictoConfigurationDislike());
		}
	}
	
	/**
	 * Uses the profile type's configured like picto, otherwise a heart in the main colour.
	 */
	protected PictoConfiguration getPictoConfigurationLike() {
		ProfileTypeConfiguration config = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		if(config.getPictoLike() != null) {
			return config.getPictoLike();
		} else { 
			return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
		}
	}
	
	/**
	 * Uses the profile type's configured dislike picto, otherwise a thin empty heart in the feed
	 * footer colour.
	 */
	protected PictoConfiguration getPictoConfigurationDislike() {
		ProfileTypeConfiguration config = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		if(config.getPictoDislike() != null) {
			return config.getPictoDislike();
		} else {
			return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER);
		}
	}

    /**
     * The event icon takes tvDate's current text colour so it matches the date text.
     */
    protected PictoConfiguration getPictoConfigurationEventIcon() {
        return new PictoConfiguration(PictoCollection.EVENT, tvDate.getCurrentTextColor());
    }

    protected PictoConfiguration getPictoConfigurationIconLocation() {
        return new PictoConfiguration(PictoCollection.LOCATION, tvLocation.getCurrentTextColor());
    }

    /**
     * The participant icon takes tvLocation's text colour, not tvParticipant's.
     */
    protected PictoConfiguration getPictoConfigurationIconParticipant() {
        return new PictoConfiguration(PictoCollection.USER, tvLocation.getCurrentTextColor());
    }


	/**
	 * Resets hasVisibleFunction; bindFunction sets it to true whenever it shows a function
	 * thumbnail.
	 */
	protected void displayFunctions(ProfileSummary profile) {
		hasVisibleFunction = false;
	}
	
	/**
	 * Shows the function at index when the profile has that many, e.g. index 2 with three
	 * functions shows the third; otherwise the view is hidden so a reused row keeps no stale icon.
	 */
	protected void bindFunction(WebImageView wivFunction, int index, ProfileSummary profile) {
		if (profile.getProfileFunctions() != null && index < profile.getProfileFunctions().size()) {
			hasVisibleFunction = true;
			FunctionSummary function = (FunctionSummary) profile.getProfileFunctions().get(index);
			
			wivFunction.setVisibility(View.VISIBLE);
			imageModel.bind(wivFunction, function.getThumbnailUrl(), Resources.DrawableResources.ICON_FUNCTION_EMPTY());
		} else {
			wivFunction.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onClick() {
		// forceTalk from the base cell switches the opened profile screen to FORCE_TALK mode.
		ShowProfileTask.ShowMode showMode = ShowProfileTask.ShowMode.DEFAULT;
		
		if(forceTalk)
			showMode = ShowProfileTask.ShowMode.FORCE_TALK;
		new ShowProfileTask(profile.getProfileId(), null, getActivity(), showMode).executeAsync(null);
	}
	
	protected String getToastText() {
		return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName()); 
	}
	
	/**
	 * runOnUiThread makes the toast show from the UI thread, whichever thread calls makeToast.
	 */
	protected void makeToast() {
		getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
            	Toast.makeText(getActivity(), getToastText(), Toast.LENGTH_LONG).show();
            }
		});
	}

    /**
     * Set by the cell's owner; onSuccess checks it with ProfileModel.isMe to decide whether the
     * row is removed from its adapter.
     */
    private Long profileId;

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

	/**
	 * Requests the opposite of the current status: YES becomes NO with subscribe false, and any
	 * other status becomes YES with subscribe true. The listener disables the heart while the task
	 * runs and enables it again on cancel, error or success; only onSuccess writes a new status
	 * into profile.
	 */
	protected void onClickAction() {
		Task.ITaskListener<Void> taskListener = new Task.ITaskListener<Void>() {
			
			@Override
			public void onStart() {
				// Disabled so a second tap cannot start another toggle before this one ends.
				btFavorite.setEnabled(false);
				
				SubscriptionStatus subscriptionStatus = SubscriptionStatus.YES;
				if(profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
					subscriptionStatus = SubscriptionStatus.NO;
				}
				
				updateBtnFavorite(subscriptionStatus);
			}
			
			@Override
			public void onCancel() {
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}
			
			@Override
			public void onError(Exception e) {
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);
			}
			
			@Override
			public void onSuccess(Void result) {
				// Success flips both the subscribed flag and the status; new subscriptions get a
				// confirmation toast unless the profile type is EVENT, compared ignoring case.
				if(profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
					if(!profile.getType().equalsIgnoreCase("EVENT"))
						makeToast();
				}
				else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}

				btFavorite.setEnabled(true);
				
				updateBtnFavorite(profile.getSubscriptionStatus());

                // When profileId is the current user and the adapter is a
                // ProfileListAdapterWithProfileId, the changed profile is removed from that list.
                if (ProfileModel.getInstance().isMe(profileId) && getAdapter() instanceof ProfileListAdapterWithProfileId) {
                    ((ProfileListAdapterWithProfileId) getAdapter()).removeAndNotifyDataSetChange(profile);
                }
                // The reminder is updated for the profile after its status has been written.
                Reminder.getInstance().manageNotification(profile, false);

            }
		};
		
		SubscriptionStatus tempSubscriptionStatus = SubscriptionStatus.YES;
		Boolean subscribe = true;
		if(profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
			tempSubscriptionStatus = SubscriptionStatus.NO;
			subscribe = false;
		}
		new SetFriendshipTask(profile.getProfileId(), tempSubscriptionStatus, subscribe, getActivity()).executeAsync(taskListener);		
	}

	
}

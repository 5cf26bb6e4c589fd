/*
 * Fills one list row from a ProfileSummary: display name, a date line (or the profile name), a
 * location line, an optional subscriber count, a track-list button, a thumbnail and a favorite
 * toggle. The constructor looks up the child views once, and bind refills them for each profile,
 * so one cell can be reused across rows. bind must run before any click, because onClick,
 * onClickAction and the picto helpers all read the stored profile. Thumbnail loading keeps one
 * current listener and URI, so only the latest bind's image reaches the view. The favorite toggle
 * runs SetFriendshipTask and, when it succeeds, writes the new subscription state back into the
 * profile.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.audio.TrackListButton;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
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

public class ProfileProgrammationEventCell extends ProfileBaseCell {
  protected ImagePictoView   wivProfile;
  protected GalrolixTextView tvMain;
  protected PictoView        btFavorite;
  protected GalrolixTextView tvDate;
  /**
   * Left margin of tvDate as set in the layout, captured once in the constructor; bind zeroes it
   * when there is no event icon and restores this value when the icon is shown.
   */
  protected int              marginLeft;
  protected GalrolixTextView tvLocation;
  protected GalrolixTextView tvParticipant;
  protected PictoView        locationIcon;
  protected PictoView        eventIcon;
  protected TrackListButton  trackListButton;
  protected PictoView        participantIcon;
  protected LinearLayout     llFunctions;
  protected LinearLayout     llFunctionsFollow;
  protected TextView         tvFollower;
  /**
   * Off by default, so the participant line stays hidden unless setDisplayParticipants(true) is
   * called or a subclass overrides displayParticipants().
   */
  protected boolean          displayParticipants = false;
  protected boolean          functionsEnabled    = false;
  protected ImageLoader.ImageLoaderListener ImageLoadListener;
  /**
   * Cleared by displayFunctions and set by bindFunction whenever a slot gets a function image, so
   * after binding the slots it tells whether at least one is visible.
   */
  protected boolean          hasVisibleFunction;

  /**
   * Chains with enabled set to true and the default programmation event layout.
   */
  public ProfileProgrammationEventCell(final BaseActivity activity, final LayoutInflater inflater,
      final ViewGroup parent, final ImageModel imageModel, final Bundle bundleCallback) {
    this(activity, inflater, parent, imageModel, bundleCallback, true);
  }

  public ProfileProgrammationEventCell(final BaseActivity activity,
      final LayoutInflater inflater, final ViewGroup parent, final ImageModel imageModel, final Bundle bundleCallback,
      final boolean enabled) {
    this(activity, inflater, parent, imageModel, bundleCallback, enabled, R.layout.profile_programmation_event_cell);
  }

  /**
   * layoutResid lets a subclass supply another layout, but that layout must contain every id
   * looked up below with compatible view types, or the casts fail.
   */
  public ProfileProgrammationEventCell(final BaseActivity activity, final LayoutInflater inflater,
      final ViewGroup parent, final ImageModel imageModel, final Bundle bundleCallback, final boolean enabled,
      final int layoutResid) {
    super(activity, layoutResid, inflater, parent, imageModel, bundleCallback);

    wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
    wivProfile.setRemoveImageWhenViewDetached(false);
    tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
    btFavorite = (PictoView) getCellView().findViewById(R.id.bt_favorite);
    tvDate = (GalrolixTextView) getCellView().findViewById(R.id.tv_date);
    // Read here, before bind can change the shared LayoutParams object, so the layout's original
    // margin is kept.
    marginLeft = ((RelativeLayout.LayoutParams) tvDate.getLayoutParams()).leftMargin;
    tvLocation = (GalrolixTextView) getCellView().findViewById(R.id.tv_location);
    tvParticipant = (GalrolixTextView) getCellView().findViewById(R.id.tv_participant);
    locationIcon = (PictoView) getCellView().findViewById(R.id.icon_location);
    eventIcon = (PictoView) getCellView().findViewById(R.id.icon_event);
    trackListButton = (TrackListButton) getCellView().findViewById(R.id.trackListButton);
    participantIcon = (PictoView) getCellView().findViewById(R.id.icon_participant);

    // A tap anywhere on the cell goes to onClick(), which subclasses can override.
    getCellView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        ProfileProgrammationEventCell.this.onClick();
      }
    });
  }

  @Override
  public void bind(final ProfileSummary profile) {
    // Stored first because updateBtnFavorite, the picto getters and the click handlers all read
    // the field rather than a parameter.
    this.profile = profile;

    if (profile.getDisplayName() != null && profile.getDisplayName().length() != 0) {
      tvMain.setVisibility(View.VISIBLE);
      tvMain.setText(profile.getDisplayName());
    } else {
      tvMain.setVisibility(View.GONE);
    }

    final ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance()
        .getProfileTypeConfigurationFromProfile(profile);
    // When no type configuration is found, the favorite button's visibility and listener are left
    // as a previous bind set them.
    if (profileTypeConfiguration != null) {
      if (profileTypeConfiguration.isSubscribable()) {
        btFavorite.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            onClickAction();
          }
        });
        btFavorite.setVisibility(View.VISIBLE);
      } else {
        btFavorite.setVisibility(View.GONE);
      }
    }

    // Gives the formatted event date when there is a start date, otherwise the profile name,
    // otherwise null, which hides the line.
    final String dateString = generateSecondText(profile);

    if (dateString != null && dateString.length() != 0) {
      tvDate.setVisibility(View.VISIBLE);
      tvDate.setText(dateString);

      eventIcon.applyPictoConf(getPictoConfigurationEventIcon());
      // The icon is a square the size of the date text in pixels, for example 42x42 for a 42px
      // text size, with a fixed 5px top margin.
      final RelativeLayout.LayoutParams evenIconLP = new RelativeLayout.LayoutParams((int) tvDate.getTextSize(),
          (int) tvDate.getTextSize());
      evenIconLP.setMargins(0, 5, 0, 0);
      eventIcon.setLayoutParams(evenIconLP);

      final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvDate.getLayoutParams();
      // A start-dateless line is the profile name, so the calendar icon is hidden and the text
      // moves flush left; otherwise the captured layout margin leaves room for the icon.
      if (profile.getStartDate() == null) {
        eventIcon.setVisibility(View.GONE);
        lp.leftMargin = 0;
      } else {
        eventIcon.setVisibility(View.VISIBLE);
        lp.leftMargin = marginLeft;
      }
      tvDate.setLayoutParams(lp);
    } else {
      tvDate.setVisibility(View.GONE);
      eventIcon.setVisibility(View.GONE);
    }
    final String placeName = generateThirdText(profile);

    // Location is limited to one line and truncated with an ellipsis at the end.
    tvLocation.setMaxLines(1);
    tvLocation.setEllipsize(TextUtils.TruncateAt.END);

    if (placeName != null && placeName.length() != 0) {
      locationIcon.setVisibility(View.VISIBLE);
      final RelativeLayout.LayoutParams locationIconLP = new RelativeLayout.LayoutParams(
          (int) tvLocation.getTextSize(), (int) tvLocation.getTextSize());
      locationIconLP.setMargins(0, 5, 0, 0);
      locationIcon.setLayoutParams(locationIconLP);

      locationIcon.applyPictoConf(getPictoConfigurationIconLocation());

      tvLocation.setVisibility(View.VISIBLE);
      tvLocation.setText(placeName);
    } else {
      locationIcon.setVisibility(View.GONE);
      tvLocation.setVisibility(View.GONE);
    }

    // Only the first track-list entry is used; passing null clears the button when the list is
    // null or empty.
    if (profile.getTrackListInfos() != null && !profile.getTrackListInfos().isEmpty()) {
      trackListButton.setTrackListInfo(profile.getTrackListInfos().get(0));
      trackListButton.setProfileId(profile.getProfileId());
    } else {
      trackListButton.setTrackListInfo(null);
    }

    // Computed even when the participant line is hidden.
    final String participant = getParticipantsText(profile);

    tvParticipant.setMaxLines(1);
    tvParticipant.setEllipsize(TextUtils.TruncateAt.END);

    if (!displayParticipants()) {
      participantIcon.setVisibility(View.GONE);
      tvParticipant.setVisibility(View.GONE);
    } else {
      participantIcon.setVisibility(View.VISIBLE);
      // The participant icon is sized from tvLocation's text size, not tvParticipant's.
      final RelativeLayout.LayoutParams participantIconLP = new RelativeLayout.LayoutParams(
          (int) tvLocation.getTextSize(), (int) tvLocation.getTextSize());
      participantIconLP.setMargins(0, 5, 0, 0);
      participantIcon.setLayoutParams(participantIconLP);
      participantIcon.applyPictoConf(getPictoConfigurationIconParticipant());
      tvParticipant.setVisibility(View.VISIBLE);
      tvParticipant.setText(participant);
    }

    // Since profile is non-null at this point, updateBtnFavorite decides from the profile's own
    // status, not from this argument.
    updateBtnFavorite(profile.getSubscriptionStatus());

    final ProfileTypeConfiguration profileTypeConfig = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(
        profile);
    if (profileTypeConfig != null && profileTypeConfig.getPictoConfiguration() != null) {
      wivProfile.applyPictoConf(profileTypeConfig.getPictoConfiguration());
    }

    // A fresh listener for every bind: onFinished only sets the image if this listener is still
    // the cell's current one, so a late result from an earlier bind on a reused cell is dropped.
    listener = new ImageLoader.ImageLoaderListener() {
      @Override
      public void onStart() {
      }
      @Override
      public void onFinished(BitmapDrawable bitmapDrawable) {
        if (ProfileProgrammationEventCell.this.listener == this) {
          wivProfile.setImageDrawable(bitmapDrawable);
        }
      }
    };
    // The previous listener is unregistered for its own URI before being replaced, so the loader
    // no longer holds it for the old image.
    if (imageLoaderListener != null && currentImageUri != null) {
      ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), imageLoaderListener);
    }
    imageLoaderListener = listener;
    
    currentImageUri = profile.getThumbnailUri();
    
    // Falls back to the cover URL, shown center-cropped, when there is no thumbnail; if both are
    // absent the load is started with a null URI.
    if (currentImageUri == null && profile.getCoverUrl() != null) {
      wivProfile.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
      if(profile.getCoverUrl() != null){
        currentImageUri = Uri.parse(profile.getCoverUrl());
      }
    }
    ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);
    
    // Only square-cornered images get the border drawable.
    if (!wivProfile.isRounded()) {
      wivProfile.setBackgroundResource(R.drawable.profile_border);
    }
  }

  /**
   * Example: with a start date the result comes from DateModel, using the end date and the
   * full-day flag; with no start date but a profile name of "Jazz Club", "Jazz Club" is returned.
   */
  protected String generateSecondText(ProfileSummary profile) {
    if (profile.getStartDate() != null) {
      return DateModel.getEventStringProgrammation(profile.getStartDate(), profile.getEndDate(), profile.getFullDay());
    } else if (profile.getProfileName() != null) {
      return profile.getProfileName();
    }
    return null;
  }

  protected boolean displayParticipants() {
    return displayParticipants;
  }

  public void setDisplayParticipants(boolean val) {
    displayParticipants = val;
  }

  /**
   * Location line text; subclasses override this to show something else in the third line.
   */
  protected String generateThirdText(ProfileSummary profile) {
    return profile.getLocationProfileName();
  }

  /**
   * A count of 1 gives "1 " plus SUBSCRIBER and 5 gives "5 " plus SUBSCRIBERS. Zero, a negative
   * count or any exception thrown by the getter all fall through to NO_SUBSCRIBER.
   */
  protected String getParticipantsText(final ProfileSummary profile) {
    try {
      int nb = profile.getPublicSubscribersCount();
      if (nb == 1) {
        return nb + " " + Resources.StringResources.SUBSCRIBER;
      } else if (nb > 1) {
        return nb + " " + Resources.StringResources.SUBSCRIBERS;
      }
    } catch (Exception e) {
    }
    return Resources.StringResources.NO_SUBSCRIBER;
  }

  /**
   * The status argument is only consulted when no profile is stored; once one is, its own
   * subscription status chooses between the like and dislike pictos.
   */
  protected void updateBtnFavorite(SubscriptionStatus status) {
    if ((profile != null) ? (profile.getSubscriptionStatus() == SubscriptionStatus.YES) : (status == SubscriptionStatus.YES)) {
      btFavorite.applyPictoConf(getPictoConfigurationLike());
    } else {
      btFavorite.applyPictoConf(getPictoConfigurationDislike());
    }
  }

  /**
   * Uses the profile type's configured like picto if present, else a heart in the main color.
   */
  protected PictoConfiguration getPictoConfigurationLike() {
    final ProfileTypeConfiguration profileTypeConfig = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(
      profile);
    if (profileTypeConfig != null && profileTypeConfig.getPictoLike() != null) {
      return profileTypeConfig.getPictoLike();
    }
    return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
  }

  /**
   * Uses the profile type's configured dislike picto if present, else a thin empty heart in the
   * feed-footer color.
   */
  protected PictoConfiguration getPictoConfigurationDislike() {
    final ProfileTypeConfiguration profileTypeConfig = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(
        profile);
    if (profileTypeConfig != null && profileTypeConfig.getPictoDislike() != null) {
      return profileTypeConfig.getPictoDislike();
    }
    return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Resources.ColorResources.PICTO_FEED_FOOTER);
  }

  /**
   * Icons are tinted with the current color of the text beside them, so they follow the text
   * styling; the participant icon takes tvLocation's color.
   */
  protected PictoConfiguration getPictoConfigurationEventIcon() {
    return new PictoConfiguration(PictoCollection.EVENT, tvDate.getCurrentTextColor());
  }

  protected PictoConfiguration getPictoConfigurationIconLocation() {
    return new PictoConfiguration(PictoCollection.LOCATION, tvLocation.getCurrentTextColor());
  }

  protected PictoConfiguration getPictoConfigurationIconParticipant() {
    return new PictoConfiguration(PictoCollection.USER, tvLocation.getCurrentTextColor());
  }

  /**
   * Here this only resets hasVisibleFunction; bindFunction sets it again for each slot it fills.
   */
  protected void displayFunctions(final ProfileSummary profile) {
    hasVisibleFunction = false;
  }

  /**
   * Hides the slot when there are no functions or the position is past the end; with two
   * functions, positions 0 and 1 are shown and position 2 is hidden.
   */
  protected void bindFunction(final WebImageView webImageView, final int position, final ProfileSummary profile) {
    if (profile.getProfileFunctions() == null || position >= profile.getProfileFunctions().size()) {
      webImageView.setVisibility(View.GONE);
    } else {
      hasVisibleFunction = true;
      final Function function = profile.getProfileFunctions().get(position);
      webImageView.setVisibility(View.VISIBLE);
      // The function thumbnail is bound through imageModel, with the empty-function icon as the
      // placeholder.
      imageModel.bind(webImageView, function.getThumbnailUrl(), Resources.DrawableResources.ICON_FUNCTION_EMPTY());
    }
  }

  @Override
  protected void onClick() {
    // The swipe path needs three things: swiping enabled for this profile type, a
    // SlidePagerFragment as the current fragment, and a ProfileListView as its selected page. If
    // any is missing, the profile is opened with ShowProfileTask instead.
    if (Util.getProfileTypeConfiguration(profile.getType()).swipeActivityEnabled()
        && getActivity().getCurrentFragment() instanceof SlidePagerFragment) {
      final SlidePagerFragment slidePagerFragment = (SlidePagerFragment) getActivity().getCurrentFragment();

      if (slidePagerFragment.getSelectedPageElement().getPageView() instanceof ProfileListView) {
        final ProfileListView profilesListView = (ProfileListView) slidePagerFragment.getSelectedPageElement()
            .getPageView();

        profilesListView.launchSwipeProfileListActivity(profile.getProfileId());
        return;
      }
    }

    // forceTalk is inherited state; when set, the profile opens in FORCE_TALK mode.
    final ShowProfileTask.ShowMode mode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK
        : ShowProfileTask.ShowMode.DEFAULT;
    new ShowProfileTask(profile.getProfileId(), null, getActivity(), mode).executeAsync(null);
  }

  protected void onClickAction() {
    final Task.ITaskListener<Void> setFriendshipTaskListener = new Task.ITaskListener<Void>() {

      @Override
      public void onStart() {
        // Disabling the button while the request runs stops a second tap from sending an
        // overlapping toggle; each callback below re-enables it except onError, which also does so
        // after the refresh.
        btFavorite.setEnabled(false);
        final SubscriptionStatus status = (profile.getSubscriptionStatus() == SubscriptionStatus.YES) ? SubscriptionStatus.NO
            : SubscriptionStatus.YES;
        updateBtnFavorite(status);
      }

      @Override
      public void onCancel() {
        btFavorite.setEnabled(true);
        updateBtnFavorite(profile.getSubscriptionStatus());
      }

      @Override
      public void onSuccess(final Void result) {
        // The local flip is based on the status at success time. A toast is shown only when
        // subscribing to a profile whose type is not "EVENT", compared ignoring case.
        if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
          profile.setSubscribed(true);
          profile.setSubscriptionStatus(SubscriptionStatus.YES);
          if (!profile.getType().equalsIgnoreCase("EVENT"))
            makeToast();
        } else {
          profile.setSubscribed(false);
          profile.setSubscriptionStatus(SubscriptionStatus.NO);
        }
        btFavorite.setEnabled(true);
        updateBtnFavorite(profile.getSubscriptionStatus());
        // Called after the profile's status has been updated, so the reminder sees the new state.
        Reminder.getInstance().manageNotification(profile, false);
      }

      @Override
      public void onError(final Exception e) {
        // The profile is unchanged on error, so the button is redrawn from its existing status.
        updateBtnFavorite(profile.getSubscriptionStatus());
        btFavorite.setEnabled(true);
      }

    };

    // Currently subscribed sends NO with reverseFollow false; any other status, including null,
    // sends YES with reverseFollow true.
    SubscriptionStatus status = SubscriptionStatus.YES;
    Boolean reverseFollow = true;
    if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
      status = SubscriptionStatus.NO;
      reverseFollow = false;

    }

    new SetFriendshipTask(profile.getProfileId(), status, reverseFollow, getActivity()).executeAsync(setFriendshipTaskListener);
  }

  protected String getToastText() {
    // The display name is inserted into the follow toast format string.
    return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
  }

  protected void makeToast() {
    // the toast has to be shown on the UI thread
    getActivity().runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(getActivity(), getToastText(), Toast.LENGTH_LONG).show();
      }
    });
  }
}

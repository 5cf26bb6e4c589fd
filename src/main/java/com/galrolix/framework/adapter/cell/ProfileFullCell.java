/*
 * Binds one profile summary into a list row that shows the display name, a secondary line, up to
 * four function icons, a follower or admin badge, a selection check and an asynchronously loaded
 * profile image. The constructor looks up every child view once and sends taps on the whole row to
 * onClick, which reads the profile stored by bind, so bind must run before the row can be tapped.
 * Image loading removes the previously registered listener and compares listener identity when a
 * load finishes, so a recycled row never shows an earlier profile's picture. onClick chooses
 * between publishing, opening the profile or a swipe list, and toggling a multi-subscription
 * choice, based on flags inherited from the base cell.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.CheckPictoView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

// A cell representing a larger icon and name for a profile summary.
public class ProfileFullCell extends ProfileBaseCell {
  protected GalrolixTextView tvMain;
  protected CheckPictoView cbSelect;
  protected GalrolixTextView tvSecond;

  protected LinearLayout llFunctionsFollow;
  protected LinearLayout llFunctions;
  protected TextView tvFollower;
  protected WebImageView wivFunction0, wivFunction1, wivFunction2, wivFunction3, wivFunction4;
  protected ImagePictoView wivProfile;
  /**
   * Set by bindFunction during displayFunctions and read again in bind to decide whether the
   * functions/follow container stays visible when no badge is shown.
   */
  protected boolean hasVisibleFunction;
  /**
   * Nothing in this class sets this to true, so the function row stays hidden unless a subclass
   * enables it before bind.
   */
  protected boolean functionsEnabled = false;

  public ProfileFullCell(BaseActivity activity, LayoutInflater inflater,
      ViewGroup parent, ImageModel imageModel, Bundle parameters) {
    this(activity, inflater, parent, imageModel, parameters, true);
  }

  public ProfileFullCell(BaseActivity activity, LayoutInflater inflater,
      ViewGroup parent, ImageModel imageModel, Bundle parameters, boolean subs) {
    super(activity, R.layout.profile_cell_full, inflater, parent, imageModel, parameters);

    wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
    // bind clears and reloads the image itself on every call, so the view keeps its image while
    // detached rather than dropping it.
    wivProfile.setRemoveImageWhenViewDetached(false);
    tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
    cbSelect = (CheckPictoView) getCellView().findViewById(R.id.cbSelect);
    tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);

    llFunctionsFollow = (LinearLayout) getCellView().findViewById(R.id.llFunctionsFollow);
    llFunctions = (LinearLayout) getCellView().findViewById(R.id.llFunctions);
    tvFollower = (TextView) getCellView().findViewById(R.id.tvFollower);

    wivFunction0 = (WebImageView) getCellView().findViewById(R.id.wivFunction0);
    wivFunction1 = (WebImageView) getCellView().findViewById(R.id.wivFunction1);
    wivFunction2 = (WebImageView) getCellView().findViewById(R.id.wivFunction2);
    wivFunction3 = (WebImageView) getCellView().findViewById(R.id.wivFunction3);
    wivFunction4 = (WebImageView) getCellView().findViewById(R.id.wivFunction4);

    // Registered once here rather than in bind, so the same listener serves every profile this
    // recycled row later shows.
    getCellView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ProfileFullCell.this.onClick();
      }
    });
  }

  @Override
  public void bind(ProfileSummary profileSummary) {
    // Stored in the inherited field that the badge checks below, the image listener and onClick
    // all read.
    profile = profileSummary;
    // A null or empty name hides the main line entirely instead of leaving a blank gap.
    if (profileSummary.getDisplayName() != null && profileSummary.getDisplayName().length()!=0) {
      tvMain.setVisibility(View.VISIBLE);
      tvMain.setText(profileSummary.getDisplayName());
    } else {
      tvMain.setVisibility(View.GONE);
    }

    // generate second text
    String second = generateSecondText(profileSummary);
    if (second != null && second.length()!=0) {
      tvSecond.setVisibility(View.VISIBLE);
      tvSecond.setText(second);
    } else {
      tvSecond.setVisibility(View.GONE);
    }

    // Functions
    if (functionsEnabled) {
      llFunctions.setVisibility(View.VISIBLE);
      // displayFunctions sets llFunctions visibility again from hasVisibleFunction, so the VISIBLE
      // set just above becomes GONE when the profile has no functions.
      displayFunctions(profileSummary);
    } else {
      llFunctions.setVisibility(View.GONE);
    }

    // Follower / admin flag
    if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
      tvFollower.setVisibility(View.VISIBLE);
      if (!LoginModel.getInstance().isGuest() &&
          profileSummary.getOwnerId() != null && profileSummary.getOwnerId().longValue() ==
              Long.parseLong(LoginModel.getInstance().getProfileId())) {
        tvFollower.setText(Resources.StringResources.ADMIN);
      } else {
        tvFollower.setText(Resources.StringResources.FLAG_FOLLOWER);
      }
      // Fall back to white when no follow text color is configured.
      llFunctionsFollow.setVisibility(View.VISIBLE);
      // When a non-zero color is configured, the text color already on the view is left unchanged.
      if (Resources.ColorResources.PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR == 0) {
        tvFollower.setTextColor(Color.WHITE);
      }
    } else if (!LoginModel.getInstance().isGuest() &&
        profileSummary.getOwnerId() != null && profileSummary.getOwnerId().longValue() ==
        Long.parseLong(LoginModel.getInstance().getProfileId())) {
      tvFollower.setVisibility(View.VISIBLE);
      tvFollower.setText(Resources.StringResources.ADMIN);
      llFunctionsFollow.setVisibility(View.VISIBLE);
      if (Resources.ColorResources.PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR == 0) {
        tvFollower.setTextColor(Color.WHITE);
      }
    } else {
      tvFollower.setVisibility(View.GONE);
      // To be visible in case a single function is set and visible
      if (functionsEnabled && hasVisibleFunction) {
        llFunctionsFollow.setVisibility(View.VISIBLE);
      } else {
        llFunctionsFollow.setVisibility(View.GONE);
      }
    }

    // follow
    if (subscription) {
      // Only a YES status sets the check, and only while the cell is in subscription mode.
      if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
        cbSelect.setChecked(true);
      }
    }

    // Clearing first keeps the previous profile's picture from showing while the new one loads.
    wivProfile.setImageDrawable(null);
    // The picto styling comes from the configuration for this profile's type.
    wivProfile.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(
        profileSummary).getPictoConfiguration());

    // Start loading the new cover image.
    listener = new ImageLoader.ImageLoaderListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onFinished(BitmapDrawable bitmap) {
        // Set the image, only if the listener hasn't changed in the meantime. A listener
        // may change in case this cell is recycled.
        if (ProfileFullCell.this.listener == this) {
          wivProfile.setImageDrawable(bitmap);
        }
      }
    };

    // Stop loading the old cover image if it was previously loading or already loaded.
    if (imageLoaderListener != null && currentImageUri != null) {
      ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), imageLoaderListener);
    }

    // The old listener must be removed before this field is overwritten, or the reference needed
    // to unregister it would be lost.
    imageLoaderListener = listener;
    // Use the thumbnail by default
    currentImageUri = profileSummary.getThumbnailUri();
    // if the thumbnail is not available use the default cover image
    if (currentImageUri == null) {
      // CENTER_CROP is applied only on this fallback path, so a thumbnail keeps the view's current
      // scale type. If the profile has no cover URL either, currentImageUri stays null.
      wivProfile.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
      if (profileSummary.getCoverUrl()!=null) {
        currentImageUri = Uri.parse(profileSummary.getCoverUrl());
      }
    }

    ImageLoader.getInstance().load(currentImageUri,
        getActivity(), imageLoaderListener);
    // If the pictoview isn't a rounded pictoview (a rounded pictoview will
    // implement its own border)
    if (!wivProfile.isRounded()) {
      // A rounded view draws its own border, so the border drawable is added only for non-rounded
      // views.
      wivProfile.setBackgroundResource(R.drawable.profile_border);
    }
  }

  /**
   * Subclasses override this to change the secondary line; by default it shows the profile name
   * combined with its parent's name.
   */
  protected String generateSecondText(ProfileSummary profileSummary) {
    return profileSummary.getProfileNameWithParentName();
  }

  protected void displayFunctions(ProfileSummary profileSummary) {
    // Reset before binding so a flag left from a previously bound profile cannot keep the
    // container visible.
    hasVisibleFunction = false;
    // Only the first four function views are bound.
    bindFunction(wivFunction0, 0, profileSummary);
    bindFunction(wivFunction1, 1, profileSummary);
    bindFunction(wivFunction2, 2, profileSummary);
    bindFunction(wivFunction3, 3, profileSummary);

    // Set visibility of view containing functions
    if (functionsEnabled && hasVisibleFunction) {
      llFunctions.setVisibility(View.VISIBLE);
    } else {
      llFunctions.setVisibility(View.GONE);
    }
  }

  protected void bindFunction(WebImageView wivFunction, int position, ProfileSummary profileSummary) {
    // A slot is shown only when the list has an entry at its index. For example, with two
    // functions, slots 0 and 1 are visible, slots 2 and 3 are GONE, and the flag becomes true;
    // with a null or empty list all four are GONE and the flag stays false.
    if (profileSummary.getProfileFunctions() != null && position
        < profileSummary.getProfileFunctions().size()) {
      hasVisibleFunction = true;
      Function function = profileSummary.getProfileFunctions().get(position);
      wivFunction.setVisibility(View.VISIBLE);
      // The empty-function icon is passed as the default drawable for this slot.
      imageModel.bind(wivFunction,
          function.getThumbnailUrl(),
          Resources.DrawableResources.ICON_FUNCTION_EMPTY());
    } else {
      wivFunction.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onClick() {
    // Publishing takes precedence over every other mode and runs even when getActivity is null,
    // because it uses Util's current base activity instead.
    if (forcePublish) {
      new PublishTask(Util.getCurrentBaseActivity(), profile).executeAsync(null);
    } else {
      if (getActivity() != null) {
        if (!subscription) {
          // FORCE_TALK disables the swipe-list shortcut below, since that shortcut applies only in
          // DEFAULT mode.
          ShowProfileTask.ShowMode mode = forceTalk
              ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;

          // When the current fragment is a slide pager showing a profile list,
          // open the swipe activity for that list instead of the profile.
          if (mode == ShowProfileTask.ShowMode.DEFAULT && Util
              .getProfileTypeConfiguration(profile.getType()).swipeActivityEnabled()
              && getActivity().getCurrentFragment() instanceof SlidePagerFragment) {

            SlidePagerFragment slideFragment = (SlidePagerFragment) getActivity()
                .getCurrentFragment();
            // If the selected page is not a profile list, this falls through to opening the
            // profile normally; the return stops the profile from also being opened after the
            // swipe activity starts.
            if (slideFragment.getSelectedPageElement().getPageView() instanceof ProfileListView) {
              ProfileListView profileListView =
                  (ProfileListView) slideFragment.getSelectedPageElement().getPageView();
              profileListView.launchSwipeProfileListActivity(profile.getProfileId());
              return;
            }
          }

          new ShowProfileTask(profile.getProfileId(), null, getActivity(), mode).executeAsync(null);
        } else {
          // In subscription mode a tap never opens the profile. MULTI flips the check and records
          // the new state in the adapter by profile id; SINGLE and non-ProfileListAdapter adapters
          // leave everything unchanged.
          if (getAdapter() instanceof ProfileListAdapter) {
            ProfileListAdapter adapter = (ProfileListAdapter) getAdapter();
            if (adapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.MULTI) {
              boolean isChecked = !cbSelect.isChecked();
              cbSelect.setChecked(isChecked);
              adapter.addOrReplaceSubscriptionChanged(profile.getProfileId(), isChecked);
            } else if (adapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.SINGLE){
              // nothing to do
            }
          }
        }
      }
    }
  }
}

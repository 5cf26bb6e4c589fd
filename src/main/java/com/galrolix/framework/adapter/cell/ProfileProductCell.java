/*
 * Binds a profile summary into a product-style row that shows the display name, the profile name
 * as the secondary line, and a thumbnail loaded asynchronously. It uses the same
 * listener-replacement scheme as the full cell, so a recycled row ignores images that finish
 * loading for an earlier profile. It has no function icons, badges or selection, and the row's tap
 * goes to the inherited onClick.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

// A cell representing a larger icon and name for a profile summary.
public class ProfileProductCell extends ProfileBaseCell {
  protected GalrolixTextView tvMain;
  protected GalrolixTextView tvSecond;
  protected ImagePictoView wivProfile;

  public ProfileProductCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
      ImageModel imageModel, Bundle parameters) {
    super(activity, R.layout.profile_cell_product, inflater, parent, imageModel, parameters);
    tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
    tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);
    wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
  }

  @Override
  public void bind(ProfileSummary profileSummary) {
    profile = profileSummary;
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

    // A new click listener is created on every bind and replaces the previous one; it calls the
    // onClick inherited from the base cell.
    getCellView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ProfileProductCell.this.onClick();
      }
    });

    wivProfile.setImageDrawable(null);
    // The picto configuration is looked up from the app configuration by profile type.
    wivProfile.applyPictoConf(GalrolixApp.getInstance().getConfiguration().
        getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());

    // Start loading the new cover image.
    listener = new ImageLoader.ImageLoaderListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onFinished(BitmapDrawable bitmap) {
        // Set the image, only if the listener hasn't changed in the meantime. A listener
        // may change in case this cell is recycled.
        if (ProfileProductCell.this.listener == this)
          wivProfile.setImageDrawable(bitmap);
      }
    };

    // Stop loading the old cover image if it was previously loading or already loaded.
    if (imageLoaderListener != null && currentImageUri != null)
      ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), imageLoaderListener);

    // The old listener is unregistered above before this field is replaced, so its pending load
    // can no longer reach this view.
    imageLoaderListener = listener;
    // Use the thumbnail image
    currentImageUri = profileSummary.getThumbnailUri();
    // Only the thumbnail is used, with no cover-URL fallback and no scale-type change, so a
    // profile without a thumbnail passes a null URI to the loader.
    ImageLoader.getInstance().load(currentImageUri,
        getActivity(), imageLoaderListener);
  }

  /**
   * Subclasses can override this; by default it shows the plain profile name without the parent
   * name.
   */
  protected String generateSecondText(ProfileSummary profileSummary) {
    return profileSummary.getProfileName();
  }
}

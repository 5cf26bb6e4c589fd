/*
 * Shows one profile as a row in a check-in picker with its display name, a formatted distance when
 * the item has one, and an optional thumbnail. Tapping the row returns that profile's fields to
 * the calling activity and closes it. The constructor fills the view fields from the layout the
 * base cell inflates, and bind fills them and starts an asynchronous thumbnail load. Image-loading
 * state (listener, imageLoaderListener, currentImageUri) comes from the base cell, so bind must be
 * called before a click can be handled.
 */
package com.galrolix.framework.adapter.cell;

import android.app.Activity;
import android.content.Intent;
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
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileCheckInCell extends ProfileBaseCell {

    protected ImagePictoView wivProfile;

        protected GalrolixTextView tvMain;
        protected GalrolixTextView tvDistance;

        /**
         * Set once in the constructor; when false the thumbnail view is GONE and bind neither
         * applies a picto nor loads an image.
         */
        private boolean imageEnabled;

        public ProfileCheckInCell(BaseActivity activity, LayoutInflater inflater, ViewGroup container,
                                        ImageModel imageModel, Bundle savedInstanceState) {
            // Delegates with imageEnabled set to true, so cells built this way always show and
            // load the thumbnail.
            this(activity, inflater, container, imageModel, savedInstanceState, true);
        }

        public ProfileCheckInCell(BaseActivity activity, LayoutInflater inflater, ViewGroup container,
                                  ImageModel imageModel, Bundle savedInstanceState, boolean imageEnabled) {
            super(activity, R.layout.check_in_cell, inflater, container, imageModel, savedInstanceState);

            wivProfile = (ImagePictoView)getCellView().findViewById(R.id.wivProfile);
            wivProfile.setRemoveImageWhenViewDetached(false);
            tvMain = (GalrolixTextView)getCellView().findViewById(R.id.tvMain);
            tvDistance = (GalrolixTextView)getCellView().findViewById(R.id.tvDistance);
            this.imageEnabled = imageEnabled;
            if(!imageEnabled) {
                wivProfile.setVisibility(View.GONE);
            }
            else
                wivProfile.setVisibility(View.VISIBLE);

            // A click anywhere on the row leads to onClick, which ends the hosting activity.
            getCellView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileCheckInCell.this.onClick();
                }
            });
        }

        @Override
        public void bind(final ProfileSummary profile) {
            this.profile = profile;
            tvMain.setText(profile.getDisplayName());
            // Only ProfileListSearchItem carries a distance; for any other summary type tvDistance
            // is not touched by this bind.
            if( profile instanceof ProfileListSearchItem )
                tvDistance.setText( MapModel.getInstance().getDistanceFormatted(((ProfileListSearchItem)profile).getDistance()));
            // Clears the picture left by the previous bind, so a reused row does not show another
            // profile's thumbnail while the new one loads.
            wivProfile.setImageDrawable(null);
            if( imageEnabled ) {
                wivProfile.setImageDrawable(null);
                wivProfile.applyPictoConf(GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
                // A new listener is made on each bind. onFinished draws only if it is still the
                // cell's current listener, so a late result from an earlier bind is dropped.
                listener = new ImageLoader.ImageLoaderListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinished(BitmapDrawable image) {
                        // do nothing if the listener is not the current listener (the view is linked to another listener)
                        if (listener!=this) {
                            return;
                        }
                        // otherwise, set the image drawable
                        wivProfile.setImageDrawable(image);
                    }
                };
                if (imageLoaderListener != null && currentImageUri != null) {
                    ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), listener);
                }
                // Records the pending request so that the next bind can remove it under the same
                // URI.
                imageLoaderListener = listener;
                currentImageUri = profile.getThumbnailUri();
                ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);
            }
        }

        @Override
        protected void onClick() {
            // The caller reads the chosen profile from these extra keys. RESULT_OK followed by
            // finish hands the result back and closes the picker.
            Intent resultValue = new Intent();
            resultValue.putExtra("id", profile.getProfileId());
            resultValue.putExtra("display_name", profile.getDisplayName());
            resultValue.putExtra("profile_name", profile.getProfileName());
            resultValue.putExtra("profile_parent_name", profile.getParentName());
            resultValue.putExtra("thumbnail_url", profile.getThumbnailUrl());
            resultValue.putExtra("profile_type", profile.getType());
            getActivity().setResult(Activity.RESULT_OK, resultValue);
            getActivity().finish();
        }
    }

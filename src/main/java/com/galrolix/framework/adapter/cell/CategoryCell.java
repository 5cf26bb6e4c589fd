/*
 * Shows a category row: the profile's display name plus either a solid colour swatch or its loaded
 * thumbnail, or plain text with no image. bind picks the colour when the profile type's
 * configuration asks for colour on filters and the profile has a colour; otherwise it applies the
 * type's picto settings and loads the thumbnail, using the inherited listener fields so only the
 * newest request may draw.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CategoryCell extends ProfileBaseCell {

	protected ImagePictoView wivProfile;
	protected GalrolixTextView tvMain;
	
	public CategoryCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle b) {
		super(activity, R.layout.profile_cell_single, inflater, parent, imageModel, b);
		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		// The image view is told not to drop its image when the view is detached.
		wivProfile.setRemoveImageWhenViewDetached(false);
		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
	}

	@Override
	public void bind(final ProfileSummary profile) {
		this.profile = profile;
		tvMain.setText(profile.getDisplayName());
		wivProfile.setVisibility(View.VISIBLE);
		try {
			if (GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()) != null && 
					GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).showColorOnFilter() && !TextUtils.isEmpty(profile.getColor())) {
				wivProfile.setImageDrawable(null);
				// Setting listener to null makes any thumbnail still loading from an earlier bind
				// fail the listener == this check, so it cannot draw over the colour.
				listener = null;
				// Color.parseColor accepts forms such as "#RRGGBB"; an unparsable value throws and
				// is handled by the catch below.
				wivProfile.setBackgroundColor(Color.parseColor(profile.getColor()));
			} else {
				wivProfile.setImageDrawable(null);
				listener = new ImageLoader.ImageLoaderListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinished(BitmapDrawable result) {
						if(listener == this) {
							wivProfile.setImageDrawable(result);
						}
					}
				};
				
				wivProfile.applyPictoConf(
						GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
				
				if( imageLoaderListener != null && currentImageUri != null) {
					ImageLoader.getInstance().removeListener(currentImageUri, getActivity(), listener);
				}
				
				imageLoaderListener = listener;
				currentImageUri = profile.getThumbnailUri();
				
				ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (Fabric.isInitialized()) {
				Crashlytics.logException(new Exception("CategoryCell - " + e.getMessage() + " on Profile : " + Long.toString(profile.getProfileId()), e));
			}
		}
	}
	
	/**
	 * Turns the row into a text-only entry: clears the profile and hides the image view.
	 */
	public void bind(String content) {
		profile = null;
		tvMain.setText(content);
		wivProfile.setVisibility(View.GONE);
	}
}

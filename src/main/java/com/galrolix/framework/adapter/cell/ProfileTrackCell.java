/*
 * Binds a profile summary to a track-style cell with a cover image, a title and a lyrics icon.
 * bind picks a cover URL, starts an asynchronous load through the shared ImageLoader, and shows
 * the lyrics icon only when the description is non-empty. Tapping that icon opens a LyricsDialog,
 * and tapping the cell opens an AlbumDialog when the stored profile has profile functions.
 * coverUrl is state shared between bind and onClick, so the dialog gets the same cover URL that
 * the cell requested.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.AlbumDialog;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.LyricsDialog;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileTrackCell extends ProfileBaseCell {

	protected ImagePictoView cover;
	protected PictoView showLyrics;
	protected TextView trackTitle;
	private String coverUrl;

	public ProfileTrackCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments) {
		// Defaults canBeSubscribed to true.
		this(activity, inflater, parent, imageModel, arguments, true);
	}

	public ProfileTrackCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments,
			boolean canBeSubscribed) {
		super(activity, R.layout.profile_cell_track, inflater, parent, imageModel, arguments);
		cover = (ImagePictoView) getCellView().findViewById(R.id.coverTrackCell);
		cover.setRemoveImageWhenViewDetached(false);
		trackTitle = (TextView) getCellView().findViewById(R.id.textTrackCell);
		showLyrics = (PictoView) getCellView().findViewById(R.id.pictoMicroTrackCell);

		getCellView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProfileTrackCell.this.onClick();
			}
		});
	}

	public void bindShowLyrics() {
		// A new listener replaces the earlier one each time this runs; it reads the profile field
		// when tapped, so the dialog shows whatever profile the cell holds at that moment.
		showLyrics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				FragmentManager manager = getActivity().getSupportFragmentManager();
				LyricsDialog dialog = new LyricsDialog(profile);
				dialog.show(manager, "");
			}
		});

	}

	@Override
	public void bind(ProfileSummary profile) {
		this.profile = profile;

		if ((profile.getDisplayName() == null) || (profile.getDisplayName().length() == 0)) {
			trackTitle.setVisibility(View.GONE);
		} else {
			trackTitle.setVisibility(View.VISIBLE);
			trackTitle.setText(profile.getDisplayName());
		}

		// The full profile from the model is fetched here but only used when the summary has no
		// thumbnail URL of its own.
		Profile profileToShow = ProfileModel.getInstance().getProfile(this.profile.getProfileId());

		// use the profile's own thumbnail URL, otherwise the one of its first
		// public subscribed profile
		if (this.profile.getThumbnailUrl() != null)
			coverUrl = this.profile.getThumbnailUrl();
		else
			coverUrl = profileToShow.getPublicSubscribedProfiles().isEmpty() ? this.profile.getThumbnailUrl() : profileToShow
					.getPublicSubscribedProfiles().get(0).getThumbnailUrl();

		// Clearing the drawable stops the previous profile's cover from showing while the new
		// image loads, and the profile type's picto configuration is applied to the view.
		cover.setImageDrawable(null);
		cover.applyPictoConf(ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());

		listener = new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinished(BitmapDrawable imageDrawable) {
				// listener is replaced on every bind, so a load that finishes for an earlier bind
				// no longer matches and its image is dropped instead of covering the current one.
				if (listener == this) {
					cover.setImageDrawable(imageDrawable);
				}
			}
		};

		if (imageLoaderListener != null && currentImageUrl != null) {
			ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
		}
		imageLoaderListener = listener;
		currentImageUrl = coverUrl;
		ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);

		// The click handler is attached only when the icon is visible.
		if (profile.getDescription().isEmpty()) {
			showLyrics.setVisibility(View.GONE);
		} else {
			showLyrics.setVisibility(View.VISIBLE);
			bindShowLyrics();
		}
	}

	@Override
	public void onClick() {
		// Nothing happens when the stored profile has no profile functions.
		if (!ProfileModel.getInstance().getProfile(profile.getProfileId()).getProfileFunctions().isEmpty()) {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			AlbumDialog dialog = new AlbumDialog(profile, imageModel, coverUrl);
			dialog.show(manager, "");
		}
	}

}

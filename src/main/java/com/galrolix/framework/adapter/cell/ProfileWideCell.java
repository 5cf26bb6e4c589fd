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

/**
 * Cell per rappresentare un profilo con una immagine come foto profilo.
 */
public class ProfileWideCell extends ProfileBaseCell {

	protected ImagePictoView wivProfile;
	protected GalrolixTextView tvMain;
	protected GalrolixTextView tvSecond;

	/**
	 * Si crea con un xml presente in lib e l'id della cella.
	 * 
	 * @param activity
	 *            necessaria per l'oggetto imageLoader
	 * @param inflater
	 *            il layoutInflater dell'adapter
	 * @param parent
	 *            il parent sul quale verrà inserita la cella.
	 * @param imageModel
	 *            necessario per l'imageLoader
	 * @param parameters
	 *            i parametri della cella
	 */
	public ProfileWideCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		super(activity, R.layout.profile_cell_wide, inflater, parent,
				imageModel, parameters);

		wivProfile = (ImagePictoView) getCellView()
				.findViewById(R.id.wivProfile);
		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
		tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);

		getCellView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ProfileWideCell.this.onClick();
			}
		});
	}

	@Override
	public void bind(final ProfileSummary profile) {
		this.profile = profile;

		// main
		tvMain.setText(profile.getDisplayName());

		// second
		String second = getSecondText(profile);
		tvSecond.setText(second);

		// image
		wivProfile.setImageDrawable(null);
		// Picto configuration comes from the app configuration by profile type, not from the
		// profile model.
		wivProfile
				.applyPictoConf(GalrolixApp.getInstance().getConfiguration()
						.getProfileTypeConfiguration(profile.getType())
						.getPictoConfiguration());
		// New listener per bind; the identity check in onFinished drops images that arrive for a
		// profile this cell no longer shows.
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

		// Unregisters the old listener from the old URL before the fields are replaced, so a
		// reused cell does not receive two images.
		if (imageLoaderListener != null && currentImageUrl != null) {
			ImageLoader.getInstance().removeListener(currentImageUrl,
					getActivity(), imageLoaderListener);
		}
		imageLoaderListener = listener;
		currentImageUrl = profile.getCoverUrl();
		ImageLoader.getInstance().load(currentImageUrl, getActivity(),
				imageLoaderListener);
	}

	/**
	 * Override point for the secondary line; the value is set as is, null included.
	 */
	protected String getSecondText(final ProfileSummary profile) {
		return profile.getProfileName();
	}
}

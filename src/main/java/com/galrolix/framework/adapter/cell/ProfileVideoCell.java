/*
 * Displays one profile row in a list, with a name line, an optional second line, a selection check
 * box and a thumbnail that loads asynchronously. The constructor inflates the layout, looks up the
 * child views and sends taps on the whole row to onClick. bind fills the views from a
 * ProfileSummary each time the cell is reused, and swaps the image-loader listener so that only
 * the latest bound profile's image reaches the view. onClick either opens the profile, or, in
 * subscription mode with a multi-select ProfileListAdapter, toggles the check box and reports the
 * change to the adapter.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.CheckPictoView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * Cell per rappresentare un profilo con un video come foto profilo.
 */
public class ProfileVideoCell extends ProfileBaseCell {

	protected ImagePictoView wivProfile;
	protected GalrolixTextView tvMain;
	protected GalrolixTextView tvSecond;
	protected CheckPictoView cbSelect;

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
	public ProfileVideoCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		super(activity, R.layout.profile_cell_video, inflater, parent,
				imageModel, parameters);

		wivProfile = (ImagePictoView) getCellView()
				.findViewById(R.id.wivProfile);
		wivProfile.setRemoveImageWhenViewDetached(false);
		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
		cbSelect = (CheckPictoView) getCellView().findViewById(R.id.cbSelect);
		tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);

		// The whole row is the tap target, and the anonymous listener delegates to onClick so that
		// subclasses can override what a tap does.
		getCellView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ProfileVideoCell.this.onClick();
			}
		});
	}

	@Override
	public void bind(final ProfileSummary profile) {
		// Stored for onClick, which reads the profile id from it.
		this.profile = profile;

		// main
		if (profile.getDisplayName() != null
				&& profile.getDisplayName().length() != 0) {
			tvMain.setVisibility(View.VISIBLE);
			tvMain.setText(profile.getDisplayName());
		} else {
			tvMain.setVisibility(View.GONE);
		}

		// second
		String second = generateSecondText(profile);
		// A null or empty second text hides the line with GONE, so the line takes no space in the
		// row.
		if (second != null && second.length() != 0) {
			tvSecond.setVisibility(View.VISIBLE);
			tvSecond.setText(second);
		} else {
			tvSecond.setVisibility(View.GONE);
		}

		// check
		if (subscription
				&& profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
			// The box is marked checked when subscription mode is on and the profile is already
			// subscribed.
			cbSelect.setChecked(true);
		}

		// image
		wivProfile.setImageDrawable(null);
		// The previous drawable is cleared before the type's picto configuration is applied, so a
		// reused cell shows no old picture while the new one loads.
		wivProfile.applyPictoConf(ProfileModel.getInstance()
				.getProfileTypeConfigurationFromProfile(profile)
				.getPictoConfiguration());

		// A new listener is created on every bind, and onFinished compares itself with the current
		// listener field, so a load from an earlier bind of this reused cell that finishes late is
		// ignored.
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

		// Before the new listener is registered, the previous bind's listener is unregistered from
		// its URI; this needs both a listener and a URI, which the first bind does not have.
		if (imageLoaderListener != null && currentImageUri != null) {
			ImageLoader.getInstance().removeListener(currentImageUri,
					getActivity(), imageLoaderListener);
		}
		imageLoaderListener = listener;
		currentImageUri = profile.getThumbnailUri();
		ImageLoader.getInstance().load(currentImageUri, getActivity(),
				imageLoaderListener);

		// Pictures that are not rounded get the square border drawable as background.
		if (!wivProfile.isRounded()) {
			wivProfile.setBackgroundResource(R.drawable.profile_border);
		}
	}

	/**
	 * Hook for the second line; by default it returns the profile name together with its parent's
	 * name.
	 */
	protected String generateSecondText(final ProfileSummary profile) {
		return profile.getProfileNameWithParentName();
	}

	@Override
	protected void onClick() {
		// Without an activity nothing can be opened or reported, so the tap is ignored.
		if (getActivity() != null) {
			if (!subscription) {
				ShowProfileTask.ShowMode mode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK
						: ShowProfileTask.ShowMode.DEFAULT;

				// Outside subscription mode a tap opens the profile, in FORCE_TALK mode when
				// forceTalk is set.
				new ShowProfileTask(profile.getProfileId(), null, getActivity(), mode).executeAsync(null);
			} else {
				// check se l'adapter
				if (getAdapter() instanceof ProfileListAdapter) {
					ProfileListAdapter adapter = (ProfileListAdapter) getAdapter();
					// Only MULTI mode toggles the box; the new state is shown and also recorded in
					// the adapter under the profile id.
					if (adapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.MULTI) {
						boolean checked = !cbSelect.isChecked();
						cbSelect.setChecked(checked);
						adapter.addOrReplaceSubscriptionChanged(
								profile.getProfileId(), checked);
					} else if (adapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.SINGLE) {
						// unico elemento selezionabile
					}
				}
			}
		}
	}
}

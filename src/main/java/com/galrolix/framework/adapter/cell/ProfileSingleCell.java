/*
 * Compact list row with a name, an optional thumbnail and a check picto. Its behaviour follows the
 * subscription flag from the base cell: outside subscription mode a tap opens the profile, and
 * inside it a tap in a MULTI adapter toggles the check and reports the change to the adapter. bind
 * uses the same listener-identity check as the other cells, so a late image for a previous profile
 * is ignored.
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
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileSingleCell extends ProfileBaseCell {
	
	protected GalrolixTextView tvMain;
	protected CheckPictoView cbSelect;
	protected ImagePictoView wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
	/**
	 * Fixed at construction; when false the thumbnail view stays hidden and bind loads no image.
	 */
	private boolean imageEnabled;

	public ProfileSingleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
                             ImageModel imageModel, Bundle arguments) {
		this(activity, inflater, parent, imageModel, arguments, true);
	}

	public ProfileSingleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
                             ImageModel imageModel, Bundle arguments, boolean imageEnabled) {
		super(activity, R.layout.profile_cell_single, inflater, parent, imageModel, arguments);
		wivProfile.setRemoveImageWhenViewDetached(false);
		tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
		cbSelect = (CheckPictoView) getCellView().findViewById(R.id.cbSelect);
		this.imageEnabled = imageEnabled;
		if(!imageEnabled) {
			wivProfile.setVisibility(View.GONE);
		} else {
			wivProfile.setVisibility(View.VISIBLE);
		}
		getCellView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileSingleCell.this.onClick();
			}
		});
	}
	
	@Override
	public void bind(ProfileSummary profile) {
		this.profile = profile;
        tvMain.setText(profile.getDisplayName());

		wivProfile.setImageDrawable(null);
		if(imageEnabled) {
			wivProfile.setImageDrawable(null);
			// The picto for the profile type is read from the app configuration and shown until
			// the thumbnail arrives.
			wivProfile.applyPictoConf(GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());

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

            if (imageLoaderListener != null && currentImageUri != null) {
                ImageLoader.getInstance().removeListener(currentImageUri, getActivity(),  listener);
            }

            imageLoaderListener = listener;
            currentImageUri = profile.getThumbnailUri();

            ImageLoader.getInstance().load(currentImageUri, getActivity(), imageLoaderListener);
		}
		// In subscription mode a YES status ticks the check; other statuses leave the check as it
		// is.
		if(subscription) {
			if (profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
				cbSelect.setChecked(true);
			}
		}
	}

	@Override
	protected void onClick() {
		// Nothing happens when no activity is attached to the cell.
		if(getActivity() != null) {
			if(!subscription) {
				try {
					ShowProfileTask.ShowMode showMode = ShowProfileTask.ShowMode.DEFAULT;
					
					if(forceTalk)
						showMode = ShowProfileTask.ShowMode.FORCE_TALK;
					
					// ShowProfileTask gets ProfileListFragment by default, or the class of the
					// fragment behind a ProfileListAdapter.
					Class<?> fragmentClass = ProfileListFragment.class;

					if(getAdapter() != null && getAdapter() instanceof ProfileListAdapter) {
						ProfileListAdapter listAdapter = (ProfileListAdapter)getAdapter();
						fragmentClass = listAdapter.getFragment().getClass();
					}

					new ShowProfileTask(profile.getProfileId(), null, null, 
							fragmentClass,
							getActivity(), showMode).executeAsync(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				if(getAdapter() instanceof ProfileListAdapter) {
					ProfileListAdapter adapter = (ProfileListAdapter)getAdapter();
					// In MULTI mode the check flips, e.g. an unchecked row becomes checked and the
					// adapter gets its profile id with true.
					if(adapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.MULTI) {
						boolean subscribed = !cbSelect.isChecked();
						cbSelect.setChecked(subscribed);
						adapter.addOrReplaceSubscriptionChanged(profile.getProfileId(), subscribed);
					} else if(adapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.SINGLE){
					}
				}
			}
		}
	}
}

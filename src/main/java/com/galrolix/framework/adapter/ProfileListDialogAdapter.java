/*
 * Shows the profiles of a list, without their section headers, as list or grid rows in a dialog.
 * Each row shows the profile's display name and a picto image. The picto settings come from the
 * profile type with the popup text colour, and the thumbnail loads asynchronously into the row.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.ProfileListDialog;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileListDialogAdapter extends GalrolixListAdapter<IProfileListElement> {
	
	/**
	 * Chooses the row layout: List or Grid.
	 */
	private ProfileListDialog.ProfileListDisplay displayType;

	
	public ProfileListDialogAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel,ProfileListDialog.ProfileListDisplay displayType) {
		super(context, ProfileListModel.getInstance().getProfileListWithoutSections(profileList).getElements(), imageModel);
		this.displayType=displayType;
	}

	/**
	 * Inflates a new row on every call and does not reuse convertView.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewToDisplay=null;
		
		switch(displayType){
		case List:
			viewToDisplay = LayoutInflater.from(activity).inflate(R.layout.profile_list_dialog_itemlist, parent, false);
			break;
			
		case Grid:
			viewToDisplay = LayoutInflater.from(activity).inflate(R.layout.profile_list_dialog_itemgrid, parent, false);
			break;
		}
	
		TextView tvName = (TextView) viewToDisplay.findViewById(R.id.tvDisplayName);
		final ImagePictoView wivProfile = (ImagePictoView) viewToDisplay.findViewById(R.id.wivProfile);
		
		final ProfileListItem profile = (ProfileListItem) getItem(position);
		tvName.setText(profile.getDisplayName());
		ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
		// Sets the popup text colour on a new PictoConfiguration built from the type's
		// configuration, not on the type's own object.
		PictoConfiguration pictoCfg = new PictoConfiguration(profileTypeConfiguration.getPictoConfiguration());
		pictoCfg.setPictoTextColor(Resources.ColorResources.PICTO_POPUP_COLOR);
		wivProfile.applyPictoConf(pictoCfg);
		ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinished(BitmapDrawable finalBitmap) {
				wivProfile.setImageDrawable(finalBitmap);

			}
		};
		 // The image stays empty until the loader reports the finished bitmap through the
		 // listener.
		 wivProfile.setImageDrawable(null);
	        ImageLoader.getInstance().removeListener(profile.getThumbnailUrl(), getContext(), listener);
	        ImageLoader.getInstance().load(profile.getThumbnailUrl(), getContext(), listener);
		return viewToDisplay;
	}

}

package com.galrolix.framework.component;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileList;

/**
 * Dialogue de liste de pages affichée en grille
 */
public class ProfileListGridDialog extends ProfileListDialog {

	/**
	 * Instantiate the dialog
	 * 
	 * @param activity
	 * @param profileList
	 * @param title
	 * @return
	 */
	public static ProfileListGridDialog newInstance(BaseActivity activity, ProfileList profileList, String title, ImageModel imageModel) {
		// Repeats the base factory so that getDefaultDisplayType, called inside setParameters,
		// takes the grid override.
		ProfileListGridDialog profileListDialog = new ProfileListGridDialog();
		profileListDialog.setParameters(activity, profileList, imageModel);
		profileListDialog.setArguments(generateParameters(title));
		return profileListDialog;
    }
	
    @Override
	protected ProfileListDisplay getDefaultDisplayType() {
		// Read by setParameters, so this choice is fixed before the view is created.
		return ProfileListDisplay.Grid;
	}

}

/*
 * Ties the shared search-profile cell behavior to the menu row layout; all binding and rendering
 * come from the base class unchanged.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

public class SearchProfileMenuCell extends SearchProfileBaseCell {

	public SearchProfileMenuCell(BaseActivity activity,
			LayoutInflater inflater, ViewGroup parent, ImageModel imageModel,
			Bundle extra) {

		// Only the layout resource differs from the full cell's constructor.
		super(activity, R.layout.search_profile_cell_menu, inflater, parent,
				imageModel, extra);
	}
}

/*
 * Feeds a spinner with one CategoryCell row per profile list element, after an extra first row
 * that shows a given empty text.
 */
package com.galrolix.framework.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.CategoryCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

public class ProfileListSpinnerAdapter extends GalrolixListAdapter<IProfileListElement> {

	private ImageModel imageModel;
	private Bundle parameters;
	/**
	 * Text bound to the extra row at position 0.
	 */
	private String emptyText;

	public ProfileListSpinnerAdapter(BaseActivity context, ProfileList profileList, String emtyText, ImageModel imageModel) {
		super(context, profileList.getElements(), imageModel);
		// The field gets a new ImageModel for this context; the argument only reaches the
		// superclass.
		this.imageModel = new ImageModel(context);
		this.emptyText = emtyText;
	}

	/**
	 * Every row, including the empty one, is a CategoryCell.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public int getCount() {
		//One more for the empty entry shown at position 0
		return super.getCount() + 1;
	}

	/**
	 * Position 0 binds emptyText, and every other position binds the element one index lower, so
	 * position 3 shows element 2.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryCell cellWrapper;
		View cellView;

		if (convertView == null) {
			try {
				cellWrapper = new CategoryCell(context, inflater, parent, this.imageModel, this.parameters);
				cellWrapper.setAdapter(this);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} 
		else 
		{
			cellWrapper = (CategoryCell) convertView.getTag();
		}

		if(position == 0) {
			cellWrapper.bind(this.emptyText);
		}
		else {
			cellWrapper.bind((ProfileListItem) getItem(position - 1));
		}

		cellView = cellWrapper.getCellView();
		return cellView;
	}
}

/*
 * Extends the sectioned profile adapter so that every profile row uses the single fixed cell
 * class. Cells of the two WithId types also receive an extra profile id after binding. The adapter
 * can remove a profile from the shown elements, dropping its section header when no profiles would
 * be left under it, and then refreshes the list.
 */
package com.galrolix.framework.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.ProfileProgrammationEventCellWithId;
import com.galrolix.framework.adapter.cell.ProfileUserCellWithId;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSection;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.lang.reflect.Constructor;

public class ProfileListAdapterWithProfileId extends ProfileListAdapter {

	/**
	 * Passed to cells of the WithId types after each bind; it is null until setProfileId is
	 * called.
	 */
	private Long profileId;

	public ProfileListAdapterWithProfileId(BaseActivity context, ProfileList profileList, ImageModel imageModel) {
		super(context, profileList, imageModel);
	}

	public ProfileListAdapterWithProfileId(BaseActivity context, ProfileList profileList, ImageModel imageModel,
			Class<? extends ProfileBaseCell> profileBaseCell) {
		super(context, profileList, imageModel, profileBaseCell);
	}

	public ProfileListAdapterWithProfileId(BaseActivity context, ProfileList profileList, ImageModel imageModel,
			Class<? extends ProfileBaseCell> profileBaseCell, ShowProfileTask.ShowMode showMode) {
		super(context, profileList, imageModel, profileBaseCell, showMode);
	}

	/**
	 * prevPos tracks the last header seen. With [S0, P1, S2, P3], removing P1 gives prevPos 0 and
	 * i 1, and element 2 is a header, so S0 and P1 are both removed, leaving [S2, P3]. Only the
	 * first match is removed, and listeners are notified once.
	 */
	public synchronized void removeAndNotifyDataSetChange(ProfileSummary profileSummaryToRemove) {
		//Little hack to remove section when all sub items are removed
		int size = super.items.size();
		int prevPos = 0;
		for (int i = 0; i < size; i++) {
			Object item = getItem(i);
			if (item instanceof ProfileListSection) {
				prevPos = i;
				continue;
			}
			ProfileSummary profile = (ProfileSummary) getItem(i);
			if (profile.getProfileId() == profileSummaryToRemove.getProfileId()) {
				if ((prevPos + 1) == i) {
					//Item is the first of this section
					//Check next one to see if it is a section
					if ((i + 1) == size || getItem(i + 1) instanceof ProfileListSection) {
						//next item is not found or is a section
						super.items.remove(getItem(prevPos));
					}
				}
				// Removal is by object, using the passed summary rather than the matched element.
				super.items.remove(profileSummaryToRemove);
				super.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Unlike the parent, every profile row uses getProfileBaseCell whatever the profile type, so
	 * that class must be set. An exception from bind is not caught here.
	 */
	@Override
	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		ProfileBaseCell cellWrapper;
		View cellView;
		Class<? extends ProfileBaseCell> cls = getProfileBaseCell();

		if (convertView == null) {
			try {
				//@formatter:off
				Constructor<? extends ProfileBaseCell> constructor = cls.getDeclaredConstructor(
						BaseActivity.class, 
						LayoutInflater.class,
						ViewGroup.class, 
						ImageModel.class,
						Bundle.class);
				
				cellWrapper = constructor.newInstance(
						context, 
						inflater,
						parent, 
						imageModel,
						parameters);
				//@formatter:on
				
				cellWrapper.setAdapter(this);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			cellWrapper = (ProfileBaseCell) convertView.getTag();
		}

		cellWrapper.bind((ProfileListItem) getItem(position));
		// The id is set after each bind, so both new and recycled cells get the current profileId.
		if (cellWrapper instanceof ProfileUserCellWithId) {
			((ProfileUserCellWithId) cellWrapper).setProfileId(profileId);

		} else if (cellWrapper instanceof ProfileProgrammationEventCellWithId) {
			((ProfileProgrammationEventCellWithId) cellWrapper).setProfileId(profileId);
		}

		cellView = cellWrapper.getCellView();
		return cellView;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

}

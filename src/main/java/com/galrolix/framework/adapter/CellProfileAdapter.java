/*
 * Lists profiles, each drawn by a cell class that the app configuration ties to the profile's
 * type. getItemViewType looks up that class and registers it in profileCells the first time it is
 * seen, so view types are registry positions plus one. getViewTypeCount walks every item, which
 * fills the registry. getViewProfile turns a type back into a class, builds a cell reflectively
 * for a fresh row or takes the cell from the recycled view's tag, then binds the profile.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class CellProfileAdapter extends GalrolixListAdapter<Profile>
		implements SectionIndexer {
	/**
	 * Cell classes in first-seen order; a class's index here plus one is its view type, so entries
	 * must not be removed or reordered while rows are shown.
	 */
	private List<Class<? extends ProfileBaseCell>> profileCells;
	public CellProfileAdapter(BaseActivity activity, List<Profile> items,
			ImageModel imageModel) {
		super(activity, items, imageModel);
		profileCells = new ArrayList<Class<? extends ProfileBaseCell>>();
	}

	@Override
	public int getItemViewType(int position) {
		Profile profile = getItem(position);
		ProfileTypeConfiguration conf = GalrolixApp.getInstance()
				.getConfiguration()
				.getProfileTypeConfiguration(profile.getType());
		if (!profileCells.contains(conf.getProfileCell())) {
			profileCells.add(conf.getProfileCell());
		}
		// Offset by one, so type 0 is never returned: if the first profile maps to cell A and the
		// second to cell B, their types are 1 and 2.
		return profileCells.indexOf(conf.getProfileCell()) + 1;
	}

	@Override
	public int getViewTypeCount() {
		int result = 0;
		for (int i = 0; i < getCount(); ++i) {
			result = Math.max(result, getItemViewType(i));
		}
		// Plus one because types start at 1: with types 1 and 2 the count is 3, and with no items
		// it is 1.
		return result + 1;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewProfile(position, convertView, parent);
	}

	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		// Subtracts the offset added in getItemViewType to get back the registry index.
		Class<? extends ProfileBaseCell> profileCellClass = this.profileCells
				.get(getItemViewType(position) - 1);
		ProfileBaseCell cell = null;
		if (convertView == null) {
			try {
				// The cell class needs a constructor taking exactly these four types; if it is
				// missing or throws, the row is null.
				cell = profileCellClass.getDeclaredConstructor(
						BaseActivity.class, LayoutInflater.class,
						ViewGroup.class, ImageModel.class).newInstance(
						this.context, this.inflater, parent, this.imageModel);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			cell = (ProfileBaseCell) convertView.getTag();
		}
		Profile item = getItem(position);
		try {
			cell.bind(item);
		} catch (Exception e) {
			// A bind failure is sent to Crashlytics only when Fabric is set up; either way the row
			// is null.
			if (Fabric.isInitialized()) {
				Crashlytics.logException(e);
			}
			e.printStackTrace();
			return null;
		}
		return cell.getCellView();
	}

	/**
	 * Builds a section header row, keeping a ViewHolderSection in the tag so a recycled header
	 * only needs its text reset.
	 */
	protected View getViewSection(String title, View convertView,
			ViewGroup parent) {
		ViewHolderSection viewHolder;

		if (convertView == null) {// NO REUSABLE VIEW
			viewHolder = new ViewHolderSection();

			convertView = inflater.inflate(R.layout.profile_list_section,
					parent, false);
			viewHolder.tvSection = (TextView) convertView
					.findViewById(R.id.tvSection);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderSection) convertView.getTag();
		}

		viewHolder.tvSection.setText(title);

		return convertView;
	}
	
	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	protected final class ViewHolderProfile {
		public WebImageView wivProfile;
		public TextView tvProfileName;
		public ImageButton ibMain;
		public CheckBox cbSelect;
		public ImageView ivLeft;
		public ImageView ivFavorite;
		public TextView tvDisplayName;
	}
	
	protected final class ViewHolderSection {
		public TextView tvSection;
	}
}

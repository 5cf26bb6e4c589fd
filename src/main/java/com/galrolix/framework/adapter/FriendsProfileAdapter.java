/*
 * Shows each ProfileSummary's display name in a friends cell, keeping a holder in the view's tag
 * so recycled rows skip the view lookup.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.List;

public class FriendsProfileAdapter extends GalrolixListAdapter<ProfileSummary> {

	public FriendsProfileAdapter(BaseActivity activity,List<ProfileSummary> items,
			ImageModel imageModel) {
		super(activity, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {// NO REUSABLE VIEW
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.profile_section_friends_cell, parent, false);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProfileSummary item = getItem(position);
		
		// The holder records the profile id of the row it currently shows, overwritten on each
		// bind as views are recycled.
		viewHolder.profileId=item.getProfileId();
		viewHolder.tvName.setText(item.getDisplayName());
		
		return convertView;
	}
	
	private final class ViewHolder {
		public TextView tvName;
		public Long profileId;
	}
}

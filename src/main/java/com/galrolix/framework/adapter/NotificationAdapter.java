/*
 * getView builds a NotificationCell only when there is no view to recycle; a recycled view is
 * mapped back to its cell through getTag, so the cell's view must carry the cell as its tag.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.NotificationCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Notification;

import java.util.List;

/**
 * Notification list: one NotificationCell per row, reused through the cell kept in the row's tag.
 */
public class NotificationAdapter extends GalrolixListAdapter<Notification> {

	public NotificationAdapter(BaseActivity activity, List<Notification> items, ImageModel imageModel) {
		super(activity, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationCell cell;
		if (convertView == null) {
			cell = new NotificationCell(context, inflater, parent, imageModel);
			cell.setAdapter(this);
		} else {
			cell = (NotificationCell) convertView.getTag();
		}
		// Both calls run on every getView, so a recycled cell never keeps the item of the row it
		// showed before.
		cell.setDataObject(getItem(position));
		cell.bind(getItem(position));
		return cell.getCellView();
	}
}

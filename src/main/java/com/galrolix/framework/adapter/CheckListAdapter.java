/*
 * Shows CheckItem labels as rows, in the spinner layout or the answer layout, and tracks the
 * chosen item through each item's selected flag. selectItem clears every flag before setting one,
 * and getCurrentSelectedItem returns the first flagged item or null.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.CheckItem;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.model.ImageModel;

import java.util.List;

public class CheckListAdapter extends GalrolixListAdapter<CheckItem> {

	private boolean spinnerAdapter;
	
	public CheckListAdapter(BaseActivity activity, List<CheckItem> items,
			ImageModel imageModel) {
		this(activity, items, imageModel, false);
	}
	
	public CheckListAdapter(BaseActivity activity, List<CheckItem> items,
			ImageModel imageModel, boolean useAsSpinnerAdapter) {
		super(activity, items, imageModel);
		this.spinnerAdapter = useAsSpinnerAdapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		final CheckItem item = getItem(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();

			if (spinnerAdapter) {
				convertView = inflater.inflate(R.layout.spinner_item, parent,
						false);
			} else {
				convertView = inflater.inflate(R.layout.qcm_answer, parent,
						false);
			}

			// Both layouts must contain a GalrolixTextView with the id tv_qcm_answer.
			viewHolder.tvLabel=(GalrolixTextView)convertView.findViewById(R.id.tv_qcm_answer);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Hands the row's current view to the item on every bind, since a recycled view may have
		// belonged to another item.
		item.setContentView(convertView);
		viewHolder.tvLabel.setText(item.getLabel());
		return convertView;
	}

	public void selectItemWithId(Long id) {
		if(id==null) {
			// A null id selects the first item in the list.
			selectItem(getItem(0));
		}else {
			for(CheckItem item:getItems()) {
				// Only the first item with a matching profile id is selected; with no match the
				// selection is left as it was.
				if(id.equals(item.getProfileId())) {
					selectItem(item);
					break;
				}
			}
		}
	}
	
	public CheckItem getCurrentSelectedItem() {
		for(CheckItem item:getItems()) {
			if(item.isSelected()) {
				return item;
			}
		}
		return null;
	}
	
	public void selectItem(CheckItem item) {
		for (CheckItem each_item : getItems()) {
			each_item.setSelected(false);
		}
		item.setSelected(true);
	}
	
	public Long getItemProfileId(int position) {
		// A position past the end gives null instead of an exception.
		if (position < items.size())
			return items.get(position).getProfileId();
		return null;
	}
	

	public String getItemLabel(int position) {
		if (position < items.size())
			return items.get(position).getLabel();
		return null;
	}
	
	private static final class ViewHolder {
		private GalrolixTextView tvLabel;
	}
}

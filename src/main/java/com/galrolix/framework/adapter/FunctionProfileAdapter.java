/*
 * Lists functions with a name and a picture loaded through the shared ImageLoader. Each bind
 * creates a new load listener and stores it in the row's holder, so a load started for an earlier
 * item of a recycled row can tell it is stale and drop its result.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

public class FunctionProfileAdapter extends GalrolixListAdapter<Function> {

	public FunctionProfileAdapter(BaseActivity activity,List<Function> items,
			ImageModel imageModel) {
		super(activity, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {// NO REUSABLE VIEW
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.function_profile_item,
					parent, false);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.wivFunction = (WebImageView) convertView
					.findViewById(R.id.wivFunction);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Function item = getItem(position);

		viewHolder.tvName.setText(item.getName());

		
		final ViewHolder finalHolder = viewHolder;
		// A new listener per bind gives each load its own identity to compare against the holder.
		viewHolder.listener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinished(BitmapDrawable bitmap) {
				// ignore results for a listener replaced by a recycled view
				if (finalHolder.listener==this) {
					finalHolder.wivFunction.setImageDrawable(bitmap);
				}
			}
		};
		// Clears the old picture first, so a recycled row shows nothing instead of the previous
		// function's image until loading ends.
		viewHolder.wivFunction.setImageDrawable(null);
		ImageLoader.getInstance().removeListener(item.getPictureUrl(), getContext(), viewHolder.listener);
		ImageLoader.getInstance().load(item.getPictureUrl(), getContext(), viewHolder.listener);
		return convertView;
	}
	
	private final class ViewHolder {
		/**
		 * Listener of the latest bind; older listeners compare against it and do nothing.
		 */
		protected ImageLoader.ImageLoaderListener listener;
		public TextView tvName;
		public WebImageView wivFunction;
	}
}

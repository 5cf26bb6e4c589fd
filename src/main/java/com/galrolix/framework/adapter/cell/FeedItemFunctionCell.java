/*
 * Shows a feed item as a line of text plus a thumbnail loaded asynchronously through ImageLoader.
 * Each bind sets the text, shows a default drawable and installs a fresh listener in the cell's
 * listener field. It then detaches the registration for the previously loaded URL and starts
 * loading the item's thumbnail URL. A result arriving for an earlier bind is dropped because
 * onFinished checks that its listener is still the current one.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemFunctionCell extends FeedItemCell {

	WebImageView wivFunction;
	TextView     tvText;
	
	public FeedItemFunctionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_function_cell, inflater, parent, imageModel, feedInfo);

		wivFunction = (WebImageView)getCellView().findViewById(R.id.wivFunction);
		tvText      = (TextView)    getCellView().findViewById(R.id.tvText);

	}
	
	@Override
	public void bind(FeedItem feedItem) {
		super.bind(feedItem);

		tvText.setText(feedItem.getContent());

		wivFunction.setImageDrawable(null);

		// Assigned to the field before loading starts; a later bind replaces it, so onFinished of
		// this listener stops applying bitmaps.
		listener = new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinished(BitmapDrawable bitmap) {
				// Ignore results of a previous bind when the cell was recycled
				if (listener == this) {
					wivFunction.setImageDrawable(bitmap);
				}
			}
		};

		// The placeholder stays until the load delivers a bitmap to the current listener.
		wivFunction.setImageDrawable(Resources.DrawableResources.FUNCTION_DEFAULT());

		// Detaching happens only when an earlier load was registered with a known URL.
		if (imageLoaderListener != null && currentImageUrl != null) {
			ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
		}
		imageLoaderListener = listener;
		// Remembered so the next bind can detach from this URL.
		currentImageUrl     = feedItem.getThumbnailUrl();
		ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);
	}
}

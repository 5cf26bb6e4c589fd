/*
 * Adds a second image slot to the single-picture feed cell. The slot shows the thumbnail of the
 * item's second media and opens the photo viewer at that media when tapped. bind lets the parent
 * fill the first slot, then repeats the same clear, detach and load steps for the second slot.
 * Each slot keeps its own listener and URL pair, but every slot overwrites the inherited
 * imageLoaderListener and currentImageUrl.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemPicture2Cell extends FeedItemPictureCell {
	
	protected RelativeLayout rlImage2;
	protected ImagePictoView wivPicture2;
	/**
	 * Listener and URL from this slot's previous load, kept so they can be passed to
	 * removeListener on the next bind.
	 */
	private ImageLoader.ImageLoaderListener picture2Listener;
	private String picture2Url;

	public FeedItemPicture2Cell(BaseActivity activity, int cellViewId, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, cellViewId, inflater, viewGroup, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPicture2Cell(BaseActivity activity, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture2_cell, inflater, viewGroup, imageModel, feedInfo);
	}
	
	/**
	 * Each constructor in the chain calls this overridable method, so it can run more than once
	 * per cell and the view lookups must stay repeatable.
	 */
	protected void init() {
		super.init();
		rlImage2 = (RelativeLayout) getCellView().findViewById(R.id.rlImage2);
		wivPicture2 = (ImagePictoView) getCellView().findViewById(R.id.wivPicture2);	
	}

	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		
		rlImage2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (feedItem.getMedias().size() >= 2) {
					// Index 1 is the second media. Example: with one media the tap does nothing;
					// with two or more the viewer opens at the second picture.
					openPhotoViewer(1, feedItem);
				}
			}
		});
		
		wivPicture2.displayPicto();
		
		if (feedItem.getMedias().size() >= 2) {
			// Clears the previous item's bitmap so a reused cell shows nothing here until
			// onFinished delivers the new one.
			wivPicture2.setImageDrawable(null);
			ImageLoader.ImageLoaderListener myImageLoaderListener = new ImageLoader.ImageLoaderListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinished(BitmapDrawable bmp) {
					wivPicture2.setImageDrawable(bmp);
				}
			};
			
			if (picture2Listener != null && picture2Url != null) {
				ImageLoader.getInstance().removeListener(picture2Url, getActivity(), picture2Listener);
			}
			
			imageLoaderListener = myImageLoaderListener;
			currentImageUrl = feedItem.getMedias().get(1).getThumbnailUrl();
			ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);
			picture2Listener = myImageLoaderListener;
			picture2Url = currentImageUrl;
		}
	}
}

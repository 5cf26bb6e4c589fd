/*
 * Adds a fourth image slot after the three-picture chain. Once the parent binds have handled slots
 * one to three, it loads the thumbnail of the item's fourth media into wivPicture4. bind reads
 * index 3 of the media list directly, so it expects an item with at least four medias; with fewer,
 * get(3) throws. This bind sets no tap handler of its own.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemPicture4Cell extends FeedItemPicture3Cell {
	
	protected RelativeLayout rlImage4;
	protected ImagePictoView wivPicture4;
	private ImageLoader.ImageLoaderListener picture4Listener;
	private String picture4Url;

	public FeedItemPicture4Cell(BaseActivity activity, int cellViewId, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, cellViewId, inflater, viewGroup, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPicture4Cell(BaseActivity activity, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture4_cell, inflater, viewGroup, imageModel, feedInfo);
	}
	
	protected void init() {
		super.init();
		rlImage4 = (RelativeLayout) getCellView().findViewById(R.id.rlImage4);
		wivPicture4 = (ImagePictoView) getCellView().findViewById(R.id.wivPicture4);
	}

	@Override
	public void bind(FeedItem feedItem) {
		super.bind(feedItem);

		// Clears the old bitmap so a reused cell shows nothing in this slot until onFinished sets
		// the new one.
		wivPicture4.setImageDrawable(null);
		ImageLoader.ImageLoaderListener myImageLoaderListener = new ImageLoader.ImageLoaderListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinished(BitmapDrawable bmp) {
				wivPicture4.setImageDrawable(bmp);
			}
		};
		
		// Detaches the listener registered for the previous bind's URL before the new load
		// replaces the stored pair.
		if (picture4Listener != null && picture4Url != null) {
			ImageLoader.getInstance().removeListener(picture4Url, getActivity(), picture4Listener);
		}
		
		// As the last override in the chain, these assignments leave the shared
		// imageLoaderListener and currentImageUrl describing the fourth slot.
		imageLoaderListener = myImageLoaderListener;
		currentImageUrl = feedItem.getMedias().get(3).getThumbnailUrl();
		ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);
		picture4Listener = myImageLoaderListener;
		picture4Url = currentImageUrl;
	}
}

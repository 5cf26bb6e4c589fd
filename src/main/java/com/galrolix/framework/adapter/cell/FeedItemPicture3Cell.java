/*
 * Adds a third image slot on top of the two-picture cell. The slot shows the thumbnail of the
 * item's third media and opens the photo viewer at index 2 when tapped. bind runs the parent chain
 * first, so slots one and two are handled before this one. When the third load starts, the
 * inherited imageLoaderListener and currentImageUrl are left pointing at this slot.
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

public class FeedItemPicture3Cell extends FeedItemPicture2Cell {
	
	protected RelativeLayout rlImage3;
	protected ImagePictoView wivPicture3;
	private ImageLoader.ImageLoaderListener picture3Listener;
	private String picture3Url;

	public FeedItemPicture3Cell(BaseActivity activity, int cellViewId, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, cellViewId, inflater, viewGroup, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPicture3Cell(BaseActivity activity, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture3_cell, inflater, viewGroup, imageModel, feedInfo);
	}
	
	protected void init() {
		super.init();
		rlImage3 = (RelativeLayout) getCellView().findViewById(R.id.rlImage3);
		wivPicture3 = (ImagePictoView) getCellView().findViewById(R.id.wivPicture3);	
	}

	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		
		rlImage3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: a list of three medias passes and opens the viewer at its last picture,
				// while a list of two ignores the tap.
				if (feedItem.getMedias().size() >= 3) {
					openPhotoViewer(2, feedItem);
				}
			}
		});
		
		wivPicture3.displayPicto();
		if (feedItem.getMedias().size() >= 3) {
		wivPicture3.setImageDrawable(null);
		ImageLoader.ImageLoaderListener myImageLoaderListener = new ImageLoader.ImageLoaderListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinished(BitmapDrawable bmp) {
				wivPicture3.setImageDrawable(bmp);
			}
		};
		
		// Detaches the listener from this slot's previous load, so a result still pending for an
		// earlier item no longer sets wivPicture3.
		if (picture3Listener != null && picture3Url != null) {
			ImageLoader.getInstance().removeListener(picture3Url, getActivity(), picture3Listener);
		}
		
		imageLoaderListener = myImageLoaderListener;
		currentImageUrl = feedItem.getMedias().get(2).getThumbnailUrl();
		ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);
		// These are stored only after load has been requested, so the detach step above always
		// refers to the previous bind.
		picture3Listener = myImageLoaderListener;
		picture3Url = currentImageUrl;
		}
	}
}

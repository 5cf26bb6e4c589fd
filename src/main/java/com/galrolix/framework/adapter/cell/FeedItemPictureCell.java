/*
 * Binds a feed item to a cell whose main image view shows a thumbnail and opens the photo viewer
 * on tap. The thumbnail comes from the item's first media or, when the item has no medias, from
 * the item itself. The class is the base of a chain of subclasses that each add one image slot and
 * reuse openPhotoViewer and the inherited imageLoaderListener and currentImageUrl fields. Each
 * bind clears the view, detaches the listener from the previous load through ImageLoader, then
 * starts a new load whose callback sets the drawable.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemPictureCell extends FeedItemCell {
	
	protected static final String ALBUM = "http://album/";
	
	protected ImagePictoView wivPicture;
	protected RelativeLayout rlInfo;
	/**
	 * Listener and URL of the last load started for wivPicture. They are kept because
	 * removeListener must be given the same URL, activity and listener that were used to load.
	 */
	private ImageLoader.ImageLoaderListener pictureListener;
	private String pictureUrl;

	public FeedItemPictureCell(BaseActivity activity, int cellViewId, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, cellViewId, inflater, viewGroup, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPictureCell(BaseActivity activity, final LayoutInflater inflater, ViewGroup viewGroup, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture_cell, inflater, viewGroup, imageModel, feedInfo);
	}
	
	/**
	 * Subclass init overrides reach this through super.init(). Because the constructor's call
	 * dispatches to the most derived override, these lookups run before the subclass adds its own.
	 */
	protected void init() {
		wivPicture = (ImagePictoView) getCellView().findViewById(R.id.wivPicture);
		rlInfo = (RelativeLayout) getCellView().findViewById(R.id.rlInfo);
	}

	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		
		rlInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The info area opens the viewer at the first media, index 0.
				openPhotoViewer(0, feedItem);
			}
		});
		
		wivPicture.displayPicto();
		wivPicture.setImageDrawable(null);
		
		// Example: if medias are null or empty but the item's thumbnail URL is non-empty, the
		// second branch runs. If both are missing, nothing loads and the view stays cleared with
		// its picto.
		if (feedItem.getMedias() != null && !feedItem.getMedias().isEmpty()) {
			ImageLoader.ImageLoaderListener myImageLoaderListener = new ImageLoader.ImageLoaderListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinished(BitmapDrawable bmp) {
					wivPicture.setImageDrawable(bmp);
				}
			};
			
			if (pictureListener != null && pictureUrl != null) {
				ImageLoader.getInstance().removeListener(pictureUrl, getActivity(), pictureListener);
			}
			
			// The listener goes into the shared field before load is called and into
			// pictureListener after, so the next bind's detach step sees this listener and URL.
			imageLoaderListener = myImageLoaderListener;
			currentImageUrl = feedItem.getMedias().get(0).getThumbnailUrl();
			ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);
			pictureListener = myImageLoaderListener;
			pictureUrl = currentImageUrl;
		} else if (!TextUtils.isEmpty(feedItem.getThumbnailUrl())) {
			ImageLoader.ImageLoaderListener myImageLoaderListener = new ImageLoader.ImageLoaderListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinished(BitmapDrawable bmp) {
					wivPicture.setImageDrawable(bmp);
				}
			};
			
			if (pictureListener != null && pictureUrl != null) {
				ImageLoader.getInstance().removeListener(pictureUrl, getActivity(), pictureListener);
			}
			
			imageLoaderListener = myImageLoaderListener;
			currentImageUrl = feedItem.getThumbnailUrl();
			ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);
			pictureListener = myImageLoaderListener;
			pictureUrl = currentImageUrl;
		}
	}
	
	/**
	 * With medias, the viewer gets the whole list and starts at startIndex. Without medias, it
	 * opens the item's original URL alone and startIndex is ignored.
	 */
	protected void openPhotoViewer(int startIndex, FeedItem feedItem) {
		if (feedItem.getMedias() != null && !feedItem.getMedias().isEmpty()) {
			PhotosViewerActivity.openPhotosViewerActivity(feedItem.getMedias(), startIndex, getActivity());
		} else {
			PhotosViewerActivity.openPhotosViewerActivity(feedItem.getOriginalUrl(), getActivity());
		}
	}
}

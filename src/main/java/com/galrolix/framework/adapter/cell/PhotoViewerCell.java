/*
 * Shows one zoomable photo in the photo viewer. The constructor inflates the item layout into
 * itself, starts loading the image URL, configures the zoom attacher and routes taps to the
 * activity's control bar toggle. The progress bar stays visible until the bind listener reports
 * the image loaded or failed; on failure a retry button is shown. launchImageBind() can be called
 * again to reload, and each call replaces the stored listener so only the latest load updates the
 * view.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.photoview.PhotoViewAttacher;
import com.galrolix.framework.component.photoview.WebPhotoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class PhotoViewerCell extends RelativeLayout {

	private static final int layoutId = R.layout.photosviewer_item1;
	private LayoutInflater inflater;
	protected ImageModel imageModel;
	protected Button btErrorRetry;
	protected ProgressBar pgItemLoad;
	protected ImageLoader.ImageLoaderListener listener;
	private ImageModel.BindListener imageModelBindListener;
	protected ImageLoader.ImageLoaderListener imageLoaderListener;
	protected WebPhotoView photoView;
	protected String imageUrl;
	protected PhotosViewerActivity activity;

	/**
	 * pinchEnable decides whether the attacher allows zooming; when it is false, a plain click
	 * listener is also added.
	 */
	public PhotoViewerCell(PhotosViewerActivity activity, String imageUrl, ImageModel imageModel, boolean pinchEnable) {
		super(activity);
		this.inflater = LayoutInflater.from(activity);
		// Inflates with this view as the parent, so the layout's children become children of this
		// cell, which the findViewById calls below rely on.
		this.inflater.inflate(layoutId, this);
		this.imageUrl = imageUrl;
		this.imageModel = imageModel;
		this.activity = activity;
		this.pgItemLoad = (ProgressBar) this.findViewById(R.id.pgItemLoad);
		this.photoView = (WebPhotoView) this.findViewById(R.id.photoViewa);
		this.btErrorRetry = (Button) this.findViewById(R.id.btErrorRetry);
		// Links load results to the progress bar and retry button; launchImageBind() calls
		// onFinished after setting the drawable.
		this.imageModelBindListener = new ImageModel.BindListener() {
			@Override
			public void onFinished(ImageView image) {
				// IMAGE IS LOADED AND DISPLAYED
		
				pgItemLoad.setVisibility(View.GONE);
				
			}
			@Override
			public void onError(ImageView image) {
				// IMAGE LOADING HAS FAILED
				
				pgItemLoad.setVisibility(View.GONE);
				btErrorRetry.setVisibility(View.VISIBLE);
				btErrorRetry.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// TODO RELAUNCH IMAGE LOADER 
					}
				});
			}
		};

		this.launchImageBind();
		PhotoViewAttacher attacher = photoView.getAttacher();
		attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Zoom ranges from 1x to 4x over the fit-centre base scale.
		attacher.setMaximumScale(4);
		attacher.setMinimumScale(1);
		attacher.setZoomable(pinchEnable);
		
		// Taps on the photo and taps on the empty area around it both toggle the activity's
		// control bar.
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x,
					float y) {
				PhotoViewerCell.this.activity.toogleControlBar();
				
			}
		});
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				PhotoViewerCell.this.activity.toogleControlBar();
				
			}
		});
		
		// With zooming disabled, a click listener also toggles the control bar.
		if(pinchEnable==false){
			photoView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PhotoViewerCell.this.activity.toogleControlBar();
					
				}
			});
		}
		
	}

	public WebPhotoView getPhotoView() {
		return photoView;
	}
	
	/**
	 * Clears the current image, then registers a fresh listener. The listener == this check drops
	 * callbacks from earlier calls, so an older load cannot overwrite a newer one.
	 */
	public void launchImageBind() {
		photoView.setImageDrawable(null);
		listener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinished(BitmapDrawable drawable) {
				// Ignore results of a previous binding
				if (listener == this) {
					photoView.setImageDrawable(drawable);
					imageModelBindListener.onFinished(photoView);
				}
			}
		};
		if (imageLoaderListener != null && imageUrl != null) {
			ImageLoader.getInstance().removeListener(imageUrl, getContext(), listener);
		}
		imageLoaderListener = listener;
		ImageLoader.getInstance().load(imageUrl, getContext(), imageLoaderListener);
	}

	public void doClick() {
		// CLICK HAS NO ACTION
	}


}

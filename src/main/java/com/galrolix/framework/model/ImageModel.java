/*
 * Loads images by URL into plain image views or ImagePictoView wrappers, showing a placeholder
 * bitmap until the image arrives. Every overload ends in the synchronized six-argument bind. On
 * first use it builds one ImageFetcher with a cache, then hands it the URL, view, placeholder,
 * fade and rounding flags and listener. The picto variant first picks a PictoConfiguration and
 * applies it to the wrapper. It then binds the inner view and switches the wrapper to its main
 * display when loading finishes. closeCache releases the fetcher, and the next bind builds a new
 * one.
 */
package com.galrolix.framework.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.media.ImageCache;
import com.galrolix.framework.component.media.ImageFetcher;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.utils.Util;

public class ImageModel
{	
	private static final String IMAGE_CACHE_DIR = "cache";
	
	/**
	 * Supplies the context and support fragment manager that the fetcher and its cache are built
	 * with and loaded through.
	 */
	private FragmentActivity _fragmentActivity;
	/**
	 * Null until the first bind and again after closeCache; read and written only inside this
	 * instance's synchronized methods.
	 */
	private ImageFetcher _imageFetcher;
	
	/**
	 * Passed on to ImageFetcher.loadImage, which reports the end of a load for the given view.
	 */
	public interface BindListener {
		public void onFinished(ImageView imageView);
		public void onError(ImageView imageView);
	}

	/**
	 * Creates the model object and initialize it with a Fragment Activity
	 * Public ImageModel constructor
	 */
	public ImageModel(FragmentActivity fragmentActivity)
	{
		_fragmentActivity = fragmentActivity;
	}

	/**
	 * A BitmapDrawable returns its own bitmap. Any other drawable is rasterized into a new
	 * ARGB_8888 bitmap at its intrinsic size, or 1 pixel on a side that has none. A null drawable
	 * gives null, meaning no placeholder.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) 
	{
		if(drawable == null)
			return null;

		if (drawable instanceof BitmapDrawable) 
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); 
		// A new drawable's bounds are empty, so without this the draw call would paint nothing
		// into the bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}
	
	public void bind(final ImageView ImageView, final Uri uri, final Drawable drawable) {
		this.bind(ImageView, uri, drawable, null);
	}
	
	public void bind(final ImageView ImageView, final Uri uri, final Drawable drawable, final BindListener bindListener) {
		// A null Uri becomes a null URL, which is handed to the fetcher as is.
		this.bind(ImageView, (uri != null ? uri.toString() : null), drawable, bindListener);
	}
	
	public void bind(final ImageView ImageView, final String url, final Drawable drawable) {
		this.bind(ImageView, url, drawable, false, false, null);
	}
	
	public void bind(final ImageView ImageView, final String url, final Drawable drawable, final BindListener bindListener) {
		this.bind(ImageView, url, drawable, false, false, bindListener);
	}
	
	public void bind(final ImagePictoView ImageView, final Uri uri, final PictoConfiguration pictoConfiguration)
	{
		this.bind(ImageView, uri, pictoConfiguration, null);
	}
	
	public void bind(final ImagePictoView ImageView, final Uri uri, final PictoConfiguration pictoConfiguration, final BindListener bindListener) {
		// The ImagePictoView overloads default to a fade transition and do not fall back to a
		// default picto when the configuration is null.
		this.bind(ImageView, (uri != null ? uri.toString() : null), pictoConfiguration, bindListener, true, false);
	}
	
	public void bind(final ImagePictoView ImageView, final String url, final PictoConfiguration pictoConfiguration) {
		this.bind(ImageView, url, pictoConfiguration, null, true, false);
	}
	
	public void bind(final ImagePictoView ImageView, final String url, final PictoConfiguration pictoConfiguration, final BindListener bindListener, final boolean addFadeTransition) {
		this.bind(ImageView, url, pictoConfiguration, bindListener, addFadeTransition, false);
	}
	
	public void bind(final ImagePictoView ImageView, final String url, final PictoConfiguration pictoConfiguration, final BindListener bindListener, final boolean addFadeTransition, final boolean setDefaultPictoIfNull)
	{
		// Clears the inner view first so a previous image does not stay visible while the new one
		// loads.
		ImageView.getFinalImageView().setImageDrawable(null);
		
		PictoConfiguration pictoConf = pictoConfiguration;
		// With no configuration, the fallback is the app's default feed picto if one is
		// configured, otherwise the camera picto with the default text and background colors. When
		// setDefaultPictoIfNull is false, an empty configuration is used instead.
		if (pictoConf == null)
		{
			if (setDefaultPictoIfNull)
			{
				if (GalrolixApp.getInstance().getConfiguration().getDefaultFeedPicto() != null)
					pictoConf = new PictoConfiguration(GalrolixApp.getInstance().getConfiguration().getDefaultFeedPicto());
				else
				{
					pictoConf = new PictoConfiguration(PictoCollection.CAMERA);
					pictoConf.setPictoTextColor(Util.getAppContext().getResources().getColor(R.color.picto_default_color));
					pictoConf.setPictoBackgroundColor(Util.getAppContext().getResources().getColor(R.color.picto_default_background_color));
				}
			}
			else
				pictoConf = new PictoConfiguration();
		}
		
		// Apply stuff on ImagePicto : icon, rounded, ...
		ImageView.applyPictoConf(pictoConf);
		
		// The picto drawable becomes the placeholder bitmap, and the configuration's rounded flag
		// is also passed to the fetcher for the loaded image.
		bind(ImageView.getFinalImageView(), url, pictoConf.getPictoDrawable(), addFadeTransition, pictoConf.isRounded(), new BindListener() {
			@Override
			public void onFinished(ImageView imageView) {
				// The inner view may sit directly in the ImagePictoView or one layout level below
				// it, so both the parent and the grandparent are checked. The caller's listener
				// runs after the switch to the main display.
				if (imageView.getParent() instanceof ImagePictoView)
					((ImagePictoView) imageView.getParent()).displayMain();
				else if (imageView.getParent().getParent() instanceof ImagePictoView)
					((ImagePictoView) imageView.getParent().getParent()).displayMain();
				if (bindListener != null)
					bindListener.onFinished(imageView);
			}
			
			@Override
			public void onError(ImageView imageView) {
				if (bindListener != null)
					bindListener.onError(imageView);
			}});
	}

	public synchronized void bind(final ImageView imageView, final String url, final Drawable drawable, final boolean withAnimation, final boolean roundedImage, final BindListener bindListener)
	{
		if(_imageFetcher == null)
		{
			_imageFetcher = new ImageFetcher(_fragmentActivity);
			final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(_fragmentActivity, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(0.2f); // Set memory cache to 20% of app memory
			_imageFetcher.addImageCache(_fragmentActivity.getSupportFragmentManager(), cacheParams);
		}
		
		// drawableToBitmap turns a null drawable into a null placeholder.
		_imageFetcher.loadImage(url, imageView, drawableToBitmap(drawable), _fragmentActivity.getSupportFragmentManager(), withAnimation, roundedImage, bindListener);
	}
	
	public synchronized void bind(final ImageView imageView, final String url, final Drawable drawable, final boolean withAnimation, final boolean roundedImage)
	{
		this.bind(imageView, url, drawable, withAnimation, roundedImage, null);
	}
	
	public synchronized void closeCache() {
		// Nulling the fetcher makes the next bind rebuild it and its cache, and makes a second
		// closeCache do nothing.
		if(_imageFetcher != null) {
			_imageFetcher.closeCache();
			_imageFetcher = null;
		}  
	}
}

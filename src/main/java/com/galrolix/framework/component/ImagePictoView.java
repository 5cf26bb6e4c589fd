/*
 * Extends PictoView with a second, full image that swaps places with the inherited picto image and
 * text. The constructor inflates the image stub into finalImageView, then initAttrs applies the
 * PictoView styleable attributes to it: margins, size, background, scale type, bounds and source.
 * Setting a null drawable or bitmap brings back the picto, and anything else shows the full image.
 * isPicto records which side is showing so that togglePicto can flip it. The size and margin
 * setters edit the image's own layout params and set them back so that layout picks up the change.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.galrolix.framework.R;

public class ImagePictoView  extends PictoView{
	/**
	 * Tracks which side displayPicto or displayMain showed last; togglePicto reads it to decide
	 * which way to flip.
	 */
	private boolean isPicto = true;
	private WebImageView finalImageView;
	
	public ImagePictoView(Context context) {
		this(context, null);
	}
	public ImagePictoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The stub is inflated before initAttrs because every attribute setter writes to
		// finalImageView and would throw a NullPointerException if it were still null.
		finalImageView = (WebImageView)((ViewStub)findViewById(R.id.imageStub)).inflate();
		initAttrs(attrs);
	}
	
	private void initAttrs(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.PictoView, 0, 0);
		
		// A missing margin comes back as -1, which setImageMargin treats as keep. The shared
		// margin is applied first and per-side values then override it. For example, image_margin
		// 8px with image_marginTop 2px gives left 8, right 8, top 2, bottom 8.
		int imageMargin 		= a.getDimensionPixelSize(R.styleable.PictoView_image_margin, -1);
		int imageMarginStart 	= a.getDimensionPixelSize(R.styleable.PictoView_image_marginLeft, -1);
		int imageMarginEnd 		= a.getDimensionPixelSize(R.styleable.PictoView_image_marginRight, -1);
		int imageMarginTop 		= a.getDimensionPixelSize(R.styleable.PictoView_image_marginTop, -1);
		// Bottom margin is read from its own marginBottom attribute.
		int imageMarginBottom 	= a.getDimensionPixelSize(R.styleable.PictoView_image_marginBottom, -1);
		
		setImageMargin(imageMargin);
		setImageMargin(imageMarginStart, imageMarginEnd, imageMarginTop, imageMarginBottom);
		
		// When width or height is missing, the -1 default is written straight into the layout
		// params, where -1 is ViewGroup.LayoutParams.MATCH_PARENT.
		int width = a.getDimensionPixelOffset(R.styleable.PictoView_image_width, -1);
		int height = a.getDimensionPixelOffset(R.styleable.PictoView_image_height, -1);		
		setImageSize(width, height);

		final int imageBgColor = a.getColor(R.styleable.PictoView_image_background_color, 0x00000000);
		setImageBackgroundColor(imageBgColor);
		
		// Enum values 0 to 7 map to ImageView scale types. A missing attribute (-1) or any other
		// number matches no case and leaves the current scale type.
		final int scaleType = a.getInt(R.styleable.PictoView_image_scaleType, -1);
		switch (scaleType) {
			case 0:	
				setImageScaleType(ImageView.ScaleType.CENTER);
				break;
			case 1:
				setImageScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			case 2:
				setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
				break;
			case 3:
				setImageScaleType(ImageView.ScaleType.FIT_CENTER);
				break;
			case 4:
				setImageScaleType(ImageView.ScaleType.FIT_END);
				break;
			case 5:
				setImageScaleType(ImageView.ScaleType.FIT_START);
				break;
			case 6:
				setImageScaleType(ImageView.ScaleType.FIT_XY);
				break;
			case 7:
				setImageScaleType(ImageView.ScaleType.MATRIX);
				break;
		}
		
		boolean imageAdjustViewBounds = a.getBoolean(R.styleable.PictoView_image_adjustViewBounds, false);
		setImageAdjustViewBounds(imageAdjustViewBounds);
		
		// hasValue guards the call, so no image resource is set when image_src is missing.
		if(a.hasValue(R.styleable.PictoView_image_src)){
			setImageResource(a.getResourceId(R.styleable.PictoView_image_src, 0));
		}
		// The TypedArray must be recycled last because every read above uses it.
		a.recycle();
	}
	
	public void setImageAdjustViewBounds(boolean adjustViewBounds){
		finalImageView.setAdjustViewBounds(adjustViewBounds);
	}
	
	public void setImageBackgroundColor(int color){
		finalImageView.setBackgroundColor(color);
	}
	
	/**
	 * Besides setting the image, a null drawable switches back to the picto and a non-null one
	 * shows the full image.
	 */
	public void setImageDrawable(Drawable drawable){
		finalImageView.setImageDrawable(drawable);
		
		if(drawable == null)
			displayPicto();
		else
			displayMain();
	}
	
	/**
	 * Unlike setImageDrawable and setImageBitmap, this leaves visibility and isPicto unchanged, so
	 * callers, including initAttrs for image_src, must switch sides themselves.
	 */
	public void setImageResource(int resId){
		finalImageView.setImageResource(resId);
	}
	
	public void setImageBitmap(Bitmap bitmap){
		finalImageView.setImageBitmap(bitmap);
		
		if(bitmap == null)
			displayPicto();
		else
			displayMain();
	}
	
	public WebImageView getFinalImageView(){
		return this.finalImageView;
	}
	
	public void setImageScaleType(ImageView.ScaleType scaleType){
		finalImageView.setScaleType(scaleType);
	}
	
	/**
	 * Fetches the existing params, changes one dimension and sets them back, because changing the
	 * params object alone does not request a new layout.
	 */
	public void setImageWidth(int width){
		ViewGroup.LayoutParams finalImageViewParams = finalImageView.getLayoutParams();
		finalImageViewParams.width = width;
		
		finalImageView.setLayoutParams(finalImageViewParams);
	}
	
	public void setImageHeight(int height){
		ViewGroup.LayoutParams finalImageViewParams = finalImageView.getLayoutParams();
		finalImageViewParams.height = height;
		
		finalImageView.setLayoutParams(finalImageViewParams);
	}
	
	public void setImageSize(int width, int height){
		setImageWidth(width);
		setImageHeight(height);
	}
	
	public void setImageMargin(int allMargins){
		setImageMargin(allMargins, allMargins, allMargins, allMargins);
	}
	
	public void setImageMargin(int start, int end, int top, int bottom){
		// Margins only exist on MarginLayoutParams, so with any other params type the call does
		// nothing.
		if(!(finalImageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)){
			return;
		}
		ViewGroup.MarginLayoutParams finalImageViewParams = (ViewGroup.MarginLayoutParams) finalImageView.getLayoutParams();

		// -1 keeps the current margin
		if(start == -1) start = finalImageViewParams.leftMargin;
		if(end == -1) end = finalImageViewParams.rightMargin;
		if(top == -1) top = finalImageViewParams.topMargin;
		if(bottom == -1) bottom = finalImageViewParams.bottomMargin;
		
		// start and end are written to leftMargin and rightMargin, not to the relative start and
		// end margins.
		finalImageViewParams.leftMargin = start;
		finalImageViewParams.bottomMargin = bottom;
		finalImageViewParams.rightMargin = end;
		finalImageViewParams.topMargin = top;
		
		finalImageView.setLayoutParams(finalImageViewParams);
	}
	
	/**
	 * Hides the full image and shows the inherited picto image and text. displayMain does the
	 * reverse, and both keep isPicto in step.
	 */
	public void displayPicto(){
		isPicto = true;
		finalImageView.setVisibility(GONE);
		imageView.setVisibility(VISIBLE);
		textView.setVisibility(VISIBLE);
	}
	
	public void displayMain(){
		isPicto = false;
		finalImageView.setVisibility(VISIBLE);
		imageView.setVisibility(GONE);
		textView.setVisibility(GONE);
	}
	
	public boolean isPicto(){
		return isPicto;
	}
	
	public void togglePicto(){
		if(isPicto)
			displayMain();
		else
			displayPicto();
	}
	
	/**
	 * Both accessors pass straight through to finalImageView.
	 */
	public boolean isRemoveImageWhenViewDetached() {
		return finalImageView.isRemoveImageWhenViewDetached();
	}
	public void setRemoveImageWhenViewDetached(
			boolean removeImageWhenViewDetached) {
		finalImageView.setRemoveImageWhenViewDetached(removeImageWhenViewDetached);
	}
}

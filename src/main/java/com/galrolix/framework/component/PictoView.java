/*
 * Shows a single pictogram as either an image or a text character, switching between two child
 * views that are inflated from a layout into this RelativeLayout. XML attributes are read once in
 * the constructor and passed through the same public setters callers use, so attribute and code
 * configuration behave alike. A PictoConfiguration can later restyle the view through
 * applyPictoConf, which depends on the rounded flag and on the background captured when attributes
 * were read. onMeasure can force a square shape or a fixed ratio between width and height,
 * depending on the render type.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.main.GalrolixApp;

/**
 *         This class is mainly for the display of pictograms.
 */
public class PictoView extends RelativeLayout {

	/**
	 * Text and image children found by id in the inflated layout; displayText and displayImage
	 * keep exactly one of them visible.
	 */
	protected FontFitTextView textView;
	protected ImageView imageView;

	public enum ViewRenderType{
		Normal,Square,Ratio
	}
	
	protected boolean staticBackground; // If true, the configuration's background color is not applied
	
	/**
	 * Normal leaves measuring to RelativeLayout; Square and Ratio change the result in onMeasure.
	 */
	private ViewRenderType viewRendertype = ViewRenderType.Normal;
	// When viewRendertype is Ratio
	public enum RatioDestination{
		Height,Width
	}

	/**
	 * True while the text child is the visible one; read through isText.
	 */
	private boolean isPictoText = false;

	/**
	 * Decides which dimension onMeasure derives from the other in Ratio mode; it is set from
	 * attributes or through setRatioDestination.
	 */
	private RatioDestination ratioDestination;
	/**
	 * Multiplier applied to the measured source dimension in Ratio mode; 1 makes both dimensions
	 * equal.
	 */
	private float ratio = 1;
	
	/**
	 * Chooses in setPictoBackgroundColor between an oval background on the whole view and flat
	 * colors on the children.
	 */
	private boolean rounded;

	/**
	 * Background the view had when attributes were read, put back when a color is applied without
	 * rounding; it stays null when the view is built without attributes.
	 */
	private Drawable backgroundDrawable;
	
	public static enum TextGravity {
		Center, Left, Right, Top, Bottom, CenterVertical, CenterHorizontal
	}

	public PictoView(Context context) {
		this(context, null);
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public PictoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this makes the layout's views children of this view, so the findViewById
		// calls below resolve.
		inflater.inflate(getLayoutId(), this, true);

		this.textView = (FontFitTextView) findViewById(R.id.tvTextPicto);
		this.imageView = (ImageView) findViewById(R.id.ivImgPicto);

		// Initialize the attributes
		if (attrs != null) {
			initAttributes(attrs);
		}
	}

	/**
	 * Subclasses may swap the layout, but it must still contain a FontFitTextView with id
	 * tvTextPicto and an ImageView with id ivImgPicto, because the constructor casts both.
	 */
	protected int getLayoutId() {
		return R.layout.view_picto;
	}

	private void initAttributes(AttributeSet attrs) {
		// Grab all of the bits we need to figure our what we are looking at
		TypedArray arr = getContext().obtainStyledAttributes(attrs,
				R.styleable.PictoView, 0, 0);

		// Store the original background
		this.backgroundDrawable = this.getBackground();

		// A resource id of 0 means the attribute is absent, so the image and image mode are set
		// only when one is given.
		int image = arr.getResourceId(R.styleable.PictoView_pictoImage, 0);
		if (image != 0) {
			setPictoImageResource(image);
		}

		// Initialize the TypeFace for the text
		String fontPath = arr
				.getString(R.styleable.PictoView_picto_typeface);
		// Without a typeface attribute, the app-wide default font path from the configuration is
		// used; in both cases the path is loaded from the assets folder.
		if (fontPath == null) {
			fontPath = GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont();
		}

		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontPath);

		// Initialize the textView txtTypeFace
		this.setPictoTextTypeface(typeface);

		this.setPictoTextColor(arr.getColor(
				R.styleable.PictoView_picto_textColor, Color.BLACK));

		// Attribute values 0 to 6 map in order to Center, Left, Right, Top, Bottom, CenterVertical
		// and CenterHorizontal; an absent attribute reads as 0 and gives Center.
		int textGravity = arr.getInt(R.styleable.PictoView_picto_textGravity, 0);
		switch (textGravity) {
		case 0:
			setPictoTextGravity(TextGravity.Center);
			break;
		case 1:
			setPictoTextGravity(TextGravity.Left);
			break;
		case 2:
			setPictoTextGravity(TextGravity.Right);
			break;
		case 3:
			setPictoTextGravity(TextGravity.Top);
			break;
		case 4:
			setPictoTextGravity(TextGravity.Bottom);
			break;
		case 5:
			setPictoTextGravity(TextGravity.CenterVertical);
			break;
		case 6:
			setPictoTextGravity(TextGravity.CenterHorizontal);
			break;
		default:
			setPictoTextGravity(null);
			break;
		}

		if (arr.hasValue(R.styleable.PictoView_picto_backgroundColor)) {
			int color = arr.getColor(
					R.styleable.PictoView_picto_backgroundColor, 0);
			// rounded is read before the color is applied because setPictoBackgroundColor branches
			// on it; it is only read when a background color is present.
			rounded = arr.getBoolean(R.styleable.PictoView_picto_backgroundRounded, false);
			
			setPictoBackgroundColor(color);
		}
		
		// Should the background be static?
		this.staticBackground = arr.getBoolean(R.styleable.PictoView_picto_static_background, false);
		
		// Get the render type
		int renderType = arr.getInt(R.styleable.PictoView_renderType,-1);
		// 1 selects Square and 2 selects Ratio; the -1 default for a missing attribute and any
		// other value fall to Normal.
		switch(renderType){
			case 1: // Square
				viewRendertype = ViewRenderType.Square;
				break;
			case 2: // Ratio
				viewRendertype = ViewRenderType.Ratio;
				break;
			default:
				viewRendertype = ViewRenderType.Normal;
		}
		
		// Get the Ratio modifier
		ratio = arr.getFloat(R.styleable.PictoView_ratio, 1);
		
		// Get the ratio destination
		ratioDestination = (arr.getInt(R.styleable.PictoView_ratioDest, 0) == 1)?RatioDestination.Width:RatioDestination.Height;

		// Get the width
		int width = arr.getDimensionPixelSize(R.styleable.PictoView_picto_width, -1);

		// Get the height
		int height = arr.getDimensionPixelSize(R.styleable.PictoView_picto_height, -1);

		// Set the height and the width
		setPictoSize(width, height);

		// Get the margin
		int margin = arr.getDimensionPixelSize(R.styleable.PictoView_picto_margin, -1);

		// Get the left, right, top and bottom margins
		int marginLeft = arr.getDimensionPixelSize(R.styleable.PictoView_picto_marginLeft, -1);
		int marginRight = arr.getDimensionPixelSize(R.styleable.PictoView_picto_marginRight, -1);
		int marginTop = arr.getDimensionPixelSize(R.styleable.PictoView_picto_marginTop, -1);
		int marginBottom = arr.getDimensionPixelSize(R.styleable.PictoView_picto_marginBottom, -1);

		// The uniform margin is applied first, and the per-side values then override it, with -1
		// leaving a side as it is. For example, margin 8 with marginLeft 4 gives left padding 4
		// and 8 on the other sides; with neither set, the inflated padding stays.
		this.setPictoMargin(margin);
		this.setPictoMargin(marginLeft, marginRight, marginTop, marginBottom);

		// Get the designated character for the pictoView
		String character = arr.getString(R.styleable.PictoView_picto_character);
		// Setting a character switches the view to text mode, so a character attribute wins over a
		// pictoImage set earlier.
		if (character != null) {
			this.setChar(character);
		}
	}

	/**
	 * Set the char to the textView and show it instead of the image
	 * 
	 * @param character
	 *            Character to display
	 */
	public void setChar(String character) {
		// displayText runs first, so a null character leaves both children gone while isText still
		// reports true.
		this.displayText();
		if (character == null) { // If it is null
			textView.setVisibility(GONE);
		} else { // Anything else set the character
			textView.setText(character);
		}
	}

	/**
	 * Each image setter shows the image child and hides the text child.
	 */
	public void setPictoImageResource(int resId) {
		imageView.setImageResource(resId);

		this.displayImage();
	}

	public void setPictoImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);

		this.displayImage();
	}

	public void setPictoImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);

		this.displayImage();
	}

	public void setPictoTextColor(int color) {
		this.textView.setTextColor(color);

	}

	public void setPictoTextColor(ColorStateList colors) {
		this.textView.setTextColor(colors);
	}

	public void setPictoTextTypeface(Typeface typeface) {
		this.textView.setTypeface(typeface);
	}

	private void displayText() {
		this.isPictoText = true;
		this.textView.setVisibility(VISIBLE);
		this.imageView.setVisibility(GONE);
	}

	private void displayImage() {
		this.isPictoText = false;
		this.textView.setVisibility(GONE);
		this.imageView.setVisibility(VISIBLE);
	}

	public boolean isText() {
		return this.isPictoText;
	}

	/**
	 * Each TextGravity maps to the matching android.view.Gravity constant, and only on the text
	 * child; the container's own gravity is untouched.
	 */
	public void setPictoTextGravity(TextGravity textGravity) {
		// Set the Gravity of the text
		switch (textGravity) {
		case Bottom:
			this.textView.setGravity(Gravity.BOTTOM);
			break;
		case Center:
			this.textView.setGravity(Gravity.CENTER);
			break;
		case Left:
			this.textView.setGravity(Gravity.LEFT);
			break;
		case Right:
			this.textView.setGravity(Gravity.RIGHT);
			break;
		case Top:
			this.textView.setGravity(Gravity.TOP);
			break;
		case CenterHorizontal:
			this.textView.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case CenterVertical:
			this.textView.setGravity(Gravity.CENTER_VERTICAL);
			break;
		default:
			this.textView.setGravity(Gravity.NO_GRAVITY);
			break;
		}
	}

	/**
	 * The width goes to both children so switching between text and image keeps the same size; -1,
	 * the default for an absent attribute, becomes MATCH_PARENT.
	 */
	public void setPictoWidth(int width) {
		ViewGroup.LayoutParams textParams = this.textView.getLayoutParams();
		ViewGroup.LayoutParams imageParams = this.imageView.getLayoutParams();

		if (width == -1) {
			textParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			imageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			textParams.width = width;
			imageParams.width = width;
		}

		this.textView.setLayoutParams(textParams);
		this.imageView.setLayoutParams(imageParams);
	}

	/**
	 * Same rule as setPictoWidth, applied to the height.
	 */
	public void setPictoHeight(int height) {
		ViewGroup.LayoutParams textParams = this.textView.getLayoutParams();
		ViewGroup.LayoutParams imageParams = this.imageView.getLayoutParams();

		if (height == -1) {
			textParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			imageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			textParams.height = height;
			imageParams.height = height;
		}

		this.textView.setLayoutParams(textParams);
		this.imageView.setLayoutParams(imageParams);

	}

	public void setPictoSize(int width, int height) {
		// Set the width and height to the text and image views
		this.setPictoWidth(width);
		this.setPictoHeight(height);
	}

	public void setPictoMargin(int margin) {
		this.setPictoMargin(margin, margin, margin, margin);
	}

	/**
	 * Values become padding inside both children, not layout margins; setPadding takes left, top,
	 * right, bottom, hence the reordering from this method's left, right, top, bottom.
	 */
	public void setPictoMargin(int left, int right, int top, int bottom) {
		// -1 keeps the current padding of that side
		int textLeft = (left == -1) ? this.textView.getPaddingLeft() : left;
		int textRight = (right == -1) ? this.textView.getPaddingRight() : right;
		int textTop = (top == -1) ? this.textView.getPaddingTop() : top;
		int textBottom = (bottom == -1) ? this.textView.getPaddingBottom() : bottom;

		this.textView.setPadding(textLeft, textTop, textRight, textBottom);

		int imageLeft = (left == -1) ? this.imageView.getPaddingLeft() : left;
		int imageRight = (right == -1) ? this.imageView.getPaddingRight() : right;
		int imageTop = (top == -1) ? this.imageView.getPaddingTop() : top;
		int imageBottom = (bottom == -1) ? this.imageView.getPaddingBottom() : bottom;

		this.imageView.setPadding(imageLeft, imageTop, imageRight, imageBottom);
	}

	public TextView getPictoTextView() {
		return this.textView;
	}

	public ImageView getPictoImageView() {
		return this.imageView;
	}

	/**
	 * A null configuration leaves the view unchanged. rounded is set first so the background call
	 * at the end takes the matching branch.
	 */
	public void applyPictoConf(PictoConfiguration conf) {

		if (conf == null) {
			return;
		}
		
		// Set if it is rounded
		this.setRounded(conf.isRounded());
		
		// Setup the Picto desired if not rounded
		if (conf.getPictoDrawable()!=null) {
			// A rounded configuration clears the image so the oval background shows, and the image
			// child stays visible though empty. A character is used only when there is no
			// drawable.
			if (!conf.isRounded()) // Only add the drawable if not rounded
				this.setPictoImageDrawable(conf.getPictoDrawable());
			else 
				this.setPictoImageDrawable(null);
		} else if (conf.getPictoChar() != null) {
			this.setChar(conf.getPictoChar());
		}
		
		// Set the picto text color
		if (conf.getPictoTextColor() != null) {
			this.getPictoTextView().setTextColor(conf.getPictoTextColor().intValue());
		}
		
		// Set the background color
		if (conf.getPictoBackgroundColor() != null && !this.isStaticBackground()) {
			// A static background ignores the configuration's color; the boxed color is unboxed
			// for this call.
			this.setPictoBackgroundColor(conf.getPictoBackgroundColor());
		}
	}

	/**
	 * With rounding, an oval GradientDrawable filled with the color becomes this view's
	 * background, and the child backgrounds are cleared so their rectangles do not cover it.
	 * Without rounding, both children are filled with the color and the view's background returns
	 * to the one stored when attributes were read.
	 */
	public void setPictoBackgroundColor(int color) {
		if(this.isRounded()){
			// Create a GradientDrawable
			GradientDrawable conactImageBackgroundDrawable = new GradientDrawable();
			conactImageBackgroundDrawable.setShape(GradientDrawable.OVAL);
			conactImageBackgroundDrawable.setColor(color);
			
			this.setBackgroundDrawable(conactImageBackgroundDrawable);
			
			// Remove the background from the other views
			this.getPictoImageView().setBackgroundDrawable(null);
			this.getPictoTextView().setBackgroundDrawable(null);
		} else {
			this.getPictoImageView().setBackgroundColor(color);
			this.getPictoTextView().setBackgroundColor(color);
			this.setBackgroundDrawable(backgroundDrawable);
		}
	}

	public boolean isStaticBackground() {
		return staticBackground;
	}

	public void setStaticBackground(boolean staticBackground) {
		this.staticBackground = staticBackground;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so the measured width or height used below comes from the
		// normal RelativeLayout pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square copies the measured width into the height, for example 120 by 80 becomes 120 by
		// 120, and also stores it in the layout params height.
		if(viewRendertype == ViewRenderType.Square){
			int width = getMeasuredWidth();
		    setMeasuredDimension(width, width);   
		    
		    // Resizing the view
		    ViewGroup.LayoutParams params = this.getLayoutParams();
		    params.height = width;
		    
		    setLayoutParams(params);
		} else if (viewRendertype == ViewRenderType.Ratio){
			
		    ViewGroup.LayoutParams params = this.getLayoutParams();
		    
		    // The derived side is truncated to int. Height mode: width 200 with ratio 0.75 gives
		    // height 150. Width mode derives the width from the measured height the same way.
		    switch(ratioDestination){
		    case Height:
			    // Resize
		    	params.height = (int)(((float)getMeasuredWidth())*ratio);
		    	this.setMeasuredDimension(getMeasuredWidth(), params.height);
		    	break;
		    case Width:
		    	// Resize
		    	params.width = (int)(((float)getMeasuredHeight())*ratio);
		    	this.setMeasuredDimension(params.width, getMeasuredHeight());   
		    	break;
		    }
		    
		    // The derived size goes into the layout params as well as the measured dimension, so
		    // later layout passes start from it.
		    setLayoutParams(params);   
		}
	}

	public ViewRenderType getViewRendertype() {
		return viewRendertype;
	}

	public void setViewRendertype(ViewRenderType viewRendertype) {
		this.viewRendertype = viewRendertype;
		// Force view invalidation
		this.invalidate();
	}

	public RatioDestination getRatioDestination() {
		return ratioDestination;
	}

	public void setRatioDestination(RatioDestination ratioDestination) {
		this.ratioDestination = ratioDestination;
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Read only in onMeasure, so a new value shows at the next measure pass.
	 */
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public boolean isRounded() {
		return rounded;
	}

	/**
	 * Read only by setPictoBackgroundColor, so changing it alone leaves the current background
	 * until a color is applied again.
	 */
	public void setRounded(boolean rounded) {
		this.rounded = rounded;
	}
}

/*
 * Switches a PictoView between its picture mode, in which the inherited imageView and textView
 * show, and a main text mode that shows only main_textView. The constructor finds the main text
 * view and then applies the XML attributes through the same public setters that callers use.
 * Attribute defaults and runtime calls therefore behave alike. isPicto records the current mode
 * for togglePicto, and setText always switches to main mode before writing.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;

public class TextPictoView extends PictoView {
	
	private GalrolixTextView main_textView;
	/**
	 * Starts true; only displayPicto, displayMain and setText change it.
	 */
	private boolean isPicto = true;
	private boolean isUpperCase;
	
	public TextPictoView(Context context) {
		this(context, null);
	}
	
	public TextPictoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		main_textView = (GalrolixTextView) findViewById(R.id.tvLoadedText);
		
		// Runs after the lookup because every setter it calls writes to main_textView.
		initAttrs(attrs);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.view_pictotext;
	}
	
	private void initAttrs(AttributeSet attrs){
		TypedArray a = getContext().obtainStyledAttributes(attrs,R.styleable.PictoView, 0, 0);
		
		setTextTextColor(a.getColor(R.styleable.PictoView_text_textColor, Color.BLACK));
		setUpperCase(a.getBoolean(R.styleable.PictoView_text_upperCase, false));
		
		// The -1 defaults reach the setters, where width -1 becomes WRAP_CONTENT and height -1
		// becomes MATCH_PARENT.
		setMainTextViewSize(a.getDimensionPixelSize(R.styleable.PictoView_text_width, -1), a.getDimensionPixelSize(R.styleable.PictoView_text_height, -1));
		
		int margin = a.getDimensionPixelSize(R.styleable.PictoView_text_margin, -1);
		int marginLeft = a.getDimensionPixelSize(R.styleable.PictoView_text_marginLeft, -1);
		int marginRight = a.getDimensionPixelSize(R.styleable.PictoView_text_marginRight, -1);
		int marginTop = a.getDimensionPixelSize(R.styleable.PictoView_text_marginTop, -1);
		int marginBottom = a.getDimensionPixelSize(R.styleable.PictoView_text_marginBottom, -1);
		
		// The single value sets all four sides first, then the per-side call overrides only the
		// sides that were given. For example, margin 8 and marginTop 4, with the rest unset, give
		// left, right and bottom 8 and top 4. Both calls set padding.
		setMainTextViewMargin(margin);
		setMainTextViewMargin(marginLeft, marginRight, marginTop, marginBottom);
		
		int textGravity = a.getInt(R.styleable.PictoView_text_textGravity, 0);
		
		// Attribute values 0 to 6 map to the gravities in that order, and 0 is also used when the
		// attribute is absent.
		switch (textGravity) {
		case 0:
			setMainTextGravity(TextGravity.Center);
			break;
		case 1:
			setMainTextGravity(TextGravity.Left);
			break;
		case 2:
			setMainTextGravity(TextGravity.Right);
			break;
		case 3:
			setMainTextGravity(TextGravity.Top);
			break;
		case 4:
			setMainTextGravity(TextGravity.Bottom);
			break;
		case 5:
			setMainTextGravity(TextGravity.CenterVertical);
			break;
		case 6:
			setMainTextGravity(TextGravity.CenterHorizontal);
			break;
		default:
			setMainTextGravity(null);
			break;
		}
	}
	
	public void setTextTextColor(int colour) {
		main_textView.setTextColor(colour);
	}
	
	public void setMainTextViewWidth(int width) {
		ViewGroup.LayoutParams params = main_textView.getLayoutParams();
		// -1 maps to WRAP_CONTENT; any other value is used as a pixel width.
		if(width==-1){
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}else{
			params.width = width;
		}
		// The params are set back on the view so the changed size is applied.
		main_textView.setLayoutParams(params);
	}
	
	public void setMainTextViewHeight(int height) {
		ViewGroup.LayoutParams params = main_textView.getLayoutParams();
		// Unlike width, an unset height fills the parent.
		if(height==-1){
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}else{
			params.height = height;
		}
		main_textView.setLayoutParams(params);
	}

	public void setMainTextViewSize(int width, int height) {
		setMainTextViewWidth(width);
		setMainTextViewHeight(height);
	}
	
	public void setMainTextViewMargin(int margin) {
		setMainTextViewMargin(margin, margin, margin, margin);
	}
	
	// -1 keeps the current padding on that side
	public void setMainTextViewMargin(int left, int right, int top, int bottom) {
		left = left == -1 ? main_textView.getPaddingLeft() : left;
		right = right == -1 ? main_textView.getPaddingRight() : right;
		top = top == -1 ? main_textView.getPaddingTop() : top;
		bottom = bottom == -1 ? main_textView.getPaddingBottom() : bottom;
		
		main_textView.setPadding(left, top, right, bottom);
	}
	
	public void setMainTextGravity(TextGravity position) {
		// Each TextGravity case sets the matching Gravity constant; values without a case get
		// NO_GRAVITY.
		switch (position) {
		case Bottom:
			main_textView.setGravity(Gravity.BOTTOM);
			break;
		case Center:
			main_textView.setGravity(Gravity.CENTER);
			break;
		case Left:
			main_textView.setGravity(Gravity.LEFT);
			break;
		case Right:
			main_textView.setGravity(Gravity.RIGHT);
			break;
		case Top:
			main_textView.setGravity(Gravity.TOP);
			break;
		case CenterVertical:
			main_textView.setGravity(Gravity.CENTER_VERTICAL);
			break;
		case CenterHorizontal:
			main_textView.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		default:
			main_textView.setGravity(Gravity.NO_GRAVITY);
			break;
		}
	}
	
	public void displayPicto(){
		isPicto  = true;
		main_textView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
	}
	
	public void displayMain(){
		isPicto = false;
		main_textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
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
	
	public void setText(String text){
		// displayMain also clears isPicto and hides the picture views before the text is written.
		isPicto = false;
		displayMain();
		
		if(text != null && isUpperCase){
			// toUpperCase uses the default locale. The flag is read only here, so changing it
			// later does not recase text already shown.
			text = text.toUpperCase();
		}
		
		main_textView.setText(text);
	}
	
	public void setWidth(int width){
		// Sets an exact pixel width on the text view, apart from the layout params set by
		// setMainTextViewWidth.
		main_textView.setWidth(width);
	}

	public boolean isUpperCase() {
		return isUpperCase;
	}

	public void setUpperCase(boolean isUpperCase) {
		this.isUpperCase = isUpperCase;
	}
}

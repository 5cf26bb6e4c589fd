/*
 * Holds a list item's text and optional normal and selected drawables, and type tells callers
 * whether to draw an image. The text-only constructor starts as ITEM_JUST_TEXT. Any image setter,
 * even one given null, switches it to ITEM_WITH_IMAGE, and nothing switches it back.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ImageText {

	public static final int ITEM_JUST_TEXT = 0;
	public static final int ITEM_WITH_IMAGE = 1;
	
	private String text;
	private Drawable ivImage;
	private Drawable ivImageSelect;
	private int type;

	public ImageText(String text) {
		this.text = text;
		this.ivImage = null;
		this.ivImageSelect = null;
		type = ITEM_JUST_TEXT;
	}

	/**
	 * Both ids are turned into drawables at once through the context's resources, so each must
	 * name an existing drawable.
	 */
	public ImageText(Context context, String text, int ivIcon, int ivSelect) {
		this.text = text;
		this.ivImage = context.getResources().getDrawable(ivIcon);
		this.ivImageSelect =context.getResources().getDrawable(ivSelect);
		type = ITEM_WITH_IMAGE;
	}


	public int getType (){
		return type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Drawable getImage() {
		return ivImage;
	}

	public void setImage(Drawable ivImage) {
		this.ivImage = ivImage;
		type = ITEM_WITH_IMAGE;
	}

	/**
	 * Resolves resId and goes through setImage, so type also becomes ITEM_WITH_IMAGE.
	 */
	public void setImage(Context context, int resId) {
		Drawable img = context.getResources().getDrawable(resId);
		setImage(img);
	}

	public Drawable getSelectImage() {
		return ivImageSelect;
	}

	public void setSelectImage(Drawable ivSelectImage) {
		this.ivImageSelect = ivSelectImage;
		type = ITEM_WITH_IMAGE;
	}

	public void setSelectImage(Context context, int resId) {
		Drawable imgSelect = context.getResources().getDrawable(resId);
		setSelectImage(imgSelect);
	}

}

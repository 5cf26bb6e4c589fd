/*
 * Builds a view from a layout of three stacked PictoViews. The border and background layers get
 * their text aligned bottom-centre, and the foreground is made round and given the caller's text
 * and background colour.
 */
package com.galrolix.framework.component;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;

public class MapCustomMarkerView extends RelativeLayout {

	private PictoView pictoView;
	private PictoView pictoViewBgBorder;
	private PictoView pictoViewBg;

	public MapCustomMarkerView(FragmentActivity activity, String pictoText, int frameBgColor) {

		super(activity);

		// attachToRoot true places the inflated layout inside this RelativeLayout, so the
		// findViewById calls below find the three children.
		LayoutInflater.from(activity).inflate(R.layout.map_custom_marker, this, true);
		
		pictoViewBgBorder = (PictoView) findViewById(R.id.pictoBackgroundBorder);
		pictoViewBgBorder.getPictoTextView().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		pictoViewBg = (PictoView) findViewById(R.id.pictoBackground);
		pictoViewBg.getPictoTextView().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		pictoView = (PictoView) findViewById(R.id.pictoForeground);
		pictoView.setRounded(true);
		pictoView.setChar(pictoText);
		pictoView.setPictoBackgroundColor(frameBgColor);
		
	}
}

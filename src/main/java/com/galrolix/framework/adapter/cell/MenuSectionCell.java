/*
 * Renders one section row of the slide menu. The constructor finds the section views in the
 * inflated layout. bind() stores the section, wires a click that asks the owning SlideMenuAdapter
 * to select this cell, shows or hides the extra list picto, then applies colours and the selected
 * state. Only clickable sections get state-driven colours: pressed or selected rows switch
 * background, title text and picto colours to their highlighted variants. Non-clickable sections
 * just get a flat background on the outer layout. setBackgroundColor() reads the stored section,
 * so bind() must run first.
 */
package com.galrolix.framework.adapter.cell;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;

public class MenuSectionCell extends MenuElementCell {

	/**
	 * Last bound section, read by the click listener, getElement(), bindColors() and
	 * setBackgroundColor(); it is null until bind() runs.
	 */
	private MenuSection section;
	/**
	 * Outer layout that is coloured when the section is not clickable.
	 */
	private LinearLayout llMenuSectionMain;
	/**
	 * Inner wrapper that takes clicks and carries the state-list background when the section is
	 * clickable.
	 */
	private RelativeLayout llMenuSectionWrap;
	/**
	 * Extra picto, shown only for dynamic profile-list sections that carry a picto configuration.
	 */
	protected ImagePictoView ipvList;

	public MenuSectionCell(BaseActivity activity, int layoutId, LayoutInflater inflater, ViewGroup root, ImageModel imageModel) {
		super(activity, layoutId, inflater, root, imageModel);
		this.llMenuSectionMain = (LinearLayout) getCellView().findViewById(R.id.llMenuSectionMain);
		this.llMenuSectionWrap = (RelativeLayout) getCellView().findViewById(R.id.llMenuSectionWrap);
		tvSlide = (GalrolixTextView) getCellView().findViewById(R.id.tvSlide);
		ipvList = (ImagePictoView) getCellView().findViewById(R.id.iv_image_picto_list);
	} 

	/**
	 * Convenience constructor that uses the default slide menu section layout.
	 */
	public MenuSectionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup root, ImageModel imageModel) {
		this(activity, R.layout.slide_menu_section, inflater, root, imageModel);
	}

	public void bind(final MenuSection section) {
		super.bind(section);
		this.section = section;
		// Set on every bind because cells are reused, so clickability from a previously bound
		// section is overwritten.
		llMenuSectionWrap.setClickable(section.isClickable());
		if (section.isClickable()) {
			llMenuSectionWrap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field rather than the parameter, so the check uses whatever
					// section is bound at click time. A section whose title equals the
					// loading-progress string ignores taps.
					if(MenuSectionCell.this.section.getTitle().equals(Resources.StringResources.LOADING_PROGRESS)){
						return ;
					}
					((SlideMenuAdapter) adapter).select(MenuSectionCell.this, true);
				}
			});
		}

		// Needs both the type match and a non-null picto list; otherwise the list picto is hidden,
		// so a reused cell does not show a stale one.
		if (section instanceof MenuSectionDynamicProfileList &&
				((MenuSectionDynamicProfileList)section).getPictoConfigurationList()!=null) {
			ipvList.setVisibility(View.VISIBLE);
			ipvList.applyPictoConf(((MenuSectionDynamicProfileList)section).getPictoConfigurationList());
		} else {
			ipvList.setVisibility(View.GONE);
		}

		// SET COLORS
		bindColors();
		// SELECTED STATE
		setSelected(section.isSelected());
	}

	@Override
	public MenuElement getElement() {
		return this.section;
	}

	/**
	 * Example: a clickable section that is pressed or selected gets the highlighted background,
	 * text and picto colours. Once neither state applies, it falls back to the normal values.
	 */
	private void bindColors() {
		// COMPUTE COLORS IN CASE OF 'SELECTED' OR 'PRESSED' STATES
		int bg = Resources.ColorResources.MENU_SECTION_BACKGROUND;
		int bgSelected = Resources.ColorResources.MENU_SECTION_BACKGROUND_HIGHLIGHTED;

		// TEXT COLOR, BACKGROUND COLOR
		if (!this.section.isClickable()) {
			llMenuSectionMain.setBackgroundColor(bg);
		} else {
			llMenuSectionWrap.setBackgroundColor(bg);
			// BACKGROUND

			StateListDrawable states = new StateListDrawable();
			// State lists use the first entry that matches, so pressed is checked before selected,
			// and the not-selected entry serves as the default.
			states.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(bgSelected));
			states.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(bgSelected));
			states.addState(new int[] { -android.R.attr.state_selected },
					new ColorDrawable(bg));
			llMenuSectionWrap.setBackground(states);
			// TEXT COLOR
			int txtSelected = Resources.ColorResources.MENU_SECTION_TEXT_HIGHLIGHTED;
			int txtNormal = Resources.ColorResources.MENU_SECTION_TEXT;

			// Rows map to colours by position in the same three-state order as the background:
			// pressed and selected both give the highlighted text colour.
			ColorStateList colorStates = new ColorStateList(new int[][] {
					{ android.R.attr.state_pressed },
					{ android.R.attr.state_selected },
					{ -android.R.attr.state_selected } }, new int[] {
							txtSelected, txtSelected, txtNormal });
			tvSlide.setTextColor(colorStates);
			ColorStateList selector = new ColorStateList(new int[][] {
					{ android.R.attr.state_pressed },
					{ android.R.attr.state_selected },
					{ -android.R.attr.state_selected } }, new int[] {
							Resources.ColorResources.PICTO_MENU_HIGHLIGHTED_COLOR, Resources.ColorResources.PICTO_MENU_HIGHLIGHTED_COLOR, Resources.ColorResources.PICTO_MENU_COLOR });
			// One selector is shared by the main picto and the list picto, so both change colour
			// together.
			iv_image_picto.setPictoTextColor(selector);
			ipvList.setPictoTextColor(selector);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Selection is pushed to each child view so that their state-list colours from
		// bindColors() pick the selected entry.
		llMenuSectionWrap.setSelected(selected);
		tvSlide.setSelected(selected);
		iv_image_picto.setSelected(selected);
		ipvList.setSelected(selected);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Colours the same layout that bindColors() used for this kind of section.
		if (!this.section.isClickable()) {
			llMenuSectionMain.setBackgroundColor(color);
		} else {
			llMenuSectionWrap.setBackgroundColor(color);
		}
		
	}

}

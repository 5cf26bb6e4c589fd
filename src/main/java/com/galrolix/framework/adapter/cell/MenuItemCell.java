/*
 * Side-menu row for a MenuItem. bind keeps the item, wires a row click that asks the
 * SlideMenuAdapter to select this cell and builds state-based background and text colors. Then it
 * applies the item's selected flag. The colors come from Resources.ColorResources and are rebuilt
 * on every bind.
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
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;

/**
 * Item for ListView of SideMenu
 * 
 */
public class MenuItemCell extends MenuElementCell {

	/**
	 * Set in bind so that the click handler and getElement see the currently bound item, not the
	 * one bound when the listener was first made.
	 */
	private MenuItem item;
	
	protected LinearLayout llSlideG;
	
	protected RelativeLayout llSlideItem;
	
	//CONSTUCTORS
	
	public MenuItemCell(BaseActivity activity, int layoutResourceId, LayoutInflater inflater, ViewGroup parent, ImageModel model) {
		super(activity, layoutResourceId, inflater, parent, model);
		llSlideG = (LinearLayout) getCellView().findViewById(R.id.llSlideG);
		llSlideItem = (RelativeLayout) getCellView().findViewById(R.id.llSlideItem);
	}

	public MenuItemCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel model) {
		// Uses the default slide_menu_item layout.
		this(activity, R.layout.slide_menu_item, inflater, parent, model);
	}

	@Override
	public MenuElement getElement() {
		return item;
	}
	
	//METHODS
	
    public void bind(MenuItem item){
        // This overload takes a MenuItem; the shared picto, title and badge views are filled by
        // the base bind first.
        super.bind(item);
        // Grab the current slide menu item
        this.item = item;
		llSlideG.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// While the title equals the loading placeholder string, taps are ignored, so a
				// placeholder row can never be selected.
				if(MenuItemCell.this.item.getTitle().equals(Resources.StringResources.LOADING_PROGRESS)){
					return;
				}
				((SlideMenuAdapter)adapter).select(MenuItemCell.this, true);
			}
		});
		// Colors are built before the selected flag is applied, so the new selectors resolve the
		// current state.
		bindColors();
        // Apply pressed style
        setSelected(this.item.isSelected());
	}
	
	private void bindColors(){
		int background = Resources.ColorResources.MENU_ITEM_BACKGROUND;
		int backgroundHighlighted = Resources.ColorResources.MENU_ITEM_BACKGROUND_HIGHLIGHTED;
		int pressedSelectedForeground = Resources.ColorResources.MENU_ITEM_TEXT_HIGHLIGHTED;
		
		StateListDrawable selector = new StateListDrawable();
	    // A StateListDrawable uses the first state in the order added that matches, so pressed
	    // wins over selected. Both use the highlighted color, and the unselected entry covers the
	    // rest.
	    selector.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(backgroundHighlighted));
	    selector.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(backgroundHighlighted));
	    selector.addState(new int[] { -android.R.attr.state_selected }, new ColorDrawable(background));
	    llSlideG.setBackground(selector);
	    
	    
	    // Rows match in order, as with the drawable: pressed and selected map to highlighted text,
	    // and unselected maps to the normal text color.
	    ColorStateList colorList = new ColorStateList(
	    		new int[][] {
	    		    new int[]{android.R.attr.state_pressed},
	    		    new int[]{android.R.attr.state_selected},
	    		    new int[]{-android.R.attr.state_selected}
	    		},
	    		new int[] {
	    				pressedSelectedForeground,
	    		        pressedSelectedForeground,
	    		        Resources.ColorResources.MENU_ITEM_TEXT
	    		}
	    	);
	    tvSlide.setTextColor(colorList);
	}
	
	@Override
	public void setSelected(boolean select){
		super.setSelected(select);
		// The row, title and picto all carry the selected state, so the selectors built in
		// bindColors show their highlighted colors.
		llSlideG.setSelected(select);
		tvSlide.setSelected(select);
		iv_image_picto.setSelected(select);
	}

	@Override
	public void setBackgroundColor(int color) {
		// This replaces the state selector from bindColors with a flat color until the next bind
		// rebuilds it.
		llSlideG.setBackgroundColor(color);
	}
	
}

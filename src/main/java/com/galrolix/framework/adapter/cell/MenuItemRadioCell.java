/*
 * Side-menu row for the radio entry. After the normal MenuItem bind, it replaces the title with a
 * playing text built from RadioService's artist and title whenever either is non-empty. It also
 * tags its cell view with "radio".
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.service.RadioService;
import com.galrolix.framework.utils.Resources;

/**
 * Item for ListView of SideMenu
 * 
 */
public class MenuItemRadioCell extends MenuItemCell {

	public static final String TAG_RADIO = "radio";

	//CONSTUCTORS

	public MenuItemRadioCell(BaseActivity activity, int layoutResourceId, LayoutInflater inflater, ViewGroup parent, ImageModel model) {
		super(activity, layoutResourceId, inflater, parent, model);
	}

	public MenuItemRadioCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel model) {
		super(activity, inflater, parent, model);
	}

	//METHODS

	@Override
    public void bind(MenuItem item){
        super.bind(item);
        // When both artist and title are empty, the menu item's own title set by the base bind
        // stays.
        if(RadioService.getArtist().length() > 0 || RadioService.getTitle().length() > 0){
            // Artist and title are joined with " - " inside the resource text, and the result is
            // trimmed before it is shown.
            String title = Resources.StringResources.RADIO_SLIDE_MENU_PLAYING(RadioService.getArtist() + " - " + RadioService.getTitle());
            tvSlide.setText(title.trim());
        }
	}
	
	@Override
	public View getCellView(){
		View view = super.getCellView();
		// The tag is set on every call, so any code that fetches this view can recognize the radio
		// row by TAG_RADIO.
		view.setTag(TAG_RADIO);
		
		return view;
	}

	
}

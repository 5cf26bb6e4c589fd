/*
 * Base cell for side-menu rows. It looks up the picto, title and badge views and shows each one
 * only when the bound menu element has data for it. Subclasses return the bound element through
 * getElement and decide how a plain background color is applied. Selection here marks only the
 * title view.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.StringTools;

/**
 * Item for ListView of SideMenu
 * 
 */
public abstract class MenuElementCell extends BaseCell<MenuElement> {

	public ImagePictoView iv_image_picto;

	protected GalrolixTextView tvSlide;
	
	protected TextView tvBadge;
	
	//CONSTUCTORS
	
	public MenuElementCell(BaseActivity activity, int layoutResourceId, LayoutInflater inflater, ViewGroup parent, ImageModel model) {
		super(activity, layoutResourceId, inflater, parent, model);
		iv_image_picto = (ImagePictoView) getCellView().findViewById(R.id.iv_image_picto);
		tvSlide = (GalrolixTextView) getCellView().findViewById(R.id.tvSlide);
		tvBadge = (TextView) getCellView().findViewById(R.id.tvBadge);
	}

	
	//GETTERS/SETTERS
	
    /**
     * Retourne l'ElementMenu associé à cette classe
     * @return MenuElement
     */
    public abstract MenuElement getElement();
    
	//METHODS
	
    @Override
    public void bind(MenuElement item){
        // Picto
		if (item.isShowPicto() && (item.getPictoConfiguration() != null || item instanceof MenuItem)) {
			// A picto is shown when the element allows it and either carries a configuration or is
			// a MenuItem, so a MenuItem with no configuration still gets applyPictoConf(null).
			iv_image_picto.setVisibility(ImageView.VISIBLE);
			iv_image_picto.applyPictoConf(item.getPictoConfiguration());
		} else {
			iv_image_picto.setVisibility(ImageView.GONE);
		}
		
		//Text
		if (StringTools.stringIsEmpty(item.getTitle())) {
			// For an empty title the text view is hidden. Otherwise the side-menu custom font is
			// applied when one is configured, then the text is set and shown.
			tvSlide.setVisibility(TextView.GONE);
		} else {
            Typeface tf = GalrolixApp.getInstance().getConfiguration().getSideMenuCustomFont();
            // With no custom font the view keeps its current typeface, so a recycled view that was
            // given the font earlier keeps it.
            if(tf != null)
                tvSlide.setTypeface(tf);
			tvSlide.setText(item.getTitle());
			tvSlide.setVisibility(TextView.VISIBLE);
		}
		
		// The badge is shown for any infoSup text other than the empty string, and hidden
		// otherwise.
		if(!item.getInfoSup().equals("")){
			tvBadge.setText(item.getInfoSup());
			tvBadge.setVisibility(View.VISIBLE);
		}else{
			tvBadge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The base version only toggles the title; MenuItemCell overrides it to also select the row
	 * and the picto.
	 */
	public void setSelected(boolean select){
		
		tvSlide.setSelected(select);
	}


    public abstract void setBackgroundColor(int color);
}

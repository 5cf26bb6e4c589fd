/*
 * A horizontal bar of quick action items. addQuickItemAccess only registers an item; bind places
 * the items in the layout, rebuilding the row from the visible ones and folding any beyond the
 * limit into one "more" item. The colour, size and border setters act on the inner ll_main layout,
 * not on the bar itself.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class QuickAccessBar extends LinearLayout{

	private List<QuickItemAccess> items;
	private LinearLayout ll_main;
	/**
	 * The total number of slots in the row, counting the "more" item.
	 */
	private int nbMaxDisplayedItems = 3;
	
	public QuickAccessBar(Context context) {
		this(context, null);
	}
	
	public QuickAccessBar(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		items = new ArrayList<QuickItemAccess>();
		ll_main = (LinearLayout)findViewById(R.id.ll_main_quick_access_bar);
		ll_main.setBackgroundColor(Color.TRANSPARENT);
	}

	private int getLayoutId() {
		return R.layout.quick_access_bar;
	}

	/** Ajoute un widget sous forme d'item. */
	public void addQuickItemAccess(QuickItemAccess item){
		// Zero width with weight 1 makes the items share the row width equally; rounded items also
		// get margins of 5 pixels horizontally and 10 vertically.
		LayoutParams lllp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		if(item.isRounded()) {
			lllp.setMargins(5, 10, 5, 10);
		}
		item.setLayoutParams(lllp);
		// The item is only stored here and enters the layout on the next bind. Adding the same
		// item twice stores it twice.
		items.add(item);
	}
	
	public void bind(Profile profile){
		bindItems(profile);
	}

	/** Met à jour la liste des widgets. */
	private void bindItems(Profile profile){
		// With no registered items the inner layout is hidden, and nothing in this method makes it
		// visible again.
		if(items == null || items.isEmpty()){
			ll_main.setVisibility(GONE);
			return;
		}
		// Removes the views from the previous bind so that rebinding does not add them twice.
		ll_main.removeAllViewsInLayout();
		
		int nbTotal = items.size();
		List<QuickItemAccess> tempItems = new ArrayList<QuickItemAccess>();
		int nbVisibleItems = 0;
		for (QuickItemAccess item : items) {
			// Visibility is checked before the items are bound to this profile, so each item
			// answers for the profile it was last bound with.
			if(item.isVisible()){
				nbVisibleItems++;
				tempItems.add(item);
			}
		}
		// Example with the default limit of 3 and 5 visible items: the first 2 go into the row and
		// the other 3 go into the "more" item, filling 3 slots. With 3 or fewer visible items, the
		// else branch runs instead.
		if(nbVisibleItems > nbMaxDisplayedItems){
			int nbDisplayed = 0;
			while(nbDisplayed < nbMaxDisplayedItems -1){
				QuickItemAccess item = tempItems.get(nbDisplayed++);
				ll_main.addView(item);
				item.bind(profile, this);
			}
			// The remaining visible items are grouped under a "more" item
			QuickItemAccessMoreItems qiami = new QuickItemAccessMoreItems(getContext());
			qiami.setBackgroundColors(-1, Resources.ColorResources.GRAY_DARK);
			qiami.setContentColors(-16777216, -1);
			qiami.getTv_title().setTextSize(20);
			LayoutParams llp2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			qiami.setLayoutParams(llp2);
			while(nbDisplayed < nbVisibleItems){
				QuickItemAccess item = tempItems.get(nbDisplayed++);
				qiami.addQuickItemAccess(item);
			}
			ll_main.addView(qiami);
			qiami.bind(profile, this);
		} else {
			// This loop goes over all items, not just the visible ones; each item's bind hides it
			// when its isVisible returns false.
			for (QuickItemAccess item : items) {
				ll_main.addView(item);
				item.bind(profile, this);
			}
		}
	}

	public int getNbMaxDisplayedItems() {
		return nbMaxDisplayedItems;
	}

	public void setNbMaxDisplayedItems(int nbMaxDisplayedItems) {
		this.nbMaxDisplayedItems = nbMaxDisplayedItems;
	}

	public LinearLayout getLl_main() {
		return ll_main;
	}

	public void setLl_main(LinearLayout ll_main) {
		this.ll_main = ll_main;
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// The override colours ll_main, so this method never sets the bar's own background.
		ll_main.setBackgroundColor(color);
	}
	
	public void setHeight(int h){
		// Only the params object changes, and ll_main must already have layout params.
		ll_main.getLayoutParams().height = h;
	}
	
	public void setWidth(int w){
		ll_main.getLayoutParams().width = w;
	}

	/** Ajoute une bordure à cet élément. */
	public void setBorder(boolean border){
		setBorder(border, border, border, border);
	}
	
	/** Ajoute des bordures à cet élément. */
	public void setBorder(boolean left, boolean top, boolean right, boolean bottom){
		ll_main.setPadding(left? Resources.NumberResources.PADDING_BORDER : 0, 
				top? Resources.NumberResources.PADDING_BORDER : 0, 
				right? Resources.NumberResources.PADDING_BORDER : 0, 
				bottom? Resources.NumberResources.PADDING_BORDER : 0);
	}
	
	
}

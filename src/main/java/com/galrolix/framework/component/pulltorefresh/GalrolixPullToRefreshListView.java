/*
 * A pull-to-refresh list that wraps an inner ListView and forwards list calls to it. At
 * construction it copies the divider attributes onto the inner list and installs one vertical
 * container as the list's only header, so addHeaderView stacks views inside that container rather
 * than in the ListView. Size changes can snap the list to its end, either once or on every change,
 * depending on the two auto-scroll flags. scrollToFirst returns to the top in phases while
 * changing the list's friction.
 */
package com.galrolix.framework.component.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GalrolixPullToRefreshListView extends PullToRefreshListView{
	
	 private LinearLayout mainHeaderView;
	 /**
	  * Together with autoScrollDownOnce, this flag forms a small state machine that onSizeChanged
	  * drives.
	  */
	 private boolean autoScrollDown = false;
	 private boolean autoScrollDownOnce = false;
	 
	 private static final int SCROLL_GAP = 12;
	 private static final int SCROLL_FRICTION_RATIO = 100000;

	public GalrolixPullToRefreshListView(Context context) {
		super(context);
		init(null);
	}
	
	public GalrolixPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public GalrolixPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		init(null);
	}
	
	public GalrolixPullToRefreshListView(Context context, PullToRefreshBase.Mode mode,PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		init(null);
	}
	
	/** Retourne la listview. */
	public ListView getListView() {
		return getRefreshableView();
	}

	@SuppressWarnings("deprecation")
	//getDrawable	
	private void init(AttributeSet attrs) {
		// The order here sets the read indices: position 0 is read as the divider drawable and
		// position 1 as its height.
		int[] attributes = new int[] {
			android.R.attr.divider,
			android.R.attr.dividerHeight
		};
		TypedArray a = getContext().obtainStyledAttributes(attrs, attributes);
		// The height defaults to 0 when the attribute is missing; attrs is null when the list is
		// built by the code-only constructors.
		int dividerHeight = a.getDimensionPixelSize(1, 0);
		getRefreshableView().setDividerHeight(dividerHeight);
		Drawable divider = a.getDrawable(0);
		getRefreshableView().setDivider(divider);
		// This container is added once as a header and holds every view passed to addHeaderView,
		// in the order added.
		mainHeaderView = new LinearLayout(getContext());
		mainHeaderView.setOrientation(LinearLayout.VERTICAL);
		mainHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		getListView().addHeaderView(mainHeaderView);
		// Recycling the TypedArray after both values are read hands it back to the system, so it
		// must not be read again afterwards.
		a.recycle();
	}
	
	/** Retourne le nombre d'éléments de la liste. */
	public int getCount() {
		return getListView().getCount();
	}
	
	/** Retourne la première position visible. */
	public int getFirstVisiblePosition() {
		return getListView().getFirstVisiblePosition();
	}
	
	/** Retourne la dernière position visible. */
	public int getLastVisiblePosition() {
		return getListView().getLastVisiblePosition();
	}

	/** Scrolle jusqu'à la position indiquée. */
	public void setSelection(int position){
		getListView().setSelection(position);
	}
	
	/** Retourne l'adapter lié à la listview. */
	public ListAdapter getAdapter() {
		return getListView().getAdapter();
	}

	/** Mets en place le décor du divider. */
	public void setDivider(Drawable divider) {
		getListView().setDivider(divider);
	}

	/** Ajoute une vue main header view. */
	public void addHeaderView(View v) {
		// A view with no params gets full width and wrapped height. Params of any other type are
		// rebuilt as AbsListView params that keep their width and height. v must not be null.
		if(v.getLayoutParams() == null) {
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else if(!(v.getLayoutParams() instanceof AbsListView.LayoutParams)) {
			v.setLayoutParams(new AbsListView.LayoutParams(v.getLayoutParams()));
		}
		mainHeaderView.addView(v);
	}

	/** Ajoute une vue en tant que footerviews. */
	public void addFooterView(View v) {
		if(v.getLayoutParams() == null) {
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else if(!(v.getLayoutParams() instanceof AbsListView.LayoutParams)) {
			v.setLayoutParams(new AbsListView.LayoutParams(v.getLayoutParams()));
		}
		getListView().addFooterView(v);
	}
	
	/** Enlève la vue indiquée en paramètre. */
	public void removeFooterView(View v) {
		// The same params normalisation as addFooterView is applied before the view is removed.
		if(v.getLayoutParams() == null) {
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else if(!(v.getLayoutParams() instanceof AbsListView.LayoutParams)) {
			v.setLayoutParams(new AbsListView.LayoutParams(v.getLayoutParams()));
		}
		getListView().removeFooterView(v);
	}

	/** Retourne le nombre de footer views. */
	public int getFooterViewsCount() {
		return getListView().getFooterViewsCount();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d("TEST", "GalrolixPullToRefreshListView.onSizeChanged");
		if(autoScrollDown) {
			Log.d("TEST", "GalrolixPullToRefreshListView.onSizeChanged : autoScrollDown");
			// Selects the last item and then the position just past it.
			setSelection(getCount()-1);
			setSelection(getCount());
			// Traces of the flags: (true, true) scrolls on the first size change and then becomes
			// (false, false). (false, true) skips the first change, becomes (true, false) and then
			// scrolls on every later change. (true, false) scrolls on every change.
			if(autoScrollDownOnce) {
				setAutoScrollDown(false,false);
			}
		}
		// This runs after the block above, but that block always leaves once false, so a one-time
		// scroll is never re-armed within the same call.
		if(!autoScrollDown && autoScrollDownOnce) {
			setAutoScrollDown(true,false);
		}
	}
	
	public boolean isAutoScrollDown(){
		return autoScrollDown;
	}

	public void setAutoScrollDown(boolean autoScrollDown, boolean once) {
		this.autoScrollDown = autoScrollDown;
		this.autoScrollDownOnce = once;
	}

	/** Scrolle jusqu'à une position personnalisée. */
	public void setSelectionFromTop(int selection, int offset) {
		getListView().setSelectionFromTop(selection, offset);
	}
	
	/**
	 * Specify the default messages for the ListView
	 * @param text the default text
	 */
	public void setDefaultText(String text){
		getLoadingLayoutProxy().setLastUpdatedLabel(text);
	}

	/**
	 * Effectue un scroll à vitesse constante jusqu'à la première position. 
	 */
	public void scrollToFirst(){
		ListView listView = getListView();
		if(listView == null)
			return;
		// Friction is raised 100000 times for the moves below and reset to the system default
		// before the final scroll.
		getListView().setFriction(ViewConfiguration.getScrollFriction() * SCROLL_FRICTION_RATIO);
		int nbVisibles = getListView().getFirstVisiblePosition();
		// nbVisibles holds the first visible position. When it is beyond row 12, the list starts a
		// smooth scroll two rows up and then jumps to row 12, so the later scroll to 0 covers at
		// most 12 rows. Example: a first visible position of 40 gives a scroll toward 38, a jump
		// to 12, and then a smooth scroll to 0.
		if (nbVisibles > SCROLL_GAP) {
			getListView().smoothScrollToPosition(nbVisibles - 2);
			getListView().setSelection(SCROLL_GAP);
		} 
		getListView().smoothScrollToPosition(0);
		// Friction goes back to the ViewConfiguration default, not to any value set on the list
		// earlier, and the scroll to 0 is issued again under that friction.
		getListView().setFriction(ViewConfiguration.getScrollFriction());
		getListView().smoothScrollToPosition(0);
	}
	
}

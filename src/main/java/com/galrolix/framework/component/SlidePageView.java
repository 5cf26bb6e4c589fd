package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Util;

import java.lang.reflect.InvocationTargetException;

import pl.droidsonroids.gif.GifImageView;

/**
 * Base class for one page of a SlidePagerFragment. Subclasses supply the layout through
 * getLayoutId, then find their widgets in init, fetch data in load and fill the widgets in bind.
 * The binded and loaded flags record progress through these steps and are changed only through
 * their setters.
 */
public abstract class SlidePageView {
	protected SlidePagerFragment	fragment;

	protected GalrolixListAdapter	baseAdapter;
	
	protected String				analyticName	= null;
	
	protected boolean				workOnGuest		= true;
	protected boolean				reloadOnSelection = false;
	protected boolean				reloadOnOneTime = false;

	private boolean					binded;
	private boolean					loaded;

	protected View					view;
	protected View					emptyView;
	protected Drawable				emptyViewBackground;
	protected String				emptyText;
	
	protected boolean				showSearchFilter;

	protected View.OnClickListener	onFilterClickListener;
	
	protected RightMenuContent		rightMenu;

	private int						keyboardHeight					= 0;
	protected View					decorView;
	
	protected BaseTask<?>			currentTaskInProgress			= null;
	
	protected View					ivHeader = null;
	protected View					ivHeader2 = null;
	protected Integer				headerAdResourceId = null;
	protected Integer				headerGifResource = null;
	protected View.OnClickListener	headerAdOnClickListener;
	protected Class<?>				headerAdClass;
	protected Class<?>				header2AdClass;
	
	private boolean	showSpinnerLayout = false;
	private boolean fullWidthListener = false;
	
	/**
	 * Create a new instance
	 */
	public SlidePageView(SlidePagerFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Set full width listener
	 * 
	 * @param fullWidthListener
	 */
	public void setFullWidthListener(boolean fullWidthListener) {
		this.fullWidthListener = fullWidthListener;
	}

	/**
	 * removeOnGlobalLayoutListener is missing on the oldest API levels, hence the lint
	 * suppression.
	 */
	@SuppressLint ("NewApi")
	public void onPause() {
		// decorView is only set in onResume, so a pause without an earlier resume skips the
		// removal.
		if (decorView != null) {
			decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}

	}
	/**
	 * Return the resource layout id for the page content
	 * 
	 * @return the resource layout id used for page content
	 */
	public abstract int getLayoutId();

	/**
	 * Called when the page view is ready They need to initialize UI component
	 * by retrieving references of the page UI component
	 */
	public abstract void init();

	/**
	 * Load the page the data of the page
	 * 
	 * @throws Exception
	 *             if something is wrong (maybe not connected to the internet)
	 */
	public abstract void load() throws Exception;

	/**
	 * Bind the data to the UI component of the page
	 */
	public abstract void bind();

	/**
	 * Get the google analytic page name
	 * 
	 * @return
	 */
	public String getGoogleAnalyticName() {
		return analyticName;
	}
	
	/**
	 * Set the google analytic screen name of the view
	 * 
	 * @param analyticName
	 */
	public void setGoogleAnalyticName(String analyticName) {
		this.analyticName = analyticName;
	}
	
	/**
	 * Called to refresh the data displayed by the page
	 */
	public abstract void refreshData();

	/**
	 * Called to refresh only one row (maybe just like, to see if the like number
	 * show up on the row
	 * 
	 * @param itemId
	 *            - the id of the item
	 */
	public abstract void refreshItem(Long itemId);

	/**
	 * Called when the page is going in background. Save every ui component
	 * state (like listview position) in some object memory
	 */
	public abstract void saveState();

	/**
	 * Called when the page is going back on top. restore all previously saved
	 * state
	 */
	public abstract void restoreState();
	
	/**
	 * Event to notify the query submitted by the Search View
	 * 
	 * @param query
	 */
	public void OnQueryTextSubmit(String query) {
	}
	
	/**
	 * Scroll to top if there is a list view
	 */
	public void scrollToTop() {

	}

	/**
	 * @return the activity
	 */
	public BaseActivity getActivity() {
		return fragment.getBaseActivity();
	}

	/**
	 * Get the view
	 * 
	 * @return the view
	 */
	public View getView() {
		return view;
	}

	/**
	 * Set the view
	 * 
	 * @param view
	 *            the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Get the empty view
	 * 
	 * @return empty view
	 */
	public View getEmptyView() {
		return emptyView;
	}
	
	/**
	 * Set the background of the empty view
	 * 
	 * @param background
	 */
	public void setEmptyViewBackground(Drawable background) {
		emptyViewBackground = background;
	}
	
	/**
	 * Get the background drawable for the empty view
	 * 
	 * @return
	 */
	public Drawable getEmptyViewBackground() {
		return emptyViewBackground;
	}

	/**
	 * Set the empty view
	 * 
	 * @param v
	 */
	public void setEmptyView(View v) {
		emptyView = v;
	}

	public String getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * Get a boolean to check if page should be reloaded on selection (due to
	 * data changes)
	 * 
	 * @return a boolean that indicate if page should be reloaded
	 */
	public boolean isReloadOnSelection() {
		return reloadOnSelection;
	}

	/**
	 * Set a boolean to check if page should be reloaded on selection
	 * 
	 * @param reloadOnSelection
	 */
	public void setReloadOnSelection(boolean reloadOnSelection) {
		this.reloadOnSelection = reloadOnSelection;
	}

	/**
	 * @return the workOnGuest
	 */
	public boolean isWorkOnGuest() {
		return workOnGuest;
	}

	/**
	 * @param workOnGuest
	 *            the workOnGuest to set
	 */
	public void setWorkOnGuest(boolean workOnGuest) {
		this.workOnGuest = workOnGuest;
	}

	/**
	 * Used on key pressed
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Start listening to layout changes to detect the soft keyboard
	 */
	public void onResume() {
		// Clear the keyboard state on every resume. The listener was removed in onPause, so a
		// closing transition during the pause was never seen and a stale height would block the
		// next open event.
		keyboardHeight = 0;

		// The decor view is kept so onPause can unregister the same listener from the same
		// observer. The listener reads this field on every layout pass.
		decorView = getActivity().getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		Util.getCurrentBaseActivity().hideRightMenu();
	}

	protected void onSoftKeyboardOpened(int keyboardHeightInPx) {
		Log.d("TEST", "SlidePageView.onSoftKeyboardOpened : " + keyboardHeightInPx);
	}

	protected void onSoftKeyboardClosed(int keyboardHeightInPx) {
		Log.d("TEST", "SlidePageView.onSoftKeyboardClosed : " + keyboardHeightInPx);
	}

	/**
	 * Soft keyboard detection: compares the visible window frame with the decor view height. A
	 * visible ratio of 0.8 or less counts as open, e.g. 1920px tall with 1100px visible gives
	 * 0.57, so open with a keyboard height of 820px. keyboardHeight doubles as the state flag, so
	 * each callback fires once per transition and not on every layout pass.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener	= new ViewTreeObserver.OnGlobalLayoutListener() {
																@Override
																public void onGlobalLayout() {
																	Rect r = new Rect();
																	decorView.getWindowVisibleDisplayFrame(r);
																	int vHeight = (r.bottom - r.top);
																	int rHeight = decorView.getHeight();

																	// If the decor view has not been measured yet,
																	// rHeight is 0 and the division gives Infinity or
																	// NaN. Neither passes the 0.8 test, so nothing fires
																	// while open is not yet recorded.
																	double heightDiff = ((double) vHeight) / ((double) rHeight);

																	if (heightDiff <= 0.8) {
																		if (keyboardHeight == 0) { // Closed ==> Open
																			keyboardHeight = rHeight - vHeight;
																			onSoftKeyboardOpened(keyboardHeight);
																		}
																	} else {
																		if (keyboardHeight > 0) { // Open ==> Closed
																			onSoftKeyboardClosed(keyboardHeight);
																			// Reset only after the callback, so
																			// onSoftKeyboardClosed still receives the height
																			// that was measured when the keyboard opened.
																			keyboardHeight = 0;
																		}
																	}
																}
															};

	/**
	 * Create an image view header
	 */
	protected void createHeaderImageView(ViewGroup.LayoutParams layoutParams) {
		// The activity can be gone once the fragment is detached; in that case ivHeader keeps its
		// previous value.
		if (getActivity() == null) {
			return;
		}
		ImageView headerView = new ImageView(getActivity());
		headerView.setLayoutParams(layoutParams);
		headerView.setPadding(0, 0, 0, 0);
		headerView.setBackgroundResource(R.color.slide_page_view_header_background_color);
		headerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		headerView.setAdjustViewBounds(true);
		// getHeaderAdResourceId unboxes headerAdResourceId, so setHeaderAdResourceId must be
		// called before this method. Otherwise the unboxing throws a NullPointerException.
		headerView.setImageResource(getHeaderAdResourceId());
		headerView.setOnClickListener(getHeaderAdOnClickListener());
		ivHeader = headerView;
	}
	
	/**
	 * Create a header view that display some GIF
	 */
	protected void createGifHeaderView(ViewGroup.LayoutParams layoutParams) {
		if (getActivity() == null) {
			return;
		}
		// Inflated with no parent, so the layout params given by the caller are the only ones the
		// view gets.
		GifImageView headerView = (GifImageView) getActivity().getLayoutInflater().inflate(R.layout.gif_header, null);
		headerView.setLayoutParams(layoutParams);
		headerView.setPadding(0, 0, 0, 0);
		headerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		headerView.setAdjustViewBounds(true);
		// headerGifResource is an Integer and is unboxed here, so setHeaderGifResource must be
		// called first.
		headerView.setImageResource(headerGifResource);
		headerView.setOnClickListener(getHeaderAdOnClickListener());
		ivHeader = headerView;
	}

	/**
	 * Create a header view using the class specified
	 * 
	 * @param viewClass
	 */
	protected void createBannerView(Class<?> viewClass) {
		if (viewClass == null) {
			return;
		}

		View bannerView = null;
		try {
			// A class that is not a View passes this step and then throws ClassCastException on
			// the cast. That exception is not among the ones caught below.
			bannerView = (View) viewClass.getDeclaredConstructor(Context.class).newInstance(getActivity());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		if (bannerView == null) {
			return;
		}

		// AbsListView params with full width and content height, so the view can be added to a
		// list.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerView.setLayoutParams(layoutParams);
		ivHeader = bannerView;
	}
	
	/**
	 * Create the second ad view, it's shown on the listview bottom
	 * 
	 * @param viewClass
	 */
	protected void createBannerView2(Class<?> viewClass) {
		if (viewClass == null) {
			return;
		}

		View bannerView = null;
		try {
			bannerView = (View) viewClass.getDeclaredConstructor(Context.class).newInstance(getActivity());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		if (bannerView == null) {
			return;
		}

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerView.setLayoutParams(layoutParams);
		ivHeader2 = bannerView;
	}

	/**
	 * Refresh UI component of the header -- UI component built with
	 * SlideHeaderBaseView
	 */
	public void refreshHeader() {
		// Only headers built from SlideHeaderBaseView can reload their content. Image and GIF
		// headers are left untouched.
		if (ivHeader != null && ivHeader instanceof SlideHeaderBaseView) {
			((SlideHeaderBaseView) ivHeader).refreshData();
		}
	}

	/**
	 * @return the ivHeader
	 */
	public View getIvHeader() {
		return ivHeader;
	}

	/**
	 * @param ivHeader
	 *            the ivHeader to set
	 */
	public void setIvHeader(ImageView ivHeader) {
		this.ivHeader = ivHeader;
	}

	/**
	 * @return the headerAdResourceId
	 */
	public int getHeaderAdResourceId() {
		// Unboxing throws NullPointerException while no resource id has been set.
		return headerAdResourceId;
	}

	/**
	 * @param headerAdResourceId
	 *            the headerAdResourceId to set
	 */
	public void setHeaderAdResourceId(int headerAdResourceId) {
		this.headerAdResourceId = headerAdResourceId;
	}
	
	/**
	 * @param headerGifResource the headerGifResource to set
	 */
	public void setHeaderGifResource(int headerGifResource) {
		this.headerGifResource = headerGifResource;
	}

	/**
	 * @return the headerAdOnClickListener
	 */
	public View.OnClickListener getHeaderAdOnClickListener() {
		return headerAdOnClickListener;
	}

	/**
	 * @param headerAdOnClickListener
	 *            the headerAdOnClickListener to set
	 */
	public void setHeaderAdOnClickListener(View.OnClickListener headerAdOnClickListener) {
		this.headerAdOnClickListener = headerAdOnClickListener;
	}

	/**
	 * @return the headerAdClass
	 */
	public Class<?> getHeaderAdClass() {
		return headerAdClass;
	}

	/**
	 * @param headerAdClass
	 *            the headerAdClass to set
	 */
	public void setHeaderAdClass(Class<?> headerAdClass) {
		this.headerAdClass = headerAdClass;
	}

	/**
	 * @return the bottom Ad Class
	 */
	public Class<?> getHeader2AdClass() {
		return header2AdClass;
	}

	/**
	 * @param header2AdClass
	 */
	public void setHeader2AdClass(Class<?> header2AdClass) {
		this.header2AdClass = header2AdClass;
	}

	/**
	 * @return a boolean to check if page view is binded
	 */
	public boolean isBinded() {
		return binded;
	}

	/**
	 * Set a boolean to know if the page view is binded
	 * 
	 * @param binded
	 */
	public void setBinded(boolean binded) {
		this.binded = binded;
	}

	/**
	 * @return a boolean to check if page view is loaded
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Set a boolean to know if the page view is loaded
	 * 
	 * @param loaded
	 */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * @return reloadOnOneTime
	 */
	public boolean isReloadOnOneTime() {
		return reloadOnOneTime;
	}
	
	/**
	 * Set a flag to reload once the data on selection
	 * 
	 * @param reloadOnOneTime
	 */
	public void setReloadOnOneTime(boolean reloadOnOneTime) {
		this.reloadOnOneTime = reloadOnOneTime;
	}

	/**
	 * @return the onFilterClickListener
	 */
	public View.OnClickListener getOnFilterClickListener() {
		return onFilterClickListener;
	}
	
	/**
	 * @return the rightMenuContentView
	 */
	public View getRightMenuContentView() {
		// Pages without a right menu return null here instead of a view.
		if (rightMenu == null) {
			return null;
		}
		return rightMenu.getView();
	}
	
	/**
	 * @return the rightMenuContent
	 */
	public RightMenuContent getRightMenuContent() {
		return rightMenu;
	}

	/**
	 * @param rightMenuContent the rightMenuContent to set
	 */
	public void setRightMenu(RightMenuContent rightMenuContent) {
		this.rightMenu = rightMenuContent;
	}
	
	/**
	 * Check if the search filter is to be displayed
	 * 
	 * @return
	 */
	public boolean showSearchFilter() {
		return showSearchFilter;
	}

	/**
	 * Define if we want to show search filter icon in title bar
	 * 
	 * @param showSearchFilter the showSearchFilter to set
	 */
	public void setShowSearchFilter(boolean showSearchFilter) {
		this.showSearchFilter = showSearchFilter;
	}
	
	/**
	 * Define if we wan to show the spinner layout at top
	 *
	 * @param showSpinnerLayout
	 */
	public void setShowSpinnerLayout(boolean showSpinnerLayout) {
		this.showSpinnerLayout = showSpinnerLayout;
	}
	
	/**
	 * @return showSpinnerLayout
	 */
	public boolean isShowSpinnerLayout() {
		return showSpinnerLayout;
	}

	public boolean isFullWidthListener() {
		return fullWidthListener;
	}
}

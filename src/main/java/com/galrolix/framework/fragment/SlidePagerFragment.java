package com.galrolix.framework.fragment;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListSpinnerAdapter;
import com.galrolix.framework.adapter.SlideViewSpinnerAdapter;
import com.galrolix.framework.adapter.cell.CategoryCell;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.controller.AuthenticateTask;
import com.galrolix.framework.controller.LoadDataSlidePageViewTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SlidePagerFragment extends BaseFragment<Object>  {
	// Variable declaration
	protected LinkedHashMap<PageElement, Integer> currentPosition;
	protected SlidePagerAdapter adapter;
	protected SlidingTabLayout tabLayout;
	protected ViewPager viewPager;
	protected LayoutInflater inflater;
	protected Long filterProfileId;
	protected boolean shouldDisplayAuth = false;
	protected boolean showArrowOnScollLayout = false;
	protected boolean withDatePicker = false;
	private int spinnerPosition = 0;
	private String filterProfileListKey;
	private String filterEmptyElementText; 
	private ProfileList filterProfileList;
	protected List<PageElement> pageElements = null;
	private SlidingTabLayout.SlidingTabLayoutMode slidingTabLayoutMode = SlidingTabLayout.SlidingTabLayoutMode.FIXED;
	//indicate the max lines allowed to display for each item in the SPT
	protected int maxLinesAllowedInTab=1;
	
	// Setter
	public void setMaxLinesAllowedInTab(int maxLinesAllowedInTab) {
		this.maxLinesAllowedInTab = maxLinesAllowedInTab;
	}
	// Getter
	public String getFilterProfileListKey() {
		return filterProfileListKey;
	}
	
	public LayoutInflater getInflater() {
		return inflater;
	}

	public SlidingTabLayout.SlidingTabLayoutMode getSlidingTabLayoutMode() {
		return slidingTabLayoutMode;
	}

	public void setSlidingTabLayoutMode(SlidingTabLayout.SlidingTabLayoutMode slidingTabLayoutMode) {
		this.slidingTabLayoutMode = slidingTabLayoutMode;
	}

	public String getGuestTitle(){
		return Resources.StringResources.GUEST_TITLE;
	}

	/** Constructor - Initialize the default slidingTabLayout mode */
	public SlidePagerFragment() {
		// setDisplayLoading(false) stops the base fragment from showing its own loading state;
		// each page shows a loading message inside its own item.
		super();
		filterEmptyElementText = Resources.StringResources.ALL;
		this.setDisplayLoading(false);
	}

	/** Constructor - Set the given slidingTabLayout mode */
	public SlidePagerFragment(SlidingTabLayout.SlidingTabLayoutMode slidingTabLayoutMode) {
		super();
		// This constructor does not set filterEmptyElementText, so the "all" entry label stays
		// null unless setFilter is called.
		setSlidingTabLayoutMode(slidingTabLayoutMode);
	}

	public Long getFilterProfileId() {
		return filterProfileId;
	}

	/**
	 * Set the ProfileList filter and set the text to display in the spinner
	 * @param filterProfileListKey
	 * @param filterEmptyElementText
	 */
	public void setFilter(String filterProfileListKey, String filterEmptyElementText){
		// Takes effect only for page items created after this call, since initSpinner reads it
		// when each item is built.
		this.filterProfileListKey = filterProfileListKey;
		this.filterEmptyElementText = filterEmptyElementText;
	}

	@Override
	protected int getLayoutId() {
		// Layout with arrow
		if (showArrowOnScollLayout){
			return R.layout.fragment_slide_pager_arrow;
		// Layout without arrow
		}else{
			return R.layout.fragment_slide_pager;
		}
	}

	/** Set up the Sliding Tab Layout mode */
	public void initTabLayout(){
		tabLayout.init(slidingTabLayoutMode);
	}

	@Override
	public void init() {
		// Set up inflater
		inflater = LayoutInflater.from(getActivity());
		// Set up tab layout 
		tabLayout = (SlidingTabLayout) getView().findViewById(R.id.slidingTabs);
		// Set up view pager
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
		this.tabLayout.setMaxLinesAllowed(maxLinesAllowedInTab);
		// Tab layout initialization
		initTabLayout();
		// The pageElements list is not initialize
		if(pageElements == null){
			// Get the pageElements list from the SlidePagerFragment implementation
			pageElements = getPageElements();
			// Initialize the position for each page element
			currentPosition = new LinkedHashMap<PageElement, Integer>();
			// Each element starts on its first sub-view; currentPosition is keyed by element
			// instance, so the same element must not appear twice in the list.
			for(PageElement pe : pageElements){
				currentPosition.put(pe, 0);
			}
			// No page element to select
			if(pageElements == null || pageElements.isEmpty()){
				// Log an error message and return
				Log.e("Galrolix", "No page element defined");
				return;
			}
			// Select by default the first page element
			pageElements.get(0).setSelected(true);
		}
		// Adapter initialization
		if(adapter == null){
			// The adapter keeps the same list instance as the fragment, so later changes to
			// pageElements show up in getCount.
			adapter = new SlidePagerAdapter(pageElements, this);
		}
		// Set up the view pager with the adapter previously initialized
		this.viewPager.setAdapter(adapter);
		// Set up the sliding tab with the view pager
		this.tabLayout.setViewPager(viewPager);
		this.tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Call the onPageSelected method on the current activity
				Util.getCurrentBaseActivity().onPageSelected(position);
				// Select the current element page
				selectPageElement(position);			
			}				
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});
        // The sliding tab layout is hidden when there is at most one tab
        if(this.adapter.getCount() <= 1){
            this.tabLayout.setVisibility(View.GONE);
        }
	}

	@Override
	public void load() throws Exception {
		if(pageElements != null && pageElements.isEmpty()){

		}
	}

	@Override
	public void bind() {
		// The pageElements list is initialized
		if(pageElements != null && !pageElements.isEmpty()){
			// For each page element
			for(PageElement pe : pageElements){
				// If the page view associated is loaded and binded restore the state
				if(pe.isLoaded() && pe.isBinded()){
					// Only sub-views that already have data restore state; others are filled by
					// the load task on selection.
					pe.getPageView(currentPosition.get(pe)).restoreState();
				}
			}
		}else{
			// Display a default message
			showMessage(getNoPageElementsMessage());
		}
	}

	protected String getNoPageElementsMessage(){
		return Resources.StringResources.FEEDS_EMPTY;
	}

	@Override
	public void refreshData() {
		// Call the refreshData method for the current page view
		getSelectedPageElement().getPageView(currentPosition.get(getSelectedPageElement())).refreshData();
	}

	@Override
	public void refreshItem(Long itemId) {
		// Call the refreshItem method for the current page view
		getSelectedPageElement().getPageView(currentPosition.get(getSelectedPageElement())).refreshItem(itemId);
	}

	/** Refresh fragment on new page activity refresh 
	 * Special case to manage a refresh for the SlidePagerFragment 
	 * Reinitialize the page view of each page element for the actual position and reset its loaded state */
	@Override
	public void refreshFragment(){
		// The base activity is empty
		if(getBaseActivity() == null) return;
		// The activity should be refreshed
		if(getBaseActivity().isFragmentMustBeReloaded()){
			// The fragment can be refreshed
			if(canBeReload()){
				// For each page view
				for(PageElement pe : pageElements){
					// If the page view is a feed list view type
					if(pe.getPageView(currentPosition.get(pe)) instanceof FeedListView){
						// If the view is created 
						if(pe.getPageView(currentPosition.get(pe)).getView() != null ){
							// Refresh the view data
							pe.getPageView(currentPosition.get(pe)).init();
						}
						// Clearing loaded and binded makes the next selectPageElement start a full
						// reload for the sub-view at the element's current index.
						pe.setLoaded(false);
						pe.setBinded(false);
					}
				}
			}
		}else{
			// For each page view reload the data
			for(PageElement pe : pageElements){
				// If the view is created 
				if(pe.getPageView(currentPosition.get(pe)).getView() != null ){
					// Refresh the view data
					pe.getPageView(currentPosition.get(pe)).init();
				}
				pe.setLoaded(false);
				pe.setBinded(false);
			}
		}
		// Call the super refreshFragment method
		super.refreshFragment();
	}

	/** Method used to generate the list of page element for the fragment */
	protected abstract List<PageElement> getPageElements();

	/** Model class for a page element */
	public class PageElement {
		private PageElementType type;	
		private String title;
		private AdapterView.OnItemSelectedListener oisl;
		private SlideViewSpinnerAdapter svsa;
		private List<SlidePageView> listSlidePageView = new ArrayList<SlidePageView>();
		private List<SlidePageItem> listPageItem = new ArrayList<SlidePageItem>();
		private LinkedHashMap<SlidePageView, String> mapSlidePageView = new  LinkedHashMap<SlidePageView, String>();
		private String googleAnalyticName, spinnerTitle;
		private boolean loading, selected, withBadge = false;
		private int selectedSpinnerItem = 0;

		/**
		 * Constructor with absence of page title to be displayed in the view pager Title
		 * @param googleAnalycsName : page view name used by Google Analytics
		 * @param pageView : page view displayed when the pager view position is selected
		 */
		public PageElement(String googleAnalycsName, SlidePageView pageView) {
			this(PageElementType.EMPTY, null, googleAnalycsName, pageView);
		}	

		/**
		 * Constructor (default)
		 * @param title : text displayed in the tab layout to identify the page
		 * @param googleAnalycsName : page view name used by Google Analytics
		 * @param pageView : page view displayed when the pager view position is selected
		 */
		public PageElement(String title, String googleAnalycsName, SlidePageView pageView) {
			this(PageElementType.TITLE, title, googleAnalycsName, pageView);
		}

		/**
		 * Constructor (default)
		 * @param type : type of element that will be use to create/display the page element tab 
		 * @param title : text displayed in the tab layout to identify the page
		 * @param googleAnalycsName : page view name used by Google Analytics
		 * @param pageView : page view displayed when the pager view position is selected
		 */
		public PageElement(PageElementType type, String title, String googleAnalycsName, SlidePageView pageView) {
			this.type = type;
			this.title = title;
			this.googleAnalyticName = googleAnalycsName;
			this.listSlidePageView.add(pageView);
		}

		/**
		 * Constructor (default) with optional badge on the page title
		 * @param type : type of element that will be use to create/display the page element tab 
		 * @param title : text displayed in the tab layout to identify the page
		 * @param googleAnalycsName : page view name used by Google Analytics
		 * @param pageView : page view displayed when the pager view position is selected
		 * @param withBadge : indicate if a badge should be displayed for this page
		 */
		public PageElement(PageElementType type, String title, String googleAnalycsName, SlidePageView pageView, boolean withBadge) {
			this.type = type;
			this.title = title;
			this.googleAnalyticName = googleAnalycsName;
			this.listSlidePageView.add(pageView);
			this.withBadge = withBadge;
		}	

		/**
		 * Constructor for the feature with sub-feature (not pictogram type)
		 * @param type : type of element that will be use to create/display the page element tab 
		 * @param title : text displayed in the tab layout to identify the page
		 * @param mapSlidePageView : implementation of slide page view linked with a title
		 * @param spinnerTitle : title used for the spinner filter
		 */
		public PageElement(PageElementType type, String title, LinkedHashMap<SlidePageView, String> mapSlidePageView, String spinnerTitle) {
			this.type = type;
			this.title = title;
			this.spinnerTitle = spinnerTitle;
			for (Map.Entry<SlidePageView, String> e : mapSlidePageView.entrySet()) {
				this.listSlidePageView.add(e.getKey());	
			}
			this.mapSlidePageView = mapSlidePageView;
			this.initSpinnerAdapter();
		}

		// Private method to initialize the spinner adapter 
		private void initSpinnerAdapter(){
			// The slide view spinner adapter is empty
			if(svsa == null){
				svsa = new SlideViewSpinnerAdapter(getBaseActivity(), this, getImageModel());
			}
		}

		/** Initialize the spinner */
		private void initSpinner(){

			// Multiple slidePageViews
			if(listSlidePageView.size() > 1){

				for (SlidePageItem item : listPageItem) {
					item.separator.setVisibility(View.VISIBLE);
					item.spinnerFilter.setVisibility(View.VISIBLE);
				}

				if(oisl == null){
					oisl = new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
							// The position was changed by swipping the view pager
							if(currentPosition.get(PageElement.this) == position){
								// Changed text of the spinner
								if(parentView.getChildAt(0) != null){
									((CategoryCell) parentView.getChildAt(0).getTag()).bind(PageElement.this.getPageTitle(PageElement.this.getPageView(position)) + "  \u25bc");
								}
								
								return;
							}
							// Save the state of the current page view
							PageElement.this.getPageView(currentPosition.get(PageElement.this)).saveState();
							// The position was changed by the spinner
							currentPosition.put(PageElement.this, position);
							// If the page view is already load
							if(PageElement.this.getPageView(currentPosition.get(PageElement.this)).isLoaded()){
								// Restore the state of the page view
								PageElement.this.getPageView(currentPosition.get(PageElement.this)).restoreState();
							}
							selectPageElement(getCurrentPosition());
							// Update the view pager adapter
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {}
					};
				}

				// Only the item at the current index is wired, since instantiateItem attaches only
				// that item to the pager.
				SlidePageItem item = listPageItem.get(currentPosition.get(this));
				item.spinnerFilter.setAdapter(svsa);			
				if(currentPosition.get(this) > 0){
					item.spinnerFilter.setSelection(currentPosition.get(this));
				}				
				item.spinnerFilter.setOnItemSelectedListener(oisl);
			}	
		}

		/** Return the title for the selected slide page view */
		public String getPageTitle(SlidePageView pageView){
			if(mapSlidePageView.containsKey(pageView)) return mapSlidePageView.get(pageView);
			else return "";
		}

		public PageElementType getType() {
			return type;
		}

		/** getTitle */
		public String getTitle() {
			return title;
		}		

		/** Return the selected slide page view */
		public SlidePageView getPageView(){
			// A stale index past the end of the list falls back to the first sub-view instead of
			// throwing.
			if(selectedSpinnerItem < listSlidePageView.size())
				return listSlidePageView.get(selectedSpinnerItem);
			else
				return listSlidePageView.get(0);
		}

		/** Return the selected slide page view */
		public SlidePageView getPageView(int position){

			// Besides returning a sub-view, this call changes selectedSpinnerItem, which the
			// no-argument overload uses later.
			if(listSlidePageView.size() > position){

				selectedSpinnerItem = position;
				
				return listSlidePageView.get(position);
			}
			else{
				return getPageView();
			}	
		}

		public List<SlidePageView> getListSlidePageView() {
			return listSlidePageView;
		}

		public String getGoogleAnalyticName() {
			return googleAnalyticName;
		}

		public List<SlidePageItem> getListPageItem() {
			return listPageItem;
		}

		/** Return the slide page item defined by his given position */
		protected SlidePageItem getPageItem(int position){
			// Returns null for an index that has no item yet, for example before instantiateItem
			// has run for this element.
			if(listPageItem.size() > position){
				return listPageItem.get(position);
			}else{
				return null;
			}
		}

		protected void setListPageItem(List<SlidePageItem> listPageItem) {
			this.listPageItem = listPageItem;
		}

		/** Indicate if the page view associated to the page item position is binded */
		public boolean isBinded() {
			// Reflects the sub-view at this element's current spinner index, not the element as a
			// whole.
			return listSlidePageView.get(currentPosition.get(this)).isBinded();
		}

		public void setBinded(boolean binded) {
			listSlidePageView.get(currentPosition.get(this)).setBinded(binded);
		}

		/** Indicate if the page element is loading */
		public boolean isLoading() {
			return loading;
		}

		public void setLoading(boolean loading) {
			this.loading = loading;
		}

		/** Indicate if the page view associated to the page item position is loaded */
		public boolean isLoaded() {
			return listSlidePageView.get(currentPosition.get(this)).isLoaded();
		}

		private void setLoaded(boolean loaded) {
			listSlidePageView.get(currentPosition.get(this)).setLoaded(loaded);
		}

		/** Indicate if the page element is selected */
		public boolean isSelected() {
			return selected;
		}

		/** Set the selected attribute of the page element */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}
	
	/** Model class for a page items */
	public class SlidePageItem{
		/**
		 * Index of this item's sub-view inside its element, used as the spinner selection for this
		 * item.
		 */
		private int spvPosition = 0;	//position of the displayed page in the current SPE
		private SlidePagerFragment fragment;
		private ViewGroup viewGroup;
		private SlidePageView pageView;
		private PageElement pageElement;
		private View mainView;
		private ViewStub viewStub;
		private RelativeLayout rlMessage;
		private TextView tvMessage, tvFilter1, tvFilter2, tvFilter3, tvDisplayFilter1, tvDisplayFilter2,  tvDisplayFilter3, tvDisplayFilter4;
		private RelativeLayout rlViewMessage, filterLayout, separator;
		private LinearLayout llViewAuthenticate, spinnerLayout, llFilter, llDisplayFilter;
		private SearchView svFilter;
		private GalrolixTextView spinnerTitle;
		private Spinner spinnerFilter;
		private PictoView pvFilter;

		/** SlidePageItem constructor 
		 * @param fragment : fragment owning this item
		 * @param viewGroup : parent view group of the item view
		 * @param page : page view displayed when the pager view position is selected
		 * @param pageElement : page element owning this item
		 * @param spvPosition : position of the page view in the page element */
		public SlidePageItem(SlidePagerFragment fragment, ViewGroup viewGroup, SlidePageView page, PageElement pageElement, int spvPosition) {
			this.fragment = fragment;
			this.viewGroup = viewGroup;
			this.pageView = page;
			this.pageElement = pageElement;
			this.spvPosition = spvPosition;
			// Inflate the fragment pager item 
			this.mainView = (fragment.getActivity().getLayoutInflater()).inflate(R.layout.fragment_slide_pager_item, this.viewGroup, false);
			this.viewStub = (ViewStub) mainView.findViewById(R.id.viewStub);
			this.rlMessage = (RelativeLayout) this.mainView.findViewById(R.id.rlMessage);
			this.tvMessage = (TextView) this.mainView.findViewById(R.id.tvMessage);
			this.rlViewMessage = (RelativeLayout) this.mainView.findViewById(R.id.rlViewMessage);
			this.llViewAuthenticate = (LinearLayout) this.mainView.findViewById(R.id.llViewAuthenticate);
			this.filterLayout = (RelativeLayout) mainView.findViewById(R.id.rlFilterLayout);
			this.spinnerLayout = (LinearLayout) mainView.findViewById(R.id.ll_spinner_filter);
			this.svFilter = (SearchView) mainView.findViewById(R.id.sv_filter);
			this.spinnerTitle = (GalrolixTextView) mainView.findViewById(R.id.tvSpinnerTitle);
			this.spinnerFilter = (Spinner) mainView.findViewById(R.id.spinnerFilter);
			this.separator = (RelativeLayout) mainView.findViewById(R.id.fragment_slide_pager_separator);
			this.pvFilter = (PictoView) mainView.findViewById(R.id.pvFilter);
			this.tvFilter1 = (TextView) mainView.findViewById(R.id.tv_filter1);
			this.tvFilter2 = (TextView) mainView.findViewById(R.id.tv_filter2);
			this.tvFilter3 = (TextView) mainView.findViewById(R.id.tv_filter3);
			this.llFilter = (LinearLayout) mainView.findViewById(R.id.ll_filter_button);
			this.llDisplayFilter = (LinearLayout) mainView.findViewById(R.id.llDisplayFilter);
			this.tvDisplayFilter1 = (TextView) mainView.findViewById(R.id.tv_display_filter1);
			this.tvDisplayFilter2 = (TextView) mainView.findViewById(R.id.tv_display_filter2);
			this.tvDisplayFilter3 = (TextView) mainView.findViewById(R.id.tv_display_filter3);
			this.tvDisplayFilter4 = (TextView) mainView.findViewById(R.id.tv_display_filter4);
			//push the page right menu content view in the right menu
			this.setupRightMenu(page.getRightMenuContentView(), page.isFullWidthListener());
			this.initSpinner();
			
			if(page.showSearchFilter()){
				svFilter.setVisibility(View.VISIBLE);
				svFilter.setActivated(true);
				svFilter.setQueryHint(Resources.StringResources.SEARCH_HINT_MENU);
				svFilter.onActionViewExpanded();
				svFilter.setIconified(false);
				svFilter.clearFocus();

				svFilter.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						page.OnQueryTextSubmit(query);
						return false;
					}
					@Override
					public boolean onQueryTextChange(String newText) {
						// Every text change is passed as a submit, so the page view filters as the
						// user types.
						page.OnQueryTextSubmit(newText);
						return false;
					}
				});
			}
			else{
				svFilter.setVisibility(View.GONE);
			}
			// Initialize the view stub layout resource
			this.viewStub.setLayoutResource(pageView.getLayoutId());
			// Inflate the view and bind to the page view
			this.pageView.setView(this.viewStub.inflate());
			// Initialize the page view
			this.pageView.init();					
		}


		/**
		 * Initialize the spinner.
		 * */
		private void initSpinner(){
			// Single page element
			if(fragment.adapter.getCount() <= 1){
				separator.setVisibility(View.GONE);
			}

			// Spinner for filtering
			if(pageElement.getListSlidePageView().size() > 1 || pageElement.getListSlidePageView().get(0) != null && pageElement.getListSlidePageView().get(0).isShowSpinnerLayout()){
				separator.setVisibility(View.VISIBLE);
				spinnerLayout.setVisibility(View.VISIBLE); 
				spinnerFilter.setAdapter(pageElement.svsa);		
				spinnerFilter.setSelection(spvPosition);

				// spinnerTitle is set only by the map constructor; single-view elements that
				// request the spinner layout may leave it null.
				if(pageElement.spinnerTitle != null && !pageElement.spinnerTitle.isEmpty()){
					spinnerTitle.setVisibility(View.VISIBLE);
					spinnerTitle.setText(pageElement.spinnerTitle);
				}
				
			}else if(fragment.getFilterProfileListKey() != null){		

				fragment.filterProfileList = ProfileListModel.getInstance().getListFromKey(fragment.getFilterProfileListKey());

				// Filter this page element
				// ProfileList is not empty
				if(fragment.filterProfileList != null && fragment.filterProfileList.getItems() != null && !fragment.filterProfileList.getItems().isEmpty()){		
					separator.setVisibility(View.VISIBLE);
					spinnerLayout.setVisibility(View.VISIBLE);
					spinnerFilter.setAdapter(new ProfileListSpinnerAdapter(getBaseActivity(), fragment.filterProfileList, fragment.filterEmptyElementText + "  \u25bc", getImageModel()));
					if(fragment.spinnerPosition > 0){
						spinnerFilter.setSelection(spinnerPosition);
					}
					spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
							// The same position is selected again
							if(fragment.spinnerPosition == position){
								return;
							}
							// Set the spinner position
							fragment.spinnerPosition = position;
							// Entry 0 is the "all" entry built from filterEmptyElementText, so
							// list items are offset by one: spinner position 3 maps to
							// getItems().get(2).
							if(position == 0){
								fragment.filterProfileId = null;
							}else{
								fragment.filterProfileId = filterProfileList.getItems().get(position-1).getProfileId();					
							}

							// Every element is marked not loaded so each reloads with the new
							// profile filter when next selected, not only the visible one.
							for(PageElement pe : pageElements){
								pe.setLoaded(false);
							}

							getCurrentPageElement().setLoaded(false);

							// Reload the data
							selectPageElement(getCurrentPosition());
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {}
					});	
				}else{
					spinnerLayout.setVisibility(View.GONE);
					separator.setVisibility(View.GONE);
				}			
			}else{
				separator.setVisibility(View.GONE);
				spinnerLayout.setVisibility(View.GONE);			
			}
		}
		public View getMainView() {
			return mainView;
		}
		/** display message in current item view */
		protected void displayMessage(String message){
			// Set the page view background if necessary
			if(pageElement.getPageView().getEmptyViewBackground() != null && message.equalsIgnoreCase(pageElement.getPageView().getEmptyText())){
				rlMessage.setBackground(pageElement.getPageView().getEmptyViewBackground());
			}else{
				rlMessage.setBackground(null);
			}
			// Hide the list view and display the message view
			pageView.getView().setVisibility(View.GONE);
			rlViewMessage.setVisibility(View.GONE);
			rlMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);	
			llViewAuthenticate.setVisibility(View.GONE);
		}

		/** Hide message in the current pager item view */
		protected void hideMessage(){
			// Refresh the view
			Util.getCurrentBaseActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					pageView.getView().setVisibility(View.VISIBLE);
					rlViewMessage.setVisibility(View.GONE);
					rlMessage.setVisibility(View.GONE);
					llViewAuthenticate.setVisibility(View.GONE);
				}
			});
		}

		/**
		 * Display the authentication view in case of guest mode
		 */
		protected void displayAuthenticateView(){		
			llViewAuthenticate.setVisibility(View.VISIBLE);
			Button btLogin = (Button) llViewAuthenticate.findViewById(R.id.btLogin);
			TextView tvGuestTitle = (TextView) llViewAuthenticate.findViewById(R.id.tvGuestTitle);
			TextView tvGuestMessage = (TextView) llViewAuthenticate.findViewById(R.id.tvGuestMessage);
			TextView tvGuestWarning = (TextView) llViewAuthenticate.findViewById(R.id.tvGuestWarning);

			// For pending admin account, display pending admin message instead of authentication view
			if(LoginModel.getInstance().isLoggedWithPendingAdminAccount() && !shouldDisplayAuth()){
				btLogin.setVisibility(View.GONE);
				btLogin.setOnClickListener(null);
				tvGuestTitle.setText(Resources.StringResources.PENDING_ADMIN_POP_UP_MESSAGE);
			}else if(fragment != null){				
				tvGuestTitle.setText(fragment.getGuestTitle());
				btLogin.setText(fragment.getButtonAuthText());
				btLogin.setVisibility(View.VISIBLE);
				fragment.setGuestButtonListener(btLogin);
				if(fragment.getGuestMessage() != null){
					tvGuestMessage.setVisibility(View.VISIBLE);
					tvGuestMessage.setText(fragment.getGuestMessage());														
				}
				if(fragment.getGuestWarning() != null){
					tvGuestWarning.setVisibility(View.VISIBLE);
					tvGuestWarning.setText(fragment.getGuestWarning());														
				}
			}
		}

		/**
		 * Display the authentication view with a specific message and a button with a specific behavior
		 * @param authMsg : string resource id of the message
		 * @param btText : string resource id of the button text
		 * @param listener : click listener of the button
		 */
		protected void displayAuthenticateView(final int authMsg, final int btText, final View.OnClickListener listener){
			// Posted to the UI thread so it can be called from a task callback.
			Util.getCurrentBaseActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					llViewAuthenticate.setVisibility(View.VISIBLE);
					Button btLogin = (Button) llViewAuthenticate.findViewById(R.id.btLogin);
					TextView tvGuestTitle = (TextView) llViewAuthenticate.findViewById(R.id.tvGuestTitle);
					TextView tvGuestMessage = (TextView) llViewAuthenticate.findViewById(R.id.tvGuestMessage);
					TextView tvGuestWarning = (TextView) llViewAuthenticate.findViewById(R.id.tvGuestWarning);
					tvGuestMessage.setVisibility(View.GONE);
					tvGuestWarning.setVisibility(View.GONE);
					tvGuestTitle.setText(authMsg);	
					btLogin.setVisibility(View.VISIBLE);
					btLogin.setText(btText);		
					btLogin.setOnClickListener(listener);
				}
			});
		}
		
		/** Setup the right menu part of this pager item
		 * @param v : content view to set in the right menu
		 */
		public void setupRightMenu(View v){
			setupRightMenu(v, false);
		}
		
		/**
		 * Set up the context menu button
		 * @param content : content view to set in the right menu
		 * @param withMenuFlaging : activate listener on 2nd part of the filter
		 */
		public void setupRightMenu(final View content, boolean withMenuFlaging){
			if(content != null){
				llFilter.setVisibility(View.VISIBLE);
				llDisplayFilter.setVisibility(View.VISIBLE);
				View.OnClickListener ocl = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getBaseActivity().setupRightMenuContent(content);
						getBaseActivity().showRightMenu();
					}
				};
				llFilter.setOnClickListener(ocl);
				//add the listener on the second part of the filter
				if(withMenuFlaging){
					llDisplayFilter.setOnClickListener(ocl);
				}

			}else{
				llFilter.setVisibility(View.GONE);
				llDisplayFilter.setVisibility(View.GONE);
			}
		}

		/** Setup the text to display for the different criteria allowed in the filter layout
		 * @param title1
		 * @param title2
		 * @param title3
		 * @param title4
		 */
		public void displayFilters(String title1, String title2, String title3, String title4){
			if(title1 != null){
				tvDisplayFilter1.setText(title1);
				tvDisplayFilter1.setVisibility(View.VISIBLE);
			}else{
				tvDisplayFilter1.setVisibility(View.GONE);
			}
			if(title2 != null){
				tvDisplayFilter2.setText(title2);
				tvDisplayFilter2.setVisibility(View.VISIBLE);
			}else{
				tvDisplayFilter2.setVisibility(View.GONE);
			}
			if(title3 != null){
				tvDisplayFilter3.setText(title3);
				tvDisplayFilter3.setVisibility(View.VISIBLE);
			}else{
				tvDisplayFilter3.setVisibility(View.GONE);
			}
			if(title4 != null){
				tvDisplayFilter4.setText(title4);
				tvDisplayFilter4.setVisibility(View.VISIBLE);
			}else{
				tvDisplayFilter4.setVisibility(View.GONE);
			}
		}

		/** Update the filter message (the message replaces the default filter texts when not null)
		 * @param message
		 */
		public void updateFilterMessage(String message){
			// A null message shows the two default filter labels; any other message replaces both
			// with the custom text.
			if(message == null){
				tvFilter1.setVisibility(View.VISIBLE);
				tvFilter2.setVisibility(View.VISIBLE);
				tvFilter3.setVisibility(View.GONE);
			}else{
				tvFilter1.setVisibility(View.GONE);
				tvFilter2.setVisibility(View.GONE);
				tvFilter3.setVisibility(View.VISIBLE);
				tvFilter3.setText(message);
			}
		}
		
	}

	/**
	 * Slide pager adapter.
	 * */
	public class SlidePagerAdapter extends PagerAdapter {
		private List<PageElement> pageElements = new ArrayList<PageElement>();
		private SlidePagerFragment fragment;

		public SlidePagerAdapter(List<PageElement> pageElements, SlidePagerFragment fragment) {
			super();
			this.pageElements = pageElements;
			this.fragment = fragment;
		}

		/** Return the number of page elements */
		@Override
		public int getCount() {
			return pageElements.size();
		}

		/** Return the title corresponding to the SlidePageView */
		@Override
		public CharSequence getPageTitle(int position) {
			return pageElements.get(position).getTitle();
		}

		/** Return the type corresponding to the SlidePageView */
		public PageElementType getPageElementType(int position) {
			return pageElements.get(position).getType();
		}

		/**  Return the pageElement defined by his given position */
		public PageElement getPageElement(int position) {
			return pageElements.get(position);
		}

		/**
		 * Set up the view pager item
		 * @param container parent view of the pager items
		 * @param position position of the page element
		 * */
		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Initialization
			PageElement pageElement = pageElements.get(position);
			List<SlidePageItem> listPageItem = new ArrayList<SlidePagerFragment.SlidePageItem>();

			// The PageElement listPageItem is empty
			if(pageElement.listPageItem.isEmpty()){
				// For each slide page view in the page element
				for(int idx = 0; idx <pageElement.getListSlidePageView().size(); idx++){
					// Init the listtPageItem with a default behavior
					listPageItem.add(new SlidePageItem(fragment, container, pageElement.getListSlidePageView().get(idx), pageElement, idx));
				}
				pageElement.setListPageItem(listPageItem);
			}
			// The listPageItem is already setup and can be reuse
			else{
				listPageItem = pageElement.getListPageItem();
			}

			pageElement.initSpinner();

			// The view is not attached to the container yet
			if(listPageItem.get(currentPosition.get(pageElement)).getMainView().getParent() != container){	
				// The page element layout
				final View view = listPageItem.get(currentPosition.get(pageElement)).getMainView();
				try {
					ViewParent parent = view.getParent();
					if(parent instanceof ViewGroup){
						if(parent != null){
							((ViewGroup)parent).removeView(view);
						}
					}
				} catch (Exception e) {
					Log.e("SlidePagerFragment", e.getMessage());
				}
				container.addView(view);
			}

			// The page element is selected
			if(pageElement.isSelected()){
				// Select the current page element
				fragment.selectPageElement(position);
			}

			// Return the created view
			return listPageItem.get(currentPosition.get(pageElement)).getMainView();
		}

		/** Delete the view in the position */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		/**
		 * Handle the PagerAdapter POSITION_NONE return to allow updates on the view pager tabs
		 * @return PagerAdapter.POSITION_NONE
		 */
		@Override
		public int getItemPosition(Object object)
		{
			return PagerAdapter.POSITION_NONE;
		}

		/** Check if the view object is equal to the view in parameter */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the item view itself as the key object, so identity
			// comparison is enough.
			return (object==view);
		}
	}

	/** PageElement type used to determine the display of this element in the SlidingTabLayout */
	public enum PageElementType {EMPTY, TITLE, PICTO, DATE, MONTH, PICTO_BADGE}

	/** Return the current page element */
	public PageElement getCurrentPageElement() {
		for(PageElement pe : pageElements){
			if(pe.isSelected()){
				return pe;
			}
		}
		return null;
	}	

	/** Getter which return the current position of the selected page element */
	public int getCurrentPosition() {
		// Returns -1 when nothing is selected; callers that pass it to selectPageElement would
		// fail there.
		for(int position = 0; position < pageElements.size(); position++){
			if(pageElements.get(position).isSelected()){
				return position;
			}
		}		
		return -1;
	}

	/** Select the page/page element defined by his given position and set the page visibility to view
	 * Select all duplicate object with the same position */
	protected synchronized void selectPageElement(int position){
		// Set the selected attribute to all page elements
		for(int i = 0 ; i < pageElements.size() ; i++){
			PageElement pe = pageElements.get(i);
			pe.setSelected(position == i ? true : false);
		}
		// Get the concerned page element
		PageElement pe = pageElements.get(position);
		// Elements with several sub-views keep their spinner in the item at their own current
		// index; setSelection is skipped at 0 because a fresh spinner already shows item 0.
		if (pe.listSlidePageView.size() > 1) {
			SlidePageItem spi = pe.listPageItem.get(currentPosition.get(pe));
			if(currentPosition.get(pe) >0)
				spi.spinnerFilter.setSelection(currentPosition.get(pe));
		} else if(this.getFilterProfileListKey() != null){
			this.filterProfileList = ProfileListModel.getInstance().getListFromKey(this.getFilterProfileListKey());
			// Filter this page element
			// ProfileList is not empty
			if(this.filterProfileList != null && this.filterProfileList.getItems() != null && !this.filterProfileList.getItems().isEmpty()){
				// The profile-list filter spinner only exists on the first page item of a
				// single-view element, so index 0 is the item to sync with the shared
				// spinnerPosition.
				if(pe.listPageItem.size() > 0) {
					SlidePageItem spi = pe.listPageItem.get(0);
					spi.spinnerFilter.setSelection(spinnerPosition);
				}
			}
		}
		// Send google analytics event
		String pageViewName = pe.getPageView(currentPosition.get(pe)).getGoogleAnalyticName();
		// A fragment-wide analytics name overrides the per-view name; the element's name is used
		// only when the view has none.
		if(this.getAnalyticsViewName() != null){
			pageViewName = this.getAnalyticsViewName();
		}else if(pageViewName == null){
			pageViewName = pe.getGoogleAnalyticName();
		}
		GoogleAnalyticsModel.getInstance().sendAnalyticsView(getBaseActivity(), pageViewName);
		// Guest mode
		if(!(this.pageElements.get(position).getPageView(currentPosition.get(this.getSelectedPageElement())).isWorkOnGuest()) && LoginModel.getInstance().isGuest()
				|| this.shouldDisplayAuth()){
			pageElements.get(position).getPageItem(currentPosition.get(this.getCurrentPageElement())).displayAuthenticateView();
		}		
		// Nothing to do while the page element is loading
		else if(!pe.isLoading()){
			// The page element is already loaded
			if(pe.isLoaded()){
				if(!pe.isBinded()){
					try {
						pe.getPageView(currentPosition.get(pe)).bind();
						pe.setBinded(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// No reload required
				if(!pe.getPageView(currentPosition.get(pe)).isReloadOnSelection() && !pe.getPageView(currentPosition.get(pe)).isReloadOnOneTime()){
					return;
				}
			}
			// Reload on one time
			pe.getPageView(currentPosition.get(pe)).setReloadOnOneTime(false);
			// Prepare the temporary page element
			final PageElement pei = pe;
			// Prepare the task
			final LoadDataSlidePageViewTask task = new LoadDataSlidePageViewTask(pe.getPageView(currentPosition.get(pe)), getBaseActivity());
			// The loading flag makes onStart replace the page content with the loading message
			// until bind runs or an error message is shown.
			task.setLoadingVisible(true);
			// Execute the load task for the selected page element
			task.executeAsync(new Task.ITaskListener<Void>() {
				// Task referenced by the task listener
				private LoadDataSlidePageViewTask lt = task;

				@Override
				public void onStart() {
					// Updating page element loading status
					pei.setLoading(true);
					// Display a loading message if required
					if(lt.isLoadingVisible()){
						pei.getPageItem(currentPosition.get(getCurrentPageElement())).displayMessage(Resources.StringResources.LOADING_PROGRESS);					
					}
				}

				@Override
				public void onCancel() {
					// Updating page element loading status
					pei.setLoading(false);
				}

				@Override
				public void onSuccess(Void result) {
					// Updating page element loading status
					pei.setLoading(false);
					// Update page element loading & binding status
					pei.setLoaded(true);
					// Bind data to widget
					pei.getPageView(currentPosition.get(pei)).bind();
					pei.setBinded(true);
				}

				@Override
				public void onError(Exception e) {
					// Updating page element loading status
					pei.setLoading(false);
					// Display a service error message
					pei.getPageItem(currentPosition.get(getCurrentPageElement())).displayMessage(Resources.StringResources.SERVICE_ERROR);
				}
			});
		}
	}

	/** Return the selected page element */
	public PageElement getSelectedPageElement(){
		if(pageElements == null) return null;
		// For each page element
		for(PageElement pe : pageElements){
			// If the page element is selected
			if(pe.isSelected()){
				return pe;
			}
		}
		// Return null besides
		return null;
	}

	/** Return the page element for a SlidePageView */
	public PageElement getPageElement(SlidePageView spv){
		if(pageElements == null) return null;
		for(PageElement pei: pageElements){
			// Matching is by identity against each element's current sub-view, so a sub-view not
			// currently shown in its spinner is not found.
			if(pei.getPageView(currentPosition.get(pei)) == spv){
				return pei;
			}	
		}
		return null;
	}

	/** display message in current item view */
	public void displayPageMessage(SlidePageView spv, String message){
		// No page element for this page view
		if(this.getPageElement(spv) == null) return;
		// The item index comes from the selected element's spinner index, not from the element
		// that owns spv.
		this.getPageElement(spv).getPageItem(currentPosition.get(getCurrentPageElement())).displayMessage(message);
	}

	/** display authenticate view */
	public void displayAuthenticateView(SlidePageView spv, int authMsg, int btText, View.OnClickListener listener){
		// No page element for this page view
		if(this.getPageElement(spv) == null) return;
		this.getPageElement(spv).getPageItem(currentPosition.get(getCurrentPageElement())).displayAuthenticateView(authMsg, btText, listener);
	}

	/** Hide message in the current pager item view */
	public void hidePageMessage(SlidePageView spv){
		// No page element for this page view
		if(this.getPageElement(spv) == null) return;
		if(this.getPageElement(spv).getPageItem(currentPosition.get(getCurrentPageElement())) != null)
			this.getPageElement(spv).getPageItem(currentPosition.get(getCurrentPageElement())).hideMessage();
	}

	/** onPause override*/
	@Override
	public void onPause() {
		// Pause and save state reach only the current sub-view of each element, not all of its
		// sub-views.
		super.onPause();

		// No page elements defined
		if(pageElements == null) return;
		// For each page element 
		for(PageElement pe : pageElements){
			// Call the onPause method of the selected page view
			pe.getPageView(currentPosition.get(pe)).onPause();
			// Save the state of the selected page view
			pe.getPageView(currentPosition.get(pe)).saveState();
		}
	}

	/** onResume override*/
	@Override
	public void onResume() {
		super.onResume();

		// No page elements defined
		if(pageElements == null) return;

		for(PageElement pe : pageElements){
			// Call the onResume method of the selected page view
			pe.getPageView(currentPosition.get(pe)).onResume();
		}		
	}

	/** onKeyDown override*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Current selected page element is not null & page view is not null
		if(this.getSelectedPageElement() != null 
				&& this.getSelectedPageElement().getPageView(currentPosition.get(this.getSelectedPageElement())) != null){
			// Call the onKeyDown method on the current selected page view
			return this.getSelectedPageElement().getPageView(currentPosition.get(this.getSelectedPageElement())).onKeyDown(keyCode, event);
		}
		// Default behaviour 
		return super.onKeyDown(keyCode, event);
	}

	protected boolean shouldDisplayAuth(){
		return this.shouldDisplayAuth;
	}

	protected String getButtonAuthText(){
		return Resources.StringResources.GUEST_REGISTER;
	}

	public String getGuestMessage() {
		return null;
	}

	public String getGuestWarning() {
		return null;
	}

	public void setGuestButtonListener(View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AuthenticateTask(true, false, true, getBaseActivity()).execute(new AuthenticateTask.AuthenticateTaskListener() {
					@Override
					public void onStart() {}
					@Override
					public void onSuccess() {
						// After a successful login the whole fragment is refreshed, so guest-gated
						// pages reload with the new session.
						SlidePagerFragment.this.refreshFragment();						
					}
					@Override
					public void onProgress(String msg) {}
					@Override
					public void onError(Exception e) {}
				});
			}
		});
	}

	public void setShowArrowOnScollLayout(boolean showArrowOnScollLayout) {
		this.showArrowOnScollLayout = showArrowOnScollLayout;
	}
	
	/**
	 * @return true if the fragment can be reload on refreshFragment call(accessed from outside), true by default
	 */
	@Override
	public boolean canBeReload(){
		// Subclasses return false to take the branch in refreshFragment that resets feed list
		// sub-views only when the activity asks for a reload.
		return true;
	}
}

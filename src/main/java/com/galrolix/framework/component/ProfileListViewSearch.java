/*
 * Shows a profile search as markers on a Google map with a sliding list panel below it, or as a
 * plain list when the map is off, with an optional text box that lists categories or matching
 * profiles. The constructors capture the device position, init wires the views and the map, load
 * resolves parent names and the category list, and bind redraws the box, the panel, the camera and
 * the markers. Camera moves feed loadProfiles, which pages results by nbResult and hands each page
 * to bindMarkers, whose background task fills markerProfileMap for marker taps. Panel callbacks
 * keep currentDisplayMode current, while cameraChangedByUser and changingParentName are cleared
 * around programmatic camera moves and text changes so the listeners skip those.
 */
package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.MapCustomInfoWindowAdapter;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.CategoryCell;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.SearchProfileFullCell;
import com.galrolix.framework.component.slidinguppanel.SlidingUpPanelLayout;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetChildrenProfilesTask;
import com.galrolix.framework.controller.GetMapMarkerOptionsTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ProfileListViewSearch extends ProfileListView {

	/**
	 * Fraction of the layout the panel covers when anchored. It is passed to setAnchorPoint and
	 * expandPane, and restoreState briefly uses it plus 0.005 (0.455) before returning to it.
	 */
	private final float SLIDEPANEL_ANCHOR_POSITION = 0.45f;
	/**
	 * Default page size for every search. checkIfNextPageMustBeLoaded treats a page of exactly
	 * this many elements as a sign that another page may follow.
	 */
	private final int PAGINATION_NB_RESULTS = 25;
	/**
	 * Height in dp of the result-count header. It is also the panel's collapsed height when two or
	 * more items are listed, converted by density: at density 3, 70 dp gives a 210 px peek.
	 */
	private final int NB_RESULTS_HEADER_VIEW_HEIGHT = 70;
	/**
	 * Height in dp used as camera-bounds padding when fitting markers, and as top map padding when
	 * the search bar is hidden, so markers near the edges stay in view.
	 */
	private final int MARKER_HEIGHT = 45;

	/**
	 * Panel states. HIDDEN collapses the panel with the list gone, ONE_ITEM collapses it to one
	 * cell or the count header, ANCHORED stops at the anchor point and FULL expands it.
	 * displayProfileList downgrades FULL or ANCHORED to HIDDEN for zero items and to ONE_ITEM for
	 * one.
	 */
	public enum ProfileListDisplayMode {
		HIDDEN,
		ONE_ITEM,
		ANCHORED,
		FULL
	}

	/**
	 * How user camera moves are handled: DISABLED ignores them, AUTO reloads around the new centre
	 * on each move, and MANUAL shows a refresh button once the view leaves the region loaded last.
	 */
	public enum MapCameraChangeMode {
		DISABLED,
		AUTO,
		MANUAL
	}

	/**
	 * When a listener is set, a marker tap hands that marker's items to it instead of narrowing
	 * the list to them.
	 */
	public interface OnItemsSelectedListener {
		void onItemsSelected(List<ProfileListSearchItem> items);
	}
	private OnItemsSelectedListener itemsSelectedListener;

	/**
	 * Search parameters passed to every SearchProfileTask built here. latitude and longitude are
	 * the search centre, and myLatitude and myLongitude hold the device fix taken at construction,
	 * which refreshData copies back into the centre.
	 */
	private String profileTypeKey = null;
	private Long parentId = null;
	private Long parent2Id = null;
	private String parent2Key = null;
	private String parentKey = null;
	private Long subscribedId = null;
	private Long subscriberId = null;
	private Long parentSubscribedId = null;
	private Long parentSubscriberId = null;
	private Double latitude = null;
	private Double longitude = null;
	private Double myLatitude = null;
	private Double myLongitude = null;
	private Long distanceMax = null;
	private Long topParentId = null;
	/**
	 * Offset of the next page. Each new search resets it to 0, and checkIfNextPageMustBeLoaded
	 * advances it by the size of each full page.
	 */
	private Integer startIndex = 0;
	private Boolean allZones = null;

	/**
	 * Adapter of category entries shown in lvTextSearchResults while the query is empty. bind
	 * builds it once, from parentProfileList.
	 */
	private ProfileListAdapter parentAdapter;
	/**
	 * Category list fetched in load, either the children of topParentId or the list named by
	 * parentProfileListKey.
	 */
	private ProfileList parentProfileList;

	private int nbResult = PAGINATION_NB_RESULTS;
	private boolean showMap = true;
	private MapCameraChangeMode mapCameraChangeMode = MapCameraChangeMode.MANUAL;
	/**
	 * Cap on paging. With 25 per page, pages load at offsets 0, 25, … 175, and after the page at
	 * 175 startIndex reaches 200, so paging stops at 8 pages and 200 results.
	 */
	private int maxResultsDisplayed = 200;
	private boolean trafficEnabled = false;
	private boolean textSearch = false;
	private String parentProfileListKey = null;
	private GalrolixTextView tvNbResults;
	private ProfileListDisplayMode displayMode = ProfileListDisplayMode.ANCHORED;
	private boolean loadProfileSelectMarker = false;
	private ProfileSearchResultRO.SortFieldRO sortField;
	private ProfileSearchResultRO.SortOrderRO sortOrder;
	/**
	 * Set to true around programmatic setText calls so the TextWatcher does not treat them as
	 * typing.
	 */
	private boolean changingParentName = false;
	/**
	 * Visible region recorded at bind and at each loadProfiles. In MANUAL mode the camera listener
	 * compares the current view against it to decide whether to show the refresh button.
	 */
	private VisibleRegion regionForRefresh = null;
	/**
	 * Set to true when the refresh button is used, which makes the back key clear the filter.
	 * refreshData resets it.
	 */
	private boolean hasRegionBeenRefresh = false;
	/**
	 * Cleared just before programmatic camera moves in calculateMapZoom and selectMarker. The next
	 * onCameraChange then skips the reload logic and sets it back to true, and any touch on the
	 * map also sets it to true.
	 */
	private boolean cameraChangedByUser = true;
	private boolean enableTitleNavigation = false;
	private boolean isClusteringEnabled = true;
	/**
	 * Maps each marker on the map to the profiles it stands for, more than one when clustered.
	 * bindMarkers rebuilds it together with googleMap.clear(), so its keys match the markers on
	 * screen, and marker clicks, info windows and onClick read it.
	 */
	private Map<Marker, List<ProfileListSearchItem>> markerProfileMap = new HashMap<>();
	/**
	 * True while the adapter holds only a tapped marker's items. bindAllItemsIfClustered restores
	 * the full list and resets it.
	 */
	private boolean clusterSelected = false;
	private Marker selectedMarker = null;
	/**
	 * Actual panel state, written by the panel callbacks. displayMode is the configured state that
	 * several methods return to.
	 */
	protected ProfileListDisplayMode currentDisplayMode;
	/**
	 * Last zoom level seen. Markers are rebuilt when the zoom changes, while panning alone keeps
	 * the current markers.
	 */
	private float googleMapZoom = 0f;
	/**
	 * While true (the default), checkIfNextPageMustBeLoaded fetches no further pages.
	 */
	private boolean autoReloadOnFirstStart = true;
	/**
	 * Set when the user types or picks a category. bind and the back key use it to decide whether
	 * to drop the filter.
	 */
	private boolean filterChanged = false;
	private String searchPlaceHolder;
	private boolean noLocation = false;
	/**
	 * The first panel collapse fits the camera to the results without animation whatever the item
	 * count. Later collapses re-fit only for two or more items outside AUTO mode.
	 */
	private boolean firstLaunch = true;

	/**
	 * Area search currently running. It is cancelled before loadProfiles starts another one and
	 * when the search field gains focus.
	 */
	private SearchProfileTask searchProfileTask;
	/**
	 * Background marker computation started by bindMarkers, kept so that it can be cancelled.
	 */
	private GetMapMarkerOptionsTask getMarkerOptionsTask;

	private MapView mapView;
	private GoogleMap googleMap;
	private SlidingUpPanelLayout slidingPanel;
	private RelativeLayout rlMap;
	private RelativeLayout rlSearch;
	private RelativeLayout rlRefresh;
	private EditText etSearch;
	private Button btClear;
	private LinearLayout llRefreshProgress;
	private Button btRefresh;
	private GalrolixListView lvTextSearchResults;
	private String parentName;
	private String topParentName;


	/**
	 * Takes the device fix from LocationService, or leaves all coordinates null when none is
	 * available. The category list key is stored only when the map is shown, so with the map off
	 * load fetches no category list.
	 */
	public ProfileListViewSearch(SlidePagerFragment fragment, String profileTypeKey, boolean showMap, boolean textSearch, String parentProfileListKey) {
		super(fragment, false);

		fragment.addMapViewFix();
		this.profileTypeKey = profileTypeKey;
		this.showMap = showMap;
		Location currentLocation = LocationService.getInstance().getCurrentLocation();
		if(currentLocation != null) {
			myLatitude = currentLocation.getLatitude();
			myLongitude = currentLocation.getLongitude();
		}
		else {
			myLatitude = null;
			myLongitude = null;
		}
		// Field initializers have already run, so latitude and longitude are still null here, and
		// the search centre starts at the device position.
		if(latitude == null || longitude == null) {
			latitude = myLatitude;
			longitude = myLongitude;
		}
		startIndex = 0;
		this.textSearch = textSearch;
		if(this.showMap) {
			this.parentProfileListKey = parentProfileListKey;
		}
	}

	/**
	 * Delegates to the main constructor, which may fill the coordinates from the device fix, and
	 * then wipes them. refreshData copies myLatitude and myLongitude back into the centre, so
	 * searches stay without a position afterwards too.
	 */
	public ProfileListViewSearch(SlidePagerFragment fragment, String profileTypeKey, boolean showMap, boolean noLocation) {
		this(fragment, profileTypeKey, showMap, false, null);
		this.noLocation = noLocation;
		// NO LOCATION : Remove myLatitude + myLongitude + latitude + longitude
		if(noLocation) {
			myLatitude = null;
			myLongitude = null;
			latitude = null;
			longitude = null;
		}
	}

	public ProfileListViewSearch(SlidePagerFragment fragment, String profileTypeKey, boolean showMap) {
		this(fragment, profileTypeKey, showMap, false, null);
	}

	/**
	 * Applies the hint at once if the field already exists. Otherwise bind applies it once the
	 * views are found.
	 */
	public void setSearchPlaceHolder(String searchPlaceHolder) {
		this.searchPlaceHolder = searchPlaceHolder;
		if (etSearch != null) {
			etSearch.setHint(searchPlaceHolder);
		}
	}

	public void setSortField(ProfileSearchResultRO.SortFieldRO sortField) {
		this.sortField = sortField;
	}

	public void setSortOrder(ProfileSearchResultRO.SortOrderRO sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Does not rerun a search. The new query takes effect at the next getProfileListTask or
	 * loadProfiles.
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Long getDistanceMax() {
		return distanceMax;
	}

	public void setDistanceMax(Long distanceMax) {
		this.distanceMax = distanceMax;
	}

	public boolean isShowMap() {
		return showMap;
	}

	public void setShowMap(boolean showMap) {
		this.showMap = showMap;
	}

	public MapCameraChangeMode getMapCameraChangeMode() {
		return mapCameraChangeMode;
	}

	/**
	 * Read at every camera change, but the refresh button's click handler is installed in
	 * initGoogleMap only if the mode is MANUAL when the map becomes ready.
	 */
	public void setMapCameraChangeMode(MapCameraChangeMode mapCameraChangeMode) {
		this.mapCameraChangeMode = mapCameraChangeMode;
	}
	
	@Override
	public int getNbResult() {
		return nbResult;
	}

	@Override
	public void setNbResult(int nbResult) {
		this.nbResult = nbResult;
	}

	public void setAutoReloadOnFirstStart(boolean autoReloadOnFirstStart) {
		this.autoReloadOnFirstStart = autoReloadOnFirstStart;
	}

	public int getMaxResultsDisplayed() {
		return maxResultsDisplayed;
	}

	public void setMaxResultsDisplayed(int maxResultsDisplayed) {
		this.maxResultsDisplayed = maxResultsDisplayed;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	/**
	 * Applied once in initGoogleMap; changing it after the map is configured does not reach the
	 * map.
	 */
	public void setTrafficEnabled(boolean trafficEnabled) {
		this.trafficEnabled = trafficEnabled;
	}

	public boolean isTextSearch() {
		return textSearch;
	}

	/**
	 * When false, init hides the search bar and field. initSearch also forces it to false when a
	 * non-blank parentKey is set.
	 */
	public void setTextSearch(boolean textSearch) {
		this.textSearch = textSearch;
	}

	public Long getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public String getParentKey() {
		return parentKey;
	}

	/**
	 * load resolves the key into parentId and parentName, and a key takes precedence over any
	 * parentId already set.
	 */
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public Long getSubscribedId() {
		return subscribedId;
	}

	@Override
	public void setSubscribedId(Long subscribedId) {
		this.subscribedId = subscribedId;
	}

	public Long getSubscriberId() {
		return subscriberId;
	}

	@Override
	public void setSubscriberId(Long subscriberId) {
		this.subscriberId = subscriberId;
	}

	public Long getParentSubscribedId() {
		return parentSubscribedId;
	}

	public void setParentSubscribedId(Long parentSubscribedId) {
		this.parentSubscribedId = parentSubscribedId;
	}

	public Long getParentSubscriberId() {
		return parentSubscriberId;
	}

	public void setParentSubscriberId(Long parentSubscriberId) {
		this.parentSubscriberId = parentSubscriberId;
	}

	public ProfileListDisplayMode getDisplayMode() {
		return displayMode;
	}

	/**
	 * Sets both the configured mode and the current mode, so later code that falls back to either
	 * starts from the same value.
	 */
	public void setDisplayMode(ProfileListDisplayMode displayMode) {
		this.displayMode = displayMode;
		this.currentDisplayMode = displayMode;
	}

	public boolean isLoadProfileSelectMarker() {
		return loadProfileSelectMarker;
	}

	/**
	 * When true, tapping a single-profile marker first fetches that profile, after 400 ms, before
	 * the list shows it.
	 */
	public void setLoadProfileSelectMarker(boolean loadProfileSelectMarker) {
		this.loadProfileSelectMarker = loadProfileSelectMarker;
	}

	public OnItemsSelectedListener getItemsSelectedListener() {
		return itemsSelectedListener;
	}

	public void setItemsSelectedListener(OnItemsSelectedListener itemsSelectedListener) {
		this.itemsSelectedListener = itemsSelectedListener;
	}

	/**
	 * Builds the plain search used by refreshData: it uses distanceMax as the radius, not the
	 * visible map area, starts at startIndex and shows the loading indicator.
	 */
	@Override
	public BaseTask<ProfileList> getProfileListTask() {
		SearchProfileTask searchProfileTask = new SearchProfileTask(getActivity(), query, this.profileTypeKey, parentId, parentKey, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult, topParentId, parent2Id, parent2Key, sortField, sortOrder);
		searchProfileTask.setAllZones(allZones);
		searchProfileTask.setLoadingVisible(true);
		return searchProfileTask;
	}

	/**
	 * Returns the cell class set on the base view, or SearchProfileFullCell when none is set.
	 */
	@Override
	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		if(profileBaseCell != null) {
			return profileBaseCell;
		}
		return SearchProfileFullCell.class;
	}

	@Override
	public int getLayoutId() {
		return showMap ? R.layout.profile_list_view_with_map : R.layout.profile_list_view_with_map_disabled;
	}

	/**
	 * Finds the views, starts the MapView lifecycle and, with the map on, sets up the search box
	 * and asks for the map asynchronously. slidingPanel is looked up only with the map on, so each
	 * panel-related method here returns early when it is null.
	 */
	@Override
	public void init() {
		super.init();
		getView().setVisibility(View.INVISIBLE);
		if(showMap) {
			slidingPanel = (SlidingUpPanelLayout)getView().findViewById(R.id.slidingLayout);
		}
		rlMap = (RelativeLayout)getView().findViewById(R.id.rlMap);
		mapView = (MapView)getView().findViewById(R.id.mapView);
		rlSearch = (RelativeLayout)getView().findViewById(R.id.rlSearch);
		etSearch = (EditText)getView().findViewById(R.id.etSearch);
		btClear = (Button)getView().findViewById(R.id.btClear);
		rlRefresh = (RelativeLayout)getView().findViewById(R.id.rlRefresh);
		llRefreshProgress = (LinearLayout)getView().findViewById(R.id.llRefreshProgress);
		btRefresh= (Button)getView().findViewById(R.id.btRefresh);
		lvTextSearchResults = (GalrolixListView)getView().findViewById(R.id.lvTextSearchResults);
		lvTextSearchResults.setVisibility(View.GONE);

		// A MapView needs the host lifecycle forwarded to it. onCreate is called here, and
		// onResume and onPause come from bind, onResume and onPause.
		mapView.onCreate(null);
		if(showMap) {
			rlMap.setVisibility(View.VISIBLE);
			initSearch();
			// The map arrives later on the main thread. Until then googleMap is null, and the
			// null-checked padding, zoom and location calls do nothing.
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(final GoogleMap googleMap) {
					ProfileListViewSearch.this.googleMap = googleMap;
					initGoogleMap();
				}
			});
		}
		else {
			rlMap.setVisibility(View.GONE);
		}
		// Runs after initSearch, which may itself turn textSearch off for a parentKey. With text
		// search off the bar is hidden here even if initSearch showed it for a category list.
		if(!textSearch) {
			rlSearch.setVisibility(View.GONE);
			etSearch.setVisibility(View.GONE);
		}

		initSlidePanel();
	}

	/**
	 * Configures the panel and rebuilds the result-count header. The slide callbacks keep
	 * currentDisplayMode, map gestures, padding and zoom in step with the panel, and they swap the
	 * list's item-click handler: tapping an item while expanded collapses to ONE_ITEM, and while
	 * collapsed it expands to FULL.
	 */
	@SuppressLint("NewApi")
	private void initSlidePanel() {
		if(slidingPanel == null) return;
		// FIXME : MAP allow to make click on listview when slidingUpPanel is expanded
		slidingPanel.setEnableDragViewTouchEvents(true);
		slidingPanel.setScrollableView(lvProfiles, 0);
		slidingPanel.setAnchorPoint(SLIDEPANEL_ANCHOR_POSITION);
		slidingPanel.setOverlayed(false);
		slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelExpanded(View panel) {
				rlRefresh.setVisibility(View.GONE);
				currentDisplayMode = ProfileListDisplayMode.FULL;
				calculateMapPadding(false);
				// Re-fits the camera to the listed items only outside AUTO mode and only for two
				// or more items.
				if (mapCameraChangeMode != MapCameraChangeMode.AUTO && adapter.getItems().size() > 1) {
					calculateMapZoom(true);
				}
				// In the expanded state, tapping any row collapses the panel to one item.
				lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						displayProfileList(ProfileListDisplayMode.ONE_ITEM);
					}
				});
			}

			@Override
			public void onPanelCollapsed(View panel) {
				// While text results are showing the previous mode is kept, so picking a category
				// can restore it through displayProfileList(currentDisplayMode).
				if (lvTextSearchResults.getVisibility() != View.VISIBLE)
					currentDisplayMode = ProfileListDisplayMode.ONE_ITEM;
				if (textSearch) etSearch.setEnabled(true);
				if (googleMap != null) googleMap.getUiSettings().setAllGesturesEnabled(true);
				// On the first collapse the padding is computed as if anchored.
				calculateMapPadding(firstLaunch);
				if (firstLaunch || (mapCameraChangeMode != MapCameraChangeMode.AUTO && adapter.getItems().size() > 1)) {
					calculateMapZoom(!firstLaunch);
					firstLaunch = false;
				}
				// Compares the page size, not the number of listed items, so with the default of
				// 25 the tap-to-expand handler is installed.
				if (nbResult > 1) {
					lvProfiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							displayProfileList(ProfileListDisplayMode.FULL);
						}
					});
				}
			}

			@Override
			public void onPanelAnchored(View panel) {
				currentDisplayMode = ProfileListDisplayMode.ANCHORED;
				if (textSearch) etSearch.setEnabled(true);
				// Map gestures are off while anchored and back on when collapsed.
				if (googleMap != null) googleMap.getUiSettings().setAllGesturesEnabled(false);
				rlRefresh.setVisibility(View.GONE);
				calculateMapPadding(true);
				if (mapCameraChangeMode != MapCameraChangeMode.AUTO && adapter.getItems().size() > 1) {
					calculateMapZoom(true);
				}
			}
		});
		lvProfiles.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Removes any header from an earlier call, found by its tag, so repeated calls do not
		// stack headers. findViewWithTag returns the first match on each pass.
		for(int iHeader = 0;iHeader < lvProfiles.getHeaderViewsCount();iHeader++) {
			View header = lvProfiles.findViewWithTag("headerLayout");
			if(header != null) {
				lvProfiles.removeHeaderView(header);
			}
		}
		// Count header: a text view inside a FrameLayout tagged "headerLayout" for the removal
		// loop above. It starts hidden and is shown by displayNbResultsHeaderView.
		tvNbResults = new GalrolixTextView(getActivity());
		tvNbResults.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int)Util.convertDpToPixel(NB_RESULTS_HEADER_VIEW_HEIGHT)));
		tvNbResults.setTextColor(Resources.ColorResources.GRAY_DARK);
		tvNbResults.setTextSize(16);
		tvNbResults.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvNbResults.setPadding((int)Util.convertDpToPixel(10),0,0,0);
		tvNbResults.setAllCaps(true);
		tvNbResults.setVisibility(View.GONE);
		tvNbResults.setEnabled(false);
		FrameLayout flButtonContainer = new FrameLayout(getActivity());
		flButtonContainer.setTag("headerLayout");
		flButtonContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT));
		flButtonContainer.addView(tvNbResults);
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Grey while pressed and white otherwise.
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Resources.ColorResources.GRAY));
		stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(Color.WHITE));
		tvNbResults.setBackground(stateListDrawable);
		lvProfiles.addHeaderView(flButtonContainer);
	}

	/**
	 * A non-blank parentKey turns text search off. The bar is shown when text search is on or a
	 * category list key exists, and the field and its listeners exist only for text search.
	 */
	private void initSearch() {
		if(parentKey != null && !TextUtils.isEmpty(parentKey.trim())) {
			setTextSearch(false);
		}
		if(!textSearch && parentProfileListKey == null) {
			rlSearch.setVisibility(View.GONE);
		}
		else {
			rlSearch.setVisibility(View.VISIBLE);
			if(textSearch) {
				etSearch.setVisibility(View.VISIBLE);
				etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Log.d("TEST", "OnFocusChange : " + hasFocus);
						if(hasFocus) {
							// Hides the panel 100 ms after focus is gained. The Timer runs on a
							// background thread, so the panel call is posted to the UI thread, and
							// nothing happens if the activity is gone.
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									final BaseActivity activity  = getActivity();
									if(activity == null) return;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											displayProfileList(ProfileListDisplayMode.HIDDEN);
										}
									});
								}
							},100);
							if (searchProfileTask != null) {
								searchProfileTask.cancel();
							}
							// Empties the field without marking the filter as changed, so the next
							// line asks for an empty query and the category list is shown.
							if(parentName != null) {
								changingParentName = true;
								etSearch.setText("");
								changingParentName = false;
							}
							refreshSearchText(etSearch.getText().toString());
						} else {
							// On focus loss the parent name is put back, but only once the text
							// results list has been closed.
							if(parentName != null && lvTextSearchResults.getVisibility() == View.GONE) {
								changingParentName = true;
								etSearch.setText(parentName);
								changingParentName = false;
							}
						}
						rlRefresh.setVisibility(View.GONE);
					}
				});
				etSearch.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Programmatic text changes are ignored. Each real keystroke marks the
						// filter as changed and reruns the text search with the trimmed text.
						if(changingParentName) return;
						filterChanged = true;
						refreshSearchText(s.toString().trim());
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}
			else {
				etSearch.setVisibility(View.GONE);
			}
			// Loads the icon font used for the clear button's glyph. The button stays hidden until
			// a query or category is set.
			Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont());
			btClear.setVisibility(View.GONE);
			btClear.setTypeface(iconFont);
			btClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clearFilter();
				}
			});

		}
	}

	/**
	 * Without location permission the method returns before any listener is installed, so markers,
	 * camera changes and the refresh button do nothing. If the maps library fails to initialize,
	 * the map and text search flags are turned off for later checks.
	 */
	private void initGoogleMap() {
		if(!PermissionManager.checkPermission(PermissionManager.REQUEST_PERMISSION_LOCATION)) return;
		
		try {
			MapsInitializer.initialize(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
			showMap = false;
			textSearch = false;
			return;
		}
		googleMap.setBuildingsEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		
		// Turning on the my-location layer requires location permission, which the first line
		// checks.
		googleMap.setMyLocationEnabled(true);
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setTrafficEnabled(trafficEnabled);
		// Disable rotate Map
		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		googleMap.getUiSettings().setZoomControlsEnabled(false);
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Returning true consumes the tap, so the map does not run its default marker
				// handling; selectMarker moves the camera itself.
				selectMarker(marker);
				return true;
			}
		});
		googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng p) {
				// A tap on empty map closes the keyboard and, if a cluster was selected, brings
				// the full list back.
				hideKeyboard();
				bindAllItemsIfClustered();
			}
		});
		googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				Log.d("TEST", "camera postition : " + cameraPosition);
				// Camera changes are ignored while the text results cover the map.
				if(lvTextSearchResults.getVisibility() == View.VISIBLE || cameraPosition == null) return;
				if(cameraPosition.zoom != googleMapZoom) {
					googleMapZoom = cameraPosition.zoom;
					bindMarkers();
				}
				// Consumes a programmatic move: resets the flag and does no reload. DISABLED mode
				// stops here for every move.
				if(!cameraChangedByUser || mapCameraChangeMode == MapCameraChangeMode.DISABLED) {
					cameraChangedByUser = true;
					return;
				}
				// A target with zero latitude or zero longitude is skipped, and the flag is reset.
				if(cameraPosition.target.latitude != 0 && cameraPosition.target.longitude != 0) {
					if(mapCameraChangeMode == MapCameraChangeMode.MANUAL) {
						// MANUAL mode offers the refresh button when MapModel reports that the
						// visible region is not inside regionForRefresh.
						if(!MapModel.getInstance().isVisibleRegionInsideMainRegion(googleMap.getProjection().getVisibleRegion(), regionForRefresh)) {
							rlRefresh.setVisibility(View.VISIBLE);
							btRefresh.setVisibility(View.VISIBLE);
							llRefreshProgress.setVisibility(View.GONE);
						}
					}
					else {
						// AUTO mode restarts paging at the new centre and keeps the whole result
						// list.
						startIndex = 0;
						loadProfiles(cameraPosition.target.latitude, cameraPosition.target.longitude, false);
					}
				} else {
					cameraChangedByUser = true;
				}
			}

		});
		// Any touch on the map marks the next camera change as the user's. Returning false lets
		// the map still handle the touch.
		mapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				cameraChangedByUser = true;
				return false;
			}
		});
		lvProfiles.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consume move events while the list shows one item or is anchored
				return event.getAction() == MotionEvent.ACTION_MOVE && (currentDisplayMode == ProfileListDisplayMode.ONE_ITEM || currentDisplayMode == ProfileListDisplayMode.ANCHORED);
			}

		});

		// Tapping an info window opens the profile when the marker holds exactly one.
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				ProfileListViewSearch.this.onClick(marker);
			}
		});
		
		if(mapCameraChangeMode == MapCameraChangeMode.MANUAL) {
			btRefresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Marks the area as refreshed, swaps the button for the spinner and reloads at
					// the camera target from page 0. It trims the list to the visible bounds.
					hasRegionBeenRefresh = true;
					btRefresh.setVisibility(View.INVISIBLE);
					llRefreshProgress.setVisibility(View.VISIBLE);
					startIndex = 0;
					loadProfiles(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude, true);
				}
			});
		}
		btRefresh.setVisibility(View.GONE);
		hideKeyboard();
	}

	/**
	 * Resolves parentKey, or else parentId, into the parent's id and display name, and topParentId
	 * into its name, before super.load() runs. Afterwards it fetches the category list from
	 * topParentId or from parentProfileListKey for the text search box.
	 */
	@Override
	public void load() throws Exception {
		if(parentKey != null) {
			ProfileEntity parent = new GetProfileFromKeyTask(this.parentKey, getActivity()).execute();
			if(parent != null) {
				this.parentId = parent.getId();
				this.parentName = parent.getDisplayName();
			}
		}
		else if(parentId != null) {
			ProfileEntity parent = new GetProfileFromIdTask(this.parentId, getActivity()).execute();
			this.parentId = parent.getId();
			this.parentName = parent.getDisplayName();
		}
		if(topParentId != null) {
			ProfileEntity parent = new GetProfileFromIdTask(this.topParentId, getActivity()).execute();
			this.topParentName = parent.getDisplayName();
		}
		super.load();
		if(topParentId != null) {
			parentProfileList = new GetChildrenProfilesTask(getActivity(), topParentId, null, false, 0, 200).execute();
		} else {
			if (parentProfileListKey != null) {
				parentProfileList = new GetProfileListFromKeyTask(parentProfileListKey, getActivity()).execute();
			}
		}
	}

	/**
	 * Builds the category adapter once and redraws the search field, title, panel, camera and
	 * markers from profileList. Picking a category sets parentId and parentName, hides the
	 * results, restores the current panel mode and reruns the search.
	 */
	@Override
	public void bind() {
		super.bind();
		if(etSearch != null && searchPlaceHolder != null) {
			etSearch.setHint(searchPlaceHolder);
		}
		cancelCurrentBindMarker();
		if(parentProfileList != null && parentAdapter == null) {
			parentAdapter = new ProfileListAdapter(getActivity(), parentProfileList, fragment.getImageModel());
			parentAdapter.setProfileBaseCell(CategoryCell.class);
			parentAdapter.setFragment(fragment);
			lvTextSearchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ProfileSummary item = (ProfileSummary) parentAdapter.getItem(position);
					ProfileListViewSearch.this.parentId = item.getProfileId();
					ProfileListViewSearch.this.parentName = item.getDisplayName();
					filterChanged = true;
					btClear.setVisibility(View.VISIBLE);
					lvTextSearchResults.setVisibility(View.GONE);
					displayProfileList(currentDisplayMode);
					hideKeyboard();
					refreshData();
				}
			});
		}
		// A category search that returned nothing falls back to an unfiltered search. clearFilter
		// nulls parentId, so the bind after that refresh cannot take this branch again.
		if(filterChanged && profileList.isEmpty() && parentId != null) {
			clearFilter();
			refreshData();
			return;
		} else if (parentName != null) {
			// Shows the parent name without firing the TextWatcher, along with the clear button.
			changingParentName = true;
			etSearch.setText(parentName);
			btClear.setVisibility(View.VISIBLE);
			changingParentName = false;
		} else {
			btClear.setVisibility(View.GONE);
		}
		displayCategoryTitle();
		if (!showMap) return;

		// Animated, so the panel call is repeated at 100 ms and 1100 ms.
		displayProfileList(displayMode, true);

		// Fits the camera to the results without animation, then records the view as the baseline
		// for MANUAL refresh checks.
		calculateMapZoom(false);
		if (googleMap != null) {
			regionForRefresh = googleMap.getProjection().getVisibleRegion();
		}
		mapView.onResume();
		checkIfNextPageMustBeLoaded(profileList, false);
	}

	/**
	 * Sets the navigation title, if enabled, to the top parent's name, else the parent's name,
	 * else the fragment's title.
	 */
	private void displayCategoryTitle() {
		if (!enableTitleNavigation) return;
		if (!TextUtils.isEmpty(topParentName)) {
			fragment.getBaseActivity().setNavigationBarTitle(topParentName);
			return;
		}
		if (TextUtils.isEmpty(parentName)) {
			fragment.getBaseActivity().setNavigationBarTitle(fragment.getTitle());
		} else {
			fragment.getBaseActivity().setNavigationBarTitle(parentName);
		}
	}

	private void displayProfileListAnchored() {
		if(slidingPanel == null) return;
		slidingPanel.expandPane(SLIDEPANEL_ANCHOR_POSITION);
	}

	private void displayProfileListOneItem() {
		if(slidingPanel == null) return;
		slidingPanel.collapsePane();
	}

	protected void displayProfileList(ProfileListDisplayMode mode) {
		displayProfileList(mode, false);
	}

	/**
	 * Adjusts the requested mode to the item count (ANCHORED with one item becomes ONE_ITEM) and
	 * allows sliding only with two or more items. When animate is true, HIDDEN, ONE_ITEM and
	 * ANCHORED repeat their panel call on the UI thread after 100 ms and again 1000 ms later; FULL
	 * is applied once.
	 */
	protected void displayProfileList(ProfileListDisplayMode mode, boolean animate) {
		Log.d("PROFILELISTVIEWSEARCH", "displayProfileList : " + mode);
		if(slidingPanel == null) return;
		if(mode == null) return;
		if(mode == ProfileListDisplayMode.FULL || mode == ProfileListDisplayMode.ANCHORED) {
			// update real display mode
			if(adapter.getItems().size() == 0) {
				mode = ProfileListDisplayMode.HIDDEN;
			}
			else if(adapter.getItems().size() == 1) {
				mode = ProfileListDisplayMode.ONE_ITEM;
			}
		}
		// Sliding is allowed only with two or more items, so a single result cannot be dragged
		// open.
		slidingPanel.setSlidingEnabled(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 1);
		displayNbResultsHeaderView(mode);
			
		switch (mode) {
			case HIDDEN:
				slidingPanel.collapsePane();
				if(animate) {
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							final BaseActivity activity  = getActivity();
							if(activity == null) return;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									slidingPanel.collapsePane();
								}
							});
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									final BaseActivity activity  = getActivity();
									if(activity == null) return;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											slidingPanel.collapsePane();
										}
									});
								}
							},1000);
						}
					},100);
				}
				break;
			case ONE_ITEM:
				displayProfileListOneItem();
				if(animate) {
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							final BaseActivity activity  = getActivity();
							if(activity == null) return;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									displayProfileListOneItem();
								}
							});
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									final BaseActivity activity  = getActivity();
									if(activity == null) return;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											displayProfileListOneItem();
										}
									});
								}
							},1000);
						}
					},100);
				}
				break;
			case ANCHORED:
				displayProfileListAnchored();
				if(animate) {
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							final BaseActivity activity  = getActivity();
							if(activity == null) return;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									displayProfileListAnchored();
								}
							});
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									final BaseActivity activity  = getActivity();
									if(activity == null) return;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											displayProfileListAnchored();
										}
									});
								}
							},1000);
						}
					},100);
				}
				break;
			case FULL:
				slidingPanel.expandPane();
				break;
			default:
				break;
		}
	}

	/**
	 * With two or more items and a visible mode, the header shows the count and the panel peeks at
	 * header height. The count reads as one place when the selected marker's items share a
	 * position. With one item it peeks at one cell's height, and with no items or HIDDEN the list
	 * is gone and the peek is 1 px. ONE_ITEM ends collapsed.
	 */
	protected void displayNbResultsHeaderView(ProfileListDisplayMode mode) {
		if(slidingPanel == null) return;
		if(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 1 && mode != ProfileListDisplayMode.HIDDEN) {
			adapter.notifyDataSetChanged();
			tvNbResults.setVisibility(View.VISIBLE);
			// selectedMarker is set by selectMarker and cleared by bindAllItemsIfClustered.
			if(selectedMarker != null && !MapModel.getInstance().haveDifferentPositions(getItems(selectedMarker))) {
				tvNbResults.setText(Resources.StringResources.MAP_SEARCH_PLACE_FOUND(adapter.getItems().size()));
			}
			else {
				tvNbResults.setText(Resources.StringResources.MAP_SEARCH_FOUND(adapter.getItems().size()));
			}
			if(getActivity() != null) {
				final int dpHeadHeight = NB_RESULTS_HEADER_VIEW_HEIGHT;
				float density = getActivity().getResources().getDisplayMetrics().density;
				slidingPanel.setPanelHeight((int) (dpHeadHeight * density));
			}
			lvProfiles.setVisibility(View.VISIBLE);
		}
		else {
			tvNbResults.setText(null);
			tvNbResults.setVisibility(View.GONE);
			if(mode != ProfileListDisplayMode.HIDDEN && adapter != null && adapter.getCount() > 0) {
				lvProfiles.setVisibility(View.VISIBLE);
				if(slidingPanel != null) {
					slidingPanel.setPanelHeight(adapter.getProfileCellHeight(lvProfiles, 0));
				}
			}
			else {
				lvProfiles.setVisibility(View.GONE);
				if(slidingPanel != null) {
					slidingPanel.setPanelHeight(1);
				}
			}
		}
		if(mode == ProfileListDisplayMode.ONE_ITEM && slidingPanel != null) {
			slidingPanel.collapsePane();
		}
	}
	
	/**
	 * Refreshes the header, then computes markers in the background for the visible bounds and the
	 * map width times density, with clustering as configured. Any earlier computation is cancelled
	 * first.
	 */
	protected void bindMarkers() {
		displayNbResultsHeaderView(currentDisplayMode);
		if(getActivity() != null) {
			if(profileList != null && !profileList.isEmpty() && lvTextSearchResults.getVisibility() != View.VISIBLE) {
				LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
				cancelCurrentBindMarker();
				getMarkerOptionsTask = new GetMapMarkerOptionsTask(profileList, latLngBounds, mapView.getWidth() * getActivity().getResources().getDisplayMetrics().density, getActivity());
				getMarkerOptionsTask.setClusteringEnabled(isClusteringEnabled);
				getMarkerOptionsTask.executeAsync(new Task.ITaskListener<Map<MarkerOptions, List<ProfileListSearchItem>>>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onSuccess(Map<MarkerOptions, List<ProfileListSearchItem>> markerOptionsMap) {
						// A result that arrives while text results are showing is dropped.
						if(lvTextSearchResults.getVisibility() == View.VISIBLE) return;
						// Clears the marker map and the map's markers together before adding the
						// new ones, so each stored key is a marker that is on screen.
						markerProfileMap.clear();
						googleMap.clear();
						for(MarkerOptions markerOptions : markerOptionsMap.keySet()) {
							Marker marker = googleMap.addMarker(markerOptions);
							markerProfileMap.put(marker, markerOptionsMap.get(markerOptions));
						}
						googleMap.setInfoWindowAdapter(
								new MapCustomInfoWindowAdapter(
										getActivity(),
										getActivity().getLayoutInflater(),
										markerProfileMap
								)
						);
					}
				});
			}
		}
	}

	private void customIconWithPicture(MarkerOptions markerOptions) {
		Bitmap bmp = Bitmap.createBitmap (80, 80, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint color = new Paint ();
		color.setTextSize (35);
		color.setColor (Color.BLACK);
		canvas.drawBitmap(BitmapFactory.decodeResource(Util.getAppContext().getResources(), R.drawable.logo), 0, 0, color);
		canvas.drawText("User Name!", 30, 40, color);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp)).anchor(0.5f, 1f);
	}

	/**
	 * Cancels any marker computation still tracked and nulls the field, so a second call does
	 * nothing.
	 */
	private void cancelCurrentBindMarker() {
		if(getMarkerOptionsTask != null) {
			getMarkerOptionsTask.cancel();
			getMarkerOptionsTask = null;
		}
	}

	/**
	 * Clears the marker selection and, if a cluster narrowed the list, restores the full list and
	 * re-fits the camera. With the panel collapsed and ANCHORED configured, it stays at ONE_ITEM
	 * rather than jumping up.
	 */
	private void bindAllItemsIfClustered() {
		selectedMarker = null;
		if(clusterSelected) {
			clusterSelected = false;
			adapter.setItems(profileList.getElements());
			calculateMapZoom(true);
		}
		if (slidingPanel != null && slidingPanel.isExpanded()) {
			if (displayMode != ProfileListDisplayMode.ONE_ITEM) {
				displayProfileList(displayMode);
			}
		} else {
			if (displayMode == ProfileListDisplayMode.ANCHORED) {
				displayProfileList(ProfileListDisplayMode.ONE_ITEM);
			} else {
				displayProfileList(displayMode);
			}
		}
	}

	/**
	 * Starts a fresh search from page 0 at the device position and clears the cluster and refresh
	 * flags. The result replaces profileList and bind redraws everything. Errors and cancellation
	 * leave the screen as it was.
	 */
	@Override
	public void refreshData() {
		hasRegionBeenRefresh = false;
		startIndex = 0;
		clusterSelected = false;
		latitude = myLatitude;
		longitude = myLongitude;
		this.getProfileListTask().executeAsync(new Task.ITaskListener<ProfileList>() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(Exception e) {
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(ProfileList result) {
				profileList = result;
				bind();
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	/**
	 * Pauses the map before the base class pauses, the reverse of onResume.
	 */
	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	/**
	 * Sets map padding so fitted markers clear the search bar and the panel. For example, with a
	 * 120 px bar with no padding, a 1000 px panel and map, a slide offset of 0.45 and no parallax:
	 * collapsed, top = 240 and bottom = -40; anchored, top = 120 - 70 = 50 and bottom = -40 + 1000
	 * - 450 = 510. Left and right are 10 dp.
	 */
	private void calculateMapPadding(boolean anchored) {
		final int dpSearchPadding = 10;
		if(slidingPanel == null) return;
		if(lvTextSearchResults.getVisibility() == View.VISIBLE) return;
		int top = 0;
		if(rlSearch.getVisibility() == View.VISIBLE) {
			top += (rlSearch.getMeasuredHeight() + rlSearch.getPaddingTop() + rlSearch.getPaddingBottom());
			if(!anchored) top *= 2;
		}
		else {
			float density = fragment.getResources().getDisplayMetrics().density;
			top += (int)(density * MARKER_HEIGHT);
		}
		int bottom = -(int)(slidingPanel.getMeasuredHeight() * 0.04f);
		Log.d("TEST","ProfileListViewSearch.calculateMapPadding : " + anchored);
		if(anchored) {
			top = top - (slidingPanel.getCurrentParalaxOffset() + (int)(slidingPanel.getMeasuredHeight() * 0.07f));
			bottom += mapView.getMeasuredHeight() - (int)(slidingPanel.getMeasuredHeight() * slidingPanel.getCurrentSlideOffset()) + slidingPanel.getCurrentParalaxOffset();
		}
		int right = (int)(fragment.getResources().getDisplayMetrics().density * dpSearchPadding);
		if(googleMap != null) googleMap.setPadding((int)(fragment.getResources().getDisplayMetrics().density * dpSearchPadding), top, right, bottom);
	}

	/**
	 * Fits the camera to the items currently listed, which is the tapped cluster's items while one
	 * is selected. The items must be ProfileListSearchItem for the cast to succeed.
	 */
	private void calculateMapZoom(boolean animate) {
		if(lvTextSearchResults.getVisibility() == View.VISIBLE) return;
		List<ProfileListSearchItem> profileSummaryList = new ArrayList<>(profileList.getElements().size());
		for(IProfileListElement element : adapter.getItems()) {
			profileSummaryList.add((ProfileListSearchItem)element);
		}
		double minDelta = 0;
		// When every item shares one position, a minimum span of 0.0004 is passed to the bounds
		// builder.
		if(!MapModel.getInstance().haveDifferentPositions(profileSummaryList)) {
			minDelta = 0.0004f;
		}
		// Cleared before the move so the camera listener treats it as programmatic.
		cameraChangedByUser = false;
		try {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(MapModel.getInstance().getLatLngBounds(profileSummaryList, minDelta), (int) (fragment.getResources().getDisplayMetrics().density * MARKER_HEIGHT));
			if (googleMap != null && cameraUpdate != null) {
				if (animate) {
					googleMap.animateCamera(cameraUpdate, 500, null);
				} else {
					googleMap.moveCamera(cameraUpdate);
				}
			}
		} catch(Exception e) {
			// newLatLngBounds with padding throws if the map has not been laid out yet. Such
			// failures are reported to Crashlytics only when Fabric is initialized.
			if(Fabric.isInitialized()) {
				Crashlytics.logException(e);
			}
		}
	}

	/**
	 * Search radius taken from the view: the distance MapModel gives from the south-west to the
	 * north-east corner, divided by 2.5. A diagonal of 10,000 gives 4,000.
	 */
	private long getDisplayedDistance() {
		return (long)(MapModel.getInstance().getDistanceBetween(
				googleMap.getProjection().getVisibleRegion().latLngBounds.southwest,
				googleMap.getProjection().getVisibleRegion().latLngBounds.northeast) / 2.5);
	}

	/**
	 * Searches around the given centre with a radius from the visible map area, cancelling any
	 * earlier area search, and records the current view as the refresh baseline. The current list
	 * goes to the task, and a non-empty result drives marker rebuilding and the next-page check.
	 */
	protected synchronized void loadProfiles(double latitude, double longitude, final boolean removeNoVisiblePoints) {
		regionForRefresh = googleMap.getProjection().getVisibleRegion();
		this.longitude = longitude;
		this.latitude = latitude;
		if(searchProfileTask != null) searchProfileTask.cancel();
		searchProfileTask = new SearchProfileTask(getActivity(), query, profileTypeKey, parentId, parentKey, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, this.latitude, this.longitude, myLatitude, myLongitude, getDisplayedDistance(), startIndex, nbResult, topParentId, parent2Id, parent2Key, sortField, sortOrder);
		searchProfileTask.setAllZones(allZones);
		searchProfileTask.setCurrentProfileList(profileList);
		searchProfileTask.setWaitBeforeExecute(true);
		searchProfileTask.executeAsync(new Task.ITaskListener<ProfileList>() {
			
			@Override
			public void onStart() {
				llRefreshProgress.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onError(Exception e) {
				// After a failure in MANUAL mode the refresh button comes back so the user can
				// retry.
				if(getMapCameraChangeMode() == MapCameraChangeMode.MANUAL) {
					btRefresh.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onCancel() {
			}

			@Override
			public void onSuccess(ProfileList result) {
				if(result == null || result.isEmpty()) {
					rlRefresh.setVisibility(View.GONE);
					// The "no results" toast appears only for the first page, so an empty later
					// page stays silent.
					if(startIndex == 0) {
						final BaseActivity activity  = getActivity();
						if(activity == null) return;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), Resources.StringResources.SEARCH_AREA_NO_RESULTS, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				else {
					cancelCurrentBindMarker();
					// Takes the result as the list only when nothing is loaded yet; otherwise the
					// existing list object, which was handed to the task above, is kept.
					if(profileList == null || profileList.isEmpty()) profileList = result;
					if(removeNoVisiblePoints) {
						filterOnVisiblePoints();
						adapter.notifyDataSetChanged();
					}
					if(currentDisplayMode != ProfileListDisplayMode.HIDDEN) {
						adapter.notifyDataSetChanged();
					}
					bindMarkers();
					checkIfNextPageMustBeLoaded(result, removeNoVisiblePoints);
				}
			}
		});
	}
	
	/**
	 * Keeps only the items inside the visible bounds, with items and elements kept in step. If
	 * none are inside, the list is left unchanged and is not emptied.
	 */
	private void filterOnVisiblePoints() {
		Log.d("TEST","ProfileListViewSearch.filterOnVisiblePoints");
		LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
		List<ProfileListItem> items = new ArrayList<ProfileListItem>();
		List<IProfileListElement> elements = new ArrayList<IProfileListElement>();
		for(ProfileListItem item : profileList.getItems()) {
			ProfileListSearchItem profileListSearchItem = (ProfileListSearchItem)item;
			Log.d("MAP_POINT", "lat: " + profileListSearchItem.getLatitude() + " long: " + profileListSearchItem.getLongitude());
			if(latLngBounds.contains(new LatLng(profileListSearchItem.getLatitude(), profileListSearchItem.getLongitude()))) {
				items.add(item);
				elements.add(item);
			}
		}
		if(!elements.isEmpty()) {
			profileList.setElements(elements);
			profileList.setItems(items);
			adapter.setItems(profileList.getElements());
		}
	}

	/**
	 * Stops on a missing result or elements, a missing centre, or while autoReloadOnFirstStart is
	 * set. A page of exactly nbResult elements loads the next one below maxResultsDisplayed: with
	 * 25, a full page moves startIndex from 0 to 25 and loads again, while a page of 12 stops.
	 */
	private void checkIfNextPageMustBeLoaded(ProfileList result, boolean removeNoVisiblePoints) {
		if(result == null || result.getElements() == null || latitude == null || longitude == null || autoReloadOnFirstStart) {
			rlRefresh.setVisibility(View.GONE);
		}
		else if(result.getElements().size() == nbResult) {
			startIndex += result.getElements().size();
			if(startIndex < maxResultsDisplayed) loadProfiles(this.latitude, this.longitude, removeNoVisiblePoints);
			else rlRefresh.setVisibility(View.GONE);
		}
		else {
			rlRefresh.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the results list. An empty query shows the categories if they are loaded. Any other
	 * query shows the clear button and searches from index 0 without the parent filters, and the
	 * matches are shown in a fresh adapter.
	 */
	private void refreshSearchText(String query) {
		lvTextSearchResults.setVisibility(View.VISIBLE);
		if(TextUtils.isEmpty(query)) {
			if(parentAdapter != null) lvTextSearchResults.setAdapter(parentAdapter);
		}
		else {
			btClear.setVisibility(View.VISIBLE);
			SearchProfileTask searchProfileTask = new SearchProfileTask(fragment.getBaseActivity(), query, profileTypeKey, null, null, parentProfileListKey, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId, latitude, longitude, myLatitude, myLongitude, distanceMax, 0, nbResult, topParentId, parent2Id, parent2Key, sortField, sortOrder);
			searchProfileTask.setAllZones(allZones);
			searchProfileTask.executeAsync(new Task.ITaskListener<ProfileList>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onError(Exception e) {
				}
				
				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(ProfileList result) {
					ProfileListAdapter adapter = new ProfileListAdapter(getActivity(), result, fragment.getImageModel());
					adapter.setProfileBaseCell(SearchProfileFullCell.class);
					lvTextSearchResults.setAdapter(adapter);
				}
			});
		}
	}

	/**
	 * Returns null for a marker not in the current map.
	 */
	protected List<ProfileListSearchItem> getItems(Marker marker) {
		return markerProfileMap.get(marker);
	}

	/**
	 * Moves the camera to show the marker's profiles, fitting bounds over 750 ms when their
	 * positions differ and centering over 350 ms otherwise. Then it narrows the list, after a 400
	 * ms profile fetch when one profile is involved and loadProfileSelectMarker is set.
	 */
	private void selectMarker(final Marker marker) {
		selectedMarker = marker;
		final List<ProfileListSearchItem> items = getItems(marker);
		hideKeyboard();
		cameraChangedByUser = false;
		if(MapModel.getInstance().haveDifferentPositions(items)) {
			googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapModel.getInstance().getLatLngBounds(items), (int) (fragment.getResources().getDisplayMetrics().density * MARKER_HEIGHT)), 750, null);
		}
		else {
			googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 350, null);
		}
		if(items.size() == 1 && loadProfileSelectMarker) {
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					GetProfileFromIdTask getProfileFromIdTask = new GetProfileFromIdTask(items.get(0).getProfileId(), getActivity());
					// The fetch shows progress only when the cached profile is not up to date, and
					// it cannot be cancelled.
					getProfileFromIdTask.setProgressVisible(!ProfileModel.getInstance().isProfileInCacheUpToDate(items.get(0).getProfileId()));
					getProfileFromIdTask.setProgressCancelable(false);
					getProfileFromIdTask.executeAsync(new Task.ITaskListener<ProfileEntity>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ProfileEntity result) {
							selectMarkerBind(marker, items);
						}

						@Override
						public void onError(Exception e) {
							displayProfileList(ProfileListDisplayMode.HIDDEN);
						}

						@Override
						public void onCancel() {
						}
					});
				}
			}, 400);
		}
		else {
			selectMarkerBind(marker, items);
		}
	}

	/**
	 * A listener, when set, receives the items. Otherwise the list is narrowed to them, marked as
	 * a cluster selection so a map tap or the back key can restore it, and collapsed to ONE_ITEM.
	 */
	private void selectMarkerBind(final Marker marker, final List<ProfileListSearchItem> items) {
		if(itemsSelectedListener != null) {
			itemsSelectedListener.onItemsSelected(items);
		}
		else {
			clusterSelected = true;
			adapter.setItems(ProfileListModel.getInstance().getProfileListFromProfileListSearchItems(items).getElements());
			displayProfileList(ProfileListDisplayMode.ONE_ITEM);
		}
	}

	/**
	 * Empties the field without firing the TextWatcher, drops the query and category, hides the
	 * results and the keyboard, and reruns the search. filterChanged is left set.
	 */
	private void clearFilter() {
		changingParentName = true;
		etSearch.setText("");
		changingParentName = false;
		query = "";
		parentId = null;
		parentName = null;
		btClear.setVisibility(View.GONE);
		lvTextSearchResults.setVisibility(View.GONE);
		hideKeyboard();
		refreshData();
	}
	
	/**
	 * With text search on, hides the panel at once with the animated retries and again after 100
	 * ms. It then focuses the field, which runs the focus handler, and sends it a synthetic press
	 * and release at (0, 0), as if it were tapped.
	 */
	public void showSearchScreen() {
		if(!isTextSearch()) return;
		displayProfileList(ProfileListDisplayMode.HIDDEN, true);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				final BaseActivity activity  = getActivity();
				if(activity == null) return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						displayProfileList(ProfileListDisplayMode.HIDDEN);
					}
				});
			}
		},100);
		etSearch.setEnabled(true);
		etSearch.requestFocus();
		etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Moves focus to the map before clearing the field's focus. The focus handler then runs with
	 * hasFocus false and may restore the parent name.
	 */
	private void hideKeyboard() {
		mapView.requestFocus();
		etSearch.clearFocus();
		Util.hideSoftKeyboard(fragment.getBaseActivity());
	}

	/**
	 * Restores the results list to full height once the keyboard is closed.
	 */
	@Override
	protected void onSoftKeyboardClosed(int keyboardHeight) {
		super.onSoftKeyboardClosed(keyboardHeight);
		if(lvTextSearchResults == null) return;
		ViewGroup.LayoutParams layoutParams = lvTextSearchResults.getLayoutParams();
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lvTextSearchResults.setLayoutParams(layoutParams);
	}

	/**
	 * Back first clears a changed filter that has a category or non-blank text, then clears after
	 * a refresh-button load, then closes open text results and restores the list. Otherwise it
	 * returns false so the host handles back: after picking a category, one back press clears it
	 * and is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(filterChanged) {
				if(parentId != null) {
					clearFilter();
					return true;
				}
				else {
					if(etSearch != null && etSearch.getText() != null && !(etSearch.getText().toString()).trim().equals("")) {
						clearFilter();
						return true;
					}
				}
			}
			if (!hasRegionBeenRefresh) {
				if (lvTextSearchResults != null && lvTextSearchResults.getVisibility() == View.VISIBLE) {
					lvTextSearchResults.setVisibility(View.GONE);
					bindAllItemsIfClustered();
					hideKeyboard();
					return true;
				} else {
					return false;
				}
			} else {
				clearFilter();
				return true;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * Ignores clusters and opens a single profile through ShowProfileTask, passing its update
	 * time.
	 */
	protected void onClick(Marker marker) {
		if(markerProfileMap.get(marker).size() > 1) return;
		ProfileSummary profileListSearchItem = markerProfileMap.get(marker).get(0);
		ShowProfileTask showProfileTask = new ShowProfileTask(profileListSearchItem.getProfileId(), profileListSearchItem.getUpdated(), getActivity());
		showProfileTask.executeAsync(null);
	}

	/**
	 * Turns the my-location layer off when state is saved, and restoreState turns it back on. Both
	 * steps are skipped without location permission.
	 */
	@Override
	public void saveState() {
		super.saveState();
		if(!PermissionManager.checkPermission(PermissionManager.REQUEST_PERMISSION_LOCATION)) return;
		if(googleMap != null) {
			googleMap.setMyLocationEnabled(false);
		}
	}

	@Override
	public void restoreState() {
		super.restoreState();
		if(!PermissionManager.checkPermission(PermissionManager.REQUEST_PERMISSION_LOCATION)) return;
		if(googleMap != null) {
			googleMap.setMyLocationEnabled(true);
		}
		displayCategoryTitle();
		// When anchored, after 100 ms it expands just past the anchor and 10 ms later back to it,
		// so the panel ends at the anchor point through a fresh expand call.
		if(currentDisplayMode == ProfileListDisplayMode.ANCHORED) {
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					BaseActivity activity  = getActivity();
					if(activity == null) return;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(slidingPanel == null) return;
							slidingPanel.expandPane(SLIDEPANEL_ANCHOR_POSITION+0.005f);
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									BaseActivity activity  = getActivity();
									if(activity == null) return;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											slidingPanel.expandPane(SLIDEPANEL_ANCHOR_POSITION);
										}
									});
								}
							},10);
						}
					});
				}
			},100);
		}
	}

	public boolean isEnableTitleNavigation() {
		return enableTitleNavigation;
	}

	public void setEnableTitleNavigation(boolean enableTitleNavigation) {
		this.enableTitleNavigation = enableTitleNavigation;
	}

	public boolean isClusteringEnabled() {
		return isClusteringEnabled;
	}

	/**
	 * Read by the next bindMarkers; markers already on the map stay as built.
	 */
	public void setClusteringEnabled(boolean clusteringEnabled) {
		isClusteringEnabled = clusteringEnabled;
	}

	public Long getTopParentId() {
		return topParentId;
	}

	/**
	 * Used by load for the top parent's name and category list, and passed to every search task.
	 */
	public void setTopParentId(Long topParentId) {
		this.topParentId = topParentId;
	}

	public String getTopParentName() {
		return topParentName;
	}

	/**
	 * load overwrites this with the fetched display name whenever topParentId is set.
	 */
	public void setTopParentName(String topParentName) {
		this.topParentName = topParentName;
	}

	public Boolean getAllZones() {
		return allZones;
	}

	/**
	 * Passed to every search task built here, including text searches.
	 */
	public void setAllZones(Boolean allZones) {
		this.allZones = allZones;
	}
}

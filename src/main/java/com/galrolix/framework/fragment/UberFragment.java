/*
 * Lets the user choose pick-up and drop-off points on a Google map and lists ride products with
 * wait times, plus price estimates once a drop-off exists. It then opens the Uber app or mobile
 * site with those points. init finds the views, starts the map asynchronously and makes the
 * address fields open SelectLocationActivity, whose results return through onActivityResult into
 * locationPickUp and locationDropOff. updateMap redraws the markers and starts launchTaskGetTime,
 * whose success chains into launchTaskGetEstimatePrices. Both tasks write uberTimeROs, which the
 * adapter displays and continueToUber indexes. The MapView lifecycle is forwarded by hand from the
 * fragment callbacks.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.component.PermissionManager;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetUberEstimatePricesTask;
import com.galrolix.framework.controller.GetUberTimesTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.service.ro.uber.UberTimesResult;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class UberFragment extends BaseFragment<Void> {

    /**
     * Codes handed to SelectLocationActivity so the pick-up and drop-off results can be told apart
     * when they come back.
     */
    private static final int RESULT_CODE_PICK_UP_LOCATION = 1111;
    private static final int RESULT_CODE_DROP_OFF_LOCATION = 1112;

    private MapView mapView;
    private EditText editTextPickUp;
    private EditText editTextDropOff;
    /**
     * Null until getMapAsync delivers the map. initGoogleMap and updateMap return early while it
     * is null.
     */
    private GoogleMap googleMap;

    /**
     * A null pick-up means the device's current position stands in for it.
     */
    private Location locationPickUp;
    private Location locationDropOff;

    private Marker markerPickUp;
    private Marker markerDropOff;

    private PictoView pictoViewNavigation;
    private View viewNoResult;
    private Button btContinueToUber;
    
    private ListView listView;
    private UberAdapter adapter;
    /**
     * Shared by the adapter, both task callbacks and continueToUber, which indexes it by list row.
     * It is null until the first times task succeeds.
     */
    private List<UberTimesResult.UberTimeRO> uberTimeROs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_uber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        super.addMapViewFix();

        // The right button redraws the map and refetches times for the current points.
        rightButtonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMap(false);
            }
        };

        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.UBER);

        return v;
    }

    @Override
    public String getTitle() {
        return Resources.StringResources.UBER;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If no location comes back, nothing changes.
        Location location = SelectLocationActivity.getResultFromIntent(data);

        if(location == null){
            return;
        }

        switch (resultCode){
            case RESULT_CODE_DROP_OFF_LOCATION:
                locationDropOff = location;
                editTextDropOff.setText(locationDropOff.getQuery());
                break;
            case RESULT_CODE_PICK_UP_LOCATION:
                locationPickUp = location;
                editTextPickUp.setText(locationPickUp.getQuery());
                break;
            default: break;
        }

        // Redraws the map so the new point gets its marker and the times and prices are fetched
        // again.
        updateMap(false);
    }
    

    @Override
    public void load() throws Exception {
    }

    @Override
    public void init() {

        mapView = (MapView) getView().findViewById(R.id.mapView);

        editTextPickUp = (EditText) getView().findViewById(R.id.editTextPickUp);
        editTextDropOff = (EditText) getView().findViewById(R.id.editTextDropOff);

        pictoViewNavigation = (PictoView) getView().findViewById(R.id.pictoViewNavigation);
        viewNoResult = getView().findViewById(R.id.viewNoResult);
        btContinueToUber = (Button) getView().findViewById(R.id.btContinueToUber);
        listView = (ListView) getView().findViewById(R.id.lvResults);
        
        // The MapView lifecycle is driven by hand: onCreate here, onResume once the map is
        // ready and on each resume, and onPause and onDestroy from the fragment lifecycle.
        mapView.onCreate(null);

        // The map arrives later. MapsInitializer runs before the GoogleMap is used, and onResume
        // starts the map drawing.
        mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				MapsInitializer.initialize(getActivity());
				googleMap = map;
				initGoogleMap();
				mapView.onResume();
			}
		});

        // Both address fields act as buttons. Each passes its own code so the returned location
        // goes into the matching field.
        editTextPickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectLocationActivity.showActivityForResult(getBaseActivity(), RESULT_CODE_PICK_UP_LOCATION, Resources.StringResources.CONFIGURE_ADDRESS, null,
                        InformationsContentConfiguration.LocationType.ADDRESS, null);
            }
        });

        editTextDropOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectLocationActivity.showActivityForResult(getBaseActivity(), RESULT_CODE_DROP_OFF_LOCATION, Resources.StringResources.CONFIGURE_ADDRESS, null,
                        InformationsContentConfiguration.LocationType.ADDRESS, null);
            }
        });

        pictoViewNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the chosen pick-up and goes back to the current position. The true
                // argument makes updateMap ignore any stored pick-up.
                locationPickUp = null;
                editTextPickUp.setHint(R.string.current_position);
                editTextPickUp.setText(null);
                updateMap(true);
            }
        });

        btContinueToUber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueToUber(null);
            }
        });

        String promoMessage = Resources.StringResources.UBER_FRAGMENT_MESSAGE_PROMO;

        // The promo banner becomes a list header only when a message is configured, and it is
        // added before setAdapter.
        if(!TextUtils.isEmpty(promoMessage)){
            TextView view = new TextView(getActivity());
            view.setBackgroundColor(Color.parseColor("#F5F5F5"));
            view.setPadding(10,10,10,10);
            view.setText(promoMessage);
            listView.addHeaderView(view);
        }

        // uberTimeROs is normally still null here. The task callbacks fill the adapter later
        // through setItems.
        adapter = new UberAdapter(getBaseActivity(), uberTimeROs, getImageModel());

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A tap on the promo header reports a negative id and is ignored. Any other id is
            	// used as the index into uberTimeROs.
            	if(id < 0){
            		return;
            	}
                continueToUber((int) id);
            }
        });
        
        
    }

    @Override
    public void bind() {
        // If the map has not arrived yet, updateMap returns at once, and initGoogleMap in
        // onMapReady performs the first load instead.
        updateMap(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView != null){
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if(mapView != null){
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(mapView != null){
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    private void initGoogleMap(){
        if(googleMap == null){
            return;
        }

        // Without the location permission, the map is left unconfigured and no times are loaded.
        if (PermissionManager.checkPermission(PermissionManager.REQUEST_PERMISSION_LOCATION))
        {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.setMyLocationEnabled(true);

            android.location.Location location = LocationService.getInstance().getCurrentLocation();

            // Chooses the pick-up in order: the device position with the camera at zoom 12, else
            // the configured default location with a red marker, else the no-result view.
            if(location != null){
                editTextPickUp.setHint(R.string.current_position);
                editTextPickUp.setText(null);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
                launchTaskGetTime(location.getLatitude(), location.getLongitude());
            } else if(GalrolixApp.getInstance().getConfiguration().getUberDefaultLocation() != null){
                locationPickUp = GalrolixApp.getInstance().getConfiguration().getUberDefaultLocation();
                editTextPickUp.setHint(null);
                editTextPickUp.setText(locationPickUp.getQuery());

                markerPickUp = googleMap.addMarker(new MarkerOptions()
                                .title(getResources().getString(R.string.pick_up))
                                .position(new LatLng(locationPickUp.getLatitude(), locationPickUp.getLongitude()))
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                );

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(markerPickUp.getPosition().latitude,
                        markerPickUp.getPosition().longitude), 12));

                launchTaskGetTime(locationPickUp.getLatitude(), locationPickUp.getLongitude());
            } else {
                showNoResults(true);
            }
        }
    }

    private void showNoResults(boolean show){
        if(show){
            listView.setVisibility(View.GONE);
            viewNoResult.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            viewNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * The results replace the list. An empty list, an error or a cancel shows the no-result view.
     * Prices are requested only when products came back and a drop-off is set, and they reuse the
     * same start coordinates.
     */
    private void launchTaskGetTime(final double lat_start, final double lng_start){
        GetUberTimesTask task = new GetUberTimesTask(getBaseActivity(), lat_start, lng_start);
        task.executeAsync(new Task.ITaskListener<UberTimesResult>() {
            @Override
            public void onStart() {
                // Do nothing
            }

            @Override
            public void onSuccess(UberTimesResult result) {
                uberTimeROs = result.uberTimeROs;
                adapter.setItems(uberTimeROs);

                if (uberTimeROs == null || uberTimeROs.isEmpty()) {
                    showNoResults(true);
                } else {
                    showNoResults(false);
                    if (locationDropOff != null) {
                        launchTaskGetEstimatePrices(lat_start, lng_start, locationDropOff.getLatitude(), locationDropOff.getLongitude());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                showNoResults(true);
            }

            @Override
            public void onCancel() {
                showNoResults(true);
            }

        });
    }

    private void launchTaskGetEstimatePrices(final double lat_start, final double lng_start, double lat_end, double lng_end){
    	
    	// The task receives the current product list and returns it with price estimates. A null
    	// result keeps the list unchanged.
    	GetUberEstimatePricesTask task = new GetUberEstimatePricesTask(uberTimeROs, lat_start, lng_start, lat_end, lng_end, getBaseActivity());
    	
    	task.executeAsync(new Task.ITaskListener<List<UberTimesResult.UberTimeRO>>() {
			
			@Override
			public void onSuccess(List<UberTimesResult.UberTimeRO> uberTimeROs) {
			    if(uberTimeROs != null){
			        UberFragment.this.uberTimeROs = uberTimeROs;
			        adapter.setItems(UberFragment.this.uberTimeROs);
			    }
			}
			
			@Override
			public void onStart() {
				//Do nothing
				
			}
			
			// When the price lookup ends without a result, the list stays visible and shows wait
			// times without prices.
			@Override
			public void onError(Exception e) {
				// TODO manage error
				showNoResults(false);
			}

            @Override
            public void onCancel() {
                showNoResults(false);
            }
		});
    }

    /**
     * Rebuilds the pick-up marker and refetches times. Passing true ignores any stored pick-up and
     * uses the device position instead. Pick-up comes from the stored location, else the
     * configured default when the device position is unknown, else the device position. The
     * drop-off marker is added when one is set, and the points gathered in the builder decide the
     * final camera.
     */
    private void updateMap(boolean resetLocationPickUp){
        if(googleMap == null){
            return;
        }

        // Removed first so each call leaves at most one pick-up marker.
        if(markerPickUp != null){
            markerPickUp.remove();
        }

        boolean someLocationDefined = false;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        android.location.Location location = LocationService.getInstance().getCurrentLocation();

        if(!resetLocationPickUp && locationPickUp != null){

            markerPickUp = googleMap.addMarker(new MarkerOptions()
                            .title(getResources().getString(R.string.pick_up))
                            .position(new LatLng(locationPickUp.getLatitude(), locationPickUp.getLongitude()))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            );
            editTextPickUp.setHint(null);

            someLocationDefined = true;
            builder.include(markerPickUp.getPosition());

            launchTaskGetTime(locationPickUp.getLatitude(), locationPickUp.getLongitude());

        } else if(location == null) {
            // With no device position, the default becomes the stored pick-up and the camera
            // centres on it at zoom 12. It is not added to the bounds, so a set drop-off alone
            // decides the camera afterwards.
            if(GalrolixApp.getInstance().getConfiguration().getUberDefaultLocation() != null){

                locationPickUp = GalrolixApp.getInstance().getConfiguration().getUberDefaultLocation();
                editTextPickUp.setHint(null);
                editTextPickUp.setText(locationPickUp.getQuery());

                markerPickUp = googleMap.addMarker(new MarkerOptions()
                                .title(getResources().getString(R.string.pick_up))
                                .position(new LatLng(locationPickUp.getLatitude(), locationPickUp.getLongitude()))
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                );

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(markerPickUp.getPosition().latitude,
                                markerPickUp.getPosition().longitude), 12));

                launchTaskGetTime(locationPickUp.getLatitude(), locationPickUp.getLongitude());
            }
        } else {
            // The device position appears only as a hint and is not stored, so locationPickUp
            // stays null.
            editTextPickUp.setText(null);
            editTextPickUp.setHint(R.string.current_position);
            someLocationDefined = true;

            builder.include(new LatLng(location.getLatitude(), location.getLongitude()));

            launchTaskGetTime(location.getLatitude(), location.getLongitude());
        }

        if(locationDropOff != null){

            if(markerDropOff != null){
                markerDropOff.remove();
            }

            markerDropOff = googleMap.addMarker(new MarkerOptions()
                            .title(getResources().getString(R.string.drop_off))
                            .position(new LatLng(locationDropOff.getLatitude(), locationDropOff.getLongitude()))
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
            );

            someLocationDefined = true;
            builder.include(markerDropOff.getPosition());
        }

        // A single included point gives bounds of just that point. The 150 pixel padding keeps
        // markers off the map edges. newLatLngBounds throws if the map has not been laid out yet,
        // so that failure is logged and ignored.
        if(someLocationDefined){
            LatLngBounds bounds = builder.build();
            try {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * offset is a row index into uberTimeROs, or null for the generic button. If the com.ubercab
     * package is installed the app scheme is used, otherwise the mobile sign-up page. Both targets
     * get the same query string.
     */
    private void continueToUber(Integer offset){
    	String uberClientId = GalrolixApp.getInstance().getConfiguration().getUberClientId();

        StringBuilder builder = new StringBuilder();
        PackageManager manager = getActivity().getPackageManager();

        String appOrWeb;

        try {
        	manager.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
        	builder.append("uber://");
        	appOrWeb = "App";
        } catch (PackageManager.NameNotFoundException e) {
        	builder.append("https://m.uber.com/sign-up");
        	appOrWeb = "Web";
        }

        // The analytics label is "App" or "Web", followed by " - " and the product name when a row
        // was tapped.
        String fullLabel = null;

        // GA Event
        if(offset != null) {
            fullLabel = appOrWeb + " - " + uberTimeROs.get(offset).displayName;
        } else {
            fullLabel = appOrWeb;
        }

        // For example, a stored pick-up at 45.5, -73.6 adds
        // &action=setPickup&pickup[latitude]=45.5&pickup[longitude]=-73.6 plus the encoded
        // address. With only the device position the address part is left out, and with neither no
        // pickup action is sent.
        builder.append("?client_id=" + uberClientId);

        if (locationPickUp != null) {
            builder.append("&action=setPickup&pickup[latitude]=" + locationPickUp.getLatitude() + "&pickup[longitude]=" + locationPickUp.getLongitude() + "&pickup[formatted_address]=" + Uri.encode(locationPickUp.getQuery()));
        } else {
            android.location.Location currentLocation = LocationService.getInstance().getCurrentLocation();
            if(currentLocation != null){
                builder.append("&action=setPickup&pickup[latitude]=" + currentLocation.getLatitude() + "&pickup[longitude]=" + currentLocation.getLongitude());
            }
        }

        if (locationDropOff != null) {
            builder.append("&dropoff[latitude]=" + locationDropOff.getLatitude() + "&dropoff[longitude]=" + locationDropOff.getLongitude() + "&dropoff[formatted_address]=" + Uri.encode(locationDropOff.getQuery()));
        }

        if(offset != null) {
            // A tapped row also selects that product by its id.
            builder.append("&product_id=" + uberTimeROs.get(offset).productId);
        }

        Log.i("UBER", builder.toString());

        Util.openWebsite(builder.toString(), false);

        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getActivity(),
				GoogleAnalyticsModel.Category.AdvertisingAction, GoogleAnalyticsModel.Event.ClickUber,
				null, GoogleAnalyticsModel.SocialAction.None, fullLabel, 0l);
    }
    
    public static UberFragment createFragment(){
        return new UberFragment();
    }

    /**
     * Renders each product row from uberTimeROs, using the views recycled by the ListView.
     */
    private class UberAdapter extends GalrolixListAdapter<UberTimesResult.UberTimeRO> {

        public UberAdapter(BaseActivity context,
                           List<UberTimesResult.UberTimeRO> models, ImageModel imageModel) {
            super(context, models, imageModel);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UberTimesResult.UberTimeRO model = getItem(position);
            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.uber_listview_item, null);
            }

            // Without a price, the row shows only the name. With one, a name "Car" and price
            // "10-12" become "Car (10-12)".
            if(TextUtils.isEmpty(model.estimatePrice)) {
                TextView textViewProduct = ((TextView) view.findViewById(R.id.textView_product));
                textViewProduct.setText(model.displayName);
            } else {
                TextView textViewProduct = ((TextView) view.findViewById(R.id.textView_product));
                textViewProduct.setText(model.displayName + " (" + model.estimatePrice + ")");
            }

            TextView textViewTime = ((TextView) view.findViewById(R.id.textView_time));
            textViewTime.setText(model.estimateTime);

            return view;
        }
    }
}

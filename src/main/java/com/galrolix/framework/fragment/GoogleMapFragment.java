/*
 * Shows one location on a Google map and offers a route to it. createFragment packs latitude,
 * longitude, title, an info line and an optional type into a Bundle. init embeds a
 * SupportMapFragment in R.id.mapView, unpacks the Bundle and builds a bottom-anchored confirm
 * dialog. bind requests the map; once it is ready, setUpMap adds the marker with a custom info
 * window and centers the camera, then opens the info window and the dialog. In the dialog, the
 * first listener draws a route from the current location (goTo), and the second hands the
 * coordinates to external navigation.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.RouteGoogleMap;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GoogleMapFragment extends BaseFragment<Bundle> {

	private static final String MAP_FRAGMENT_TAG = "map";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String TITLE = "title";
	private static final String INFOSUP = "infosup";
	private static final String TYPE = "type";
	/**
	 * Zoom for the first view of the marker; a drawn route re-centers at zoom 10 instead.
	 */
	private static final int ZOOM = 13;

	private Double latitude;
	private Double longitude;
	private String title;
	private String infoSup;
	/**
	 * The destination marker. Click handlers compare against it, so the green route-start marker
	 * added by goTo does not reopen the dialog.
	 */
	private Marker marker;
	/**
	 * Null until onMapReady delivers the map; setUpMapIfNeeded only requests it while this is
	 * null.
	 */
	private GoogleMap googleMap;
	private SupportMapFragment mapFragment;
	private AlertDialog goToDialog;
	private String type;

	@Override
	protected int getLayoutId() {
		return R.layout.google_map_test;
	}

	@Override
	public void init() {
		FragmentManager fm = getChildFragmentManager();
		mapFragment = SupportMapFragment.newInstance();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// Added through the child fragment manager, so the map lives inside this fragment's own
		// view.
		fragmentTransaction.replace(R.id.mapView, mapFragment, MAP_FRAGMENT_TAG);
		fragmentTransaction.commit();

		// Bundle.getDouble returns 0.0 for a missing key; both keys are always written by
		// createFragment.
		longitude = getParameter().getDouble(LONGITUDE);
		latitude = getParameter().getDouble(LATITUDE);
		title = getParameter().getString(TITLE);
		infoSup = getParameter().getString(INFOSUP);
		type = getParameter().getString(TYPE);

		goToDialog = Util.createConfirmDialog(getBaseActivity(), null, Resources.StringResources.ROUTE_TO_profile(title), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				goTo();
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				goToNavigation();
			}
		}, Resources.StringResources.VISUALIZE, Resources.StringResources.LAUNCH_NAVIGATION);

		Window window = goToDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Anchoring at the bottom and clearing FLAG_DIM_BEHIND leave the map and marker visible
		// and undimmed above the dialog.
		wlp.gravity = Gravity.BOTTOM;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

	}

	@Override
	public void bind() {
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		// A map already delivered is not requested again when bind runs another time.
		if (googleMap == null) {
			mapFragment.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap gmap) {
					googleMap = gmap;
					// setUpMap dereferences googleMap, so it runs only for a non-null map.
					if (gmap != null)
						setUpMap();

				}
			});
		}
	}

	private void setUpMap() {
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				// Returning null here makes the map keep its default window frame and call
				// getInfoContents for the inside.
				return null;
			}

			@Override
			public View getInfoContents(Marker arg0) {

				View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_info_window_custom, null);
				TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				TextView tvSubTitle = (TextView) view.findViewById(R.id.tvSubtitle);

				// Reads the marker field rather than the clicked marker, so the contents always
				// show the destination's title and snippet.
				tvTitle.setText(marker.getTitle());
				tvSubTitle.setText(marker.getSnippet());
				return view;
			}
		});

		LatLng location = new LatLng(latitude, longitude);
		marker = googleMap.addMarker(new MarkerOptions().position(location).title(title).snippet(infoSup));

		// A custom icon chosen by profile type replaces the default pin only when a type string
		// was given.
		if (!StringTools.stringIsEmpty(type))
			marker.setIcon(MapModel.getInstance().getMarkerBitmapDescriptorForProfileType(getActivity(), type));

		// Move the camera instantly to the marker with a zoom of 13.
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, ZOOM));

		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				if (arg0.equals(marker)) {
					goToDialog.show();
				}
				// Returning false keeps the map's default click behavior, which centers on the
				// marker and opens its info window.
				return false;
			}
		});

		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker arg0) {
				if (arg0.equals(marker)) {
					goToDialog.show();
				}
			}
		});
		// Both the info window and the route dialog open as soon as the map is ready, with no
		// click needed.
		marker.showInfoWindow();
		goToDialog.show();
	}

	private void goToNavigation() {
		Util.launchGoogleNavigationMap(getBaseActivity(), latitude, longitude, false);
	}

	private void goTo() {

		// Routing needs a current fix from LocationService; without one only GPS_ERROR is shown.
		Location l = LocationService.getInstance().getCurrentLocation();
		if (l != null) {
			RouteGoogleMap task = new RouteGoogleMap(getBaseActivity(), new LatLng(l.getLatitude(), l.getLongitude()), new LatLng(latitude, longitude));
			task.executeAsync(new Task.ITaskListener<ArrayList<LatLng>>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onSuccess(ArrayList<LatLng> data) {
					// A null route shows ITINERARY_NOTFOUND. Otherwise a blue polyline joins every
					// point, and a green marker at the first point gets the camera at zoom 10.
					if (data == null) {
						showMessage(Resources.StringResources.ITINERARY_NOTFOUND);
					} else {
						PolylineOptions rectLine = new PolylineOptions();
						rectLine.color(Color.BLUE);

						for (LatLng l : data)
							rectLine.add(l);

						MarkerOptions options = new MarkerOptions();
						options.position(data.get(0));
						options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(data.get(0), 10));
						googleMap.addMarker(options);
						googleMap.addPolyline(rectLine);

					}
				}

				@Override
				public void onError(Exception e) {
				}
			});
		} else {
			this.showMessage(Resources.StringResources.GPS_ERROR);
		}
	}

	@Override
	public void load() throws Exception {

	}

	/**
	 * Overload without a type, so the marker keeps the default icon.
	 */
	public static GoogleMapFragment createFragment(Double latitude, Double longitude, String title, String infoSupField) {
		return createFragment(latitude, longitude, title, infoSupField, null);
	}

	public static GoogleMapFragment createFragment(Double latitude, Double longitude, String title, String infoSupField, String categoryType) {
		GoogleMapFragment fragment = new GoogleMapFragment();
		Bundle result = new Bundle();
		// latitude and longitude must be non-null: putDouble takes a primitive, so a null Double
		// fails on unboxing.
		result.putDouble(LATITUDE, latitude);
		result.putDouble(LONGITUDE, longitude);
		result.putString(TITLE, title);
		result.putString(INFOSUP, infoSupField);
		result.putString(TYPE, categoryType);
		fragment.setParameter(result);
		return fragment;
	}
}

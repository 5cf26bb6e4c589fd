/*
 * Shows a small static map centered near a profile's location, holding one marker with its info
 * window open. The constructor inflates a layout holding an inner MapView and drives its
 * lifecycle: onCreate right away, onResume once the map is ready or the view is re-attached, and
 * onPause on detach. Any tap on the map, the marker or its info window opens a full
 * GoogleMapFragment for the same location.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ProfileItemSectionGoogleMap extends MapView implements GoogleMap.OnMapClickListener {

	//UI
	private MapView mapView;
	/**
	 * Stays null until onMapReady. onAttachedToWindow checks it so the map is not resumed before
	 * it is ready.
	 */
	private GoogleMap googleMap;
	private Marker marker;

	//MODEL
	private Profile profile;

	public ProfileItemSectionGoogleMap(Context context) {
		this(context, null);
	}

	public ProfileItemSectionGoogleMap(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	/**
	 * The two shorter constructors pass a null profile, but initGoogleMap reads
	 * profile.getLocation(), so a profile with a location is needed by the time the map is ready.
	 */
	public ProfileItemSectionGoogleMap(Context context, AttributeSet attrs, Profile p) {
		super(context, attrs);

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.profile_item_section_google_map, this, true);

		this.profile = p;

		mapView = (MapView)findViewById(R.id.mapView);
		// No saved state is passed to the inner map view.
		mapView.onCreate(null);
		mapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap gm) {
				// The map is configured first and the view is resumed only after that.
				googleMap = gm;
				initGoogleMap();
				mapView.onResume();
			}
		});
	}

	private void initGoogleMap() {

		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); //google map type : normal
		// Gestures are off so the map cannot be panned or zoomed, but taps still reach the click
		// listeners set below.
		googleMap.getUiSettings().setAllGesturesEnabled(false); // gestures
		googleMap.getUiSettings().setZoomControlsEnabled(false);

		// Returning null from getInfoWindow keeps the default frame around the custom contents.
		// The title and snippet are read from the stored marker field.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoContents(Marker marker) {
				View v  = LayoutInflater.from(getContext()).inflate(R.layout.map_info_window_custom, null);
				TextView tvTitle = v.findViewById(R.id.tvTitle);
				TextView tvSubTitle = v.findViewById(R.id.tvSubtitle);
				tvTitle.setText(ProfileItemSectionGoogleMap.this.marker.getTitle());
				tvSubTitle.setText(ProfileItemSectionGoogleMap.this.marker.getSnippet());
				return v;
			}

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}
		});
		// specify the location
		final LatLng latLng = new LatLng(profile.getLocation().getLatitude(), profile.getLocation().getLongitude());
		// The title, snippet and icon all come from the profile; the icon depends on its type and
		// needs the context to be a FragmentActivity.
		marker = googleMap.addMarker(
				new MarkerOptions()
				.title(profile.getDisplayName()) // nom du pin (marker)
				.snippet(profile.getLocation().getContent(true))
				.position(latLng) // LatLng
				.icon(MapModel.getInstance().getMarkerBitmapDescriptorForProfileType((FragmentActivity) getContext(), profile.getType()))
		);
		marker.showInfoWindow();

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(latLng);

		//construction a la main de la camera avec offset
		double offset = 90 / Math.pow(2, 12);
		// Moves the camera center north of the marker so the marker sits below the middle of the
		// view. At zoom 12, offset = 90 / 4096 ≈ 0.02197, so the latitude shift is 0.006 + 0.01099
		// ≈ 0.01699 degrees.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(marker.getPosition().latitude + 0.006 + offset / 2, marker.getPosition().longitude), 12);
		googleMap.moveCamera(cameraUpdate);
		googleMap.setOnMapClickListener(this);
		// Returning true consumes the click, so the default camera move and info window are
		// skipped; like the info-window click, it goes to onMapClick.
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				onMapClick(latLng);
				return true;
			}
		});
		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				onMapClick(latLng);
			}
		});

	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Shows the info window again and opens the full map with the profile's coordinates, name,
		// location text and type.
		marker.showInfoWindow();
		BaseActivity.showActivity(Util.getCurrentActivity(), GoogleMapFragment.createFragment(
				profile.getLocation().getLatitude(),
				profile.getLocation().getLongitude(),
				profile.getDisplayName(),
				profile.getLocation().getContent(true),
				profile.getType()
		));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumed again when re-attached; the first resume waits for the map in onMapReady.
		if (googleMap != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Paused while off the window (the section can be attached again, e.g. as a list header).
		mapView.onPause();
		super.onDetachedFromWindow();
	}

}

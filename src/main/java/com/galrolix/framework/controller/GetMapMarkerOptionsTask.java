package com.galrolix.framework.controller;

import android.graphics.Bitmap;
import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.MapCustomMarkerView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.MapModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.utils.ViewTools;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generate the list of MarkerOptions of the map markers from the given ProfileList.
 */
public class GetMapMarkerOptionsTask extends BaseTask<Map<MarkerOptions, List<ProfileListSearchItem>>> {

	/** The profile list used to generate markers. */
	private ProfileList profileList;
	
	/** The google map bounds (needed to determine the distance between any displayed markers). */
	private LatLngBounds googleMapBounds;
	
	/** The number of marker widths visible on the map. */
	private float nbMarker;

	/** Determine weither profiles should be clustered or displayed individually. */
	private boolean isClusteringEnabled;
	
	/**
	 * Instantiates a new generate map marker task.
	 *
	 * @param profileList the profile list used to generate markers.
	 * @param googleMapBounds the google map bounds (needed to determine the distance between any displayed markers)
	 * @param width the map's width
	 * @param baseActivity the base activity
	 */
	public GetMapMarkerOptionsTask(ProfileList profileList, LatLngBounds googleMapBounds, float width, BaseActivity baseActivity) {
		super(baseActivity);
		this.profileList = profileList;
		this.googleMapBounds = googleMapBounds;
		// nbMarker is how many marker widths fit across the map, for example 1080 / 54 = 20, and
		// it sets the clustering radius in executeTask.
		nbMarker = width / defineWidthMarker();
		setClusteringEnabled(true);
		setProgressVisible(false);
		setLoadingVisible(false);
		setErrorVisible(false);
		setWorkOnGuest(true);
	}

	/**
	 * Defines the width marker.
	 *
	 * @return the width of a displayed marker
	 */
	private int defineWidthMarker() {
		// Fallback width used when the list is empty, so nbMarker is never a division by zero.
		int width = 12;
		if (profileList != null && profileList.getElements() != null && profileList.getElements().size() != 0) {
			// Only the first profile's marker is measured, on the assumption that every profile
			// type's marker has about the same width.
			ProfileListSearchItem p = (ProfileListSearchItem) profileList.getElements().get(0);
			ProfileTypeConfiguration pConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(p.getType());
			MapCustomMarkerView markerView = new MapCustomMarkerView(context, pConf.getMapMarkerPicto(), pConf.getMapMarkerColor());
			Bitmap bm = ViewTools.createBitmapFromView(context, markerView);
			width = bm.getWidth();
			// The bitmap is only needed for its width, so it is recycled straight away to free its
			// memory.
			bm.recycle();
		}
		return width;
	}
	
	/**
	 * Generate the MarkerOptions map from the list given in the constructor.
	 * 
	 * @return the generated map
	 * @throws Exception the exception
	 */
	@Override
	public Map<MarkerOptions, List<ProfileListSearchItem>> executeTask() throws Exception {
		Map<MarkerOptions, List<ProfileListSearchItem>> markers = null;
		if (profileList != null) {
			
			// The span is measured along the northern edge, from east to west, so it is the
			// visible horizontal distance at that latitude.
			float distance = MapModel.getInstance().getDistanceBetween(googleMapBounds.northeast.latitude, googleMapBounds.northeast.longitude, googleMapBounds.northeast.latitude, googleMapBounds.southwest.longitude);
			// Two profiles closer than this share a marker, for example 2000 m / 20 = 100 m.
			float distancePerMarker = distance / nbMarker;
			
			Log.d("MAP DISTANCE","lat1: "+ googleMapBounds.northeast.latitude+"--long1: "+googleMapBounds.northeast.longitude+"--lat2: "+googleMapBounds.northeast.latitude + "--long2: " + googleMapBounds.southwest.longitude+" --> distance: "+MapModel.getInstance().getDistanceBetween(googleMapBounds.northeast.latitude, googleMapBounds.northeast.longitude, googleMapBounds.southwest.latitude, googleMapBounds.northeast.longitude));
			List<List<ProfileListSearchItem>> displayedProfiles = new ArrayList<List<ProfileListSearchItem>>();
			for (IProfileListElement element : profileList.getElements()) {
				boolean added = false;
				ProfileListSearchItem profile = (ProfileListSearchItem) element;
				
				// Checks if profile is displayable within one of the already displayed markers.
				if (isClusteringEnabled) {
					for (List<ProfileListSearchItem> displayedProfilesList : displayedProfiles) {
						// The cluster centre is recomputed from its current members each time, so
						// the result depends on the order of the input list.
						LatLng currentCenter = MapModel.getInstance().getLatLngBounds(displayedProfilesList).getCenter();
						float distanceToProfileLocation = MapModel.getInstance().getDistanceBetween(currentCenter.latitude, currentCenter.longitude, profile.getLatitude(), profile.getLongitude());
						// A profile joins the first cluster within range, not the nearest one.
						if (distanceToProfileLocation < distancePerMarker) {
							displayedProfilesList.add(profile);
							added = true;
							break;
						}
					}
				}

				// If profile does not fit for any marker, it has its own marker.
				if (!added) {
					// This local list hides the profileList field inside this block.
					List<ProfileListSearchItem> profileList = new ArrayList<ProfileListSearchItem>(1);
					profileList.add(profile);
					displayedProfiles.add(profileList);
				}
				
				// Cancellation is checked for each profile, so a cancelled run returns null
				// instead of a partial map.
				if (isCancelled()) {
					return null;
				}
			}
			
			// Once all visible profiles have been dispatched into their proper markers, we generate the MarkerOptions objects for each.
			markers = new HashMap<MarkerOptions, List<ProfileListSearchItem>>();
			for (List<ProfileListSearchItem> profilesToDisplay : displayedProfiles) {
				
				if (isCancelled()) {
					return null;
				}
				
				// Only single-profile markers get a title and snippet, and an event shows its date
				// range instead of a description.
				if (profilesToDisplay.size() == 1) {
					ProfileListSearchItem profile = profilesToDisplay.get(0);
					LatLng position = new LatLng(profile.getLatitude(), profile.getLongitude());

					String snippet = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).isEvent() ? DateModel.getEventString(profile.getStartDate(), profile.getEndDate(), profile.getFullDay()) : profile.getDescription();
					MarkerOptions marker = new MarkerOptions().title(profile.getDisplayName()).snippet(snippet).position(position).icon(MapModel.getInstance().getMarkerBitmapDescriptorForProfileType(context, profile.getType()));
					markers.put(marker, profilesToDisplay);
				} else {
					LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
					for (ProfileListSearchItem profileToDisplay : profilesToDisplay) {
						LatLng latLng = new LatLng(profileToDisplay.getLatitude(), profileToDisplay.getLongitude());
						latLngBoundsBuilder.include(latLng);
					}
					List<ProfileListSearchItem> profilesList =  profilesToDisplay;
					// The cluster icon shows the member count, and the last flag is true when all
					// members share one position.
					MarkerOptions marker = new MarkerOptions().position(latLngBoundsBuilder.build().getCenter()).icon(MapModel.getInstance().getMarkerBitmapDescriptorForClusteredProfiles(context, profilesList.size(), !MapModel.getInstance().haveDifferentPositions(profilesList)));
					markers.put(marker, profilesToDisplay);
				}
			}
		}
		
		return markers;
	}

	public boolean isClusteringEnabled() {
		return isClusteringEnabled;
	}

	public void setClusteringEnabled(boolean isClusteringEnabled) {
		this.isClusteringEnabled = isClusteringEnabled;
	}
}

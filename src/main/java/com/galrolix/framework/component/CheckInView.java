/*
 * Profile list screen for checking in: it searches profiles of one type around the device position
 * and lets the user return that position, reverse-geocoded, as the activity result. The
 * constructor reads the current location once and uses it both as search centre and as the user's
 * own position. getProfileListTask hands these values, the allZones flag and the inherited paging
 * values to a SearchProfileTask, and the cells are rendered with ProfileCheckInCell.
 */
package com.galrolix.framework.component;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;
import android.view.View;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.ProfileCheckInCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckInView extends ProfileListView {
	private static final String TAG = "ProfileListView";
	/**
	 * These search filters are passed as they are to SearchProfileTask; apart from profileTypeKey
	 * and the coordinates nothing in this class sets them, so they go out as an empty query and
	 * nulls.
	 */
	private String query = "";
	private String profileTypeKey = null;
	private Long parentId = null;
	private Long parent2Id = null;
	private String parent2Key = null;
	private String parentKey = null;
	private String parentProfileListKey = null;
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
     * Null until setAllZones is called; forwarded to the task unchanged.
     */
    private Boolean allZones = null;

	public CheckInView(SlidePagerFragment parent, boolean userScrollers, String profileTypeKey) {
        super(parent, userScrollers);
        this.profileTypeKey = profileTypeKey;

        // Without a location fix both own coordinates stay null.
        Location location = LocationService.getInstance().getCurrentLocation();
        if (location != null) {
            this.myLatitude = location.getLatitude();
            this.myLongitude = location.getLongitude();
        } else {
            this.myLatitude = null;
		    this.myLongitude = null;
        }

        // The search centre takes the device position when none is set, so it is null too without
        // a fix.
        if (this.latitude == null || this.longitude == null) {
            this.latitude = this.myLatitude;
            this.longitude = this.myLongitude;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_list_check_in;
    }

    @Override
    public void init() {
        super.init();
        View view = this.getView();
        View ll_my_position = view.findViewById(R.id.ll_my_position);
        ll_my_position.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMyPosition();
            }
        });

    }

    /**
     * Reverse-geocodes the current position to at most one address. The LocationRO is attached
     * under extralocationro only when an address was found; a geocoder failure or empty result
     * still ends with RESULT_OK but no extra, so the caller must check for it.
     */
    private void sendMyPosition() {
        Intent returnIntent = new Intent();
        LocationRO locationRO = new LocationRO();
        Location location = LocationService.getInstance().getCurrentLocation();
        List<Address> addresses = null;
        try {
            Geocoder gcd = new Geocoder(Util.getCurrentBaseActivity(), Locale.getDefault());
            addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1); // 1 result to display
        } catch (Exception e) {
            Log.e(TAG, "sendMyPosition error : " + e.getMessage());
        }
        if (addresses != null && addresses.size() != 0) {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();
            // getMaxAddressLineIndex is inclusive, hence <=.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                addressFragments.add(address.getAddressLine(i));

            Log.d(TAG, String.valueOf(address.getCountryName()));

            locationRO.setLatitude(location.getLatitude());
            locationRO.setLongitude(location.getLongitude());
            locationRO.setCity(address.getLocality());
            locationRO.setCountry(address.getCountryName());
            locationRO.setCountryCode(address.getCountryCode());
            returnIntent.putExtra("extralocationro", locationRO);

        }
        this.getActivity().setResult(Activity.RESULT_OK, returnIntent);
        this.getActivity().finish();
    }


    @Override
	public BaseTask<ProfileList> getProfileListTask() {
		// startIndex and nbResult come from the parent list for paging; the last two arguments are
		// passed as null.
		BaseTask<ProfileList> task = new SearchProfileTask(this.getActivity(), query, profileTypeKey,
				parentId, parentKey, parentProfileListKey, subscriberId, subscribedId,
				parentSubscriberId, parentSubscribedId,
				latitude, longitude, myLatitude, myLongitude, distanceMax,
				startIndex, nbResult, topParentId,  parent2Id,  parent2Key, null, null);

		((SearchProfileTask) task).setAllZones(this.allZones);
		task.setLoadingVisible(true);
		return task;
	}

	public Boolean getAllZones() {
		return allZones;
	}

	public void setAllZones(Boolean allZones) {
		this.allZones = allZones;
	}

	@Override
	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		return ProfileCheckInCell.class;
	}

}

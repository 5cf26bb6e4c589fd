/*
 * Fragment that only inflates the google_map_test layout; every hook is empty except
 * onDestroyView, which removes a fragment tagged "fragmentTag" from the fragment manager if one is
 * found.
 */
package com.galrolix.framework.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.galrolix.framework.R;
import com.google.android.gms.maps.SupportMapFragment;

public class GoogleMapTest extends BaseFragment<Void> {

	private SupportMapFragment googleMapFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.google_map_test;
	}

	@Override
	public void init() {

	}

	@Override
	public void bind() {

	}

	@Override
	public void load() throws Exception {

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		Log.d("GoogleMapTest", "OnDestroyView");
		Fragment mapFragment = getFragmentManager().findFragmentByTag("fragmentTag");
		if(mapFragment!=null){
			Log.d("GoogleMapTest", "remove");
			// commitAllowingStateLoss lets the removal commit even after state has been saved,
			// where commit() would throw.
			getFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
		}
	}
}

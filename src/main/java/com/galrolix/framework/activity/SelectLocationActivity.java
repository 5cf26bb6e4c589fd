/*
 * A caller starts the picker through showActivityForResult, which packs the request code, title,
 * prefilled text, location type and tag into intent extras that onCreate reads back. Pressing
 * search in the text field, or tapping the my-position row, starts an asynchronous geocoding task
 * whose result is filtered by the location type. Search results are listed for the user to choose
 * from, while a position lookup returns its first match directly. The locations field and the
 * adapter's labels are kept in the same order, so a tapped row index picks the matching Location.
 * The caller reads the answer back with getResultFromIntent and getTagFromIntent.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.controller.SearchGoogleMapCitiesTask;
import com.galrolix.framework.controller.SearchGoogleMapReverseTask;
import com.galrolix.framework.controller.SearchGoogleMapTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.vo.GoogleMapsResult;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Location picker: the typed text, or the current position, is geocoded and the user picks one of the
 * results of the wanted kind (cities, addresses). The picked location goes back with the tag, and the
 * caller's request code comes back as the result code.
 */
public class SelectLocationActivity extends BaseActivity {

	/**
	 * Kinds of geocoding result that GoogleMapsResult.filterResults keeps; filter maps CITY to
	 * CITIES_ONLY and ADDRESS to STREETS_AND_CITIES.
	 */
	public enum GeocodingFilterKey {
		STREETS_ONLY, CITIES_ONLY, STREETS_AND_CITIES
	}

	/**
	 * Extra keys shared by showActivityForResult, onCreate, returnLocation and the static readers;
	 * the writing and reading sides must use the same keys.
	 */
	private static final String EXTRA_REQUEST_CODE = "requestCode";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_VALUE = "value";
	private static final String EXTRA_LOCATION_TYPE = "locationType";
	private static final String EXTRA_TAG = "tag";
	private static final String EXTRA_LOCATION = "location";

	private InformationsContentConfiguration.LocationType locationType;
	private EditText etSearch;
	/**
	 * Locations behind the listed rows, in row order; showLocations replaces it as a whole, so a
	 * click position indexes it directly.
	 */
	private List<Location> locations = new ArrayList<Location>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setShowBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location);

		locationType = (InformationsContentConfiguration.LocationType) getIntent().getSerializableExtra(EXTRA_LOCATION_TYPE);
		setNavigationBarTitle(getIntent().getStringExtra(EXTRA_TITLE));

		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.setText(getIntent().getStringExtra(EXTRA_VALUE));
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either the keyboard's search action or a hardware Enter key; the event
				// may be null for IME actions, so it is checked before use, and returning true
				// consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// Trimming turns a query of only spaces into an empty string, which search
					// then ignores.
					search(v.getText().toString().trim());
					return true;
				}
				return false;
			}
		});

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView lvResults = (ListView) findViewById(R.id.lvResults);
		lvResults.setAdapter(adapter);
		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row index matches the index in locations because showLocations fills both in
				// the same loop.
				returnLocation(locations.get(position));
			}
		});

		findViewById(R.id.ll_my_position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchCurrentPosition();
			}
		});
	}

	private void search(String query) {
		// An empty query starts no task and leaves the current list as it is.
		if (query.length() == 0) {
			return;
		}
		// Only the CITY type uses the cities search task; every other type, including a null one,
		// uses the general search task.
		Task<GoogleMapsResult> task = locationType == InformationsContentConfiguration.LocationType.CITY
				? new SearchGoogleMapCitiesTask(this, query) : new SearchGoogleMapTask(this, query);
		task.executeAsync(new ResultListener() {
			@Override
			public void onSuccess(GoogleMapsResult result) {
				// Only success reaches the screen; ResultListener ignores start, cancel and error,
				// so a failed search leaves the list unchanged and shows no message.
				showLocations(filter(result));
			}
		});
	}

	/**
	 * The current position is reverse geocoded and its first result of the wanted kind is picked at once.
	 */
	private void searchCurrentPosition() {
		android.location.Location current = LocationService.getInstance().getCurrentLocation();
		if (current == null) {
			Toast.makeText(this, Resources.StringResources.GPS_ERROR, Toast.LENGTH_LONG).show();
			return;
		}
		new SearchGoogleMapReverseTask(current.getLatitude(), current.getLongitude(), this).executeAsync(new ResultListener() {
			@Override
			public void onSuccess(GoogleMapsResult result) {
				List<Location> found = filter(result);
				// An empty match list goes through showLocations, which clears the list and shows
				// the no-results toast; the user then stays on the picker.
				if (found.isEmpty()) {
					showLocations(found);
				} else {
					returnLocation(found.get(0));
				}
			}
		});
	}

	private List<Location> filter(GoogleMapsResult result) {
		// A null result, or one without a results list, yields an empty list, which showLocations
		// reports as no results.
		if (result == null || result.results == null) {
			return new ArrayList<Location>();
		}
		// Any other location type falls through to default and keeps every result converted to a
		// Location.
		switch (locationType) {
			case CITY:
				return result.filterResults(GeocodingFilterKey.CITIES_ONLY);
			case ADDRESS:
				return result.filterResults(GeocodingFilterKey.STREETS_AND_CITIES);
			default:
				return result.toLocationList();
		}
	}

	private void showLocations(List<Location> found) {
		// Replacing the list before refilling the adapter keeps row i and locations.get(i) the
		// same item.
		locations = found;
		adapter.clear();
		for (Location location : found) {
			// getContent(true) gives the row label; the adapter holds only this text, never the
			// Location itself.
			adapter.add(location.getContent(true));
		}
		if (found.isEmpty()) {
			Toast.makeText(this, Resources.StringResources.NO_RESULTS, Toast.LENGTH_LONG).show();
		}
	}

	private void returnLocation(Location location) {
		Intent data = new Intent();
		// The Location travels as an extra that getResultFromIntent reads back with
		// getSerializableExtra and a cast.
		data.putExtra(EXTRA_LOCATION, location);
		// The caller's tag is sent back unchanged, so a caller that opened the picker for
		// different fields can tell which one answered.
		data.putExtra(EXTRA_TAG, getIntent().getStringExtra(EXTRA_TAG));
		// With no request code extra, the result code falls back to RESULT_OK.
		setResult(getIntent().getIntExtra(EXTRA_REQUEST_CODE, Activity.RESULT_OK), data);
		finish();
	}

	/**
	 * Lets each callback above override only onSuccess; start, cancel and error do nothing.
	 */
	private abstract static class ResultListener implements Task.ITaskListener<GoogleMapsResult> {
		@Override
		public void onStart() {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(Exception exception) {
		}
	}

	/**
	 * Example: requestCode 7 is stored as an extra and also used to start the activity, so when a
	 * location is picked the caller's onActivityResult sees request code 7 and result code 7.
	 */
	public static void showActivityForResult(BaseActivity activity, int requestCode, String title, String value,
			InformationsContentConfiguration.LocationType locationType, String tag) {
		Intent intent = new Intent(activity, SelectLocationActivity.class);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_VALUE, value);
		intent.putExtra(EXTRA_LOCATION_TYPE, locationType);
		intent.putExtra(EXTRA_TAG, tag);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The picked location, or null when the picker was left without one.
	 */
	public static Location getResultFromIntent(Intent data) {
		return data == null ? null : (Location) data.getSerializableExtra(EXTRA_LOCATION);
	}

	/**
	 * Null when no intent came back; otherwise the tag given to showActivityForResult, which may
	 * itself be null.
	 */
	public static String getTagFromIntent(Intent data) {
		return data == null ? null : data.getStringExtra(EXTRA_TAG);
	}
}

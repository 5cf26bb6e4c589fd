/*
 * Shows the parameters of one function so the user can fill them in, either for a catalog entry
 * being added or for an existing instance being edited. Callers start it through
 * showActivityForResult, which stores either a catalog id or an instance id in the extras, along
 * with the request code. getMyFunction resolves that id through MyFunctionModel once and caches
 * the result. Each parameter gets a row from a builder chosen by its type, and text rows write
 * every edit straight back into their MyParameter. Location rows open SelectLocationActivity, and
 * onActivityResult routes the result back to the parameter by name.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.GeoPoint;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyParameter;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.utils.Resources;

public class MyFunctionActivity extends BaseActivity {

	/**
	 * Written by showActivityForResult and read by getMyFunction and valid. A catalog id and an
	 * instance id are never both stored.
	 */
	private static final String EXTRA_FUNCTION_ID = "functionId";
	private static final String EXTRA_FUNCTION_INSTANCE_ID = "functionInstanceId";
	private static final String EXTRA_REQUEST_CODE = "requestCode";

	/**
	 * CALL_EXTRA_LOCATION (10) is the request code for SelectLocationActivity, and CALL_EXTRA_URL
	 * follows it as 11.
	 */
	private static final int CALL_EXTRA_LOCATION = 10;
	private static final int CALL_EXTRA_URL = CALL_EXTRA_LOCATION + 1;

	private enum DisplayMode {ADD, EDIT};

	private LayoutInflater layoutInflater;
	/**
	 * Loaded lazily and shared by every row, which mutate its MyParameter objects in place.
	 */
	private MyFunction myFunction;

	//########################################################################################################################################
	// Override
	//########################################################################################################################################

	protected MyFunction getMyFunction() {
		// Resolved once, with -1 marking a missing extra. A catalog id wins over an instance id.
		// With neither id the field stays null, and the lookup runs again on the next call.
		if (myFunction == null) {
			long functionId = getIntent().getLongExtra(EXTRA_FUNCTION_ID, -1);

			if (functionId != -1) {
				myFunction = MyFunctionModel.getInstance().getFunctionFromCatalog(functionId);
			} else {
				long myFunctionId = getIntent().getLongExtra(EXTRA_FUNCTION_INSTANCE_ID, -1);

				if (myFunctionId != -1) {
					// Instances are looked up inside the logged-in profile, not by id alone.
					myFunction = MyFunctionModel.getInstance().getMyFunction(LoginModel.getInstance().getMyProfile(), myFunctionId);
				}
			}
		}

		return myFunction;
	}

	/**
	 * Null when no function resolves, ADD for an entry without an instance id, and EDIT for a
	 * stored instance.
	 */
	protected DisplayMode getDisplayMode() {
		DisplayMode mode = null;

		if(getMyFunction() == null) {
			// Nothing
		} else if(getMyFunction().getFunctionInstanceId() == null) {
			mode = DisplayMode.ADD;
		} else {
			mode = DisplayMode.EDIT;
		}

		return mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_function);

		// Must be set before any row builder runs, since every builder inflates through it.
		layoutInflater = LayoutInflater.from(this);

		displayMyFunction();
	}

	protected void displayMyFunction() {
		// Closes the screen when neither extra resolves to a function. It is also called again
		// after a location result.
		if (getMyFunction() == null) {
			finish();
		}
	}

	//########################################################################################################################################
	// Parameters
	//########################################################################################################################################

	private void fillMyParameters() {
		LinearLayout llMyParameters = (LinearLayout) findViewById(R.id.llMyParameters);
		View view = null;

		llMyParameters.removeAllViews();

		for (final MyParameter myParameter : getMyFunction().getParameters()) {
			// IDENTIFIER, EMAIL and NAME share the plain text row, and each other listed type has
			// its own builder.
			switch (myParameter.getType()) {
				case IDENTIFIER:
				case EMAIL:
				case NAME:
					view = getMyParameterDefaultView(myParameter);
					break;
				case LOCATION:
					view = getMyParameterLocationView(myParameter);
					break;
				case URL:
					view = getMyParameterUrlView(myParameter);
					break;
				case TEXTAREA:
					view = getMyParameterTextareaView(myParameter);
					break;
				case FACEBOOK:
					view = getMyParameterServiceView(myParameter);
					break;
				default:
					// Nothing
					break;
			}

			if (view != null) {
				llMyParameters.addView(view);
			}
		}
	}

	private View getMyParameterDefaultView(final MyParameter myParameter) {
		View view = null;

		view = layoutInflater.inflate(R.layout.my_parameter_default_item, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		final EditText etValue = (EditText) view.findViewById(R.id.etValue);

		tvName.setText(myParameter.getLabel());
		etValue.setText(myParameter.getValue());

		// Each change copies the whole current text into the parameter, so no separate save step
		// has to read the fields. Typing "ab" sets the value to "a" and then to "ab".
		etValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Only the keyboard variant depends on the type. EMAIL gets the email-address keyboard,
		// and other types keep the layout's input type.
		switch (myParameter.getType()) {
			case URL:
				etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
				break;
			case EMAIL:
				etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				break;
			default:
				// Nothing
				break;
		}

		return view;
	}

	private View getMyParameterUrlView(MyParameter myParameter) {
		View view = null;

		view = layoutInflater.inflate(R.layout.my_parameter_url_item, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		EditText etValue = (EditText) view.findViewById(R.id.etValue);

		tvName.setText(myParameter.getLabel());
		etValue.setText(myParameter.getValue());

		// Touch-down events are swallowed here without any action, while later events in the
		// gesture go on to the EditText.
		etValue.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					return true;
				}

				return false;
			}
		});

		// A TYPE_NULL input type with no accepted characters makes the field display-only. It
		// shows the stored value, takes no typed characters, and no watcher writes anything back.
		etValue.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_NULL;
			}

			protected char[] getAcceptedChars() {
				return new char[0];
			} // getAcceptedChars
		});

		return view;
	}

	private View getMyParameterLocationView(final MyParameter myParameter)
	{
		View view = null;
		// A location parameter may have no GeoPoint yet; the field is then left empty.
		GeoPoint geoPoint = myParameter.getGeoPointValue();

		view = layoutInflater.inflate(R.layout.my_parameter_location_item, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		EditText etValue = (EditText) view.findViewById(R.id.etValue);

		tvName.setText(myParameter.getLabel());
		etValue.setText(geoPoint != null ? geoPoint.getName() : null);

		// A touch-down opens the location picker instead of editing. The key listener below makes
		// the field read-only, just like the URL row.
		etValue.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					showLocationActivity(myParameter);
					return true;
				}

				return false;
			}
		});

		etValue.setKeyListener(new NumberKeyListener() {
			@Override
			public int getInputType() {
				return InputType.TYPE_NULL;
			}

			protected char[] getAcceptedChars() {
				return new char[0];
			} // getAcceptedChars
		});

		return view;
	}

	private View getMyParameterTextareaView(final MyParameter myParameter) {
		View view = null;

		view = layoutInflater.inflate(R.layout.my_parameter_textarea_item, null);

		TextView tvName = (TextView) view.findViewById(R.id.tvName);
		final EditText etValue = (EditText) view.findViewById(R.id.etValue);

		tvName.setText(myParameter.getLabel());
		etValue.setText(myParameter.getValue());

		// Same write-back as the plain row, without the input-type switch.
		etValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				myParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		return view;
	}

	private View getMyParameterServiceView(MyParameter myParameter) {
		View view = null;

		view = layoutInflater.inflate(R.layout.my_parameter_service_item, null);

		Button button = (Button) view.findViewById(R.id.btnConfigure);
		ServiceDataRO serviceData = null;

		switch (myParameter.getType()) {
			case FACEBOOK:
				// When a Facebook service is stored on the login, its identifier becomes the
				// parameter value as soon as the row is built, and the button label names the
				// account. Otherwise the button shows the configure label.
				serviceData = LoginModel.getInstance().getMyService(ServiceDataRO.TokenTypeRO.FACEBOOK);

				if (serviceData == null) {
					button.setText(Resources.StringResources.SOCIAL_CONFIGURE);
				} else {
					myParameter.setValue(serviceData.getIdentifier());

					button.setText(Resources.StringResources.SOCIAL_CHANGE(serviceData.getName()));
				}

				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				break;
			default:
				// Nothing
				break;
		}

		return view;
	}


	private void showLocationActivity(MyParameter myParameter) {
		GeoPoint geoPoint = myParameter.getGeoPointValue();

		// The parameter name is sent as the tag and comes back with the result, which is how
		// onActivityResult finds the parameter to update. The current place name prefills the
		// picker.
		SelectLocationActivity.showActivityForResult(this, CALL_EXTRA_LOCATION,
				Resources.StringResources.CONFIGURE_ADDRESS, geoPoint != null ? geoPoint.getName() : null, InformationsContentConfiguration.LocationType.ADDRESS, myParameter.getName());
	}

	private void valid() {
		// Returns the stored request code as the result code, together with an empty but non-null
		// intent. MyFunctionCatalogActivity closes itself whenever result data is non-null.
		Intent intent = new Intent();
		setResult(getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0), intent);
		finish();
	}

	//########################################################################################################################################
	// Intent
	//########################################################################################################################################

	public static void showActivityForResult(Activity activity, MyFunction myFunction, int requestCode) {
		if (activity == null) {
			return;
		}

		Intent intent = new Intent(activity, MyFunctionActivity.class);
		Bundle bundle = new Bundle();

		// An existing instance is opened by its instance id, anything else by catalog id; a null
		// myFunction stores neither id.
		if (myFunction != null && myFunction.getFunctionInstanceId() != null)
		{
			bundle.putLong(EXTRA_FUNCTION_INSTANCE_ID, myFunction.getFunctionInstanceId());
		}
		else if (myFunction != null)
		{
			bundle.putLong(EXTRA_FUNCTION_ID, myFunction.getFunctionId());
		}

		// Stored as well as passed, so that valid can echo it back as the result code.
		bundle.putInt(EXTRA_REQUEST_CODE, requestCode);

		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	//########################################################################################################################################
	// Intent Result
	//########################################################################################################################################

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Results without data are ignored.
		if (data == null) {
			return;
		}

		switch (resultCode) {
			case CALL_EXTRA_LOCATION:
				GeoPoint geoPoint = null;

				// A missing location result stores null, which clears the parameter's location.
				if (SelectLocationActivity.getResultFromIntent(data) != null) {
					geoPoint = SelectLocationActivity.getResultFromIntent(data).toGeoPoint();
				}

				String name = SelectLocationActivity.getTagFromIntent(data);

				// The tag has to match a parameter name of the current function, because the
				// lookup result is used without a null check.
				getMyFunction().getMyParameter(name).setValue(geoPoint);

				displayMyFunction();
				break;
			default:
				// Nothing
				break;
		}
	}
}

/*
 * Shows one function, either a catalog entry the user is adding or an instance they already own,
 * with a profile-style header and one editable row per parameter, then sends it through
 * AddMyFunctionTask or UpdateMyFunctionTask from the header's right button. The caller hands over
 * an id through setParameter, and getMyFunction resolves it from MyFunctionModel and caches it in
 * myFunction. That cached object is what every row editor writes into and what the tasks receive.
 * bind fills the header and calls displayMyFunction, which rebuilds the rows by parameter type.
 * Location and URL values are picked in other screens and come back through onActivityResult,
 * which writes them into the cached function and rebuilds the rows.
 */
package com.galrolix.framework.fragment;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.ActionHeader.ProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.configuration.InformationsContentConfiguration.LocationType;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration.TypeNavigationConfiguration;
import com.galrolix.framework.controller.AddMyFunctionTask;
import com.galrolix.framework.controller.AddServiceDataTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetFacebookServiceDataTask;
import com.galrolix.framework.controller.GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener;
import com.galrolix.framework.controller.GetLinkedinServiceDataTask;
import com.galrolix.framework.controller.GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener;
import com.galrolix.framework.controller.GetTwitterServiceDataTask;
import com.galrolix.framework.controller.GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.controller.UpdateMyFunctionTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.GeoPoint;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyParameter;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.service.ro.ServiceDataRO.TokenTypeRO;
import com.galrolix.framework.utils.Resources;

public class MyFunctionFragment extends BaseFragment<Bundle> {

	/**
	 * Bundle keys for the parameter bundle; setParameter writes only one of the two id keys, and
	 * getMyFunction checks the function id key first.
	 */
	private static final String EXTRA_FUNCTION_ID = "functionId";
	private static final String EXTRA_FUNCTION_INSTANCE_ID = "functionInstanceId";
	private static final String EXTRA_REQUEST_CODE = "requestCode";

	/**
	 * Codes handed to the location picker and the web fragment; onActivityResult branches on these
	 * same values to decide which kind of result arrived.
	 */
	private static final int CALL_EXTRA_LOCATION = 10;
	private static final int CALL_EXTRA_URL = 11;

	/**
	 * Lazily resolved function shared by the header, the row editors and the add/update tasks;
	 * stays null until getMyFunction finds it.
	 */
	private MyFunction myFunction;
	/**
	 * Set in load and used by every getMyParameter*View method, so rows can only be built after
	 * load has run.
	 */
	private LayoutInflater layoutInflater;

	/**
	 * ADD when the resolved function has no instance id, EDIT when it has one; getDisplayMode
	 * returns null when nothing resolved.
	 */
	private enum DisplayMode {ADD, EDIT};
	private static final int LINK_DISPLAY_MAX_CHAR = 32;

	private ProfileHeader profileHeader;
	private LinearLayout llMyParameters;
	private TextView tvMessage;


	public MyFunctionFragment() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The right button picks add or save from the display mode; with an unresolved function
		// the mode is null and neither branch runs.
		rightButtonAction = new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (getDisplayMode() == DisplayMode.ADD) {
					add();
				}

				else if (getDisplayMode() == DisplayMode.EDIT) {
					save();
				}

			}
		};

		((BaseActivity) getActivity()).setShowBack(true);
		((BaseActivity) getActivity()).setTypeNavigationConfiguration(TypeNavigationConfiguration.FUNCTION);

		return view;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.my_function;
	}
	
	
	@Override
	public void init() {
		profileHeader = (ProfileHeader) getView().findViewById(R.id.profileHeader);
		llMyParameters = (LinearLayout) getView().findViewById(R.id.llMyParameters);
		tvMessage = (TextView) getView().findViewById(R.id.tvMessage);
	}
	
	
	@Override
	public void load() {
		// Built from the hosting activity so the inflated parameter rows share its context and
		// theme.
		layoutInflater = LayoutInflater.from(getBaseActivity());
		// Resolves and caches the function early, so bind and the display-mode checks find it
		// already loaded.
		getMyFunction();
	}
	
	
	@Override
	public void bind() {
		// ProfileHeader takes a Profile, so a temporary one is filled from the function: picture
		// URL as thumbnail, name as display name, description as profile name. Nothing is bound
		// when the function does not resolve.
		Profile myPublicProfile = new Profile();
		MyFunction lFunction = getMyFunction();
		if (lFunction != null) {
			myPublicProfile.setThumbnailUrl(lFunction.getPictureUrl());
			myPublicProfile.setDisplayName(lFunction.getName());
			myPublicProfile.setProfileName(lFunction.getDescription());
			profileHeader.bindProperties(myPublicProfile, lFunction.getPicture(), false, getImageModel());
			displayMyFunction();
		}
	}
	
	
	/**
	 * A function without an instance id is stored by its catalog id, which later yields ADD mode;
	 * otherwise its instance id is stored, which yields EDIT. Example: function id 7 with a null
	 * instance id stores functionId=7. A null function stores only the request code, so
	 * getMyFunction will return null.
	 */
	public void setParameter(MyFunction pFunction, int pRequestCode) {
		Bundle lFunctionBundle = new Bundle();
		if (pFunction != null && pFunction.getFunctionInstanceId() == null) {
			lFunctionBundle.putLong(EXTRA_FUNCTION_ID, pFunction.getFunctionId());
		} else if (pFunction != null) {
			lFunctionBundle.putLong(EXTRA_FUNCTION_INSTANCE_ID, pFunction.getFunctionInstanceId());
		}
		lFunctionBundle.putInt(EXTRA_REQUEST_CODE, pRequestCode);
		setParameterFromObject(lFunctionBundle);
	}


	/**
	 * Recomputed from the cached function on every call rather than stored, so it follows whatever
	 * getMyFunction currently returns.
	 */
	protected DisplayMode getDisplayMode() {
		if (getMyFunction() == null) {
			return null;
		} else if (getMyFunction().getFunctionInstanceId() == null) {
			return DisplayMode.ADD;
		} else {
			return DisplayMode.EDIT;
		}
	}


	/**
	 * -1 is the sentinel for an absent key. A catalog id is looked up in the function catalog. An
	 * instance id is looked up among the current login profile's functions. The cache is only
	 * filled when a lookup returns non-null, so a failed lookup is repeated on the next call.
	 */
	protected MyFunction getMyFunction() {
		if (this.myFunction == null) {
			long lFunctionId = getParameter().getLong(EXTRA_FUNCTION_ID, -1);
			if (lFunctionId != -1) {
				this.myFunction = MyFunctionModel.getInstance().getFunctionFromCatalog(lFunctionId);
			} else {
				long lFunctionInstanceId = getParameter().getLong(EXTRA_FUNCTION_INSTANCE_ID, -1);

				if (lFunctionInstanceId != -1) {
					this.myFunction = MyFunctionModel.getInstance().getMyFunction(LoginModel.getInstance().getMyProfile(), lFunctionInstanceId);
				}
			}
		}

		return this.myFunction;
	}


	/**
	 * Three outcomes: a non-configurable function hides the rows and shows the message text. A
	 * configurable function with a null or empty parameter list just hides the rows. Otherwise the
	 * rows are rebuilt.
	 */
	protected void displayMyFunction() {
		if (getMyFunction() == null) {
			showMessage(Resources.StringResources.SERVICE_ERROR);
		} else {
			if (!getMyFunction().isConfigurable()) {
				llMyParameters.setVisibility(View.GONE);
				tvMessage.setVisibility(View.VISIBLE);

			} else if (getMyFunction().getParameters() == null || getMyFunction().getParameters().isEmpty()) {
				llMyParameters.setVisibility(View.GONE);

			} else {
				llMyParameters.setVisibility(View.VISIBLE);
				// Called again after a service connects and after every returned location or URL,
				// so the rows always reflect the current parameter values.
				fillMyParameters();
			}
		}
	}
	
	
	/**
	 * Needs a logged-in profile before sending. On success it shows a toast, reports RESULT_OK to
	 * the caller and finishes the activity. Cancelling also finishes, while an error only shows a
	 * message when the profile has gone missing.
	 */
	private void add() {
		if (LoginModel.getInstance().getMyProfile() == null) {
			showMessage(Resources.StringResources.SERVICE_ERROR);
		} else {
			new AddMyFunctionTask(getMyFunction(), getBaseActivity()).executeAsync(new ITaskListener<Void>() {

				@Override
				public void onStart() { }

				@Override
				public void onSuccess(Void result) {
					Toast.makeText(getBaseActivity(), Resources.StringResources.FUNCTION_ADDED, Toast.LENGTH_LONG).show();
					getBaseActivity().setResult(Activity.RESULT_OK);
					getBaseActivity().finish();
				}

				@Override
				public void onError(Exception e) {
					if (LoginModel.getInstance().getMyProfile() == null) {
						showMessage(Resources.StringResources.SERVICE_ERROR);
					}
				}

				@Override
				public void onCancel() {
					getBaseActivity().finish();
				}

			});
		}
	}

	
	/**
	 * Same profile check as add, but sends the edited instance through UpdateMyFunctionTask. Only
	 * success closes the activity; error and cancel leave the screen open with the edits kept in
	 * memory.
	 */
	private void save() {
		if (LoginModel.getInstance().getMyProfile() == null) {
			showMessage(Resources.StringResources.SERVICE_ERROR);
		} else {
			new UpdateMyFunctionTask(getMyFunction(), getBaseActivity()).executeAsync(new ITaskListener<Void>() {

				@Override
				public void onStart() { }

				@Override
				public void onSuccess(Void result) {
					getBaseActivity().finish();
					Toast.makeText(getBaseActivity(), Resources.StringResources.FUNCTION_SAVED, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onError(Exception e) {
					LoginModel.getInstance().getMyProfile();
				}

				@Override
				public void onCancel() {
				}

			});
		}
	}
	
	
	private void fillMyParameters() {
		// Clearing first keeps repeated calls from stacking duplicate rows, since this runs after
		// each returned result and each service connection.
		llMyParameters.removeAllViews();
		View lViewToAdd = null;
		
		// Row type follows the parameter type. NAME, IDENTIFIER and EMAIL share the plain text
		// row, FACEBOOK, LINKEDIN and GOOGLEPLUS share the service row. TWITTER becomes a service
		// row only when Twitter connect is enabled in the app configuration, otherwise a textarea.
		for (final MyParameter lMyParameter : getMyFunction().getParameters()) {
			switch(lMyParameter.getType()) {
			case NAME:
			case IDENTIFIER:
			case EMAIL: lViewToAdd = getMyParameterDefaultView(lMyParameter);
			break;
			case URL: lViewToAdd = getMyParameterUrlView(lMyParameter);
			break;
			case LOCATION: lViewToAdd = getMyParameterLocationView(lMyParameter);
			break;
			case FACEBOOK:
			case LINKEDIN:
			case GOOGLEPLUS: lViewToAdd = getMyParameterServiceView(lMyParameter);
			break;
			case TWITTER: if (GalrolixApp.getInstance().getConfiguration().getTwitterConfiguration().isConnectEnabled()) {
				lViewToAdd = getMyParameterServiceView(lMyParameter);
			} else {
				lViewToAdd = getMyParameterTextareaView(lMyParameter);
			}
			break;
			case TEXTAREA: lViewToAdd = getMyParameterTextareaView(lMyParameter);
			break;
			}
			
			if (lViewToAdd != null) {
				llMyParameters.addView(lViewToAdd);
			}
		}
	}

	
	/**
	 * Plain text row: each keystroke copies the whole field text into the parameter, so the shared
	 * function is always current when add or save runs.
	 */
	private View getMyParameterDefaultView(final MyParameter pMyParameter) {
		View lView = layoutInflater.inflate(R.layout.my_parameter_default_item, null);

		TextView tvName = (TextView) lView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) lView.findViewById(R.id.etValue);

		tvName.setText(pMyParameter.getLabel());
		// The text is set before the watcher is attached, so the initial fill does not call
		// setValue.
		etValue.setText(pMyParameter.getValue());
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pMyParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// Only EMAIL and URL change the keyboard; other types keep the layout's input type.
		switch(pMyParameter.getType()) {
		case EMAIL: etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		break;
		case URL: etValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		break;
		}		

		return lView;
	}

	
	/**
	 * URL row: an editable field plus a link icon that opens the web screen for choosing the
	 * address.
	 */
	private View getMyParameterUrlView(final MyParameter pMyParameter) {
		View lView = layoutInflater.inflate(R.layout.my_parameter_url_item, null);

		TextView tvName = (TextView) lView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) lView.findViewById(R.id.etValue);
		ImageView ivLink = (ImageView) lView.findViewById(R.id.ivLink);

		tvName.setText(pMyParameter.getLabel());
		String lValue = pMyParameter.getValue();
		// Here the watcher is attached before setText, so filling the initial value writes that
		// same value back into the parameter once.
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pMyParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
		etValue.setText(lValue);
		ivLink.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reacts only to ACTION_DOWN; returning true consumes the touch so the rest of the
				// gesture does not also reach the icon.
				if ((event == null) || (event.getAction() != MotionEvent.ACTION_DOWN)) {
					return false;
				}
				showWebActivity(pMyParameter);
				return true;
			}
		});

		return lView;
	}

	
	/**
	 * Location row: the field shows the GeoPoint's name but cannot be typed into; touching it
	 * opens the location picker instead.
	 */
	private View getMyParameterLocationView(final MyParameter pMyParameter) {
		// A location parameter may have no GeoPoint yet; the field is then left empty.
		final GeoPoint lLocation = pMyParameter.getGeoPointValue();

		View lView = layoutInflater.inflate(R.layout.my_parameter_location_item, null);

		TextView tvName = (TextView) lView.findViewById(R.id.tvName);
		EditText etValue = (EditText) lView.findViewById(R.id.etValue);

		tvName.setText(pMyParameter.getLabel());
		etValue.setText(lLocation != null ? lLocation.getName() : null);
		etValue.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opening on ACTION_DOWN and returning true keeps the touch from focusing the
				// field or showing a keyboard.
				if ((event == null) || (event.getAction() != MotionEvent.ACTION_DOWN)) {
					return false;
				}
				showLocationActivity(pMyParameter);
				return true;
			}
		});
		// Accepts no keys: the location is only chosen through the picker
		etValue.setKeyListener(new NumberKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				// An empty accepted-character set plus TYPE_NULL makes the key listener reject
				// every key.
				return new char[0];
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_NULL;
			}
		});

		return lView;
	}

	
	/**
	 * Multi-line text row; writes every change straight into the parameter, like the plain text
	 * row.
	 */
	private View getMyParameterTextareaView(final MyParameter pMyParameter) {
		View lView = layoutInflater.inflate(R.layout.my_parameter_textarea_item, null);

		TextView tvName = (TextView) lView.findViewById(R.id.tvName);
		final EditText etValue = (EditText) lView.findViewById(R.id.etValue);

		tvName.setText(pMyParameter.getLabel());
		etValue.setText(pMyParameter.getValue());
		etValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				pMyParameter.setValue(etValue.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) { }

		});

		return lView;
	}

	
	/**
	 * Service row: when the login model already holds a service of this type, the parameter takes
	 * its value from it and a "connected" text replaces the configure button. Facebook and
	 * LinkedIn store the service identifier, Twitter stores the service name.
	 */
	private View getMyParameterServiceView(final MyParameter pMyParameter) {
		View lView = layoutInflater.inflate(R.layout.my_parameter_service_item, null);
		Button btnConfigure = (Button) lView.findViewById(R.id.btnConfigure);
		TextView tvInfo = (TextView) lView.findViewById(R.id.tvInfo);

		ServiceDataRO lServiceData = null;

		switch(pMyParameter.getType()) {
		case FACEBOOK: lServiceData = LoginModel.getInstance().getMyService(TokenTypeRO.FACEBOOK);
		if (lServiceData != null) {
			pMyParameter.setValue(lServiceData.getIdentifier());
			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(lServiceData.getName()));
			btnConfigure.setVisibility(View.GONE);
		} else {
			tvInfo.setVisibility(View.GONE);
			btnConfigure.setVisibility(View.VISIBLE);
		}

		// Connect chain: fetch the service data, register it with AddServiceDataTask, then refresh
		// the account with CheckMyAccountTask, which shows a cancelable progress and its own
		// errors. Success rebuilds the rows, so this method runs again and finds the new service.
		btnConfigure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				new GetFacebookServiceDataTask(getBaseActivity(), new GetFacebookServiceDataTaskListener() {

					@Override
					public void onOK(final ServiceDataRO pServiceDataRO) {
						new AddServiceDataTask(getBaseActivity(), pServiceDataRO).executeAsync(new ITaskListener<Void>() {

							@Override
							public void onStart() { }

							@Override
							public void onSuccess(Void result) {
								CheckMyAccountTask lCheckMyAccountTask = new CheckMyAccountTask(getBaseActivity());
								lCheckMyAccountTask.setErrorVisible(true);
								lCheckMyAccountTask.setProgressCancelable(true);
								lCheckMyAccountTask.setProgressVisible(true);
								lCheckMyAccountTask.executeAsync(new ITaskListener<Void>() {

									@Override
									public void onStart() {
									}

									@Override
									public void onSuccess(Void result) {
										displayMyFunction();
									}

									@Override
									public void onError(Exception e) {
										showMessage(Resources.StringResources.SERVICE_ERROR);
									}

									@Override
									public void onCancel() {
										// Cancelling the account refresh leaves this screen by
										// going back one fragment.
										getBaseActivity().backFragment();
									}
								});
							}

							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onCancel() {
							}
						});
					}

					@Override
					public void onError(Exception e) {
					}
				}).execute();
			}

		});
		break;

		case LINKEDIN: lServiceData = LoginModel.getInstance().getMyService(TokenTypeRO.LINKEDIN);
		if (lServiceData != null) {
			pMyParameter.setValue(lServiceData.getIdentifier());
			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(lServiceData.getName()));
			btnConfigure.setVisibility(View.GONE);
		} else {
			tvInfo.setVisibility(View.GONE);
			btnConfigure.setVisibility(View.VISIBLE);
		}

		btnConfigure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same chain as the Facebook case, starting from the LinkedIn service-data task.
				new GetLinkedinServiceDataTask(getBaseActivity(), true, new GetLinkedinServiceDataTaskListener() {

					@Override
					public void onOK(final ServiceDataRO pServiceDataRO) {
						new AddServiceDataTask(getBaseActivity(), pServiceDataRO).executeAsync(new ITaskListener<Void>() {

							@Override
							public void onStart() { }

							@Override
							public void onSuccess(Void result) {
								CheckMyAccountTask lCheckMyAccountTask = new CheckMyAccountTask(getBaseActivity());
								lCheckMyAccountTask.setErrorVisible(true);
								lCheckMyAccountTask.setProgressCancelable(true);
								lCheckMyAccountTask.setProgressVisible(true);
								lCheckMyAccountTask.executeAsync(new ITaskListener<Void>() {

									@Override
									public void onStart() {
									}

									@Override
									public void onSuccess(Void result) {
										displayMyFunction();
									}

									@Override
									public void onError(Exception e) {
										showMessage(Resources.StringResources.SERVICE_ERROR);
									}

									@Override
									public void onCancel() {
										getBaseActivity().backFragment();
									}
								});
							}

							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onCancel() {
							}
						});
					}

					@Override
					public void onError(Exception e) {
					}
				}).execute();
			}

		});
		break;

		case TWITTER: lServiceData = LoginModel.getInstance().getMyService(TokenTypeRO.TWITTER);
		if (lServiceData != null) {
			pMyParameter.setValue(lServiceData.getName());
			tvInfo.setVisibility(View.VISIBLE);
			tvInfo.setText(Resources.StringResources.SOCIAL_CONNECTED(lServiceData.getName()));
			btnConfigure.setVisibility(View.GONE);
		} else {
			tvInfo.setVisibility(View.GONE);
			btnConfigure.setVisibility(View.VISIBLE);
		}

		btnConfigure.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same chain again, starting from the Twitter service-data task; the rebuilt row
				// then stores the service name as the value.
				new GetTwitterServiceDataTask(getBaseActivity(), new GetTwitterServiceDataTaskListener() {

					@Override
					public void onOK(final ServiceDataRO pServiceDataRO) {
						new AddServiceDataTask(getBaseActivity(), pServiceDataRO).executeAsync(new ITaskListener<Void>() {

							@Override
							public void onStart() { }

							@Override
							public void onSuccess(Void result) {
								CheckMyAccountTask lCheckMyAccountTask = new CheckMyAccountTask(getBaseActivity());
								lCheckMyAccountTask.setErrorVisible(true);
								lCheckMyAccountTask.setProgressCancelable(true);
								lCheckMyAccountTask.setProgressVisible(true);
								lCheckMyAccountTask.executeAsync(new ITaskListener<Void>() {

									@Override
									public void onStart() {
									}

									@Override
									public void onSuccess(Void result) {
										displayMyFunction();
									}

									@Override
									public void onError(Exception e) {
										showMessage(Resources.StringResources.SERVICE_ERROR);
									}

									@Override
									public void onCancel() {
										getBaseActivity().backFragment();
									}
								});
							}

							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onCancel() {
							}
						});
					}

					@Override
					public void onError(Exception e) {
					}
				}).execute();
			}

		});
		break;
		}

		return lView;
	}
	
	
	/**
	 * The current location name preselects the picker, and the parameter name is passed as the tag
	 * so onActivityResult can find which parameter the result belongs to.
	 */
	private void showLocationActivity(MyParameter pMyParameter) {
		GeoPoint lLocation = pMyParameter.getGeoPointValue();
		SelectLocationActivity.showActivityForResult(getBaseActivity(), CALL_EXTRA_LOCATION, 
				Resources.StringResources.CONFIGURE_ADDRESS, lLocation != null ? lLocation.getName() : null,	LocationType.ADDRESS, pMyParameter.getName());
	}

	
	private void showWebActivity(MyParameter pMyParameter) {
		// The current value opens in the web screen with the parameter name as the tag; the chosen
		// URL comes back through onActivityResult under CALL_EXTRA_URL.
		WebFragment lWebFragment = WebFragment.getFragment(CALL_EXTRA_URL, 
				Resources.StringResources.CONFIGURE_ADDRESS,
				pMyParameter.getValue(), pMyParameter.getName(), true);
		getBaseActivity().showFragment(lWebFragment, true, true);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Without a result intent there is neither a value nor a tag, so nothing is changed.
		if (data == null) {
			return;
		}

		switch (resultCode) {
		case CALL_EXTRA_LOCATION:
			// A missing picker result sets the parameter to a null GeoPoint, which the rebuilt row
			// shows as an empty field.
			GeoPoint lLocation = SelectLocationActivity.getResultFromIntent(data) != null
					? SelectLocationActivity.getResultFromIntent(data).toGeoPoint() : null;
			String lLabel = SelectLocationActivity.getTagFromIntent(data);
			// The tag carries the parameter name given when the picker was opened, and
			// getMyParameter finds that parameter again by it.
			getMyFunction().getMyParameter(lLabel).setValue(lLocation);
			displayMyFunction();
			
			break;
		case CALL_EXTRA_URL:
			String lUrl = WebFragment.getResultFromIntent(data);
			lLabel = WebFragment.getTagFromIntent(data);
			// The returned URL is stored as plain text on the parameter matched by the tag, then
			// the rows are rebuilt to show it.
			getMyFunction().getMyParameter(lLabel).setValue(lUrl);
			displayMyFunction();
			
			break;
		}
	}
	
}

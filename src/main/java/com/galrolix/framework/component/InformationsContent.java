/*
 * A profile form built as a RelativeLayout: init inflates the layout, looks up each label and edit
 * pair, and wires the click and keyboard listeners. bindConfiguration stores the field
 * configuration, then sets which fields are visible, their titles and the keyboard Next/Done
 * chain. bind fills the fields from a MyProfileRO and makes the activity's right button call
 * doValid. The pickers (date dialog, gender list, place or location screen, zone list) write into
 * the shared fields birthday, newGender, location and zoneId, which isValid later checks. doValid
 * calls the subclass's postValid only when every required field passes. Both config and fragment
 * must be set before the listeners, titles or validation run.
 */
package com.galrolix.framework.component;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListZoneFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class InformationsContent extends RelativeLayout {

	/**
	 * Request code for the Places autocomplete screen, distinct from the zone (CALL_EXTRA_ZONEID)
	 * and location (CALL_EXTRA_LOCATION) request codes.
	 */
	public final static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 852;
	/**
	 * Request code used when the zone list is opened from the zone field; zoneResult reads the
	 * "zoneId" and "zoneName" extras of that result.
	 */
	public static final int CALL_EXTRA_ZONEID = 0x1740;
	/**
	 * Request code passed to SelectLocationActivity when the Places API is not in use.
	 */
	public final static int CALL_EXTRA_LOCATION = 0xA;
	public final static int CALL_EXTRA_CATEGORYID = 0x1741;
	private static final String TAG = "location";

	/**
	 * Most recently constructed form, assigned at the end of the constructor; the static
	 * bindLocation has no other way to reach a form.
	 */
	private static InformationsContent instance;
	/**
	 * Builds a Location from the place's name and coordinates, then reverse-geocodes the
	 * coordinates to add country code, country name and postal code from the first address. When
	 * the lookup returns no address, those three stay unset. Does nothing if no form has been
	 * constructed yet. An IOException from the geocoder propagates before instance.location is
	 * replaced.
	 */
	public static void bindLocation(Place place) throws IOException {
		if (instance == null) {
			return;
		}

		String city = place.getName().toString();
		LatLng latLng = place.getLatLng();
		Location location = new Location();
		location.setCity(city);
		location.setLatitude(latLng.latitude);
		location.setLongitude(latLng.longitude);

		// Uses the current base activity as context and the device's default locale, so the
		// country name comes back in the device language.
		Geocoder gcd = new Geocoder(Util.getCurrentBaseActivity(), Locale.getDefault());

		// Asks for at most one address; only the nearest match is used.
		List<Address> addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1); 

		if (addresses != null && !addresses.isEmpty()) {
			Address ads = addresses.get(0);
			location.setCountryCode(ads.getCountryCode());
			location.setCountry(ads.getCountryName());
			location.setPostalCode(ads.getPostalCode());
		}

		// The city text comes from the place name, not from the geocoded address.
		instance.location = location;
		instance.etCity.setText(location.getCity());
	}

	// edit text
	protected EditText etBirthday, etGender, etCity, etZone, etDescription, etDescription2;

	protected EditText  etWebsite, etCompany, etDescription3;
	/**
	 * These fields are cast to EditTextImageRemove in init, so the layout must declare those ids
	 * with that view type.
	 */
	protected EditTextImageRemove etFirstname, etLastname, etName, etPhone, etEmail, etName2, etPhone2;
	protected EditTextImageRemove etPostalCode, etName3, etName4;
	protected Button btnChat;
	// text view
	protected TextView tvBirthday, tvGender, tvCity, tvZone,tvStartDate, tvDescription, tvDescription2;
	protected TextView tvCompany, tvWebsite, tvDescription3;
	protected TextView tvFirstname, tvLastname, tvName, tvPhone, tvEmail, tvName2, tvPhone2;
	protected TextView tvPostalCode, tvName3, tvName4;
	// image view
	protected ImagePictoView wivProfile;
	protected ImageView ivDelete;
	protected ImageView ivChat;
	// view
	protected View view;
	//
	protected FragmentActivity context;

	protected LayoutInflater inflater;

	protected BaseFragment<?> fragment;

	protected TextView tvModifyPhoto;
	/**
	 * newPicture and deletePicture are kept opposite: setNewPicture sets the first and clears the
	 * second, and the delete icon does the reverse.
	 */
	protected boolean newPicture = false;
	protected boolean deletePicture = false;
	/**
	 * Public-chat toggle; loaded from the profile in bind and flipped by the chat button.
	 */
	protected boolean talkPublic = false;
	/**
	 * Null until bindConfiguration or setConfiguration runs; the gender dialog, setFieldsTitle and
	 * isValid all dereference it.
	 */
	private InformationsContentConfiguration config;

	/**
	 * Null means no birthday chosen, and isValid treats it that way. It is set by the date dialog
	 * or by bindDate when the profile has a birth date.
	 */
	protected Calendar birthday;
	/**
	 * Set only by bindGender; bind writes the gender text from the profile without touching this
	 * field.
	 */
	protected ProfileInfoRO.GenderRO newGender;

	/**
	 * Null until bind, locationResult or bindLocation sets it. The required-city check in isValid
	 * tests this value, not the city text.
	 */
	protected Location location;

	/**
	 * Null or 0 counts as no zone in isValid.
	 */
	protected Long zoneId;

	/**
	 * Key passed to getInformationsContentConfiguration when the city field opens
	 * SelectLocationActivity.
	 */
	protected String type;

	protected boolean cropValue;

	/**
	 * Order matters: it defines the keyboard Next traversal and must match the fieldsList built in
	 * setFieldsShown index for index.
	 */
	protected EditText[] editTextList;

	/**
	 * Last bitmap given to setNewPicture; the delete icon only switches the view to its
	 * placeholder and leaves this value as it was.
	 */
	protected Bitmap picture;

	protected boolean disablePhotoSelection = false;

	protected boolean disablePhotoRemove = false;

	/**
	 * init runs before instance is assigned, so bindLocation only ever sees a form whose views are
	 * already looked up.
	 */
	public InformationsContent(FragmentActivity context) {
		super(context);
		this.context = context;
		init();
		instance = this;
	}

	/**
	 * Inflates informations_content into this layout (attachToRoot true), so the view lookups
	 * below find children of this form.
	 */
	public void init() {
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.informations_content, this, true);
		tvFirstname = (TextView) view.findViewById(R.id.tvFirstname);
		tvLastname = (TextView) view.findViewById(R.id.tvLastname);
		tvPhone = (TextView) view.findViewById(R.id.tvPhone);
		tvPhone2 = (TextView) view.findViewById(R.id.tvPhone2);
		tvEmail = (TextView) view.findViewById(R.id.tvEmail);
		tvName2 = (TextView) view.findViewById(R.id.tvName2);
		tvName = (TextView) view.findViewById(R.id.tvName);
		tvName3 = (TextView) view.findViewById(R.id.tvName3);
		tvName4 = (TextView) view.findViewById(R.id.tvName4);
		tvPostalCode = (TextView) view.findViewById(R.id.tvPostalCode);
		tvBirthday = (TextView) view.findViewById(R.id.tvBirthday);
		tvCity = (TextView) view.findViewById(R.id.tvCity);
		tvGender = (TextView) view.findViewById(R.id.tvGender);
		tvModifyPhoto = (TextView) view.findViewById(R.id.tvModifyPhoto);
		tvZone = (TextView) view.findViewById(R.id.tvZone);
		tvDescription = (TextView) view.findViewById(R.id.tvDescription);
		tvDescription2 = (TextView) view.findViewById(R.id.tvDescription2);
		tvDescription3 = (TextView) view.findViewById(R.id.tvDescription3);
		tvCompany = (TextView) view.findViewById(R.id.tvCompany);
		tvWebsite = (TextView) view.findViewById(R.id.tvWebsite);

		etFirstname = (EditTextImageRemove) view.findViewById(R.id.etFirstname);
		etLastname = (EditTextImageRemove) view.findViewById(R.id.etLastname);
		etPhone = (EditTextImageRemove) view.findViewById(R.id.etPhone);
		etPhone2 = (EditTextImageRemove) view.findViewById(R.id.etPhone2);
		etEmail = (EditTextImageRemove) view.findViewById(R.id.etEmail);
		etName2 = (EditTextImageRemove) view.findViewById(R.id.etName2);
		etName = (EditTextImageRemove) view.findViewById(R.id.etName);
		etName3 = (EditTextImageRemove) view.findViewById(R.id.etName3);
		etName4 = (EditTextImageRemove) view.findViewById(R.id.etName4);
		etPostalCode = (EditTextImageRemove) view.findViewById(R.id.etPostalCode);
		etBirthday = (EditText) view.findViewById(R.id.etBirthday);
		etCity = (EditText) view.findViewById(R.id.etCity);
		etGender = (EditText) view.findViewById(R.id.etGender);
		etZone = (EditText) view.findViewById(R.id.etZone);
		etDescription = (EditText) view.findViewById(R.id.etDescription);
		etDescription2 = (EditText) view.findViewById(R.id.etDescription2);
		etDescription3 = (EditText) view.findViewById(R.id.etDescription3);
		etCompany = (EditText) view.findViewById(R.id.etCompany);
		etWebsite = (EditText) view.findViewById(R.id.etWebsite);

		// Fifteen fields, the same count as fieldsList in setFieldsShown. Company, website, name3
		// and name4 are left out, so they get no editor listener and take no part in the Next/Done
		// chain.
		editTextList = new EditText[]{etFirstname, etLastname, etGender, etBirthday, etCity, 
				etName, etPhone, etPhone2, etEmail, etZone,
				etName2, etDescription, etDescription2, etDescription3,etPostalCode
		};

		ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
		wivProfile = (ImagePictoView) view.findViewById(R.id.wivProfile);

		// add event listeners

		wivProfile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// fragment is set in bind, so tapping the photo before bind would fail on a null
				// fragment.
				if(!disablePhotoSelection) {
					fragment.getBaseActivity().showSelectPictureDialog();
				}
			}
		});

		etBirthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// With no birthday yet, the dialog opens on today's date.
				if (birthday == null) {
					birthday = Calendar.getInstance();
				}

				DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Calendar and DatePicker both use 0-based months, so the values pass
						// straight through. bindDate re-reads from the profile, so with a null
						// profile birthday changes while the field text is not rewritten.
						birthday.set(year, month, day);
						if (profile != null) {
							profile.setBirthDate(birthday.getTime());
						}
						bindDate();				
					}
				}, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));

				dialog.show();
			}
		});

		etGender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Item positions 0 and 1 must stay in step with the cases in the switch below.
				final CharSequence[] items = {
						Resources.StringResources.GENDER_MALE,
						Resources.StringResources.GENDER_FEMALE
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getBaseActivity());
				builder.setTitle(config.getGenderTitle());
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch(item) {

						case 0:
							bindGender(ProfileInfoRO.GenderRO.MALE);
							break;
						case 1:
							bindGender(ProfileInfoRO.GenderRO.FEMALE);
							break;

						}	
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});


		etCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two paths: the Places autocomplete screen started under
				// PLACE_AUTOCOMPLETE_REQUEST_CODE, or SelectLocationActivity started under
				// CALL_EXTRA_LOCATION with the location type from the configuration for this
				// form's type.
				if (GalrolixApp.getInstance().getConfiguration().useGooglePlaceAPI()) {
					callPlaceAutocompleteActivityIntent();
				} else {
					InformationsContentConfiguration conf = GalrolixApp.getInstance().getConfiguration().getInformationsContentConfiguration(type);
					InformationsContentConfiguration.LocationType locationType = conf.getLocationType();
					SelectLocationActivity.showActivityForResult(fragment.getBaseActivity(), CALL_EXTRA_LOCATION, Resources.StringResources.CONFIGURE_ADDRESS, null, locationType, "location");
				}
			}
		});

		ivDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the placeholder picture and hides the delete icon; picture itself is not
				// cleared.
				newPicture = false;
				deletePicture = true;
				wivProfile.displayPicto();
				ivDelete.setVisibility(View.GONE);
			}
		});

		etZone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the zone list with the current zoneId so it can be preselected; the result
				// comes back under CALL_EXTRA_ZONEID.
				ProfileListZoneFragment fragment1 = ProfileListZoneFragment.createFragment(false, zoneId, true);
				BaseActivity.showActivityForResult(InformationsContent.this.context, fragment1, InformationsContent.CALL_EXTRA_ZONEID);
			}
		});

		TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done runs the same validation as the right button and consumes the key event.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doValid();
					return true;
				} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
					// Finds the index of the field that sent Next, then focuses the next VISIBLE
					// field after it. Example: with etGender (index 2) hidden, Next on etLastname
					// (index 1) moves focus to etBirthday (index 3).
					int index = -1;
					for (int i = 0; i<editTextList.length; i++) {
						if (editTextList[i] == v) {
							index = i;
							break;
						}
					}
					if (index != -1 && index < editTextList.length -1) {
						for (int i =(index +1);i<editTextList.length; i++) {
							if (editTextList[i].getVisibility() == View.VISIBLE) {
								editTextList[i].requestFocus();
								break;
							}
						}
					}
				}
				// Next also falls through here, so the editor's default handling still runs after
				// the focus change.
				return false;
			}
		};
		for (EditText et : editTextList) {
			et.setOnEditorActionListener(actionListener);
		}
	}
	/**
	 * Opens the full-screen Places autocomplete screen from the current base activity; the result
	 * goes to that activity, not to this view.
	 */
	private void callPlaceAutocompleteActivityIntent() {
		try {
			AutocompleteFilter filter = new AutocompleteFilter.Builder().setTypeFilter(5).build();
			Intent intent =
					new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(filter).build(Util.getCurrentBaseActivity());
			Util.getCurrentBaseActivity().startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
		} catch (Exception e) {
			// Any failure to build or start the intent is only logged; the user sees nothing.
			Log.d(TAG, e.getMessage());
		}
	}

	/**
	 * Null means there is no existing profile; bind then only fills in a suggested zone.
	 */
	protected MyProfileRO profile = null;

	/**
	 * Stores profile and fragment first, because bindDate, setRightButtonAction and every listener
	 * read them.
	 */
	public void bind(BaseFragment<?> fragment, MyProfileRO profile,
			OnClickListener actionClickListener) {
		this.profile = profile;
		this.fragment = fragment;
		if (profile != null) {
			etFirstname.setText(profile.getFirstname());
			etLastname.setText(profile.getLastname());
			etPhone.setText(profile.getFormattedPhone());
			etPhone2.setText(profile.getFormattedPhone2());
			etEmail.setText(profile.getEmail());
			etName.setText(profile.getName());
			etName2.setText(profile.getName2());
			etName3.setText(profile.getName3());
			etName4.setText(profile.getName4());
			etDescription.setText(profile.getDescription());
			etWebsite.setText(profile.getWebsite());
			etCompany.setText(profile.getCompanyName());
			etDescription2.setText(profile.getDescription2());
			etDescription3.setText(profile.getDescription3());
			if (profile.getGender() != null) {
				switch (profile.getGender()) {
				case FEMALE:
					etGender.setText(Resources.StringResources.GENDER_FEMALE);
					break;
				case MALE:
					etGender.setText(Resources.StringResources.GENDER_MALE);
					break;
				default:
					break;
				}
			}
			// Zone is resolved from the profile's zoneId, else from the logged-in user's zone. Any
			// exception in either lookup falls back to the suggested area. If that area is null
			// too, zoneId keeps its earlier value.
			if (GalrolixApp.getInstance().getConfiguration().isNeedZone()) {
				try {
					if (profile.getZoneId() != null) {
						zoneId = profile.getZoneId();
						Profile zone = ProfileModel.getInstance().getProfile(zoneId);
						etZone.setText(zone.getDisplayName());
					} else {
						zoneId = LoginModel.getInstance().getZoneId();
						Profile zone = ProfileModel.getInstance().getProfile(zoneId);
						etZone.setText(zone.getDisplayName());
					}
				} catch (Exception e) {
					ProfileListItem area = SubscriptionModel.getInstance().getSuggestedArea();
					if (area != null) {
						zoneId = area.getProfileId();
						etZone.setText(area.getDisplayName());					
					}
				}
			}
			// Must run after profile is assigned, since bindDate reads the birth date from it.
			bindDate();
			if (profile.getLocation() != null) {
				// Converts the profile's location with ProfileModel so the required-city check
				// sees a non-null location without any picker being used.
				location = ProfileModel.getInstance().getLocationFromRO(profile.getLocation());
				etCity.setText(profile.getLocation().getCity());
				etPostalCode.setText(profile.getLocation().getPostalCode());
			}

			talkPublic = profile.isTalkPublic();
		} else {
			ProfileListItem area = SubscriptionModel.getInstance().getSuggestedArea();
			if (area != null) {
				zoneId = area.getProfileId();
				etZone.setText(area.getDisplayName());
			}
		}
		// The subclass fills the photo before the right button is switched to the validate action.
		bindPhoto();
		setRightButtonAction(BaseActivity.ButtonAction.VALID);
	}


	/**
	 * Replaces whatever right-button action the activity had; each tap runs doValid.
	 */
	public void setRightButtonAction(BaseActivity.ButtonAction action) {
		fragment.getBaseActivity().setBtRigthAction(action,
				new OnClickListener() {

			@Override
			public void onClick(View v) {
				doValid();
			}
		});
	}

	/**
	 * Called by doValid only after isValid returns true.
	 */
	protected abstract void postValid();

	/**
	 * Called at the end of bind so the subclass can show the profile picture.
	 */
	protected abstract void bindPhoto();

	/**
	 * Requires ivChat, which exists only after inflateChatStub; the only callers run after
	 * inflation.
	 */
	private void setChatIcon() {
		if (talkPublic) {
			ivChat.setImageResource(R.drawable.icon_check);
		} else {
			ivChat.setImageResource(R.drawable.icon_uncheck);
		}	
	}

	/**
	 * Each flag shows or hides a label and its edit field together (VISIBLE or GONE). The
	 * parameter order differs from editTextList, so fieldsList below reorders the flags to match
	 * it.
	 */
	public void setFieldsShown(boolean firstName,
			boolean lastName, boolean phone, boolean phone2, boolean mail,
			boolean name, boolean name2, boolean date, boolean city,
			boolean gender, boolean zone, boolean description, boolean chat, boolean description2,boolean description3, boolean postal, boolean company, boolean website,  boolean name3, boolean name4) {

		// Index i here must describe editTextList[i]; company, website, name3 and name4 have no
		// entry.
		final boolean[] fieldsList = new boolean[]{
				firstName,		// tvFirstName
				lastName, 	// tvLastName
				gender,			// tvGender
				date, 			// tvBirthday
				city, 			// tvCity
				name, 			// tvName
				phone,			// tvPhone
				phone2,			// tvPhone2
				mail, 			// tvEmail
				zone, 			// tvZone
				name2,			// tvName2
				description, 	// tvDescription
				description2,	// tvDescription2
				description3,	// tvDescription3
				postal, 			// tvPostalCode
		};

		if (firstName) {
			tvFirstname.setVisibility(View.VISIBLE);
			etFirstname.setVisibility(View.VISIBLE);
		} else {
			tvFirstname.setVisibility(View.GONE);
			etFirstname.setVisibility(View.GONE);
		}

		if (lastName) {
			tvLastname.setVisibility(View.VISIBLE);
			etLastname.setVisibility(View.VISIBLE);
		} else {
			tvLastname.setVisibility(View.GONE);
			etLastname.setVisibility(View.GONE);
		}

		if (phone) {
			tvPhone.setVisibility(View.VISIBLE);
			etPhone.setVisibility(View.VISIBLE);
		} else {
			tvPhone.setVisibility(View.GONE);
			etPhone.setVisibility(View.GONE);
		}
		if (phone2) {
			tvPhone2.setVisibility(View.VISIBLE);
			etPhone2.setVisibility(View.VISIBLE);
		} else {
			tvPhone2.setVisibility(View.GONE);
			etPhone2.setVisibility(View.GONE);
		}

		if (mail) {
			tvEmail.setVisibility(View.VISIBLE);
			etEmail.setVisibility(View.VISIBLE);
		} else {
			tvEmail.setVisibility(View.GONE);
			etEmail.setVisibility(View.GONE);
		}

		if (name) {
			tvName.setVisibility(View.VISIBLE);
			etName.setVisibility(View.VISIBLE);
		} else {
			tvName.setVisibility(View.GONE);
			etName.setVisibility(View.GONE);
		}

		if (name2) {
			tvName2.setVisibility(View.VISIBLE);
			etName2.setVisibility(View.VISIBLE);
		} else {
			tvName2.setVisibility(View.GONE);
			etName2.setVisibility(View.GONE);
		}
		
		if (name3) {
			tvName3.setVisibility(View.VISIBLE);
			etName3.setVisibility(View.VISIBLE);
		} else {
			tvName3.setVisibility(View.GONE);
			etName3.setVisibility(View.GONE);
		}

		if (name4) {
			tvName4.setVisibility(View.VISIBLE);
			etName4.setVisibility(View.VISIBLE);
		} else {
			tvName4.setVisibility(View.GONE);
			etName4.setVisibility(View.GONE);
		}

		if (date) {
			tvBirthday.setVisibility(View.VISIBLE);
			etBirthday.setVisibility(View.VISIBLE);
		} else {
			tvBirthday.setVisibility(View.GONE);
			etBirthday.setVisibility(View.GONE);
		}

		if (city) {
			tvCity.setVisibility(View.VISIBLE);
			etCity.setVisibility(View.VISIBLE);
		} else {
			tvCity.setVisibility(View.GONE);
			etCity.setVisibility(View.GONE);
		}

		if (gender) {
			tvGender.setVisibility(View.VISIBLE);
			etGender.setVisibility(View.VISIBLE);
		} else {
			tvGender.setVisibility(View.GONE);
			etGender.setVisibility(View.GONE);
		}
		if (zone) {
			tvZone.setVisibility(View.VISIBLE);
			etZone.setVisibility(View.VISIBLE);
		} else {
			tvZone.setVisibility(View.GONE);
			etZone.setVisibility(View.GONE);
		}

		if (description) {
			tvDescription.setVisibility(View.VISIBLE);
			etDescription.setVisibility(View.VISIBLE);
		} else {
			tvDescription.setVisibility(View.GONE);
			etDescription.setVisibility(View.GONE);
		}
		
		if (description2) {
			tvDescription2.setVisibility(View.VISIBLE);
			etDescription2.setVisibility(View.VISIBLE);
		} else {
			tvDescription2.setVisibility(View.GONE);
			etDescription2.setVisibility(View.GONE);
		}
		
		if (description3) {
			tvDescription3.setVisibility(View.VISIBLE);
			etDescription3.setVisibility(View.VISIBLE);
		}  else {
			tvDescription3.setVisibility(View.GONE);
			etDescription3.setVisibility(View.GONE);
		}
		
		if (company) {
			tvCompany.setVisibility(View.VISIBLE);
			etCompany.setVisibility(View.VISIBLE);
		}  else {
			tvCompany.setVisibility(View.GONE);
			etCompany.setVisibility(View.GONE);
		}
		
		if (website) {
			tvWebsite.setVisibility(View.VISIBLE);
			etWebsite.setVisibility(View.VISIBLE);
		}  else {
			tvWebsite.setVisibility(View.GONE);
			etWebsite.setVisibility(View.GONE);
		}
		
		if (postal) {
			tvPostalCode.setVisibility(View.VISIBLE);
			etPostalCode.setVisibility(View.VISIBLE);
		} else {
			tvPostalCode.setVisibility(View.GONE);
			etPostalCode.setVisibility(View.GONE);
		}
		

		// The chat views come from a ViewStub inflated on first request; if they were never
		// inflated, there is nothing to hide.
		if (chat) {
			inflateChatStub();
			btnChat.setVisibility(View.VISIBLE);
			ivChat.setVisibility(View.VISIBLE);
		} else {
			if (btnChat != null) {
				btnChat.setVisibility(View.GONE);
			}
			if (ivChat != null) {
				ivChat.setVisibility(View.GONE);
			}
		}

		// With the first name hidden, the last name label is moved right of the photo with a 20 dp
		// left margin and placed below etFirstname, and the gender label is placed below the
		// photo.
		if (firstName == false) {
			RelativeLayout.LayoutParams rp = (LayoutParams) tvLastname.getLayoutParams();
			rp.addRule(RelativeLayout.ALIGN_LEFT, 0);
			rp.addRule(RelativeLayout.RIGHT_OF, R.id.wivProfile);
			rp.leftMargin = (int) Math.round(Util.convertDpToPixel(20));
			rp.addRule(RelativeLayout.BELOW, R.id.etFirstname);
			tvLastname.setLayoutParams(rp);

			RelativeLayout.LayoutParams rp2 = (LayoutParams) tvGender.getLayoutParams();
			rp2.addRule(RelativeLayout.BELOW, R.id.wivProfile);
			tvGender.setLayoutParams(rp2);
		}

		// link  edit text
		if (fieldsList.length != editTextList.length) {
			// Guards the index-by-index pairing of fieldsList and editTextList below.
			throw new IllegalStateException("Configurations booleans and EditTExt references doesn't have the same size");
		}
		// For each shown field, sets IME_ACTION_NEXT on the next shown field after it. Example:
		// shown indices 0, 2 and 5 give Next on 2 and 5, while index 0 keeps the option from the
		// layout. The loop below then turns 5 into Done.
		for (int i =0; i< editTextList.length; i++) {
			if (fieldsList[i]) {
				for (int j = i; j<editTextList.length; j++) {
					if (j+1 == editTextList.length) {
						break;
					}
					if (fieldsList[j+1]) {
						editTextList[j+1].setImeOptions(EditorInfo.IME_ACTION_NEXT);
						break;
					}
				}
			}
		}
		// the last shown field gets the "done" action
		for (int i = fieldsList.length; i > 0 ; i--) {
			if (fieldsList[i -1]) {
				editTextList[i -1].setImeOptions(EditorInfo.IME_ACTION_DONE);
				break;
			}
		}
	}

	/**
	 * A null title leaves an empty label; otherwise " *" is appended when the field is required,
	 * so "Phone" with phone required shows "Phone *". Reads config, so it must run after config is
	 * set. Company and website labels are not set here.
	 */
	public void setFieldsTitle(String firstName, String lastName,
			String phone, String phone2, String mail, String name, String name2,
			String date, String city, String gender, String zone, String description, String description2, String description3, String postal,  String name3, String name4) {

		tvFirstname.setText(firstName == null ? "": firstName + (config.isFirstnameRequired() ? " *" : ""));
		tvLastname.setText(lastName == null ? "": lastName + (config.isLastnameRequired() ? " *" : ""));
		tvPhone.setText(phone == null ? "": phone + (config.isPhoneRequired() ? " *" : ""));
		tvPhone2.setText(phone2 == null ? "": phone2 + (config.isPhone2Required() ? " *" : ""));
		tvEmail.setText(mail == null ? "": mail + (config.isEmailRequired() ? " *" : ""));
		tvName.setText(name == null ? "": name + (config.isNameRequired() ? " *" : ""));
		tvName2.setText(name2 == null ? "": name2 + (config.isName2Required() ? " *" : ""));
		tvName3.setText(name3 == null ? "": name3 + (config.isName3Required() ? " *" : ""));
		tvName4.setText(name4 == null ? "": name4 + (config.isName4Required() ? " *" : ""));
		tvBirthday.setText(date == null ? "": date + (config.isBirthdayRequired() ? " *" : ""));
		tvCity.setText(city == null ? "": city + (config.isCityRequired() ? " *" : ""));
		tvGender.setText(gender == null ? "": gender + (config.isGenderRequired() ? " *" : ""));
		tvZone.setText(zone == null ? "": zone + (config.isZoneRequired() ? " *" : ""));
		tvDescription.setText(description == null ? "": description + (config.isDescriptionRequired() ? " *" : ""));
		tvDescription2.setText(description2 == null ? "": description2 + (config.isDescriptionRequired2() ? " *" : ""));
		tvDescription3.setText(description3 == null ? "": description3 + (config.isDescriptionRequired3() ? " *" : ""));
		tvPostalCode.setText(postal == null ? "": postal + (config.isPostalCodeRequired() ? " *" : ""));
	}

	/**
	 * Only writes the field text and birthday when the profile has a birth date. Otherwise
	 * birthday is left as it was.
	 */
	public void bindDate() {
		if ((profile != null) && (profile.getBirthDate() != null)) {
			if (birthday == null) {
				birthday = Calendar.getInstance();
			}
			birthday.setTime(profile.getBirthDate());
			// Text is the day, month and year strings from DateModel joined by single spaces.
			etBirthday.setText(DateModel.getDayString(profile.getBirthDate()) + " "
					+ DateModel.getMonthString(profile.getBirthDate()) + " "
					+ DateModel.getYearString(profile.getBirthDate()));
		}
	}

	/**
	 * Null, or any value other than MALE or FEMALE, clears the gender text, which then fails the
	 * required-gender check in isValid.
	 */
	public void bindGender(ProfileInfoRO.GenderRO gender) {
		newGender = gender;

		if (newGender == null) {
			etGender.setText("");
			return;
		}
		switch (newGender) {
		case FEMALE:
			etGender.setText(Resources.StringResources.GENDER_FEMALE);
			break;
		case MALE:
			etGender.setText(Resources.StringResources.GENDER_MALE);
			break;
		default:
			etGender.setText("");
			break;
		}
	}

	public void locationResult(Intent data) {
		// A null result leaves both location and the city text unchanged.
		if (SelectLocationActivity.getResultFromIntent(data) != null) {
			location = SelectLocationActivity.getResultFromIntent(data);
			etCity.setText(location.getCity());
		}
	}

	public void zoneResult(Intent data) {
		if ((data != null) && (data.hasExtra("zoneId"))) {
			// The 0 default only applies when the extra is not a long; 0 is also treated as no
			// zone by isValid.
			zoneId = data.getLongExtra("zoneId", 0);
			etZone.setText(data.getStringExtra("zoneName"));
		}

	}

	/**
	 * Every check runs, so the message is that of the last failing check that sets one, and focus
	 * ends on the last failing focusable field. Example: empty first name and empty name give the
	 * first-name message with focus on etName. Trimming means text made only of spaces counts as
	 * empty.
	 */
	protected boolean isValid() {

		boolean valid = true;
		String msg = "";

		if (config.isFirstnameRequired() && etFirstname.getText().toString().trim().length() == 0) {
			etFirstname.requestFocus();
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_FIRST_NAME_EMPTY;
		}

		if (config.isLastnameRequired() && etLastname.getText().toString().trim().length() == 0) {
			etLastname.requestFocus();
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_LAST_NAME_EMPTY;
		}

		if (config.isPhoneRequired() && etPhone.getText().toString().trim().length() == 0) {
			etPhone.requestFocus();
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_PHONE_NUMBER_EMPTY;
		}

		if (config.isPhone2Required() && etPhone2.getText().toString().trim().length() == 0) {
			etPhone2.requestFocus();
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_PHONE_NUMBER_EMPTY;
		}

		if (config.isEmailRequired()) {

			String email = etEmail.getText().toString().trim();

			if (email.length() == 0) {
				etEmail.requestFocus();
				valid = false;
				msg = Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY;
			} else if (!Util.isEmailAddress(email)) {
				etEmail.requestFocus();
				valid = false;
				msg = Resources.StringResources.SUBSCRIPTION_EMAIL_ERROR;
			}

		}

		if (config.isNameRequired() && etName.getText().toString().trim().length() == 0) {
			etName.requestFocus();
			valid = false;
		}
		if (config.isName2Required() && etName2.getText().toString().trim().length() == 0) {
			etName2.requestFocus();
			valid = false;
		}
		if (config.isName3Required() && etName3.getText().toString().trim().length() == 0) {
			etName3.requestFocus();
			valid = false;
		}
		if (config.isName4Required() && etName4.getText().toString().trim().length() == 0) {
			etName4.requestFocus();
			valid = false;
		}
		if (config.isPostalCodeRequired() && etPostalCode.getText().toString().trim().length() == 0) {
			etPostalCode.requestFocus();
			valid = false;
		}

		// Tests location rather than the city text, so text typed into etCity alone does not
		// satisfy it.
		if (config.isCityRequired() && location == null) {
			valid = false;
		}

		if (config.isBirthdayRequired() && birthday == null) {
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_BIRTHDAY_EMPTY;;
		}

		// Tests the text, so a gender shown by bind passes even though newGender is still null.
		if (config.isGenderRequired() &&  etGender.getText().toString().trim().length() == 0) {
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_GENDER_EMPTY;
		}
		if (config.isZoneRequired() &&  (zoneId == null || zoneId == 0)) {
			valid = false;
			msg = Resources.StringResources.SUBSCRIPTION_ZONE_EMPTY;
		}
		if (config.isDescriptionRequired() && etDescription.getText().toString().trim().length() == 0) {
			etDescription.requestFocus();
			valid = false;
		}

		if (config.isDescriptionRequired2() && etDescription2.getText().toString().trim().length() == 0) {
			etDescription2.requestFocus();
			valid = false;
		}
		if (config.isDescriptionRequired3() && etDescription3.getText().toString().trim().length() == 0) {
			etDescription3.requestFocus();
			valid = false;
		}
		
		if (config.isCompanyRequired() && etCompany.getText().toString().trim().length() == 0) {
			etCompany.requestFocus();
			valid = false;
		}	
		
		if (config.isWebsiteRequired() && etWebsite.getText().toString().trim().length() == 0) {
			etWebsite.requestFocus(); 
			valid = false;
		}

		if (valid == false) {
			// The generic message is used only when every failing check was one that sets no
			// message of its own.
			if (msg.equals("")) {
				msg = Resources.StringResources.SUBSCRIPTION_FIELD_EMPTY1;
			}
			Util.createAlertDialog(fragment.getActivity(), msg).show();
		}
		return valid;
	}

	/**
	 * Shared entry point for the Done key and the right button; returns the validation result.
	 */
	public boolean doValid() {
		boolean valid = isValid();
		if(valid) {
			postValid();
		}
		return valid;
	}

	/**
	 * Stores the configuration before setFieldsTitle, which reads its required flags.
	 */
	public void bindConfiguration(InformationsContentConfiguration config2) {
		this.config = config2;

		setFieldsShown(
				config2.isFirstnameShown(),
				config2.isLastnameShown(),
				config2.isPhoneShown(),
				config2.isPhone2Shown(),
				config2.isEmailShown()
				, config2.isNameShown(),
				config2.isName2Shown(),
				config2.isBirthdayShown(),
				config2.isCityShown(),
				config2.isGenderShown(),
				config2.isZoneShown(),
				config2.isDescriptionShown(),
				config2.isChatShown(),
				config2.isDescriptionShown2(),
				config2.isDescriptionShown3(),
				config2.isPostalCodeShown(),
				config2.isCompanyShown(),
				config2.isWebsiteShown(),
				config2.isName3Shown(),
				config2.isName4Shown());

		setFieldsTitle(
				config2.getFirstnameTitle(),
				config2.getLastnameTitle(),
				config2.getPhoneTitle(),
				config2.getPhone2Title(),
				config2.getEmailTitle(),
				config2.getNameTitle(),
				config2.getName2Title(),
				config2.getBirthdayTitle(),
				config2.getCityTitle(),
				config2.getGenderTitle(),
				config2.getZoneTitle(),
				config2.getDescriptionTitle(),
				config2.getDescriptionTitle2(),
				config2.getDescriptionTitle3(),
				config2.getPostalCodeTitle(),
				config2.getName3Title(),
				config2.getName4Title()
				);

	}

	/**
	 * Converts the drawable with Util.drawableToBitmap, then follows the bitmap path.
	 */
	public void setNewPicture(Drawable drawabale) {
		Bitmap bitmap = Util.drawableToBitmap(drawabale);
		setNewPicture(bitmap);
	}

	public void setNewPicture(Bitmap bitmap) {
		picture = bitmap;
		wivProfile.setImageBitmap(picture);

		newPicture = true;
		deletePicture = false;
		// The delete icon is offered only when removal is not disabled; the flags are set either
		// way.
		if (!disablePhotoRemove) {
			ivDelete.setVisibility(View.VISIBLE);
		}
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public InformationsContentConfiguration getConfiguration() {
		return config;
	}

	/**
	 * Stores the configuration only; visibility, titles and the keyboard chain are not updated.
	 */
	public void setConfiguration(InformationsContentConfiguration config) {
		this.config = config;
	}
	
	
	/**
	 * The btnChat null check keeps this to one inflation per form. The toggle flips talkPublic and
	 * redraws the icon, and setChatIcon runs once here so the icon starts in step with talkPublic.
	 */
	private void inflateChatStub() {
		if (btnChat == null) {
			ViewStub stub = (ViewStub) findViewById(R.id.stubChat);
			View inflated = stub.inflate();
			btnChat = (Button) inflated.findViewById(R.id.btnChat);
			ivChat = (ImageView) inflated.findViewById(R.id.ivChat);

			btnChat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					talkPublic = !talkPublic;
					setChatIcon();
				}
			});
			setChatIcon();
		}
		
	}
}

/*
 * Form that sends an ownership request for an existing profile or, when no profile id is given, a
 * request to create a new place page. createFragment packs the optional profile id and navigation
 * title into a Bundle. init unpacks them, pre-fills the email from the logged-in account and, in
 * create mode only, reveals the page name, category and city fields. load fetches the place
 * categories, bind fills the category spinner from them, and the city comes back through
 * onActivityResult from a location picker. The right-button action calls send, which validates the
 * fields, runs the matching task and leaves the screen on success.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.adapter.ProfileListSpinnerAdapter;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.NotWorkOnGuestException;
import com.galrolix.framework.controller.RequestCreatePageTask;
import com.galrolix.framework.controller.RequestOwnerAccessTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.Location;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class RequestOwnerFragment extends BaseFragment<Bundle> {
	
	/**
	 * Keys of the parameter bundle written by createParameter and read in init.
	 */
	private static final String EXTRA_TITLE_NAVIGATION = "titleNavigation";
	private static final String EXTRA_PROFILEID = "profileID";
	/**
	 * Passed as both codes to setFragmentResult when a request succeeds.
	 */
	public static final int REQUEST_OWNER_CODE = 99;
	/**
	 * Request code for the location picker; onActivityResult compares it with resultCode.
	 */
	public static final int CALL_EXTRA_LOCATION = 10;
	
	private EditText etEmail;
	private EditText etMessage;
	private EditText etCity;
	
	/**
	 * These page-creation views are looked up only when profileId is null and stay null otherwise.
	 */
	private EditText pageName;
	private Spinner pageCategories;
	private LinearLayout llPageName;
	private LinearLayout llPageCategories;
	private LinearLayout llPageCity;
	
	/**
	 * Null means create-page mode; send and bind branch on it.
	 */
	private Long profileId;
	private String titleNavigation;
	private TextView txtTitle;
	private TextView txtSubtitle;
	private TextView txtEmail;
	private TextView txtMessage;
	private TextView tvCity;
	
	private Location location;
	
	private ProfileList profileList;
	private List<IProfileListElement> profileItems;

	/**
	 * Selected spinner index, where 0 is the prompt row. Because it is a field, populateSpinner
	 * can restore the choice when it runs again.
	 */
	private int spinnerPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Hands send to the base class as the right-button action before the view is returned.
		rightButtonAction = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		};
		
		((BaseActivity)getActivity()).setShowBack(true);
		((BaseActivity)getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);
		
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.request_owner;
	}

	@Override
	public void init() {
		txtTitle = (TextView) getView().findViewById(R.id.request_owner_title);
		txtSubtitle = (TextView) getView().findViewById(R.id.request_owner_subtitle);
		txtEmail = (TextView) getView().findViewById(R.id.request_owner_email);
		txtMessage = (TextView) getView().findViewById(R.id.request_owner_message);
		tvCity = (TextView) getView().findViewById(R.id.tv_page_city_title);
		
		etEmail = (EditText) getView().findViewById(R.id.email_address);
		etMessage = (EditText) getView().findViewById(R.id.message);
		etCity = (EditText) getView().findViewById(R.id.edit_text_city);
		
		etCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the picker with CALL_EXTRA_LOCATION and the CITY location type; the chosen
                // Location is read back in onActivityResult.
                SelectLocationActivity.showActivityForResult(getBaseActivity(), CALL_EXTRA_LOCATION, Resources.StringResources.CONFIGURE_ADDRESS, null, InformationsContentConfiguration.LocationType.CITY, "location");
            }
        });

		// createParameter omits null values, so a missing key leaves profileId or titleNavigation
		// null.
		if(getParameter().containsKey(EXTRA_PROFILEID)){
			profileId = getParameter().getLong(EXTRA_PROFILEID);
		}
		if(getParameter().containsKey(EXTRA_TITLE_NAVIGATION)){
			titleNavigation = getParameter().getString(EXTRA_TITLE_NAVIGATION);
		}
		
		// Pre-fills the email only when a logged-in account has one; the field stays editable.
		if(LoginModel.getInstance().getMyAccount() != null && LoginModel.getInstance().getMyAccount().getEmail() != null)
			etEmail.setText(LoginModel.getInstance().getMyAccount().getEmail());
		
		// Without a profile a new page is requested, so show its fields
		if(this.profileId == null){
			llPageName = (LinearLayout) getView().findViewById(R.id.ll_page_name);
			llPageCategories = (LinearLayout) getView().findViewById(R.id.ll_page_categories);
			llPageCity = (LinearLayout) getView().findViewById(R.id.ll_page_city);

			pageName = (EditText) getView().findViewById(R.id.page_name);
			pageCategories = (Spinner) getView().findViewById(R.id.spinner_page_categories);
			llPageName.setVisibility(View.VISIBLE);
			llPageCategories.setVisibility(View.VISIBLE);
			llPageCity.setVisibility(View.VISIBLE);
		}
		
		((BaseActivity)getActivity()).setShowBack(true);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.SEND_POST);
		// titleNavigation may be null if the caller gave none.
		getBaseActivity().setNavigationBarTitle(titleNavigation);
	}

	private void populateSpinner()
	{
		// The adapter gets profileList, which stays null if load failed, and a prompt label ending
		// in a downward triangle as its first row.
		pageCategories.setAdapter(new ProfileListSpinnerAdapter(getBaseActivity(), profileList,Resources.StringResources.SPINNER_SELECT_CATEGORY+" \u25BC",this.getImageModel()));
		// Restores an earlier choice, for example spinnerPosition 2 reselects that row after the
		// view is rebuilt; 0 leaves the prompt showing.
		if (spinnerPosition > 0)
		{
			pageCategories.setSelection(spinnerPosition);
		}
		pageCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The listener only records the index; validation and the item lookup happen in
				// send.
				if (spinnerPosition == position)
				{
					return;
				}
				spinnerPosition = position;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void load() throws Exception {
		try {
			// execute() runs the task synchronously within load, unlike the executeAsync calls in
			// send.
			profileList = new GetProfileListFromKeyTask(GalrolixApp.PROFILE_LIST_CATEGORIES_PLACES, Util.getCurrentBaseActivity()).execute();
			if (profileList != null) 
			{
				profileItems = profileList.getElements();
			}
		} catch (Exception e) {
			// A failure is only logged, so profileList and profileItems can stay null.
			e.printStackTrace();
		}

	}

	@Override
	public void bind() {
		// Only create mode has a spinner, because pageCategories is null otherwise.
		if (this.profileId == null)
			populateSpinner();
	}
	
	public static RequestOwnerFragment createFragment(Long profileId, String titleNavigation) {
		RequestOwnerFragment fragment = new RequestOwnerFragment();
		fragment.setParameter(createParameter(profileId, titleNavigation));
		return fragment;
	}
	
	/**
	 * Only non-null values are stored, which lets init detect absent values with containsKey.
	 */
	public static Bundle createParameter(Long profileId, String titleNavigation) {
		Bundle bundle = new Bundle();
		if(profileId != null)
			bundle.putLong(EXTRA_PROFILEID, profileId);
		if(titleNavigation != null)
			bundle.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
		
		return bundle;
	}
	
	@Override
	public String getTitle() {
		return titleNavigation;
	}
	
	public void send(){
		// Checks run in a fixed order and only the first failure is shown: email, then in create
		// mode page name, category and city.
		if(etEmail.getText().toString().isEmpty()){
			Util.createAlertDialog(getActivity(), Resources.StringResources.SUBSCRIPTION_EMAIL_EMPTY).show();
		}
		else if(this.profileId == null){
			if(pageName.getText().toString().isEmpty())
				Util.createAlertDialog(getActivity(), Resources.StringResources.REQUEST_OWNERSHIP_PAGE_NAME_EMPTY).show();
			else if(spinnerPosition == 0)
				Util.createAlertDialog(getActivity(), Resources.StringResources.REQUEST_OWNERSHIP_CATEGORY_EMPTY).show();
			else if(location == null)
				Util.createAlertDialog(getActivity(), Resources.StringResources.REQUEST_OWNERSHIP_CITY_EMPTY).show();
			else
			{
				// Spinner position 0 is the prompt, so items are shifted by one
				RequestCreatePageTask rcpt = new RequestCreatePageTask(getBaseActivity(), GalrolixApp.PROFILE_TYPE_PLACE, etEmail.getText().toString(), etMessage.getText().toString(), pageName.getText().toString(), location, ((ProfileListItem) this.profileItems.get((spinnerPosition - 1))).getProfileId());
				// The category id comes from profileItems, so spinnerPosition 3 reads index 2.
				rcpt.setLoadingVisible(true);
				// Pairs with the NotWorkOnGuestException check in onError, which returns without a
				// toast.
				rcpt.setWorkOnGuest(false);
				// The task's own error display is off, so the toast in onError is the only error
				// message.
				rcpt.setErrorVisible(false);

				rcpt.executeAsync(new Task.ITaskListener<Void>(){
	
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onSuccess(Void result) {
						// DEFAULT_TOAST_DURATION (300) is neither LENGTH_SHORT nor LENGTH_LONG;
						// Toast treats any value other than LENGTH_LONG as short.
						Toast.makeText(getActivity(), Resources.StringResources.REQUEST_OWNER_SEND_SUCCESS, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
						// Reports REQUEST_OWNER_CODE as both codes, then leaves this screen with
						// backFragment.
						getBaseActivity().setFragmentResult(REQUEST_OWNER_CODE, REQUEST_OWNER_CODE, null);
						getBaseActivity().backFragment();
					}
		
					@Override
					public void onError(Exception exception) {
						if(exception instanceof NotWorkOnGuestException)
							return;

						Toast.makeText(getActivity(), exception.getMessage(), Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
					}
					
					@Override
					public void onCancel() {
						
					}
				});
			}
		}
		else
		{
			// An ownership request for an existing profile sends only the email and message; the
			// message may be empty.
			RequestOwnerAccessTask request = new RequestOwnerAccessTask(getBaseActivity(), this.profileId, etEmail.getText().toString(), etMessage.getText().toString());
			request.setLoadingVisible(true);
			request.setWorkOnGuest(false);
			request.setErrorVisible(false);

			request.executeAsync(new Task.ITaskListener<Void>(){
	
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(Void result) {
					Toast.makeText(getActivity(), Resources.StringResources.REQUEST_OWNER_SEND_SUCCESS, Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
					getBaseActivity().setFragmentResult(REQUEST_OWNER_CODE, REQUEST_OWNER_CODE, null);
					getBaseActivity().backFragment();
				}

				@Override
				public void onError(Exception exception) {
					if(exception instanceof NotWorkOnGuestException)
						return;

					Toast.makeText(getActivity(), exception.getMessage(), Resources.NumberResources.DEFAULT_TOAST_DURATION).show();
				}
				
				@Override
				public void onCancel() {
					
				}
			});
		}
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode, not requestCode, so the location is taken only when the result
        // code equals CALL_EXTRA_LOCATION.
        switch (resultCode) {
        case CALL_EXTRA_LOCATION:

            // A null result keeps any earlier location and city text.
            if (SelectLocationActivity.getResultFromIntent(data) != null) {
                this.location = (SelectLocationActivity.getResultFromIntent(data));
                etCity.setText(location.getCity());
            }

            break;
        }
    }
}

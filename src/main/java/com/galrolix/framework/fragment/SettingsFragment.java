/*
 * Builds a settings screen as a vertical list of titled sections, each holding blocs inflated from
 * layouts: the signed-in account, a section per social network whose sharing is enabled in the app
 * configuration, and an about section with optional logo and description, terms link and version
 * details. bind() clears the container and drives the whole build. addSectionBloc opens a section
 * and records it in blockCurrent, and each add*BlocInSection call then appends its bloc to that
 * section through getBlocLayout, so a section must be opened before its blocs are added. Linking a
 * social network runs a chain of asynchronous tasks that ends by calling bind() again, so the
 * screen is rebuilt from LoginModel state rather than patched in place.
 */
package com.galrolix.framework.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.SettingsConfiguration;
import com.galrolix.framework.controller.AddServiceDataTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetFacebookServiceDataTask;
import com.galrolix.framework.controller.GetFacebookServiceDataTask.GetFacebookServiceDataTaskListener;
import com.galrolix.framework.controller.GetLinkedinServiceDataTask;
import com.galrolix.framework.controller.GetLinkedinServiceDataTask.GetLinkedinServiceDataTaskListener;
import com.galrolix.framework.controller.GetTwitterServiceDataTask;
import com.galrolix.framework.controller.GetTwitterServiceDataTask.GetTwitterServiceDataTaskListener;
import com.galrolix.framework.controller.LogoutTask;
import com.galrolix.framework.controller.LogoutTask.LogoutTaskMode;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.AccountRO;
import com.galrolix.framework.service.ro.AccountRO.AccountTypeRO;
import com.galrolix.framework.service.ro.ServiceDataRO;
import com.galrolix.framework.service.ro.ServiceDataRO.TokenTypeRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

/**
 * View to display settings properties.
 *
 */
public class SettingsFragment extends BaseFragment<Void> {

	/** The ll section settings. */
	private LinearLayout llSectionSettings;


	/** The old view. */
	private View oldView = null;
	
	/** The block current. */
	private View blockCurrent = null;
	
	
	/**
	 * Settings flags read in init(); bind() and addAboutBlocInSection() read getAboutDescription,
	 * getAboutLogo and getCGU from it, so init() must have run before either.
	 */
	private SettingsConfiguration conf;

	/**
	 * The returned layout must contain llSectionSettings, because init() looks it up by id and
	 * bind() uses it without a null check.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.settings;
	}

	@Override
	public void init() {
		this.setAnalyticsViewName("Settings");
		this.conf = GalrolixApp.getInstance().getConfiguration().getSettingsConfiguration();
		// Looked up through getView(), so the fragment's view must already exist when init() runs;
		// every section is later added to this container.
		llSectionSettings = (LinearLayout)getView().findViewById(R.id.llSectionSettings);

	}

	/**
	 * Nothing is fetched up front: every value shown is read directly from LoginModel and the
	 * configuration while bind() runs.
	 */
	@Override
	public void load() throws Exception {

	}

	/**
	 * Sections are added in a fixed order: authentication, then Facebook, Twitter, Google+ and
	 * LinkedIn when their share flag is on, then about.
	 */
	@Override
	public void bind() {

		// Clearing first makes bind() repeatable. It runs again after a social account is linked,
		// and without this the new sections would be appended below the old ones.
		if (llSectionSettings.getChildCount() > 0)
			llSectionSettings.removeAllViewsInLayout();
		
		// Authentification
		LoginModel loginModel = LoginModel.getInstance();
		// The label starts from the profile display name and gets the email in parentheses when
		// one is present. For example, name "N" with email "E" gives "N (E)", email alone gives "
		// (E)", and neither leaves it empty, which hides the label in addAuthBlocInSection.
		String accountDesc = "";
		if (loginModel.getMyProfile() != null) {
			accountDesc = loginModel.getMyProfile().getDisplayName();
		}
		if (loginModel.getMyAccount() != null && loginModel.getMyAccount().getEmail() != null)
			accountDesc += " (" + LoginModel.getInstance().getMyAccount().getEmail() + ")";
		// Each addSectionBloc call moves blockCurrent to the new section, so the bloc call right
		// after it lands there.
		addSectionBloc(Resources.StringResources.SETTINGS_SECTION_AUTHENTIFICATION, true);
		addAuthBlocInSection(accountDesc);
		
		// For each network, the share flag decides whether the section appears at all. The
		// LoginModel status check then picks between the connected and disconnected layouts.
		Configuration configuration = GalrolixApp.getInstance().getConfiguration();
		// Service Connection
		if (configuration.getFacebookConfiguration().isShareEnabled()) {
			addSectionBloc(Resources.StringResources.SETTINGS_SECTION_FACEBOOK, true);
			addFacebookBlocInSection(LoginModel.getInstance().checkFacebookStatus());
		}
		
		if (configuration.getTwitterConfiguration().isShareEnabled()) {
			addSectionBloc(Resources.StringResources.SETTINGS_SECTION_TWITTER, true);
			addTwitterBlocInSection(LoginModel.getInstance().checkTwitterStatus());
		}
		
		if (configuration.getGooglePlusConfiguration().isShareEnabled()) {
			addSectionBloc(Resources.StringResources.SETTINGS_SECTION_GOOGLEPLUS, true);
			addGoogleBlocInSection(LoginModel.getInstance().checkGooglePlusStatus());
		}
		
		if (configuration.getLinkedinConfiguration().isShareEnabled()) {
			addSectionBloc(Resources.StringResources.SETTINGS_SECTION_LINKEDIN, true);
			addLinkedinBlocInSection(LoginModel.getInstance().checkLinkedinStatus());
		}
		
		// About
		addSectionBloc(Resources.StringResources.SETTINGS_SECTION_ABOUT, true);
		// The about bloc is added when at least one of its two parts is enabled, and
		// addAboutBlocInSection hides whichever part is off. The about header and the tech info
		// bloc are added on every bind.
		if (conf.getAboutDescription() || conf.getAboutLogo())
			addAboutBlocInSection();
		if (conf.getCGU())
			addCguBlocInSection();
		addTechInfoBlocInSection();
	}

	/**
	 * Adds the section bloc.
	 *
	 * @param sectionName the section name
	 * @param background false to make the section background transparent
	 */
	public void addSectionBloc(String sectionName, boolean background) {

		// Inflating with a null parent means the layout root's own layout_ attributes are not
		// applied; the view takes the container's default parameters when added.
		View v = this.getActivity().getLayoutInflater().inflate(R.layout.profile_section, null);
		// The 10 dp top padding is converted to pixels, so the gap between sections follows screen
		// density.
		v.setPadding(0,(int) Util.convertDpToPixel(10), 0, 0);
		llSectionSettings.addView(v);
		// From here on, getBlocLayout returns this section's item container. oldView is reset
		// because no bloc has been added to the new section yet.
		blockCurrent = v;
		oldView = null;

		((TextView)v.findViewById(R.id.tvNameSection)).setText(sectionName);
		LinearLayout llLayoutItemSection = (LinearLayout)blockCurrent.findViewById(R.id.llLayoutItemSection);
		if (!background)
			llLayoutItemSection.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Add Authentification information in current section.
	 *
	 */
	public void addAuthBlocInSection(String accountDesc) {

		// The auth bloc goes into whichever section the last addSectionBloc call opened.
		LinearLayout llLayoutItemSection =  getBlocLayout();

		View v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_auth_section, null);
		View oldView = this.oldView;
		
		TextView txtAccount = (TextView)v.findViewById(R.id.txtAccount);
		// The label is formatted before the emptiness check. Hiding it with GONE also removes the
		// space it would take in the layout.
		txtAccount.setText(Resources.StringResources.CONNECTION_DETAIL_ID(accountDesc));

		if (accountDesc == null || accountDesc.length() == 0) {
			txtAccount.setVisibility(View.GONE);
		}

		Button btDisconnect = (Button)v.findViewById(R.id.btDisconnect);
		// The logout task is started with a null listener, so this fragment gets no callback; what
		// the user sees next is left to the SHOW_SPLASH_SCREEN mode.
		btDisconnect.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Disconnect current user
				new LogoutTask(LogoutTaskMode.SHOW_SPLASH_SCREEN).executeAsync(null);
			}
		});

		// change pass
		Button btChangePass = (Button)v.findViewById(R.id.btChangePass);
		btChangePass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPasswordFragment myPasswordFragment = MyPasswordFragment.createFragment();
				getBaseActivity().showFragment(myPasswordFragment, true, true);
			}
		});
		
		AccountRO myAccount = LoginModel.getInstance().getMyAccount();
		// Only GALROLIX accounts can change their password here; the button is also hidden when no
		// account is loaded.
		if (myAccount == null || !myAccount.getType().equals(AccountTypeRO.GALROLIX)) {
			btChangePass.setVisibility(View.GONE);
		}

		// The bloc is recorded as the last one added to the current section, then attached.
		this.oldView = v;
		llLayoutItemSection.addView(v);

	}

	/**
	 * Add Facebook information in current section.
	 * @param connected 
	 *
	 */
	public void addFacebookBlocInSection(boolean connected) {

		LinearLayout llLayoutItemSection = getBlocLayout();

		View v;
		// The connected layout shows the linked account name from the stored FACEBOOK service
		// data. The disconnected layout instead offers a configure button that starts the linking
		// flow.
		if (connected) {
			// facebook connected
			v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_socialnetwork_connected_section, null);
			ServiceDataRO serviceData = LoginModel.getInstance().getMyService(TokenTypeRO.FACEBOOK);
			TextView txtAccount = (TextView)v.findViewById(R.id.txtAccount);
			txtAccount.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));
		} else {
			v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_socialnetwork_disconnected_section, null);
			Button btConfigure = (Button)v.findViewById(R.id.btConfigure);
			btConfigure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					// The linking flow has three steps. This task obtains Facebook service data;
					// onOK attaches it to the user account through AddServiceDataTask; then
					// CheckMyAccountTask runs, and only its success calls bind() to rebuild the
					// screen, so this section switches to the connected layout.
					new GetFacebookServiceDataTask(getBaseActivity(), new GetFacebookServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceDataRO) {
							// Add service data to my account
							new AddServiceDataTask(getBaseActivity(), serviceDataRO).executeAsync(new ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onCancel() {					
								}

								@Override
								public void onError(Exception exception) {					
								}

								@Override
								public void onSuccess(Void result) {
									// The account check shows its own progress and errors.
									// Progress is not cancelable, so the user cannot dismiss it
									// before bind() or the error message is reached.
									CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(getBaseActivity());
									checkMyAccountTask.setErrorVisible(true);
									checkMyAccountTask.setProgressVisible(true);
									checkMyAccountTask.setProgressCancelable(false);
									checkMyAccountTask.executeAsync(new ITaskListener<Void>()
									{
										@Override
										public void onStart()
										{
										}

										@Override
										public void onCancel()
										{
										}

										@Override
										public void onSuccess(Void result)
										{
											// A full rebuild is the only refresh path after
											// linking; it re-reads the connection status of every
											// network.
											bind();
										}

										@Override
										public void onError(Exception e)
										{
											// A failed account check shows the generic service
											// error text and leaves the current layout unchanged.
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}
									});
								}
							});
						}

						@Override
						public void onError(Exception e) {

						}
					}).execute();
				}
			});

		}
		this.oldView = v;
		llLayoutItemSection.addView(v);
	}

	/**
	 * Add Twitter information in current section.
	 * @param connected 
	 *
	 */
	public void addTwitterBlocInSection(boolean connected) {

		LinearLayout llLayoutItemSection = getBlocLayout();

		View v;
		// Mirrors addFacebookBlocInSection, using TWITTER service data and
		// GetTwitterServiceDataTask. The add, check and rebind chain below is identical, so a
		// change to one network's flow usually belongs in all three.
		if (connected) {
			// twitter connected
			v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_socialnetwork_connected_section, null);
			ServiceDataRO serviceData = LoginModel.getInstance().getMyService(TokenTypeRO.TWITTER);
			TextView txtAccount = (TextView)v.findViewById(R.id.txtAccount);
			txtAccount.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));
		} else {
			v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_socialnetwork_disconnected_section, null);
			Button btConfigure = (Button)v.findViewById(R.id.btConfigure);
			btConfigure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					//twitter configure
					new GetTwitterServiceDataTask(getBaseActivity(), new GetTwitterServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceDataRO) {
							// Add service data to my account
							new AddServiceDataTask(getBaseActivity(), serviceDataRO).executeAsync(new ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onCancel() {					
								}

								@Override
								public void onError(Exception exception) {					
								}

								@Override
								public void onSuccess(Void result) {
									CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(getBaseActivity());
									checkMyAccountTask.setErrorVisible(true);
									checkMyAccountTask.setProgressVisible(true);
									checkMyAccountTask.setProgressCancelable(false);
									checkMyAccountTask.executeAsync(new ITaskListener<Void>()
									{
										@Override
										public void onStart()
										{
										}

										@Override
										public void onCancel()
										{
										}

										@Override
										public void onSuccess(Void result)
										{
											bind();
										}

										@Override
										public void onError(Exception e)
										{
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}
									});
								}
							});
						}

						@Override
						public void onError(Exception e) {

						}
					}).execute();				}
			});

		}

		this.oldView = v;
		llLayoutItemSection.addView(v);
	}
	
	/**
	 * Add Linkedin information in current section.
	 * @param connected 
	 *
	 */
	public void addLinkedinBlocInSection(boolean connected) {

		LinearLayout llLayoutItemSection = getBlocLayout();

		View v;
		// Mirrors the Facebook bloc, using LINKEDIN service data and GetLinkedinServiceDataTask.
		if (connected) {
			// Linkedin connected
			v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_socialnetwork_connected_section, null);
			ServiceDataRO serviceData = LoginModel.getInstance().getMyService(TokenTypeRO.LINKEDIN);
			TextView txtAccount = (TextView)v.findViewById(R.id.txtAccount);
			txtAccount.setText(Resources.StringResources.SOCIAL_CONNECTED(serviceData.getName()));
		} else {
			v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_socialnetwork_disconnected_section, null);
			Button btConfigure = (Button)v.findViewById(R.id.btConfigure);
			btConfigure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					// Linkedin configure
					new GetLinkedinServiceDataTask(getBaseActivity(), true, new GetLinkedinServiceDataTaskListener() {

						@Override
						public void onOK(ServiceDataRO serviceDataRO) {
							// Add service data to my account
							new AddServiceDataTask(getBaseActivity(), serviceDataRO).executeAsync(new ITaskListener<Void>() {

								@Override
								public void onStart() {
								}

								@Override
								public void onCancel() {					
								}

								@Override
								public void onError(Exception exception) {					
								}

								@Override
								public void onSuccess(Void result) {
									CheckMyAccountTask checkMyAccountTask = new CheckMyAccountTask(getBaseActivity());
									checkMyAccountTask.setErrorVisible(true);
									checkMyAccountTask.setProgressVisible(true);
									checkMyAccountTask.setProgressCancelable(false);
									checkMyAccountTask.executeAsync(new ITaskListener<Void>()
									{
										@Override
										public void onStart()
										{
										}

										@Override
										public void onCancel()
										{
										}

										@Override
										public void onSuccess(Void result)
										{
											bind();
										}

										@Override
										public void onError(Exception e)
										{
											showMessage(Resources.StringResources.SERVICE_ERROR);
										}
									});
								}
							});
						}

						@Override
						public void onError(Exception e) {

						}
					}).execute();				}
			});

		}

		this.oldView = v;
		llLayoutItemSection.addView(v);
	}
	
	/**
	 * Add Google+ information in current section.
	 * @param connected 
	 *
	 */
	public void addGoogleBlocInSection(boolean connected) {


	}

	
	/**
	 * Add about information in current section.
	 *
	 */
	public void addAboutBlocInSection() {

		// Only called when at least one about part is enabled. For example, description on and
		// logo off gives a bloc showing just the company description.
		LinearLayout llLayoutItemSection = getBlocLayout();

		View v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_about_section, null);
		ImageView ivLogo = (ImageView)v.findViewById(R.id.ivLogo);
		TextView txtCompanyDescription = (TextView)v.findViewById(R.id.txtCompanyDescription);
		
		// Each part is hidden independently with GONE, so a hidden logo takes no space above the
		// description.
		if (!conf.getAboutLogo())
			ivLogo.setVisibility(View.GONE);
		if (!conf.getAboutDescription())
			txtCompanyDescription.setVisibility(View.GONE);
		 
		this.oldView = v;
		llLayoutItemSection.addView(v);

	}

	/**
	 * Add CGU information in current section.
	 *
	 */
	public void addCguBlocInSection() {

		LinearLayout llLayoutItemSection = getBlocLayout();

		View v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_cgu_section, null);
		Button btCGU = (Button)v.findViewById(R.id.btCGU);
		btCGU.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The terms URL is read from the global configuration at click time rather than
				// from conf, so it reflects the configuration current when the button is tapped.
				BaseActivity.openLinkInApplication(getBaseActivity(), GalrolixApp.getInstance().getConfiguration().getCGUUrl(), true);
			}
		});
		this.oldView = v;
		llLayoutItemSection.addView(v);

	}
	
	/**
	 * Adds the tech info bloc in section.
	 */
	public void addTechInfoBlocInSection() {

		LinearLayout llLayoutItemSection = getBlocLayout();

		View v = this.getActivity().getLayoutInflater().inflate(R.layout.settings_techinfo_section, null);
		TextView txtAppVer = (TextView)v.findViewById(R.id.txtAppVer);
		
		// If VERSION_APP yields "V" and the environment is named "X", the text is "V - X"; a null
		// environment name leaves just "V".
		String appVersion = Resources.StringResources.VERSION_APP(Util.getAppVersionName());
		String environnementName = GalrolixApp.getInstance().getEnvironment().getName();
		if (environnementName != null)
			appVersion += " - " + environnementName;
		txtAppVer.setText(appVersion);
		
		TextView txtFrameworkVer = (TextView)v.findViewById(R.id.txtFrameworkVer);
		// The client framework version and the framework version are combined into one formatted
		// line.
		txtFrameworkVer.setText(Resources.StringResources.VERSION_FRAMEWORK(GalrolixApp.getInstance().getClientFrameworkVersion(), GalrolixApp.getInstance().getFrameworkVersion()));
		
		this.oldView = v;
		llLayoutItemSection.addView(v);
	}
	
	/**
	 * Once a section is open, this returns that section's item container. Before any
	 * addSectionBloc call, blockCurrent is null and the lookup falls back to the first
	 * llLayoutItemSection in the fragment's own view; bind() always opens a section first, so it
	 * never reaches that fallback.
	 */
	public LinearLayout getBlocLayout()
	{
		// Return layout for current block
		return blockCurrent != null ? (LinearLayout)blockCurrent.findViewById(R.id.llLayoutItemSection) : (LinearLayout)getView().findViewById(R.id.llLayoutItemSection);	
	}

}

/*
 * Loads a profile and decides how to present it. The profile is read from the local store and
 * fetched from the server when it is missing or older than the given date, and then the profile
 * type's configuration picks the target. Category types open a children list, and resource types
 * run their first function, dial a phone or open a website. The navigation show modes launch map
 * navigation, and other types open the configured profile fragment in place or in a new activity.
 * FORCE_TALK skips all of this and opens the talk fragment. The task registers itself in
 * ProfileModel while running, and it sets and clears Crashlytics user keys.
 */
package com.galrolix.framework.controller;

import android.util.Log;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListChildrenFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Date;

public class ShowProfileTask extends BaseTask<Void> {  
    
	private Long profileId;
	/**
	 * Together with currentFragmentClass, this describes what is already on screen, so the same
	 * profile is not reopened in the same fragment class.
	 */
	private Long currentProfileId;
    private Class<?> currentFragmentClass;
    /**
     * Remote lastUpdated of the profile, compared with the local entity's; null forces a server
     * fetch.
     */
    private Date date;
    private ShowMode showMode;
    private boolean openInNewActivity;
    private String shareUrl;

	/**
	 * Set after construction; when it is non-null, executeTask sends an analytics event carrying
	 * it as a custom field.
	 */
	private String urlScheme;

	public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

	/**
	 * Every other constructor chains to this one; the automatic loading and progress indicators
	 * are off, and executeTask drives the progress bar itself.
	 */
	public ShowProfileTask(Long profileId, Date date, Long currentProfileId, Class<?> currentFragmentClass, 
					BaseActivity context, ShowMode showMode, boolean openInNewActivity) {
		super(context);
    	
		this.profileId = profileId;
		this.currentProfileId = currentProfileId;
		this.date = date;
        this.currentFragmentClass=currentFragmentClass;
        setLoadingVisible(false);
        setProgressVisible(false);

		setWorkOnGuest(true);
		this.showMode = showMode;
		this.openInNewActivity = openInNewActivity;
    }
    
    public ShowProfileTask(Long profileId, Date date, Long currentProfileId, Class<?> currentFragmentClass, 
            			BaseActivity context, ShowMode showMode) {
    	this(profileId, date, currentProfileId, currentFragmentClass, context, showMode, false);
    }
    
    public ShowProfileTask(Long profileId, Date date, Long currentProfileId, Class<?> currentFragmentClass, BaseActivity context) {
    	this(profileId, date, currentProfileId, currentFragmentClass, context, ShowMode.DEFAULT);
    }
    
    public ShowProfileTask(Long profileId, Date date, BaseActivity context) {
    	this(profileId, date, context, ShowMode.DEFAULT);
    }

    public ShowProfileTask(Long profileId, Date date, BaseActivity context, ShowMode showMode, boolean openInNewActivity) {
        this(profileId, date, null, null, context, showMode, openInNewActivity);
    }

    public ShowProfileTask(Long profileId, Date date, BaseActivity context, ShowMode showMode) {
        this(profileId, date, null, null, context, showMode);
    }

	/**
	 * Only this overload sets shareUrl, which is used only by FORCE_TALK when creating the
	 * TalkFragment.
	 */
	public ShowProfileTask(Long profileId, Date date, BaseActivity context, ShowMode showMode, String shareUrl) {
		this(profileId, date, null, null, context, showMode);
		this.shareUrl = shareUrl;
	}

	@Override
	public Void executeTask() throws Exception {
		Util.hideSoftKeyboard(context);
		
		GoogleAnalyticsCustomField field = null;
		if(getUrlScheme() != null) field = new GoogleAnalyticsCustomField(2, getUrlScheme());
		
		// Registered before any return path; onPostExecute sets it back to null.
		ProfileModel.setShowProfileTask_instance(this);
		
		// FORCE_TALK returns before the profile is loaded, so in this mode there is no server
		// fetch, no analytics event and no Crashlytics update.
		if (this.showMode == ShowMode.FORCE_TALK) {
			getContext().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Open Talk or Conversation fragment
                    getContext().showFragment(TalkFragment.createFragment(profileId, shareUrl), false, true);
                }
            });
			return null;
		}
		
		// Get the profile from local DB
		ProfileEntity profileEntity = ProfileModel.getInstance().getProfileEntity(profileId);
		
		// The profile is not in local DB or the local lastupdated is before than remote lastupdated
		Date profileEntityDate = null;
		if(profileEntity != null)
			profileEntityDate = DateModel.convertToGmt(profileEntity.getLastUpdated());
		
		// Example: a local entity last updated at 10:00 GMT with date 10:05 gives a positive
		// compareTo, so the server copy is fetched; with date 10:00 or earlier the local entity is
		// used.
		if (profileEntity == null || profileEntityDate == null || date == null || date.compareTo(profileEntityDate) > 0) {
 
			// Get the profile from server
		    getContext().runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				    // The spinner is shown only when a server fetch is needed.
				    getContext().displayProgressBar(true);
			    }
		    });

            GetProfileFromIdTask getProfileTask = new GetProfileFromIdTask(profileId, date, getContext());
            // Runs synchronously, and its result replaces the local entity for everything below.
            profileEntity = getProfileTask.execute();
		}
		
		// I check if the task has been cancelled to finish avoiding processes in the caller task
		if (isCancelled())
			return null;
		
		// Getting the profile
        final Profile profile = ProfileModel.getInstance().getProfileFromEntity(profileEntity);	
		// The analytics event is sent only when a URL scheme was set, and it is sent even if
		// profile is null.
		if(field != null) GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this.getContext(), profile, GoogleAnalyticsModel.Category.SpecialAction, GoogleAnalyticsModel.Event.OpenSchemeProfileWithType,  GoogleAnalyticsModel.SocialAction.None,  field);
		
        boolean profileOpened = false;
        
		// A null profile skips all presentation and Crashlytics handling, leaving only the
		// progress bar reset at the end.
		if(profile != null) {
			//Set user details for crashlytics
			if (Fabric.isInitialized()) {
                Crashlytics.setLong("PROFILE_ID", profile.getProfileId());
                Crashlytics.setString("PROFILE_DISPLAY_NAME", profile.getDisplayName());
			}
			ProfileTypeConfiguration profileType = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());

			if(profileType != null) {
				
				BaseFragment fragment = null;
				
				// Category is tested before resource, so a type that reports both opens the
				// children list.
				if(profileType.isCategory()) {
					fragment = new ProfileListChildrenFragment();
					fragment.setParameter(ProfileListChildrenFragment.createParameter(profileId, false));
					
					final BaseFragment finalFragment = fragment;
					
					getContext().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Checked again on the UI thread because the task can be cancelled
							// after the Runnable is posted.
							if (!isCancelled())
								getContext().showFragment(finalFragment, true, true);
						}
					});

				} else if (profileType.isResource()) { 
					
					// Check if the Resource has some function defined. In this case, the first one will be condidered
					if (profile.getProfileFunctions() != null && profile.getProfileFunctions().size() > 0) {
						// Only the first function is used, and it is run inline in this task;
						// phone and website are then ignored.
						ExecuteFunctionTask task = new ExecuteFunctionTask(getContext(), profile.getProfileFunctions().get(0));
						task.execute();
					} else {
					
						// Check if the Resource has some phone number. 
						if (profile.getPhone() != null && !profile.getPhone().trim().equals("")) {
							Util.makePhoneDial(profile.getPhone());
						} else {
							// If the resource has some website
							if (profile.getWebsite() != null && !profile.getWebsite().trim().equals("")) {
								BaseActivity.openLinkInApplication(context, profile.getWebsite(), true);
							} else {
								Log.w("SHOW_PROFILE_TASK", "This type of Resource is not supported");
							}
						}
					}
				} else if (showMode == ShowMode.FORCE_NAVIGATION && profile.getLocation() != null) {
                    Util.launchGoogleNavigationMap(context, profile.getLocation().getLatitude(),
                            profile.getLocation().getLongitude(), false);
                } else if (showMode == ShowMode.FORCE_NAVIGATION_WALKING && profile.getLocation() != null) {
                    Util.launchGoogleNavigationMap(context, profile.getLocation().getLatitude(),
                            profile.getLocation().getLongitude(), true);
                } else {
					// if the current profile is the same, I don't open other profile. Otherwise, I open the profile
					if (profileType.getProfileFragment() != null &&
							(this.currentFragmentClass == null ||
							 !this.currentFragmentClass.equals(profileType.getProfileFragment()) ||
								(this.currentProfileId == null || !this.currentProfileId.equals(profileId)))) {

						// The primary fragment is used unless it is the class already shown for
						// this same profile. Example: if currentFragmentClass equals the
						// configured fragment and currentProfileId equals profileId, this branch
						// is skipped and ProfileFragment2, if configured, is used instead; a
						// different profile id opens the primary fragment again.
						fragment = (BaseFragment) profileType.getProfileFragment().newInstance();
					// In case the previous case has not been resolved we will use Profile fragment 2
                    } else if(profileType.getProfileFragment2()!=null) {
                        
                        fragment = (BaseFragment) profileType.getProfileFragment2().newInstance();
                    }

							
					if (fragment != null) {
						
						// Every profile fragment receives only the profile id as its parameter.
						fragment.setParameter(profileId);
						
						final BaseFragment finalFragment = fragment;
						getContext().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isCancelled()) {
									if (openInNewActivity) {
										BaseActivity.showActivity(getContext(), finalFragment);
									} else {
										getContext().showFragment(finalFragment, true, true);
									}
								}
							}
						});
						
						// Set when the fragment is posted, not when the UI thread shows it.
						profileOpened = true;
					}
				}
			}
			
            // The keys set above are reset to -1 and null unless a fragment was opened in this
            // activity, so categories, resources, navigation and new-activity openings also reset
            // them.
            if (Fabric.isInitialized()) {
                // No profile fragment was shown: remove the profile ID and display name.
                if (!profileOpened || openInNewActivity) {
                    Crashlytics.setLong("PROFILE_ID", -1);
                    Crashlytics.setString("PROFILE_DISPLAY_NAME", null);
				}
			}
		}

		// Hides the progress bar on every path that reaches here, whether or not it was shown.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getContext().displayProgressBar(false);					
			}
		});
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// Undoes the registration made at the start of executeTask.
		ProfileModel.setShowProfileTask_instance(null);
	}

	/**
	 * DEFAULT follows the type configuration, and FORCE_TALK opens the talk fragment directly; the
	 * two navigation modes differ only in the boolean passed to launchGoogleNavigationMap, which
	 * is true for the walking mode.
	 */
	public enum ShowMode {
        DEFAULT,
        FORCE_TALK,
        FORCE_NAVIGATION,
        FORCE_NAVIGATION_WALKING
    }
}

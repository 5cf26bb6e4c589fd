/*
 * Base screen for showing one profile, plus the profiles linked to it, grouped into sections. init
 * finds the views and takes the profile id from the parameter. load then fills in the logged-in
 * user's id when none was given, fetches the profile, reads its type configuration and fills
 * sectionProfiles for each configured section. bind builds the header class named by that
 * configuration and binds the profile to it. bind relies on profile and profileTypeConfiguration
 * set by load, and subclasses append their own views with addView after init.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.configuration.ProfileTypeSection;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Fragment abstrait de profil.<br/>
 * Possibilité d'ajouter des informations au scrollView a travers la methode <code>addView(View)</code></p>
 */
public abstract class ProfileFragment extends BaseFragment<Object> {
    private LinearLayout llMain = null;
    protected boolean headerDisplayNext = false;

    protected LayoutInflater inflater = null;
    /**
     * Only sections with at least one entry get a key; the map is not cleared, so a second load
     * appends to existing lists.
     */
    protected Map<ProfileTypeSection, List<ProfileSummary>> sectionProfiles = new HashMap<>();
    protected Profile profile;
    /**
     * Set in load only after a profile was found; setProfileHeader reads its header class.
     */
    ProfileTypeConfiguration profileTypeConfiguration = null;

    protected ImageModel imageModel;
    public IProfileHeader profileHeader;
    protected ScrollView svInfo;

    protected Long profileId;
    protected boolean displayShowMoreButton = false;

    protected int getLayoutId() {
        return R.layout.profile;
    }

    @Override
    public void init() {
        imageModel = new ImageModel(getActivity());
        llMain = (LinearLayout) getView().findViewById(R.id.llMain);
        svInfo = (ScrollView) getView().findViewById(R.id.svInfo);
        getBaseActivity().setBetterBtLeftAction();

        inflater = LayoutInflater.from(getBaseActivity());
        if (getParameter() != null) {
            // The parameter must be a Long profile id; any other type throws ClassCastException
            // here.
            profileId = (Long) getParameter();
        } else {
            profileId = null;
        }
    }

    @Override
    public void load() throws Exception {
        // With no id passed in, the logged-in user's own profile is shown.
        if (profileId == null && LoginModel.getInstance().getMyProfile() != null) {
            profileId = LoginModel.getInstance().getMyProfile().getProfileId();
        }
        profile = loadProfile();
        // A null id or an id of 0 returns before any section is loaded.
        if (profileId == null || profileId == 0) {
            return;
        }
        else if (profile == null) {
            // A non-zero id that yields no profile is reported as a service error, and the
            // sections stay empty.
            showMessage(Resources.StringResources.SERVICE_ERROR);
            return;
        }
        profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
        displayShowMoreButton = profileTypeConfiguration.isDisplayViewMoreButton();
        // CHILDREN sections are fetched from the model by profile id and the section's profile
        // type, subscriber sections come from the profile's own lists, and any other type holds
        // only the parent, so a profile with two children and a parent gets a two-entry children
        // list and a one-entry list for each other section.
        for (ProfileTypeSection profileTypeSection : profileTypeConfiguration.getSections()) {
            if (profileTypeSection.getType() == ProfileTypeSection.ProfileTypeSectionType.CHILDREN) {
                List<Profile> children = ProfileModel.getInstance().getProfileChildren(profile.getProfileId(), profileTypeSection.getProfileType());
                for (Profile child : children) {
                    List<ProfileSummary> sectionList = this.sectionProfiles.get(profileTypeSection);
                    if (sectionList == null) {
                        sectionList = new ArrayList<>();
                        this.sectionProfiles.put(profileTypeSection, sectionList);
                    }
                    sectionList.add(child);
                }
            } else if (profileTypeSection.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBERS) {
                List<ProfileSummary> publicFriends = profile.getPublicFriends();
                for (ProfileSummary publicFriend : publicFriends) {
                    List<ProfileSummary> sectionList = this.sectionProfiles.get(profileTypeSection);
                    if (sectionList == null) {
                        sectionList = new ArrayList<>();
                        this.sectionProfiles.put(profileTypeSection, sectionList);
                    }
                    sectionList.add(publicFriend);
                }
            } else if (profileTypeSection.getType() == ProfileTypeSection.ProfileTypeSectionType.PUBLIC_SUBSCRIBED) {
                List<ProfileSummary> publicSubscribed = profile.getPublicSubscribedProfiles();
                for (ProfileSummary subscribed : publicSubscribed) {
                    List<ProfileSummary> sectionList = this.sectionProfiles.get(profileTypeSection);
                    if (sectionList == null) {
                        sectionList = new ArrayList<>();
                        this.sectionProfiles.put(profileTypeSection, sectionList);
                    }
                    sectionList.add(subscribed);
                }
            } else {
                if (profile.getParent() != null) {
                    ArrayList<ProfileSummary> parentProfiles = new ArrayList<ProfileSummary>();
                    parentProfiles.add(profile.getParent());
                    // put replaces the entry, so this section always holds just the one parent.
                    sectionProfiles.put(profileTypeSection, parentProfiles);
                }
            }
        }
    }

    /**
     * Runs GetProfileFromIdTask synchronously on the calling thread and converts its result;
     * subclasses can override how the profile is obtained.
     */
    protected Profile loadProfile() throws Exception {
        return ProfileModel.getInstance().getProfileFromEntity(new GetProfileFromIdTask(profileId, getBaseActivity()).execute());
    }

    /**
     * The configured class must extend View, have a constructor taking a Context and implement
     * IProfileHeader; any failure shows a message and leaves profileHeader as it was.
     */
    private void setProfileHeader() {
        try {
            //On recupere le header configure pour le ProfileType Concerne
            Class profileHeaderClass = profileTypeConfiguration.getProfileHeader();

            //On instancie une nouvelle instance de ce header
            Constructor<Object> constructor = profileHeaderClass.getDeclaredConstructor(Context.class);
            View header = (View) constructor.newInstance(getBaseActivity());
            if (! (header instanceof IProfileHeader)) {
                throw new RuntimeException("ProfileHeader must implement IProfileHeader");
            }

            profileHeader = (IProfileHeader) header;
            addHeader(header);
        } catch (Exception e) {
            showMessage("Configuration error");
            e.printStackTrace();
        }
    }

    @Override
    public void bind() {
        // A null profile covers both a failed load and the early return for a null or zero id.
        if (profile == null) {
            showMessage(Resources.StringResources.PROFILE_NOTFOUND);
            return;
        }

        setProfileHeader();
        if (profileHeader != null) {
            profileHeader.bindProperties(profile,null, false,getImageModel());
        }
    }

    /**
     * Requires a loaded profile, since it reads the profile's type directly.
     */
    protected boolean isGroup() {
        return profile.getType().equals(GalrolixApp.PROFILE_TYPE_GROUP);
    }

    /**
     * llMain is found in init, so this must only be called after init.
     */
    public void addView(View view){
        llMain.addView(view);
    }
}

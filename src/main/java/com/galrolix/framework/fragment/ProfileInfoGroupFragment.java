/*
 * Specialises the profile information screen for groups. The base init and bind run first. Then
 * init creates the group header, and bind binds it and adds it, so init must run before bind.
 * bindBlocs builds the information block from the inherited profile field and ends with the
 * related profiles in sectionProfiles.
 */
package com.galrolix.framework.fragment;

import com.galrolix.framework.ActionHeader.GroupActionInfoHeader;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.utils.Resources;

/**
 * Information page of a group: a header with its photo and follower counts, then its description,
 * contact and place, and its related profiles.
 */
public class ProfileInfoGroupFragment extends ProfileInfoFragment {

    private GroupActionInfoHeader groupActionInfoHeader;

    @Override
    public void init() {
        super.init();
        // The header needs the activity, so it is built in init rather than at the field.
        groupActionInfoHeader = new GroupActionInfoHeader(getActivity());
    }

    @Override
    public void bind() {
        super.bind();
        // The header is bound to this fragment and then to the profile before it is added, so it
        // is complete when it joins the screen.
        groupActionInfoHeader.bind(this);
        groupActionInfoHeader.bindProperties(profile);
        addHeader(groupActionInfoHeader);
    }

    @Override
    protected void bindBlocs() {
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        // Description, e-mail and website are passed as they are, even when null.
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        // The location is optional; calling getContent on a group without a place would
        // dereference null.
        if (profile.getLocation() != null) {
            getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocation().getContent(true));
        }
        getProfileInfoView().addOtherProfile(sectionProfiles);
        // Runs after every item and the related profiles have been added, so it sees the whole
        // block.
        getProfileInfoView().checkOldBlocEmpty();
    }
}

/*
 * Pager screen with a single untitled page that lists children selected by a profile key, a
 * profile type key and a display-sections flag read from the bundle. init reads all four values
 * before super.init, so they are already set for anything the parent does during init.
 * createParameter writes the same keys, and the navigation title is applied in bind.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListViewChildrenProfileKey;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ProfileListChildrenKeyFragment extends SlidePagerFragment {

    public static final String EXTRA_PROFILE_KEY = "profileKey";
    public static final String EXTRA_PROFILE_TYPE_KEY = "profileTypeKey";
    public static final String EXTRA_DISPLAY_SECTIONS = "displaySections";
    public static final String EXTRA_TITLE_NAVIGATION = "titleNavigation";
    private String profileKey;
    private String profileTypeKey;
    private boolean displaySections;
    private String titleNavigation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initNavigation();

        return view;
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> elements = new ArrayList<>();
        // The only page has a null title and shares the fragment's values.
        elements.add(new PageElement(null, new ProfileListViewChildrenProfileKey(profileKey, profileTypeKey, displaySections, this)));
        return elements;
    }

    @Override
    public void init() {
        profileKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_KEY);
        profileTypeKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
        // displaySections defaults to false when the key is missing; a missing string value comes
        // back as null.
        displaySections = ((Bundle) getParameter()).getBoolean(EXTRA_DISPLAY_SECTIONS, false);
        titleNavigation = ((Bundle) getParameter()).getString(EXTRA_TITLE_NAVIGATION);
        super.init();
    }

    protected void initNavigation() {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.LIST_CHILDREN);
    }

    @Override
    public void bind() {
        super.bind();
        // The title is set after the parent bind, from the value read in init.
        getBaseActivity().setNavigationBarTitle(titleNavigation);
    }

    public static Bundle createParameter(String profileKey, String profileTypeKey, boolean displaySections, String titleNavigation) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_KEY, profileKey);
        bundle.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
        bundle.putBoolean(EXTRA_DISPLAY_SECTIONS, displaySections);
        bundle.putString(EXTRA_TITLE_NAVIGATION, titleNavigation);
        return bundle;
    }

}

/*
 * Pager screen of event lists for one profile type. It always has a future-events page and adds a
 * past-events page when displayPast is set. Each page is a ProfileListViewEvents built with its
 * event mode and the noParent flag, and each carries its own switch label and analytics name. init
 * must read the bundle before super.init so that these values exist when the pages are built.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ProfileListEventFragment.
 */
public class ProfileListEventFragment extends SlidePagerFragment {

    public static final String EXTRA_PROFILE_TYPE_KEY = "profileTypeKey";
    public static final String EXTRA_DISPLAY_PAST = "displayPast";
    public static final String EXTRA_NO_PARENT = "noParent";
    /**
     * Analytics names attached to the past and future pages in getPageElements.
     */
    protected static final String ANALYTICS_NAME_PAST = "Events - Past";
    protected static final String ANALYTICS_NAME_FUTURE = "Events - Future";

    protected String profileTypeKey;
    protected boolean displayPast;
    protected boolean noParent;

    protected ProfileListView profileListViewFuture;
    /**
     * Remains null when displayPast is false.
     */
    protected ProfileListView profileListViewPast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNavigation();

        return view;
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> elements = new ArrayList<>();
        // The future page is always the first element.
        profileListViewFuture = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, noParent, this);
        elements.add(new PageElement(Resources.StringResources.EVENT_SWITCH_AFTER, ANALYTICS_NAME_FUTURE, profileListViewFuture));

        if (displayPast) {
            profileListViewPast = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_BEFORE, noParent, this);
            elements.add(new PageElement(Resources.StringResources.EVENT_SWITCH_BEFORE, ANALYTICS_NAME_PAST, profileListViewPast));
        }

        return elements;
    }

    @Override
    public void init() {
        // displayPast and noParent default to true only when their keys are missing from the
        // bundle.
        displayPast = ((Bundle) getParameter()).getBoolean(EXTRA_DISPLAY_PAST, true);
        profileTypeKey = ((Bundle) getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
        noParent = ((Bundle) getParameter()).getBoolean(EXTRA_NO_PARENT, true);

        super.init();
    }

    protected void initNavigation() {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENTS);
    }

    public static ProfileListEventFragment createFragment(String profileTypeKey, boolean displayPast, boolean noParent) {
        ProfileListEventFragment fragment = new ProfileListEventFragment();
        fragment.setParameter(createParameter(profileTypeKey, displayPast, noParent));
        return fragment;
    }

    /**
     * The two-argument form passes noParent as false.
     */
    public static ProfileListEventFragment createFragment(String profileTypeKey, boolean displayPast) {
        ProfileListEventFragment fragment = new ProfileListEventFragment();
        fragment.setParameter(createParameter(profileTypeKey, displayPast));
        return fragment;
    }

    public static Bundle createParameter(String profileTypeKey, boolean displayPast) {
        // Writes noParent as false explicitly, so a bundle built here does not get init's true
        // default.
        return createParameter(profileTypeKey, displayPast, false);
    }

    public static Bundle createParameter(String profileTypeKey, boolean displayPast, boolean noParent) {
        // All three keys are written, so init's defaults apply only to bundles built elsewhere.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
        bundle.putBoolean(EXTRA_DISPLAY_PAST, displayPast);
        bundle.putBoolean(EXTRA_NO_PARENT, noParent);
        return bundle;
    }
}

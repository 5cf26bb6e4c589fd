/*
 * Shows events as swipeable tabs: a leading upcoming-events tab, then one tab per month string
 * taken from the parameter list. createParameter builds the Bundle, init reads it before the
 * superclass init, and getPageElements turns the strings into month views. When subscribedOnly is
 * set, every tab is limited to the user's own events.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

public class ProgrammationEventMonthFragment extends SlidePagerFragment {
	protected static final String ANALYTICS_NAME_FUTURE = "Events - Future";
	public static final String EXTRA_PROFILE_TYPE_KEY = "profileTypeKey";
    public static final String EXTRA_PARENT_PROFILE_LIST_KEY = "parentProfileListKey";
    public static final String EXTRA_EVENT_DATE_LIST = "eventDateList";

	protected String profileTypeKey;
	protected ArrayList<String> eventDateList;
	/**
	 * Read only when getPageElements builds the views, so setSubscribedOnly affects only tabs
	 * built after it is called.
	 */
	protected boolean subscribedOnly = false;

	/*
	 * Life cycle
	 */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = super.onCreateView(inflater, container, savedInstanceState);

        initNavigation();
        
        setMaxLinesAllowedInTab(1);
        
        return fragView;
    }

	@Override
	protected List<PageElement> getPageElements() {
		List<PageElement> pageElements = new ArrayList<SlidePagerFragment.PageElement>();
		
		ProfileListViewEvents future = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, false, this);
		// setMyEvents is called only when the flag is true; false leaves each view at its own
		// default.
		if (subscribedOnly)
			future.setMyEvents(subscribedOnly);
		SlidePagerFragment.PageElement pageElement2 = new PageElement(SlidePagerFragment.PageElementType.PICTO, PictoCollection.EVENT, ANALYTICS_NAME_FUTURE, future);
		pageElements.add(pageElement2);
		
		if(eventDateList != null) {
            // Each string becomes both the tab title and the month key of its view, and the list
            // order is the tab order.
            for (String month : eventDateList) {
            	ProfileListViewEvents monthView = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_MONTH, month, false, this);
				if(subscribedOnly)
					monthView.setMyEvents(subscribedOnly);
				PageElement pageElement = new PageElement(
                        PageElementType.MONTH,
                        month,
                        "Events " + month,
						monthView
                );
				pageElements.add(pageElement);
			}
		}
		
		return pageElements;
	}
	
    @Override
    public void init() {
		// getParameter must return a Bundle here, because its values are read before super.init.
		profileTypeKey = ((Bundle)getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
		setFilter(((Bundle)getParameter()).getString(EXTRA_PARENT_PROFILE_LIST_KEY), Resources.StringResources.ALL_TIMETABLES);
		eventDateList = ((Bundle)getParameter()).getStringArrayList(EXTRA_EVENT_DATE_LIST);
        super.init();
    }

	protected void initNavigation() {
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENTS);
	}

	/*
	 * Parameter factory
	 */
	public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, ArrayList<String> eventDates) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
		bundle.putString(EXTRA_PARENT_PROFILE_LIST_KEY, parentProfileListKey);
		// A null list omits the key, which leaves only the upcoming tab.
		if(eventDates != null) {
			bundle.putStringArrayList(EXTRA_EVENT_DATE_LIST, eventDates);
		}
		
		return bundle;
	}

	public void setSubscribedOnly(Boolean subscribedOnly) {
		this.subscribedOnly = subscribedOnly;
	}
}

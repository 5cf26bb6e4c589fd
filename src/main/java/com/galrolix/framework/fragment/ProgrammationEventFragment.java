/*
 * Shows events as swipeable tabs: an optional leading upcoming-events tab followed by one tab per
 * day. Callers build the settings Bundle with createParameter. init reads it and chooses between
 * two modes. In list mode the day tabs come from a supplied list of date strings. In period mode a
 * start and end date are expanded in getPageElements into one tab per day. After the superclass
 * init, the tab for today is selected, a date picker that jumps to a matching tab is wired, and an
 * optional hour/location switch is set up. The switch reloads the current page through
 * switchFilter.
 */
package com.galrolix.framework.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.component.TextPictoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.service.ro.EventDataRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * init must run after the view exists, because it looks up the switch buttons through getView.
 */
public class ProgrammationEventFragment extends SlidePagerFragment {
	protected static final String ANALYTICS_NAME_FUTURE = "Events - Future";
	public static final String EXTRA_PROFILE_TYPE_KEY = "profileTypeKey";
    public static final String EXTRA_PARENT_PROFILE_LIST_KEY = "parentProfileListKey";
    public static final String EXTRA_EVENT_DATE_LIST = "eventDateList";
    public static final String EXTRA_START_DATE = "startDate";
    public static final String EXTRA_END_DATE = "endDate";
    public static final String EXTRA_WITH_SWITCH = "withSwitch";
    public static final String EXTRA_INCOMING_EVENTS = "incomingEvents";
    public static final String EXTRA_TAB_SCROLL = "tabScroll";
	
	protected String profileTypeKey;
	protected String defaultFilterString = Resources.StringResources.ALL_TIMETABLES;
    /**
     * Period bounds as strings for Util.getDateFromStringDate; while startDate is null,
     * getPageElements uses the supplied date list instead.
     */
    protected String startDate;
    protected String endDate;
	/**
	 * Tab labels in day/month/year form. The caller supplies them in list mode; period mode
	 * rebuilds them from the dates. The date picker searches this list.
	 */
	protected ArrayList<String> eventDateList;
    /**
     * When true, the first tab is the upcoming-events tab, so every day tab sits one index later
     * than its entry in eventDateList.
     */
    protected boolean withIncomingEventsTab = true;
    protected boolean filterOnTopParent = false;
    protected boolean withFilterSwitch = false;
    protected TextPictoView tvButton;
    /**
     * Epoch milliseconds of the period bounds. They are set only when both dates are present and
     * serve as the date picker limits.
     */
    protected Long startDateLong;
    protected Long endDateLong;
    protected TextView tvSwitchLeft;
    protected TextView tvSwitchRight;
    /**
     * Grouping requested for the event lists. It starts as AUTO, init resets it, and only
     * switchFilter changes it.
     */
    protected EventDataRO.SectionModeRO sectionMode = EventDataRO.SectionModeRO.AUTO;

	/*
	 * Life cycle
	 */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = super.onCreateView(inflater, container, savedInstanceState);

        initNavigation();
        
        setMaxLinesAllowedInTab(1);
        // When the date picker is off, tvButton stays null and init skips the picker wiring.
        if (withDatePicker) {
	        tvButton = (TextPictoView) fragView.findViewById(R.id.tvLeftButton);
	        tvButton.setVisibility(View.VISIBLE);
        }

        setSlidingTabLayoutMode(SlidingTabLayout.SlidingTabLayoutMode.FIXED);
        
        return fragView;
    }

	@Override
	protected List<PageElement> getPageElements() {
        // si on a une période de temps
        if (startDate != null) {
            List<PageElement> pageElements = new ArrayList<SlidePagerFragment.PageElement>();
            // rajouter un onglet au tout début avec l'évènement d'après "GetEventListTask.EventMode.EVENT_MODE_AFTER, false"
            if (withIncomingEventsTab) {
                // The period-mode upcoming tab groups by hour automatically and follows the
                // top-parent filter, unlike the list-mode upcoming tab.
                ProfileListViewEvents futureEvents = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, false, this);
                futureEvents.setHourModeIsAuto(true);
                futureEvents.setFilterOnTopParent(filterOnTopParent);
                SlidePagerFragment.PageElement pageElement = new PageElement(
                        SlidePagerFragment.PageElementType.PICTO,
                        PictoCollection.HORIZONTAL_BARS,
                        ProgrammationEventFragment.ANALYTICS_NAME_FUTURE,
                        futureEvents
                );
                pageElements.add(pageElement);
            }

            // With a start but no end date, only the optional upcoming tab is produced, and
            // eventDateList keeps the value init read.
            if (startDate != null && endDate != null) {
                eventDateList = new ArrayList<String>();
                Date si = Util.getDateFromStringDate(startDate);
                Date ei = Util.getDateFromStringDate(endDate);
                // Kept as milliseconds so init can bound the date picker to the period.
                startDateLong = si.getTime();
                endDateLong = ei.getTime();

                Calendar date = Calendar.getInstance();
                date.setTime(si);
                // The loop adds each day from start while that day is still before the end.
                // Example: with the end two days after the start at the same time of day, the loop
                // adds the start day and the next day, then stops on the end day.
                while (date.getTime().before(ei)) {
                    int year = date.get(Calendar.YEAR);
                    int month = date.get(Calendar.MONTH) + 1;
                    int day = date.get(Calendar.DAY_OF_MONTH);
                    // Day and month are padded to two digits, while the year prints all its
                    // digits, so day 5 of month 3 gives 05/03/ followed by the full year.
                    eventDateList.add(String.format("%02d/%02d/%02d", day, month, year));
                    date.add(Calendar.DATE, 1);
                }
                // The day the loop stopped on is added here, so the end day gets a tab. A start
                // that is not before the end yields the start day alone.
                int year = date.get(Calendar.YEAR);
                int month = date.get(Calendar.MONTH) + 1;
                int day = date.get(Calendar.DAY_OF_MONTH);
                eventDateList.add(String.format("%02d/%02d/%02d", day, month, year));

                // ajouter les évènements de chaque choses comme pour le else qui suit
                for (String eventDate : eventDateList) {
                    // Each day tab asks for that one day's events, keyed by the same string used
                    // as its title.
                    ProfileListViewEvents dayEvents = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_DAY, eventDate, false, this);
                    dayEvents.setFilterOnTopParent(filterOnTopParent);
                    PageElement pageElement = new PageElement(
                            PageElementType.DATE,
                            eventDate,
                            "Events" + eventDate,
                            dayEvents
                    );
                    pageElements.add(pageElement);
                }
            }

            return pageElements;
        }
        // sinon on n'a pas de période de temps mais uniquement la liste de dates fournie
        else {
            // List mode builds the tabs straight from the caller's strings in their given order,
            // without hour mode or top-parent filtering.
            List<PageElement> pageElements = new ArrayList<SlidePagerFragment.PageElement>();
            if (withIncomingEventsTab) {
                SlidePagerFragment.PageElement pageElement = new PageElement(
                        SlidePagerFragment.PageElementType.PICTO,
                        PictoCollection.EVENT,
                        ProgrammationEventFragment.ANALYTICS_NAME_FUTURE,
                        new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, false, this)
                );
                pageElements.add(pageElement);
            }

            // With no date list there is only the upcoming tab, or no tab at all when that tab is
            // disabled.
            if (eventDateList != null) {
                for (String date : eventDateList) {
                    PageElement pageElement = new PageElement(
                            PageElementType.DATE,
                            date,
                            "Events" + date,
                            new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_DAY, date, false, this)
                    );
                    pageElements.add(pageElement);
                }
            }

            return pageElements;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void init() {
		// Without a parameter bundle nothing is read and super.init is never called.
		if(getParameter() == null)
			return;
		
		profileTypeKey = ((Bundle)getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
		withFilterSwitch = ((Bundle)getParameter()).getBoolean(EXTRA_WITH_SWITCH, false);
        // When a key is absent, these defaults keep the switch hidden and the upcoming tab shown.
        withIncomingEventsTab = ((Bundle)getParameter()).getBoolean(EXTRA_INCOMING_EVENTS, true);
		
		setFilter(((Bundle)getParameter()).getString(EXTRA_PARENT_PROFILE_LIST_KEY), defaultFilterString);
		eventDateList = ((Bundle)getParameter()).getStringArrayList(EXTRA_EVENT_DATE_LIST);

        // An empty or missing date list selects period mode, which reads the start and end dates
        // before the superclass init builds the pages.
        if (eventDateList == null || eventDateList.size() == 0) {
            profileTypeKey = ((Bundle)getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
            setFilter(((Bundle)getParameter()).getString(EXTRA_PARENT_PROFILE_LIST_KEY), defaultFilterString);
            startDate = ((Bundle)getParameter()).getString(EXTRA_START_DATE);
            endDate = ((Bundle)getParameter()).getString(EXTRA_END_DATE);

            super.init();

            // Shared by every opening of the picker. It starts at the current day and then holds
            // the last chosen date, so the dialog reopens there.
            final Calendar myCalendar = Calendar.getInstance();

            // On insère le DatePicker
            if (tvButton != null) {
                tvButton.setOnClickListener(new View.OnClickListener()  {
                    public void onClick(View v) {
                        // With no list to search, the dialog is not shown at all.
                        if (eventDateList == null)
                            return;
                        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                String selectedDate;
                                // DatePicker counts months from 0, so the label needs month plus
                                // one, and the Calendar gets it shifted back.
                                month += 1;
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, month - 1);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                selectedDate = String.format("%02d/%02d/%02d", dayOfMonth, month, year);
                                // A date with no tab leaves the pager where it is. Example: with
                                // the upcoming tab on, a match at list index 2 moves the pager to
                                // page 3.
                                for (int i = 0; i < eventDateList.size(); i++) {
                                    if (eventDateList.get(i).equals(selectedDate)) {
                                        if (withIncomingEventsTab)
                                            i++;
                                        ProgrammationEventFragment.this.viewPager.setCurrentItem(i);
                                        return;
                                    }
                                }
                            }
                        };
                        int year = myCalendar.get(Calendar.YEAR);
                        int month = myCalendar.get(Calendar.MONTH);
                        int dayOfMonth = myCalendar.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(Util.getCurrentBaseActivity(), R.style.DatePickerDialogTheme, date, year, month, dayOfMonth);
                        DatePicker picker = datePickerDialog.getDatePicker();
                        picker.setSpinnersShown(false);
                        picker.setCalendarViewShown(true);
                        // These bounds are only set in period mode with both dates; otherwise
                        // they are null and the picker is left unbounded.
                        if (startDateLong != null && endDateLong != null) {
                            picker.setMinDate(startDateLong);
                            picker.setMaxDate(endDateLong);
                        }
                        datePickerDialog.setCustomTitle(Util.getCurrentBaseActivity().getLayoutInflater().inflate(R.layout.date_picker_dialog_title, null));
                        datePickerDialog.show();
                    }
                });
            }
        }
        else {
            super.init();
        }

        // scroller jusqu'à l'événement du jour
        for (int i = 0; i < pageElements.size(); i++) {
            PageElement element = pageElements.get(i);
            if (element.getPageView() instanceof ProfileListViewEvents) {
                ProfileListViewEvents view = (ProfileListViewEvents) element.getPageView();
                if (Util.isSameDay(Calendar.getInstance().getTime(), view.getDate())) {
                    for (int j = 0; j < pageElements.size(); j++) {
                        if (j == i) {
                            viewPager.setCurrentItem(i);
                            pageElements.get(j).setSelected(true);
                        }
                        else {
                            pageElements.get(j).setSelected(false);
                        }
                    }
                }
            }
        }

        // boutons du switch si l'argument est passé
        tvSwitchLeft = (TextView) getView().findViewById(R.id.left_switch_button);
        tvSwitchRight = (TextView) getView().findViewById(R.id.right_switch_button);
        // Both switch buttons come from the fragment's view, so getView must not be null here;
        // they are hidden unless the switch was requested.
        if (withFilterSwitch) {
            tvSwitchLeft.setVisibility(View.VISIBLE);
            tvSwitchRight.setVisibility(View.VISIBLE);
        }
        else {
            tvSwitchLeft.setVisibility(View.GONE);
            tvSwitchRight.setVisibility(View.GONE);
        }

        // Reset on every init, so the first tap on either button always differs from the current
        // mode and triggers a reload.
        sectionMode = EventDataRO.SectionModeRO.AUTO;

        // et enfin on affecte les événements uniquement si le switch est affiché
        if (withFilterSwitch) {
            // The left button groups by hour and the right button by location; both go through
            // switchFilter.
            tvSwitchLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFilter(EventDataRO.SectionModeRO.HOUR);
                }
            });
            tvSwitchRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFilter(EventDataRO.SectionModeRO.LOCATION);
                }
            });
        }
    }

	/**
	 * Overridable hook, called from onCreateView, that selects the events navigation
	 * configuration.
	 */
	protected void initNavigation() {
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENTS);
	}
	
	/*
	 * Parameter factories
	 */
	public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, ArrayList<String> eventDates) {
        // List-mode factory with the switch off and the upcoming tab on.
        return ProgrammationEventFragment.createParameter(profileTypeKey, parentProfileListKey, eventDates, false);
	}

    public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, ArrayList<String> eventDates, boolean withSwitch) {
        // The upcoming tab defaults to shown.
        return ProgrammationEventFragment.createParameter(profileTypeKey, parentProfileListKey, eventDates, withSwitch, true);
    }

	public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, ArrayList<String> eventDates, boolean withSwitch, boolean withIncomingEvents) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
		bundle.putString(EXTRA_PARENT_PROFILE_LIST_KEY, parentProfileListKey);
		// A null list leaves the key out, so init takes the period path. With no start date in the
		// bundle either, getPageElements then returns at most the upcoming tab.
		if(eventDates != null) {
			bundle.putStringArrayList(EXTRA_EVENT_DATE_LIST, eventDates);
		}
        bundle.putBoolean(EXTRA_WITH_SWITCH, withSwitch);
        bundle.putBoolean(EXTRA_INCOMING_EVENTS, withIncomingEvents);
		
		return bundle;
	}

    public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, String startDate, String endDate) {
        // Period factory with the upcoming tab on and both the switch and the tab scroll off.
        return ProgrammationEventFragment.createParameter(profileTypeKey, parentProfileListKey, startDate, endDate, true, false, false);
    }

    public static Bundle createParameter(String profileTypeKey, String parentProfileListKey, String startDate, String endDate, boolean incomingEvents, boolean withSwitch, boolean tabScroll) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_TYPE_KEY, profileTypeKey);
        bundle.putString(EXTRA_PARENT_PROFILE_LIST_KEY, parentProfileListKey);
        bundle.putString(EXTRA_START_DATE, startDate);
        bundle.putString(EXTRA_END_DATE, endDate);
        bundle.putBoolean(EXTRA_INCOMING_EVENTS, incomingEvents);
        bundle.putBoolean(EXTRA_WITH_SWITCH, withSwitch);
        bundle.putBoolean(EXTRA_TAB_SCROLL, tabScroll);

        return bundle;
    }

    public void switchFilter(EventDataRO.SectionModeRO mode) {
        // Asking for the current mode again does nothing, so it causes no reload.
        if (sectionMode == mode)
            return;
        sectionMode = mode;

        // The chosen side gets its selected shape and white text, and the other side gets its
        // unselected shape and switch color. Any other mode, such as AUTO, changes no style but
        // still reloads.
        if (sectionMode == EventDataRO.SectionModeRO.HOUR) {
            tvSwitchLeft.setBackground(Util.getAppContext().getResources().getDrawable(R.drawable.programmation_left_button_selected_shape));
            tvSwitchLeft.setTextColor(Util.getAppContext().getResources().getColor(R.color.white));
            tvSwitchRight.setBackground(Util.getAppContext().getResources().getDrawable(R.drawable.programmation_right_button_unselected_shape));
            tvSwitchRight.setTextColor(Util.getAppContext().getResources().getColor(R.color.switch_color_button));
        }
        else if (sectionMode == EventDataRO.SectionModeRO.LOCATION) {
            tvSwitchLeft.setBackground(Util.getAppContext().getResources().getDrawable(R.drawable.programmation_left_button_unselected_shape));
            tvSwitchLeft.setTextColor(Util.getAppContext().getResources().getColor(R.color.switch_color_button));
            tvSwitchRight.setBackground(Util.getAppContext().getResources().getDrawable(R.drawable.programmation_right_button_selected_shape));
            tvSwitchRight.setTextColor(Util.getAppContext().getResources().getColor(R.color.white));
        }
        // on affiche le chargement et on recharge la page courante
        displayPageMessage(getCurrentPageElement().getPageView(), Resources.StringResources.LOADING_PROGRESS);
        try {
            getCurrentPageElement().getPageView().refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the grouping last chosen through the switch.
     */
    public EventDataRO.SectionModeRO getSectionMode() {
        return sectionMode;
    }
}

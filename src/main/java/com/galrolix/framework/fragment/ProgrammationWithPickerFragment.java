/*
 * Shows a tabbed list of events with an optional upcoming-events tab followed by one tab per
 * calendar day between a start and an end date, both days included. init reads the profile type,
 * the parent list key and the two optional date strings from the Bundle built by createParameter,
 * and getPageElements turns them into ProfileListViewEvents pages. getPageElements also fills
 * eventDateList and the two epoch bounds, which the left button's date picker reads later. The
 * picker is limited to those bounds, and picking a date that matches a day tab moves the pager to
 * that tab.
 */
package com.galrolix.framework.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.ProfileListViewEvents;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.component.TextPictoView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgrammationWithPickerFragment extends SlidePagerFragment {

    protected static final String ANALYTICS_NAME_FUTURE = "Events - Future";
    public static final String EXTRA_PROFILE_TYPE_KEY = "profileTypeKey";
    public  final static String EXTRA_START_DATE="startDate";
    public  final static String EXTRA_END_DATE="endDate";
    public final static String EXTRA_PARENT_PROFILE_LIST_KEY = "parentProfileListKey";

    /**
     * When true, the upcoming-events tab comes first, so every day tab's pager index is its
     * eventDateList index plus one.
     */
    protected boolean withIncomingEventsTab = true;

    protected String profileTypeKey;

    /**
     * Both strings must be non-null for any day tab to be built; either one missing gives only the
     * upcoming tab.
     */
    protected String startDate;
    protected String endDate;
    /**
     * Day labels formatted as %02d/%02d/%02d in day, month, year order; for example, day 5 of
     * month 3 starts "05/03/". The picker builds its label the same way so that equals() can match
     * it.
     */
    protected ArrayList<String> eventDateList;
    /**
     * Epoch milliseconds of the parsed bounds, used as the picker's minimum and maximum; they stay
     * null until getPageElements runs with both dates.
     */
    protected Long startDateLong, endDateLong;

    /**
     * init attaches the picker listener to this view, so onCreateView must assign it before init
     * runs.
     */
    protected TextPictoView tvButton;

    public ProgrammationWithPickerFragment() {
        super(SlidingTabLayout.SlidingTabLayoutMode.SCROLL);
        // withDatePicker belongs to the superclass.
        this.withDatePicker = true;
    }

    /**
     * Passed to every ProfileListViewEvents page built here, the upcoming tab and each day tab.
     */
    protected boolean filterOnTopParent= false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNavigation();
        this.setMaxLinesAllowedInTab(1);
        tvButton=(TextPictoView)view.findViewById(R.id.tvLeftButton);

        return view;
    }

    @Override
    protected List<PageElement> getPageElements() {
        List<PageElement> pageElements = new ArrayList<PageElement>();

        if(withIncomingEventsTab)
        {
            // EVENT_MODE_AFTER lists events that come after now, unlike the per-day pages below.
            ProfileListViewEvents pv = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_AFTER, false, this);
            pv.setFilterOnTopParent(filterOnTopParent);
            pageElements.add(new PageElement(PageElementType.PICTO, PictoCollection.HORIZONTAL_BARS, ANALYTICS_NAME_FUTURE, pv));
        }

        // Day tabs are built only when both dates were passed; otherwise eventDateList stays null
        // and the picker's loop in init skips it.
        if(startDate != null && endDate != null) {
            eventDateList = new ArrayList<String>();
            Date min = Util.getDateFromStringDate(startDate);
            Date max = Util.getDateFromStringDate(endDate);
            startDateLong = min.getTime();
            endDateLong = max.getTime();

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(min);
            // Example: with min at day 1 and max at day 3 at the same time of day, the loop adds
            // day 1 and day 2. The calendar then reaches day 3, which is not before max, so the
            // loop stops. Day 3 is added after the loop, giving three labels. If min equals max,
            // the loop adds nothing and only that single day is added.
            while(calendar.getTime().before(max)) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                eventDateList.add(String.format("%02d/%02d/%02d", day, month, year));
                // Calendar.add rolls over month and year ends, so the series can cross them.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            //Add manually last Day of series because the while loop exclude the last day of serie
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            eventDateList.add(String.format("%02d/%02d/%02d", day, month, year));

            for (String event : eventDateList) {
                // EVENT_MODE_DAY filters the list to the single day named by the label.
                ProfileListViewEvents pv = new ProfileListViewEvents(profileTypeKey, GetEventListTask.EventMode.EVENT_MODE_DAY, event, false, this);
                pv.setFilterOnTopParent(filterOnTopParent);
                // The label is the tab title, and "Events" plus the label is the analytics name.
                pageElements.add(new PageElement(PageElementType.DATE, event, "Events" + event, pv));
            }
        }

        return pageElements;
    }

    @Override
    public void init() {
        // The parameter must be a Bundle, as built by createParameter, or the cast fails.
        profileTypeKey = ((Bundle)getParameter()).getString(EXTRA_PROFILE_TYPE_KEY);
        setFilter(((Bundle)getParameter()).getString(EXTRA_PARENT_PROFILE_LIST_KEY),Resources.StringResources.ALL_TIMETABLES);
        startDate = ((Bundle)getParameter()).getString(EXTRA_START_DATE);
        endDate = ((Bundle)getParameter()).getString(EXTRA_END_DATE);

        // The Bundle values are stored before super.init because getPageElements reads
        // profileTypeKey, startDate and endDate.
        super.init();

        // The calendar is shared by every opening of the dialog: it starts at today, and each
        // chosen date is stored back so the next dialog opens on it.
        final Calendar myCalendar = Calendar.getInstance();
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // The dialog's month is zero-based; it is raised to one-based so the label
                        // matches eventDateList.
                        selectedMonth += 1;
                        myCalendar.set(Calendar.YEAR, selectedYear);
                        // Calendar months are zero-based
                        myCalendar.set(Calendar.MONTH, selectedMonth - 1);
                        myCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                        String sdf = String.format("%02d/%02d/%02d", selectedDay, selectedMonth, selectedYear);

                        // This is a linear search over the day labels. When eventDateList is null
                        // or no label matches, the pager does not move.
                        for (int i = 0; eventDateList != null && i < eventDateList.size(); i++) {
                            String event = eventDateList.get(i);
                            if (event.equals(sdf)) {
                                // Example: with the upcoming tab present, a match at list index 2
                                // selects page 3.
                                int scrollToPos = i;
                                if (withIncomingEventsTab) {
                                    scrollToPos++;
                                }
                                viewPager.setCurrentItem(  scrollToPos);
                                break;
                            }
                        }
                    }
                };

                int year = myCalendar.get(Calendar.YEAR);
                int month = myCalendar.get(Calendar.MONTH);
                int day = myCalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Util.getCurrentBaseActivity(), datePickerListener, year, month, day);
                datePickerDialog.getDatePicker().setSpinnersShown(false);
                datePickerDialog.getDatePicker().setCalendarViewShown(true);
                // Both bounds are set only when day tabs were built; without dates these Longs are
                // null and the picker is left unbounded.
                if (startDateLong != null && endDateLong != null) {
                    datePickerDialog.getDatePicker().setMinDate(startDateLong);
                    datePickerDialog.getDatePicker().setMaxDate(endDateLong);
                }
                datePickerDialog.show();
            }
        });

    }

    protected void initNavigation()
    {
        getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.EVENTS);
    }

    @Override
    public void initTabLayout() {
        super.initTabLayout();
        // Tabs in SCROLL mode get at least this width in SlidingTabLayout's units.
        tabLayout.setMinScrollTabWidth(70);
    }

    /**
     * start and end may be null; the fragment then shows only the upcoming tab and an unbounded
     * picker.
     */
    public static Bundle createParameter(String profileType,String parentProfileListKey, String start, String end) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROFILE_TYPE_KEY, profileType);
        bundle.putString(EXTRA_PARENT_PROFILE_LIST_KEY,parentProfileListKey);
        bundle.putString(EXTRA_START_DATE, start);
        bundle.putString(EXTRA_END_DATE, end);
        return bundle;
    }
}

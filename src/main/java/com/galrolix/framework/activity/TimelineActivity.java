/*
 * Shows one day's events as a horizontal timeline: a column of section names, a row of hour labels
 * and a GridLayout where each event spans a number of quarter-hour columns. onCreate reads the
 * launch extras and calls setDateIndex, which parses the chosen date, shows the spinner and calls
 * load; load fetches through GetEventListTask, whose success callback stores the ProfileList and
 * calls init. init rebuilds the screen in a fixed order: resetView clears views and state,
 * loadProfiles groups items into sections, setupTimeRange fixes the hour range and column count,
 * and addTimesBlocs and addEventsBlocs draw from them. The left and right arrows call setDateIndex
 * again, so every date change repeats this whole path.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.GetEventListTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.vo.EventTimeline;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSection;
import com.galrolix.framework.model.vo.SectionEventTimeline;
import com.galrolix.framework.utils.Util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimelineActivity extends Activity {

    private static final String TAG = "TimelineActivity";

    /**
     * Hours may go past 24 to reach the next morning: the default range 14 to 26 runs from 14h to
     * 02h, because labels are printed modulo 24.
     */
    private static final int MIN_FIRST_HOUR = 14;
    private static final int MIN_LAST_HOUR = 26;
    /**
     * setupTimeRange lets an event's end hour widen the range only while it is below this value,
     * so with the default MIN_LAST_HOUR of 26 the last hour never grows.
     */
    private static final int MAX_LAST_HOUR = 26;
    /**
     * Four columns per hour makes each grid column a quarter hour.
     */
    private static final int NB_COL_BY_HOUR = 4;
    /**
     * Read once, when the class is initialized, from the application context; used as top and
     * bottom margin of each grid cell and in the matching height of the section cells.
     */
    private static final int ITEM_CELL_MARGIN = (int) Util.getAppContext().getResources().getDimension(R.dimen.timeline_event_margin);

    protected LinearLayout llHours;
    protected GridLayout glItems;
    protected LinearLayout llCategories;
    protected RelativeLayout btLeft;
    protected RelativeLayout btRight;
    protected PictoView btClose;
    protected ViewGroup contentView;
    protected ScrollView svContent;
    protected ProgressBar pbLoad;
    protected TextView tvDate;
    protected TextView tvNoEvent;

    public final static String EXTRA_START_ON_FIRST_EVENT = "extra_startOnFirstEvent";
    public final static String EXTRA_LIST_INDEX = "extra_index";
    public final static String EXTRA_MIN_START_HOUR = "extra_minStartHour";
    public final static String EXTRA_MIN_LAST_HOUR = "extra_minLastHour";
    public final static String EXTRA_EVENT_DATE_LIST = "extra_eventDateList";
    public final static String EXTRA_PROFILE_TYPE = "profile_type";

    protected Date date;
    protected List<String> eventDateList;
    /**
     * Position in eventDateList of the date on screen; init compares it with 0 and the last index
     * to show or hide the arrows.
     */
    protected int eventDateListIndex;
    protected boolean noEvent;
    /**
     * Sum of every section's simultaneous count, that is the number of grid rows; resetView sets
     * it back to 0 before each rebuild.
     */
    protected int rowCount;
    /**
     * Width of the grid in quarter-hour columns, computed by setupTimeRange and used to clamp
     * spans in addItemToGrid.
     */
    protected int nbTotalColumns;
    protected int lastHour;
    protected int firstHour;
    protected int minLastHour;
    protected int minFirstHour;
    /**
     * Set to null by setDateIndex so that load fetches again; filled by the task's success
     * callback.
     */
    protected ProfileList profileList;
    protected List<SectionEventTimeline> sections = new ArrayList<SectionEventTimeline>();
    protected String profileTypeKey;
    protected boolean startOnFirstEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.profileTypeKey = getIntent().getStringExtra(EXTRA_PROFILE_TYPE);
        this.startOnFirstEvent = getIntent().getBooleanExtra(EXTRA_START_ON_FIRST_EVENT, false);
        eventDateListIndex = getIntent().getIntExtra(EXTRA_LIST_INDEX, 0);
        minFirstHour = getIntent().getIntExtra(EXTRA_MIN_START_HOUR, MIN_FIRST_HOUR);
        minLastHour = getIntent().getIntExtra(EXTRA_MIN_LAST_HOUR, MIN_LAST_HOUR);
        eventDateList = getIntent().getStringArrayListExtra(EXTRA_EVENT_DATE_LIST);

        contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.timeline, null);
        super.setContentView(contentView);

        llHours = (LinearLayout) contentView.findViewById(R.id.ll_timeline_hours);
        glItems = (GridLayout) contentView.findViewById(R.id.gl_timeline_items);
        llCategories = (LinearLayout) contentView.findViewById(R.id.ll_timeline_categories);

        btLeft = (RelativeLayout) contentView.findViewById(R.id.ll_left);
        btRight = (RelativeLayout) contentView.findViewById(R.id.ll_right);
        btClose = (PictoView) contentView.findViewById(R.id.pv_timeline_close);
        svContent = (ScrollView) contentView.findViewById(R.id.sv_timeline_content);
        pbLoad = (ProgressBar) contentView.findViewById(R.id.pb_timeline);

        tvDate = (TextView) contentView.findViewById(R.id.tv_date);
        tvNoEvent = (TextView) contentView.findViewById(R.id.tv_timeline_no_event);

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineActivity.this.finish();
            }
        });

        // Starts the first fetch; the layout starts with the spinner shown until init hides it.
        setDateIndex(eventDateListIndex);
    }

    private void init() {
        // An empty or missing list hides the hour labels and grid cells, since addTimesBlocs
        // returns early on noEvent.
        if(profileList == null || profileList.getElements().size() == 0) {
            noEvent = true;
        } else {
            noEvent = false;
        }

        if(noEvent) {
            tvNoEvent.setVisibility(View.VISIBLE);
        } else {
            tvNoEvent.setVisibility(View.GONE);
        }

        // The click listener is replaced on each rebuild and removed at the ends of the list;
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        if (eventDateListIndex != eventDateList.size() - 1) {
            btRight.setVisibility(View.VISIBLE);
            btRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDateIndex(eventDateListIndex + 1);
                }
            });
        } else {
            btRight.setVisibility(View.INVISIBLE);
            btRight.setOnClickListener(null);
        }
        if (eventDateListIndex != 0) {
            btLeft.setVisibility(View.VISIBLE);
            btLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDateIndex(eventDateListIndex - 1);
                }
            });
        } else {
            btLeft.setVisibility(View.INVISIBLE);
            btLeft.setOnClickListener(null);
        }
        // Order matters: resetView clears the sections before loadProfiles refills them, and
        // setupTimeRange must compute firstHour, lastHour and nbTotalColumns before the hour
        // labels and grid cells are laid out.
        resetView();
        loadProfiles();
        setupTimeRange();
        addTimesBlocs();
        addEventsBlocs();

        pbLoad.setVisibility(View.GONE);
        svContent.setVisibility(View.VISIBLE);
    }

    private void load() throws ParseException {
        // A null list means the current date has not been fetched yet; otherwise the stored list
        // is rendered without a new request.
        if(profileList == null){
            getEvents();
        } else {
            init();
        }
    }

    // -----------------------------------
    // Task
    // -----------------------------------

    private void getEvents() {
        // Captured so the callbacks can tell whether the user has moved to another date since the
        // request started.
        final Date requestDate = date;
        new GetEventListTask(Util.getCurrentBaseActivity(), date, GetEventListTask.EventMode.EVENT_MODE_DAY, false, true, profileTypeKey, null, 0
                , 200, null, null, false, date, null, null, false, null).executeAsync(new Task.ITaskListener<ProfileList>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProfileList result) {
                // Compared by reference: a reply is applied only while date still holds the very
                // object it was requested for, so a late reply for an earlier date is dropped.
                if (requestDate != date) {
                    return;
                }
                Log.d(TAG, "events loaded, size : " + result.getElements().size());
                profileList = result;

                init();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(Exception e) {
                if (requestDate != date) {
                    return;
                }
                Log.e(TAG, "events load failed", e);
                // On failure the spinner is replaced by the no-event text and the grid stays
                // hidden.
                pbLoad.setVisibility(View.GONE);
                tvNoEvent.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadProfiles() {
        // Starts at -1 so the first section header moves it to index 0.
        int sectionIndex = -1;

        for (IProfileListElement profileListElement : profileList.getElements()) {

            if(profileListElement instanceof ProfileListSection) {
                sections.add(new SectionEventTimeline());
                sections.get(++sectionIndex).setName(((ProfileListSection) profileListElement).getName());
            } else if(profileListElement instanceof ProfileListItem) {

                // An item that comes before any section header stops the scan, so it and every
                // element after it are left out.
                if(sectionIndex == -1) {
                    return;
                }

                ProfileListItem profileListItem = (ProfileListItem) profileListElement;

                EventTimeline eventTimeline = new EventTimeline();
                eventTimeline.setName(profileListItem.getDisplayName());
                eventTimeline.setStart(profileListItem.getStartDate());
                eventTimeline.setDayOfProgram(date);
                // An item without an end date is given its start date as end.
                if(profileListItem.getEndDate() != null) {
                    eventTimeline.setEnd(profileListItem.getEndDate());
                } else {
                    eventTimeline.setEnd(profileListItem.getStartDate());
                }
                eventTimeline.setProfileId(profileListItem.getProfileId());

                sections.get(sectionIndex).addEvent(eventTimeline);
            }
        }
        // Logs the section count once the element list has been grouped.
        Log.d(TAG, String.format("nb sections : %d ", sections.size()));
    }

    private void addTimesBlocs() {
        // Nothing to label when the day has no events.
        if(this.noEvent) {
            return;
        }

        Log.d(TAG, "addTimesBlocs");

        // Runs to lastHour + 1 to label the extra margin hour; with 14 and 26 this gives 14
        // labels, 14h to 02h, matching the 56 columns from setupTimeRange.
        for (int i = firstHour; i <= lastHour + 1; i++) {
            int hourToShow = i % 24;
            RelativeLayout timeBloc = (RelativeLayout)getLayoutInflater().inflate(R.layout.timeline_time_cell, null);
            TextView tvTime = (TextView)timeBloc.findViewById(R.id.tv_timeline_time);
            tvTime.setText(String.format("%02dh", hourToShow));
            timeBloc.setMinimumWidth((int) Util.getAppContext().getResources()
                    .getDimension(R.dimen.timeline_column_width));
            llHours.addView(timeBloc);
        }
    }

    /**
     * Lowers firstHour to the earliest event start and raises lastHour to the latest end hour
     * below MAX_LAST_HOUR; hours are truncated to whole numbers by the int cast.
     */
    private void setupTimeRange() {
        Log.d(TAG, "setupTimeRange");

        for (SectionEventTimeline section : sections) {
            for (EventTimeline eventTimeline : section.getEvents()) {

                int startHour = (int) eventTimeline.getStartHour();
                int endHour = (int) eventTimeline.getEndHour();

                // When the minimum start hour is off, firstHour begins at 26, so the earliest
                // event start becomes the first column.
                if (startHour < firstHour) {
                    this.firstHour = startHour;
                }

                if (endHour > lastHour && endHour < MAX_LAST_HOUR) {
                    this.lastHour = endHour;
                }
            }
        }
        // On ajoute 2 heures : la dernière heure incluse et une heure de marge
        nbTotalColumns = (lastHour - firstHour + 2) * NB_COL_BY_HOUR;
    }

    /**
     * Builds one section label per section, as tall as its rows, then fills the grid one row per
     * simultaneous index of each section, left to right.
     */
    private void addEventsBlocs() {

        Log.d(TAG, "addEventsBlocs");
        // Add category blocs

        for (SectionEventTimeline section : sections) {
            int nbSimultaneousEvents = section.getSimultaneousCount();

            RelativeLayout categoryCell = (RelativeLayout)getLayoutInflater().inflate(R.layout.timeline_category_cell, null);

            TextView tvName = (TextView)categoryCell.findViewById(R.id.tv_timeline_time);
            tvName.setText(section.getName());

            int layoutWidth = (int) Util.getAppContext().getResources().getDimension(R.dimen.timeline_first_column_width);
            // Height of the section cell equals its rows plus each row's top and bottom margin;
            // for example a row height of 40, margin of 2 and 3 simultaneous events give 120 + 12
            // = 132.
            int layoutHeight = (int) Util.getAppContext().getResources().getDimension(R.dimen.timeline_row_height) * nbSimultaneousEvents + (2 * ITEM_CELL_MARGIN * nbSimultaneousEvents);

            categoryCell.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, layoutHeight));
            llCategories.addView(categoryCell);
            rowCount += nbSimultaneousEvents;
        }

        // Setting grid-layout
        glItems.setColumnCount(nbTotalColumns);
        glItems.setRowCount(rowCount);

        // Starts at -1 because the row number is increased before anything is placed on a row.
        int row = -1;
        int currentPositionColumn = 0;
        for (SectionEventTimeline section : sections) {
            int nbSimultaneousEvents = section.getSimultaneousCount();
            for (int i = 0; i < nbSimultaneousEvents; i++) {
                // Before moving to a new row, the rest of the previous row is filled with an empty
                // cell up to the last column.
                if(currentPositionColumn != 0) {
                    addItemToGrid(currentPositionColumn, nbTotalColumns - currentPositionColumn, row, getLayoutInflater().inflate(R.layout.void_layout, null), null);
                }
                row++;
                currentPositionColumn = 0;

                for (EventTimeline event : section.getEvents()) {
                    // Only events whose simultaneous index matches this row are placed on it.
                    if(event.getSimultaneousIndex() != i) {
                        continue;
                    }

                    // colonnes de marge
                    int nbEmptyColumns = (int) convertHourInColCount(event.getStartHour() - firstHour) - currentPositionColumn;
                    // colonne du début
                    int startPosition  = (int) convertHourInColCount(event.getStartHour() - firstHour);
                    // colonne de durée
                    // Si pas de fin, on prend le nombre de colonne restante
                    int nbColumns = event.hasNoEnd() ? nbTotalColumns - currentPositionColumn - nbEmptyColumns : (int) convertHourInColCount(event.getDuration());
                    // A negative count is clamped to zero; for example an event starting before
                    // the column already reached would give negative empty columns.
                    if(nbColumns < 0){
                        nbColumns = 0;
                    }
                    if(nbEmptyColumns < 0) {
                        nbEmptyColumns = 0;
                    }

                    // L'event fait moins de 15 min
                    if(nbColumns == 0) {
                        nbColumns = 1;
                    }

                    RelativeLayout itemCell = (RelativeLayout)getLayoutInflater().inflate(R.layout.timeline_item_cell, null);

                    TextView tvFirstLine = (TextView)itemCell.findViewById(R.id.tv_timeline_item_first);
                    TextView tvSecondLine = (TextView)itemCell.findViewById(R.id.tv_timeline_item_second);

                    tvFirstLine.setText(event.getName());
                    tvSecondLine.setText(Util.getStringHourMinute(event.getStart()));

                    // An empty cell fills the gap between the previous event and this one; for
                    // example with firstHour 14, an event at 15.5 starts at column 6, so from
                    // column 0 it gets 6 empty columns.
                    if(nbEmptyColumns != 0) {
                        addItemToGrid(currentPositionColumn, nbEmptyColumns, row, getLayoutInflater().inflate(R.layout.void_layout, null), null);
                    }

                    addItemToGrid(startPosition, nbColumns, row, itemCell, event.getProfileId());

                    // The next event on this row is measured from here; for that event lasting
                    // 0.75 h (3 columns) the position becomes 9.
                    currentPositionColumn += nbEmptyColumns + nbColumns;
                }

            }
        }
    }

    /**
     * Places one view at a column and row of the grid with a one-row span, and makes it open the
     * profile when a profile id is given.
     */
    private void addItemToGrid (int xColumn, int colSpan, int yRow, View itemView, Long profileId) {
        GridLayout.Spec col;
        // colSpan illégal
        if(xColumn + colSpan > nbTotalColumns) {
            col = GridLayout.spec(xColumn, nbTotalColumns - xColumn);
        } else {
            col = GridLayout.spec(xColumn, colSpan);
        }
        GridLayout.Spec row = GridLayout.spec(yRow, 1);

        GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();
        gridParam.height = (int) Util.getAppContext().getResources().getDimension(R.dimen.timeline_row_height);
        // Width is the unclamped span times a quarter of the hour column width, so 3 columns are
        // 0.75 of an hour column.
        gridParam.width = (int) (Util.getAppContext().getResources().getDimension(R.dimen.timeline_column_width) * ((double)colSpan / NB_COL_BY_HOUR));
        gridParam.topMargin = ITEM_CELL_MARGIN;
        gridParam.bottomMargin = ITEM_CELL_MARGIN;
        gridParam.rowSpec = row;
        gridParam.columnSpec = col;
        gridParam.setGravity(Gravity.FILL_HORIZONTAL); // Stretch horizontally to fill the cell

        itemView.setLayoutParams(gridParam);
        glItems.addView(itemView, gridParam);

        // Empty filler cells are passed a null id and so get no click listener.
        if(profileId != null) {
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShowProfileTask task = new ShowProfileTask(profileId, null, Util.getCurrentBaseActivity(), ShowProfileTask.ShowMode.DEFAULT, true);
                    try {
                        // Errors while starting the profile task are only logged.
                        task.executeAsync(null);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Packs every setting into the launch Intent that onCreate reads back; the shorter overloads
     * below fill in the default hours and false for startOnFirstEvent.
     */
    public static void startActivity(Activity activity, ArrayList<String> eventDateList, int indexOfDate, String profileTypeKey, boolean startOnFirstEvent, int minStartHour, int minLastHour) {
        Intent intent = new Intent(activity, TimelineActivity.class);
        intent.putExtra(EXTRA_LIST_INDEX, indexOfDate);
        intent.putStringArrayListExtra(EXTRA_EVENT_DATE_LIST, eventDateList);
        intent.putExtra(EXTRA_PROFILE_TYPE, profileTypeKey);
        intent.putExtra(EXTRA_START_ON_FIRST_EVENT, startOnFirstEvent);
        intent.putExtra(EXTRA_MIN_START_HOUR, minStartHour);
        intent.putExtra(EXTRA_MIN_LAST_HOUR, minLastHour);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, ArrayList<String> eventDateList, int indexOfDate, String profileTypeKey, boolean startOnFirstEvent) {
        startActivity(activity, eventDateList, indexOfDate, profileTypeKey, startOnFirstEvent, MIN_FIRST_HOUR, MIN_LAST_HOUR);
    }

    public static void startActivity(Activity activity, ArrayList<String> eventDateList, int indexOfDate, String profileTypeKey) {
        startActivity(activity, eventDateList, indexOfDate, profileTypeKey, MIN_FIRST_HOUR, MIN_LAST_HOUR);
    }

    public static void startActivity(Activity activity, ArrayList<String> eventDateList, int indexOfDate, String profileTypeKey, int minStartHour, int minLastHour) {
        startActivity(activity, eventDateList, indexOfDate, profileTypeKey, false, minStartHour, minLastHour);
    }

    /**
     * An index outside the list only shows a toast and leaves the current date on screen.
     */
    private void setDateIndex(int index) {
        if (index < 0) {
            Toast.makeText(this, R.string.no_date_prec, Toast.LENGTH_LONG).show();
        } else if (index >= eventDateList.size()) {
            Toast.makeText(this, R.string.no_date_next, Toast.LENGTH_LONG).show();
        } else {

            // Hides the content and shows the spinner until init or the error callback runs.
            tvNoEvent.setVisibility(View.GONE);
            svContent.setVisibility(View.GONE);
            pbLoad.setVisibility(View.VISIBLE);
            eventDateListIndex = index;
            // Dates in the list are parsed with the day/month/year pattern.
            date = DateModel.removeGmt(DateModel.getDate(eventDateList.get(eventDateListIndex),
                    "dd/MM/yyyy"));

            tvDate.setText(Util.getStringDayMonth(date));
            // Clearing the list forces load to request events for the new date.
            profileList = null;
            try {

                load();

            } catch (ParseException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void resetView() {
        llHours.removeAllViews();
        llCategories.removeAllViews();
        glItems.removeAllViews();
        // A new list is created so the previous date's sections are not carried into the next
        // layout.
        sections = new ArrayList<SectionEventTimeline>();
        rowCount = 0;
        // With the minimum start disabled, firstHour starts at MAX_LAST_HOUR so that
        // setupTimeRange can lower it to the earliest event.
        if(minStartHourEnabled()) {
            firstHour = minFirstHour;
        } else {
            firstHour = MAX_LAST_HOUR;
        }
        lastHour = minLastHour;
        nbTotalColumns = 0;
    }

    private boolean minStartHourEnabled() {
        // The minimum start hour is ignored only when starting on the first event was asked for
        // and the date list has at least one entry.
        return !(startOnFirstEvent && eventDateList != null && eventDateList.size() > 0);
    }

    /**
     * Turns hours into quarter-hour columns; for example 1.5 hours give 6 columns.
     */
    private double convertHourInColCount (double hour) {
        return hour * NB_COL_BY_HOUR;
    }

}

/*
 * Start screen for choosing a zone, with two buttons: one opens the zone list fragment, the other
 * suggests a single zone. The suggestion comes from a zone search around the current location.
 * When there is no location, or the search fails or finds nothing, selectRandom picks a random
 * zone from the cached PROFILE_LIST_ZONES list instead; the button is hidden when that list is
 * empty too. Choosing the suggestion runs ChangeZoneTask and, on success, StartMenuTask. bind
 * hides the navigation bar, and it is shown again when the list is opened.
 */
package com.galrolix.framework.fragment;

import android.location.Location;
import android.view.View;
import android.widget.Button;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.ChangeZoneTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;

import java.util.Random;

public class ZoneSelectionFragment extends BaseFragment<Void> {

    private Button btChoice;
    private Button btSuggest;

    @Override
    protected int getLayoutId() {
        return R.layout.zone_selection;
    }

    @Override
    public void init() {
        if (getBaseActivity() instanceof MenuActivity) {
            ((MenuActivity) getBaseActivity()).disableSliding();
        }

        btChoice = (Button) getView().findViewById(R.id.btChoice);
        btSuggest = (Button) getView().findViewById(R.id.btSuggest);
        setAnalyticsViewName("Home - Select Zone");
    }

    /**
     * Nothing is preloaded; all the work happens in bind, partly asynchronously.
     */
    @Override
    public void load() throws Exception {

    }

    @Override
    public void bind() {
        getBaseActivity().hideNavigationBar();


        btChoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the navigation bar that was hidden at the start of bind before switching
                // to the list fragment.
                getBaseActivity().showNavigationBar();
                ProfileListZoneFragment profileListZoneFragment = ProfileListZoneFragment.createFragment(true, null, true);
                getBaseActivity().showFragment(profileListZoneFragment, true, true);
            }
        });

        Location location = LocationService.getInstance().getCurrentLocation();

        // Without a location no search runs, and the random fallback is used at once.
        if (location != null) {
            final SearchProfileTask searchTask = new SearchProfileTask(getBaseActivity(), "", GalrolixApp.PROFILE_TYPE_ZONE, null, null,
                    null, null,
                    null, null, location.getLatitude(), location.getLongitude(), null, null, null, 0, 1);

            // Search errors are not shown to the user; onError falls back to a random zone.
            searchTask.setErrorVisible(false);

            searchTask.executeAsync(new Task.ITaskListener<ProfileList>() {
                @Override
                public void onError(Exception error) {
                    error.printStackTrace();

                    if (!selectRandom()) {
                        btSuggest.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(ProfileList result) {
                    // Only the first returned element is offered; its display name fills the
                    // button text and its id is bound to the click.
                    if (result != null && result.getElements() != null && result.getElements().size() != 0) {
                        final ProfileListItem item = (ProfileListItem) result.getElements().get(0);

                        btSuggest.setText(Resources.StringResources.ZONE_SELECTION_SUGGESTION(item.getDisplayName()));

                        btSuggest.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectZone(item.getProfileId());
                            }
                        });
                    } else {
                        if (!selectRandom()) {
                            btSuggest.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onStart() {
                }

            });

        } else {
            if (!selectRandom()) {
                btSuggest.setVisibility(View.GONE);
            }
        }
    }

    private void selectZone(final Long zoneId) {
        new ChangeZoneTask(getBaseActivity(), zoneId).executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Void result) {
                // After the zone change, StartMenuTask runs with no listener; errors and
                // cancellation of the zone change itself are ignored.
                StartMenuTask startMenuTask = new StartMenuTask(getBaseActivity(), true);
                startMenuTask.executeAsync(null);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Returns true after binding the button to a random zone, and false when the cached list is
     * missing or empty, leaving the hiding to the caller.
     */
    private boolean selectRandom() {
        ProfileListModel profileListModel = ProfileListModel.getInstance();
        ProfileList list = profileListModel.getListFromKey(GalrolixApp.PROFILE_LIST_ZONES);

        if (list != null && list.getElements() != null && list.getElements().size() > 0) {

            ProfileListItem item = null;
            boolean itemExists = false;
            // Elements are plain objects, so positions are drawn until one holds a
            // ProfileListItem; with three elements, nextInt(3) yields 0, 1 or 2.
            do {
                Random rand = new Random();
                int randomPos = rand.nextInt(list.getElements().size());
                Object listItem = list.getElements().get(randomPos);
                if (listItem instanceof ProfileListItem) {
                    item = (ProfileListItem) listItem;
                    itemExists = true;
                }
            } while (!itemExists);

            // The id is copied into a final local so the click listener can capture it.
            final Long selectedZoneId = item.getProfileId();
            btSuggest.setText(Resources.StringResources.ZONE_SELECTION_SUGGESTION(item.getDisplayName()));
            btSuggest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectZone(selectedZoneId);
                }
            });
            return true;
        }

        return false;
    }

    public static ZoneSelectionFragment createFragment() {
        return new ZoneSelectionFragment();
    }
}

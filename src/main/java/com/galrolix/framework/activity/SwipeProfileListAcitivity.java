/*
 * Shows profiles one per swipeable page, with a close button and left and right arrows, and
 * fetches further result pages as the user nears the end. A caller stores a preloaded list with
 * setProfileList and passes search parameters as intent extras; onCreate copies both into a new
 * ProfilesFragment, which holds the search state. The activity and its fragment are linked through
 * static fields, so page selections reach the most recently created fragment, which calls back
 * showLeftArrow and showRightArrow. Loading more runs a SearchProfileTask asynchronously and
 * appends each returned profile as a new page.
 */
package com.galrolix.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.SlidePageView;
import com.galrolix.framework.component.SlidingTabLayout;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.SearchProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.service.ro.ProfileSearchResultRO;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen which display a list of profiles to see their details.
 */
public class SwipeProfileListAcitivity extends BaseActivity {

  /**
   * Number of positions before the end of the list at which the next page starts loading; with 20
   * items, reaching position 16 or higher triggers a load.
   */
  private static final int TAB_COUNT_UPDATE = 5;

  public static final String EXTRA_QUERY              = "EXTRA_QUERY";
  public static final String EXTRA_PROFILE_TYPE_KEY   = "EXTRA_PROFILE_TYPE_KEY";
  public static final String EXTRA_PARENT_ID          = "EXTRA_PARENT_ID";
  public static final String EXTRA_PARENT_2_ID        = "EXTRA_PARENT_2_ID";
  public static final String EXTRA_OPEN_ID            = "EXTRA_OPEN_ID";
  public static final String EXTRA_START_INDEX        = "EXTRA_START_INDEX";
  public static final String EXTRA_NB_RESULT          = "EXTRA_NB_RESULT";

  private ImagePictoView ivClose;
  private ImagePictoView leftArrow;
  private ImagePictoView rightArrow;

  /**
   * Set only when EXTRA_OPEN_ID is present and a list was handed over.
   */
  private Long openId;

  /**
   * Static, so it must be set through setProfileList before the activity starts, and it stays set
   * for later launches in the same process until replaced.
   */
  private static ProfileList profileList;
  /**
   * Static so that onPageSelected, which arrives on the activity, reaches the fragment built in
   * onCreate.
   */
  private static ProfilesFragment fragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ivClose = (ImagePictoView) findViewById(R.id.close_activity);
    leftArrow = (ImagePictoView) findViewById(R.id.pv_left);
    rightArrow = (ImagePictoView) findViewById(R.id.pv_right);

    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // Hides the inherited navigation bar; closing goes through ivClose instead.
    this.navigationBar.setVisibility(View.GONE);

    fragment = new ProfilesFragment();
    // The fragment needs this reference before any page is shown, because manageItemPosition calls
    // back into the activity to toggle the arrows.
    fragment.setActivity(this);

    Intent intent = getIntent();
    fragment.query = intent.getStringExtra(EXTRA_QUERY);
    fragment.profileTypeKey = intent.getStringExtra(EXTRA_PROFILE_TYPE_KEY);
    // The hasExtra guards leave parentId and parent2Id null rather than 0 when the extras are
    // absent, so the search task receives null.
    if (intent.hasExtra(EXTRA_PARENT_ID)) {
      fragment.parentId = intent.getLongExtra(EXTRA_PARENT_ID, 0L);
    }
    if (intent.hasExtra(EXTRA_PARENT_2_ID)) {
      fragment.parent2Id = intent.getLongExtra(EXTRA_PARENT_2_ID, 0L);
    }
    if (intent.hasExtra(EXTRA_OPEN_ID) && profileList != null) {
      openId = intent.getLongExtra(EXTRA_OPEN_ID, 0L);
      // Only searched when a list was handed over; otherwise the screen opens on page 0.
      for (ProfileListItem item : profileList.getItems()) {
        // The first item whose id matches gives the page selected in onResume; without a match
        // openPos stays 0.
        if (item.getProfileId().intValue() == openId.intValue()) {
          fragment.openPos = profileList.getItems().indexOf(item);
          break;
        }
      }
    }
    // Without EXTRA_NB_RESULT the page size keeps the field default of 20.
    fragment.nbResult = intent.getIntExtra(EXTRA_NB_RESULT, fragment.nbResult);

    // An empty list is used when nothing was handed over, so the fragment never iterates a null
    // list.
    fragment.profileList = new ProfileList();
    if (profileList != null) {
      fragment.profileList = profileList;
    }

    showFragment(fragment, false, true);
  }

  /**
   * Must be called before starting the activity, because the list is read in onCreate.
   */
  public static void setProfileList(ProfileList profileList) {
    SwipeProfileListAcitivity.profileList = profileList;
  }

  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly, and every other key is left to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

  @Override
  protected int getLayoutId() {
    return R.layout.base_swipe_activity;
  }

  @Override
  public void onPageSelected(int position) {
    // Forwards to the static fragment, which updates the arrows and may start loading more
    // profiles.
    fragment.onPageSelected(position);
  }

  /**
   * INVISIBLE rather than GONE keeps the arrow's space in the layout, so the other views don't
   * shift when it hides.
   */
  public void showLeftArrow(boolean show) {
    if (show) {
      leftArrow.setVisibility(View.VISIBLE);
    } else {
      leftArrow.setVisibility(View.INVISIBLE);
    }
  }

  public void showRightArrow(boolean show) {
    if (show) {
      rightArrow.setVisibility(View.VISIBLE);
    } else {
      rightArrow.setVisibility(View.INVISIBLE);
    }
  }


  /**
   * Fragment which displays the details of the profiles.
   */
  public static class ProfilesFragment extends SlidePagerFragment {

    /**
     * Holds all loaded items; addData appends each new result page to it, and manageItemPosition
     * measures its item count.
     */
    private ProfileList profileList;
    /**
     * Index of the page opened first, set in onCreate from EXTRA_OPEN_ID.
     */
    private int openPos;

    private boolean loading = false;
    /**
     * Non-null while a load is pending; addData returns at once in that case, so repeated page
     * changes near the end don't start a second load.
     */
    private BaseTask<?> currentTaskInProgress = null;

    /**
     * Initialize the tab mode with {@link SlidingTabLayout.SlidingTabLayoutMode#GONE}.
     */
    public ProfilesFragment() {
      super(SlidingTabLayout.SlidingTabLayoutMode.GONE);
    }

    /*
     * Search fields
     */
    private ProfileSearchResultRO.SortFieldRO sortField;
    private ProfileSearchResultRO.SortOrderRO sortOrder;

    private Long parentId;
    private Long parent2Id = null;

    private String subscribedIds;

    private Long subscribedId = null;
    private Long subscriberId = null;
    private Long parentSubscribedId = null;
    private Long parentSubscriberId = null;
    private Double latitude = null;
    private Double longitude = null;
    private Double myLatitude = null;
    private Double myLongitude = null;
    private Long distanceMax = null;
    private Long topParentId = null;
    private Boolean allZones = null;

    /**
     * Offset of the next search; it counts items turned into pages and then advances by nbResult
     * after each successful load.
     */
    private int startIndex = 0;
    private int nbResult = 20;

    private String query = "";

    private String profileTypeKey;

    /**
     * Builds a fresh search task from the current fields, always sorted by last update in
     * descending order; startIndex and nbResult are passed as the offset and page size.
     */
    public BaseTask<ProfileList> getProfileListTask() {
      SearchProfileTask task = new SearchProfileTask(
          Util.getCurrentBaseActivity(), query, profileTypeKey, parentId, null, null, subscriberId, subscribedId, parentSubscriberId, parentSubscribedId,
          latitude, longitude, myLatitude, myLongitude, distanceMax, startIndex, nbResult, topParentId, parent2Id, null,
          ProfileSearchResultRO.SortFieldRO.UPDATED, ProfileSearchResultRO.SortOrderRO.DESC
      );
      task.setAllZones(allZones);
      task.setLoadingVisible(true);
      task.setSubscribedIds(subscribedIds);
      return task;
    }

    /**
     * Create the page elements with the {@link #profileList}.
     * @see #profileList
     */
    @Override
    protected List<SlidePagerFragment.PageElement> getPageElements() {
      List<SlidePagerFragment.PageElement> list = new ArrayList<>();

      // Only ProfileListItem elements become pages, and each one advances startIndex so the next
      // search starts after the profiles already shown. A profile whose page view can't be built
      // is skipped, leaving fewer pages than items.
      for (IProfileListElement element : profileList.getElements()) {
        if (element instanceof ProfileListItem) {
          startIndex++;
          ProfileListItem item = (ProfileListItem) element;

          String title = item.getDisplayName();

          try {
            // The page class comes from the configuration of profileTypeKey and must declare a
            // constructor taking (SlidePagerFragment, Long); it receives this fragment and the
            // profile id.
            SlidePageView view = (SlidePageView) GalrolixApp.getInstance().getConfiguration()
                .getProfileTypeConfiguration(profileTypeKey).getProfileSlidePageView()
                .getDeclaredConstructor(SlidePagerFragment.class, Long.class)
                .newInstance(this, item.getProfileId());
            list.add(new SlidePagerFragment.PageElement(title, title, view));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      return list;
    }


    @Override
    public void onResume() {
      super.onResume();

      // Re-selects openPos on each resume and refreshes the arrows, which can also start a load
      // when that position is near the end.
      tabLayout.selectItem(openPos);
      manageItemPosition(openPos);
    }

    /**
     * Loads more profiles
     */
    public void addData() {
      // Returns while a load is pending; the field is cleared in onSuccess, onCancel and onError,
      // so a later call can load again.
      if (currentTaskInProgress != null) {
        return;
      }
      // Execute an async task to load more profiles
      currentTaskInProgress = getProfileListTask();
      getProfileListTask().executeAsync(new Task.ITaskListener<ProfileList>() {

        @Override
        public void onStart() {
          loading = true;
        }

        @Override
        public void onCancel() {
          loading = false;
          currentTaskInProgress = null;
        }

        @Override
        public void onSuccess(ProfileList result) {
          loading = false;

          // Null or empty results leave startIndex unchanged. Example: after getPageElements has
          // built 20 pages, startIndex is 20; a non-empty reply moves it to 40 for the next load.
          if (result != null && result.getElements() != null && result.getElements().size() > 0) {
            // Increase the start index of the search to the number of results
            // of previous search
            startIndex += nbResult;

            // Adds the profiles to the previous loaded list
            profileList.addPage(result);

            for (ProfileListItem profileListItem : result.getItems()) {
              String title = profileListItem.getDisplayName();
              try {
                SlidePageView view = (SlidePageView) GalrolixApp.getInstance().getConfiguration()
                    .getProfileTypeConfiguration(profileTypeKey).getProfileSlidePageView()
                    .getDeclaredConstructor(SlidePagerFragment.class, Long.class)
                    .newInstance(ProfilesFragment.this, profileListItem.getProfileId());
                PageElement pageElement = new PageElement(title, title, view);
                // Each new page is appended with a stored position of 0, and the adapter is told
                // to redraw after every page.
                pageElements.add(pageElement);
                currentPosition.put(pageElement, 0);

                // Notify the adapter that the data have been modified
                adapter.notifyDataSetChanged();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

          }
          // Cleared whether or not profiles arrived, so an empty reply still allows a later retry.
          currentTaskInProgress = null;
        }

        @Override
        public void onError(Exception e) {
          loading = false;
          currentTaskInProgress = null;
        }
      });
    }

    /**
     * Set through setActivity in onCreate; manageItemPosition calls into it, so it must be set
     * before any page is shown.
     */
    private SwipeProfileListAcitivity activity;

    public void setActivity(SwipeProfileListAcitivity activity) {
      this.activity = activity;
    }

    public void onPageSelected(int position) {
      manageItemPosition(position);
    }

    private void manageItemPosition(int position) {
      // Example with 20 items: position 0 hides the left arrow, position 19 hides the right arrow,
      // and positions 16 to 19 start a load. With an empty list, position 0 hides both arrows and
      // also starts a load, since 0 > -5.
      if (position == 0) {
        activity.showLeftArrow(false);
      } else {
        activity.showLeftArrow(true);
      }

      if (position < profileList.getItems().size() - 1) {
        activity.showRightArrow(true);
      } else {
        activity.showRightArrow(false);
      }

      // When the user reach the last elements of the profile list, load more
      // profiles from the
      // webservice. Start to load before the list end to have more information
      // for sliding.
      if (position > profileList.getItems().size() - TAB_COUNT_UPDATE) {
        addData();
      }
    }
  }
}

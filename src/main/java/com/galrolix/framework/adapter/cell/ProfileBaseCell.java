/*
 * Shared base for cells that show a profile summary. The constructor reads behaviour flags and a
 * share URL from an optional Bundle, subclasses bind a profile and call setProfile(), and
 * onClick() decides what a tap opens. A tap either publishes to the profile, opens a swipeable
 * profile list when the current page is a ProfileListView, or starts a ShowProfileTask. That
 * task's fragment class and show mode come from the owning ProfileListAdapter when there is one.
 * Exceptions on that path are caught and printed, so a failed tap has no visible effect.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.ProfileListView;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

public abstract class ProfileBaseCell extends BaseCell<ProfileSummary>  {

    private static final String TAG = "ProfileBaseCell";
    /**
     * Bundle keys read by the constructor; subclasses read KEY_SelectedId.
     */
    public static final String KEY_SUBSCRIPTION = "subcription";
    public static final String KEY_FORCETALK = "forceTalk";
	public static final String KEY_CHECKIN = "checkin";

	public static final String KEY_SelectedId = "selectedDisplayName";
    public static final String EXTRA_SHARE_URL = "shareUrl";

    /**
     * profile force
     */
    protected boolean forceTalk = false;
    /**
     * Flags default to false and keep that value for any key that is absent from the bundle.
     */
    protected boolean forcePublish = false;
	protected boolean isCheckin = false;
    protected boolean subscription = false;
    protected String shareUrl = null;

    /**
     * Kept for subclasses through getParameters(); it may be null when the cell was built without
     * a bundle.
     */
    private Bundle parameters;
    protected ProfileSummary profile;

    public ProfileBaseCell(BaseActivity activity, int layoutId, LayoutInflater inflater, ViewGroup root, ImageModel imageModel, Bundle parameters) {
        super(activity, layoutId, inflater, root, imageModel);
        this.parameters = parameters;

        if (parameters != null) {
            // Each flag is read only when its key is present, so absent keys leave the field
            // defaults unchanged.
            if (parameters.containsKey("force_publish"))  {
                this.forcePublish = parameters.getBoolean("force_publish", false);
            }
            if (parameters.containsKey(KEY_FORCETALK))  {
                this.forceTalk = parameters.getBoolean(KEY_FORCETALK, false);
            }
			if (parameters.containsKey(KEY_CHECKIN))  {
				this.isCheckin = parameters.getBoolean(KEY_CHECKIN, false);
				Log.d(TAG,"ProfileBaseCell() IS_CHECKIN : "+this.isCheckin);
			}
            if (parameters.containsKey(KEY_SUBSCRIPTION))  {
                this.subscription = parameters.getBoolean(KEY_SUBSCRIPTION, false);
            }
            if (parameters.containsKey(EXTRA_SHARE_URL)) {
                this.shareUrl = parameters.getString(EXTRA_SHARE_URL);
            }

        }
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    protected void onClick() {
        // A null profile is only logged; the code below still runs, and any exception it raises is
        // caught at the end.
        if (profile == null) {
            Log.e(TAG, "profile is null, do you have setted it in ProfileBaseCell.bind() implementation?");
        }
        
        try {

            // Publishing takes priority over every other flag.
            if (forcePublish) {
                new PublishTask(Util.getCurrentBaseActivity(), profile).executeAsync(null);
            } 
            else {
                // forceTalk overrides the adapter's show mode further down; otherwise DEFAULT is a
                // placeholder that the adapter may replace.
                ShowProfileTask.ShowMode showMode = (forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT);
                
                // TODO : Remove this reference to ProfileListView
                if (showMode == ShowProfileTask.ShowMode.DEFAULT
						&& Util
								.getProfileTypeConfiguration(profile.getType()).swipeActivityEnabled() 
            			&& getActivity().getCurrentFragment() instanceof SlidePagerFragment) {
            		SlidePagerFragment fragmentSlide = (SlidePagerFragment) getActivity().getCurrentFragment();
            		// Swipe browsing applies only in DEFAULT mode, for profile types with swipe
            		// enabled, when the current fragment is a SlidePagerFragment whose selected
            		// page is a ProfileListView. In that case the task path is skipped.
            		if (fragmentSlide
                			.getSelectedPageElement().getPageView() instanceof ProfileListView) {
                    ProfileListView parent = (ProfileListView) fragmentSlide
                    		.getSelectedPageElement().getPageView();
            			parent.launchSwipeProfileListActivity(profile.getProfileId());
            			
            			return ;
            		}
            	}

                // Falls back to ProfileListFragment when the cell is not in a ProfileListAdapter
                Class fragmentClass = ProfileListFragment.class;
                // Example: with forceTalk false and a ProfileListAdapter owner, both the adapter's
                // show mode and its fragment class are used. With forceTalk true, only the
                // fragment class comes from the adapter.
                if(getAdapter() != null && getAdapter() instanceof ProfileListAdapter) {
                    showMode = showMode == ShowProfileTask.ShowMode.DEFAULT ? ((ProfileListAdapter)getAdapter()).getShowMode() : showMode;
                    fragmentClass = ((ProfileListAdapter)getAdapter()).getFragment().getClass();
                }

                new ShowProfileTask(profile.getProfileId(), null, null, fragmentClass, getActivity(), showMode).executeAsync(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Subclasses call this from bind() so that onClick() has a profile to act on.
     */
    public void setProfile(ProfileSummary profile) {
		this.profile = profile;
	}

    @Override
    public abstract void bind(ProfileSummary profile);

}

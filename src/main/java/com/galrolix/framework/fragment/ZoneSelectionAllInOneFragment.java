/*
 * Lets the user pick a zone from a full list on one screen. load fetches the profile list stored
 * under PROFILE_LIST_ZONES, inflates one button per zone into llMain, and shows a check mark on
 * the zone matching LoginModel's current zone id. A click records the new zone in LoginModel and
 * runs ChangeZoneTask; on success it records the zone again with the flag true. bind hides the
 * navigation bar, and a Back key press shows it again.
 */
package com.galrolix.framework.fragment;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.ChangeZoneTask;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

import java.util.List;

public class ZoneSelectionAllInOneFragment extends BaseFragment<Void> {


    LinearLayout llMain;

    @Override
    protected int getLayoutId() {
        return R.layout.zone_selection_2;
    }

    @Override
    public void init() {
        // Sliding is disabled only when the host is a MenuActivity; other activities are left as
        // they are.
        if (getBaseActivity() instanceof MenuActivity) {
            ((MenuActivity) getBaseActivity()).disableSliding();
        }

        setAnalyticsViewName("Home - Select Zone");
        llMain = (LinearLayout) getView().findViewById(R.id.ll_select_zone);
    }

    @Override
    public void load() throws Exception {
        ProfileList profileList = new GetProfileListFromKeyTask(GalrolixApp.PROFILE_LIST_ZONES, getBaseActivity()).execute();
        List<ProfileListItem> profiles = profileList.getItems();

        for (final ProfileListItem zone : profiles) {

            LayoutInflater inflater = getBaseActivity().getLayoutInflater();

            View view = inflater.inflate(R.layout.button_select_zone, null);
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.button_selection);
            TextView tv = (TextView) view.findViewById(R.id.tv_button_selection);
            tv.setText(zone.getDisplayName());

            // Both ids are null-checked before unboxing and compared by numeric value, so no check
            // mark appears when either one is missing.
            if (LoginModel.getInstance().getZoneId() != null && zone.getProfileId() != null
                    && LoginModel.getInstance().getZoneId().intValue() == zone.getProfileId().intValue()) {
                View check = view.findViewById(R.id.iv_button_selection);
                check.setVisibility(View.VISIBLE);
            }

            llMain.addView(view);

            // Each listener captures its own zone through the final loop variable.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectZone(zone.getProfileId());
                }
            });
        }

    }

    @Override
    public void bind() {
        getBaseActivity().hideNavigationBar();
    }

    private void selectZone(final Long zoneId) {
        // The id is stored before the task runs, so it stays changed even when the task fails or
        // is cancelled, since those callbacks do nothing.
        LoginModel.getInstance().setZoneId(zoneId);

        new ChangeZoneTask(getBaseActivity(), zoneId).executeAsync(new Task.ITaskListener<Void>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Void result) {
                LoginModel.getInstance().setZoneId(zoneId, true);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static ZoneSelectionAllInOneFragment createFragment() {
        return new ZoneSelectionAllInOneFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Restores the navigation bar that bind hid, then lets the default Back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBaseActivity().showNavigationBar();
        }

        return super.onKeyDown(keyCode, event);
    }
}

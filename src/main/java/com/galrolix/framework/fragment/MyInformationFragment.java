/*
 * Shows and edits the signed-in user's profile through a MyInformationsContent view that init
 * creates and bind fills. load does nothing, so bind works only from the profile LoginModel
 * already holds and shows the no-network message when there is none. The right navigation button
 * validates the content while the user is logged in, and onActivityResult hands picked images,
 * location results and zone results back to the content view.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.MyInformationsContent;
import com.galrolix.framework.configuration.InformationsContentConfiguration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.service.ro.MyProfileRO;
import com.galrolix.framework.utils.Resources;

public class MyInformationFragment extends BaseFragment<Void> {

    private MyInformationsContent contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The right-button handler is set before the navigation type; it does nothing unless the
        // user is logged in.
        rightButtonAction = new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginModel.getInstance().isLogged()) {
                    contentView.doValid();
                }            }
        };
        ((BaseActivity)getActivity()).setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.INFORMATION);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_information;
    }

    @Override
    public void init() {
        setAnalyticsViewName("My information");
        contentView = new MyInformationsContent(getBaseActivity());
    }

    @Override
    public void load() throws Exception {
    }

    @Override
    public void bind() {
        ((LinearLayout) getView().findViewById(R.id.myinformationsrootlayout)).addView(contentView);

        MyProfileRO myProfile = LoginModel.getInstance().getMyProfile();

        if (myProfile != null) {
            try {
                contentView.bind(this, myProfile, null);

                // The "myinformations" content configuration is optional; when it is null the view
                // stays bound without it. An exception from either bind step is printed and shown
                // as a service error.
                InformationsContentConfiguration informationsContentConfiguration = GalrolixApp.getInstance().getConfiguration().getInformationsContentConfiguration("myinformations");

                if(informationsContentConfiguration != null){
                    contentView.bindConfiguration(informationsContentConfiguration);
                }

            } catch (Exception e) {
                e.printStackTrace();
                showMessage(Resources.StringResources.SERVICE_ERROR);
            }
        }
        else {
            displayNoNetworkViewMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data are ignored. The image case is matched by request code, and
        // the activity's selected image is cleared once passed on; the location and zone cases are
        // matched by the result codes 10 and 5952.
        if(data != null) {
            if(contentView != null) {
                if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
                    contentView.setNewPicture(getBaseActivity().getSelectedImage());
                    getBaseActivity().setSelectImage(null);
                } else if (resultCode == 10) {
                    contentView.locationResult(data);
                } else if (resultCode == 5952) {
                    contentView.zoneResult(data);
                }
            }
        }
    }
}

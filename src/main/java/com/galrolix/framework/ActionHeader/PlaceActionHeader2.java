/*
 * Builds a contact strip for a place profile with call, map and mail rows, each shown only when
 * the matching profile field is present. bind() stores the host fragment and bindProperties()
 * fills the rows. The order matters because the click handlers reach the activity through that
 * fragment. bindProperties() swaps the passed profile for the instance held by ProfileModel under
 * the same id. The visibility checks and the dial, map and mail actions all read that model
 * instance.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;

public class PlaceActionHeader2 extends RelativeLayout implements IPlaceActionHeader {

    protected BaseFragment<?> fragment;
    private LinearLayout llInfos;
    private LinearLayout llCall;
    private LinearLayout llLocation;
    private LinearLayout llMail;
    /**
     * Set from ProfileModel in bindProperties(). The click listeners read it when clicked, not
     * when created.
     */
    private Profile profile;

    public PlaceActionHeader2(Context context) {
        this(context, null);
    }

    public PlaceActionHeader2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        layoutInflater.inflate(R.layout.place_action_header_2, this, true);
        this.llInfos = (LinearLayout) this.findViewById(R.id.llInfos);
        llCall = (LinearLayout) this.findViewById(R.id.llCall);
        llMail = (LinearLayout) this.findViewById(R.id.llMail);
        llLocation = (LinearLayout) this.findViewById(R.id.llLocation);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindProperties(Profile profile) {
        // Only the argument's id is used. The model must hold a profile for that id, because the
        // checks below dereference the result directly.
        this.profile = ProfileModel.getInstance().getProfile(profile.getProfileId());

        // Each flag is true when the field is missing: phone or email null or empty, location
        // null. Example: phone "", location set, email null gives true, false, true, so only the
        // map row stays visible.
        boolean isPhoneVisible = (this.profile.getPhone() == null || this.profile.getPhone().length() == 0);
        boolean isLocationVisible = (this.profile.getLocation() == null);
        boolean isEmailVisible = (this.profile.getEmail() == null || this.profile.getEmail().length() == 0);

        // When all three are missing, the whole container is hidden and no listeners are attached.
        if (isPhoneVisible && isLocationVisible && isEmailVisible) {
            this.llInfos.setVisibility(View.GONE);

        } else {
            this.llInfos.setVisibility(View.VISIBLE);

            if (isPhoneVisible) {
                llCall.setVisibility(View.GONE);
            } else {
                llCall.setVisibility(View.VISIBLE);
            }

            // The listener is attached even when the row is hidden.
            llCall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Here `profile` resolves to the method parameter, which shadows the field.
                    // Analytics therefore receives the caller's object, while the dial uses the
                    // model instance.
                    GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick, GoogleAnalyticsModel.Event.ClickCallWithProfileType, GoogleAnalyticsModel.SocialAction.None);

                    Util.makePhoneDial(PlaceActionHeader2.this.profile.getPhone());
                }
            });

            if (isLocationVisible) {
                llLocation.setVisibility(View.GONE);
            } else {
                llLocation.setVisibility(View.VISIBLE);
            }

            llLocation.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile, GoogleAnalyticsModel.Category.PageClick, GoogleAnalyticsModel.Event.ClickMapWithProfileType, GoogleAnalyticsModel.SocialAction.None);

                    // bind() must have run first, since the map fragment is opened on the
                    // fragment's activity with the coordinates, names and type of the model
                    // profile.
                    BaseActivity.showActivity(PlaceActionHeader2.this.fragment.getBaseActivity(), GoogleMapFragment.createFragment(PlaceActionHeader2.this.profile.getLocation().getLatitude(),
                            PlaceActionHeader2.this.profile.getLocation().getLongitude(), PlaceActionHeader2.this.profile.getDisplayName(), PlaceActionHeader2.this.profile.getProfileName(),
                            PlaceActionHeader2.this.profile.getType()));
                }
            });

            if (isEmailVisible) {
                llMail.setVisibility(View.GONE);
            } else {
                llMail.setVisibility(View.VISIBLE);
            }

            llMail.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The model profile's email is the recipient; the other arguments are an empty
                    // string and two nulls.
                    Util.sendEmailTo("", PlaceActionHeader2.this.profile.getEmail(), null, null);
                }
            });
        }

    }

}

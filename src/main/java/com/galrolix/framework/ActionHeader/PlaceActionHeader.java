/*
 * Provides a place profile's action bar with follow, call, and map buttons. bindProperties swaps
 * the given profile for the instance held by ProfileModel under the same id, and every click
 * handler reads that stored instance. Follow sends a SetFriendshipTask toward the opposite status,
 * and only on success flips the local status and the button label. Call is shown only when there
 * is a non-empty phone number, and map only when a location exists. Both send an analytics event
 * before dialing or opening the map.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class PlaceActionHeader extends RelativeLayout implements IPlaceActionHeader {

    protected BaseFragment<?> fragment;
    private LinearLayout llFollow;
    private TextView tvFollow;
    private LinearLayout llCall;
    private LinearLayout llLocation;
    private Profile profile;

    public PlaceActionHeader(Context context) {
        this(context, null);
    }

    public PlaceActionHeader(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.place_action_header, this, true);

        tvFollow = (TextView) findViewById(R.id.tvFollow);

        llCall = (LinearLayout) findViewById(R.id.llCall);
        llFollow = (LinearLayout) findViewById(R.id.llFollow);
        llLocation = (LinearLayout) findViewById(R.id.llLocation);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindProperties(final Profile profile) {
        // From here on, handlers use the ProfileModel instance, not the argument.
        this.profile = ProfileModel.getInstance().getProfile(profile.getProfileId());
        // The initial label comes from the argument's status, which can differ from the stored
        // instance.
        this.setFollowState(profile.getSubscriptionStatus());
        final Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {

            @Override
            public void onStart() {

            }

            // Success flips the local status instead of reading a server result: NO becomes YES
            // and the label reads unfollow, and YES becomes NO.
            @Override
            public void onSuccess(Void result) {
                if (PlaceActionHeader.this.profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    PlaceActionHeader.this.profile.setSubscribed(true);
                    PlaceActionHeader.this.profile.setSubscriptionStatus(SubscriptionStatus.YES);
                } else {
                    PlaceActionHeader.this.profile.setSubscribed(false);
                    PlaceActionHeader.this.profile.setSubscriptionStatus(SubscriptionStatus.NO);
                }
                setFollowState(PlaceActionHeader.this.profile.getSubscriptionStatus());
            }

            // On error or cancel, the status and label stay as they were.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onCancel() {

            }
        };

        this.llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any status other than YES requests YES with true; YES requests NO with false.
                if (PlaceActionHeader.this.profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    new SetFriendshipTask(PlaceActionHeader.this.profile.getProfileId().longValue(),
                            FriendshipRO.SubscriptionStatusRO.YES, true, PlaceActionHeader.this.fragment.getBaseActivity())
                            .executeAsync(listenerFollow);
                } else {
                    new SetFriendshipTask(PlaceActionHeader.this.profile.getProfileId().longValue(),
                            FriendshipRO.SubscriptionStatusRO.NO, false, PlaceActionHeader.this.fragment.getBaseActivity())
                            .executeAsync(listenerFollow);
                }
                // This runs before the task finishes, so it re-applies the current, unchanged
                // status; the label changes only in onSuccess.
                setFollowState(PlaceActionHeader.this.profile.getSubscriptionStatus() == SubscriptionStatus.YES);

            }
        });

        // A null or empty phone number hides the call button.
        if (this.profile.getPhone() == null || this.profile.getPhone().length() == 0) {
            llCall.setVisibility(GONE);
        } else {
            llCall.setVisibility(VISIBLE);
        }

        llCall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event uses the profile passed to bindProperties, while dialing
                // uses the stored instance.
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile,
                        GoogleAnalyticsModel.Category.PageClick,
                        GoogleAnalyticsModel.Event.ClickCallWithProfileType,
                        GoogleAnalyticsModel.SocialAction.None);
                Util.makePhoneDial(PlaceActionHeader.this.profile.getPhone());
            }
        });

        // With no location, the map button is hidden; its click handler dereferences the location.
        if (this.profile.getLocation() == null) {
            llLocation.setVisibility(GONE);
        } else {
            llLocation.setVisibility(VISIBLE);
        }

        llLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(fragment.getBaseActivity(), profile,
                        GoogleAnalyticsModel.Category.PageClick,
                        GoogleAnalyticsModel.Event.ClickMapWithProfileType,
                        GoogleAnalyticsModel.SocialAction.None);
                GoogleMapFragment frag = GoogleMapFragment
                        .createFragment(PlaceActionHeader.this.profile.getLocation().getLatitude(),
                                PlaceActionHeader.this.profile.getLocation().getLongitude(),
                                PlaceActionHeader.this.profile.getDisplayName(),
                                PlaceActionHeader.this.profile.getProfileName(),
                                PlaceActionHeader.this.profile.getType());
                // The map opens as a new activity hosting the fragment, built from the
                // coordinates, names and type.
                BaseActivity.showActivity(fragment.getBaseActivity(), frag);
            }
        });
    }

    public void setFollowState(SubscriptionStatus subsciptionStatus) {
        // Any status other than YES, including null, shows the follow label.
        if (subsciptionStatus == SubscriptionStatus.YES) {
            setFollowState(true);

        } else {
            setFollowState(false);
        }
    }

    public void setFollowState(boolean show) {
        // show true means the profile is already followed, so the button offers unfollow.
        if (show) {
            tvFollow.setText(Resources.StringResources.UNFOLLOW);
        } else {
            tvFollow.setText(Resources.StringResources.FOLLOW);
        }
    }


}

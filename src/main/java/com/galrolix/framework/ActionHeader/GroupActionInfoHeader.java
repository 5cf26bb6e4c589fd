/*
 * Shows a profile's photo and follower counts, with singular or plural labels, and hides the
 * "more" area. Tapping a count opens the album screen or the subscriber list, but only when that
 * count is above zero. The two-argument bindProperties stores a subscriber sort field and then
 * delegates to the one-argument form. A later one-argument call keeps whatever sort field was
 * stored before. bind must supply the fragment before any count is tapped.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.ProfileListSubscribeFragment;
import com.galrolix.framework.model.SubscriptionModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

public class GroupActionInfoHeader extends RelativeLayout implements IPlaceActionHeader {

    private RelativeLayout rlMore;
    private RelativeLayout rlPhotos;
    private RelativeLayout rlFollowers;

    private TextView tvPhotos;
    private TextView tvPhotosNb;
    private TextView tvFollowers;
    private TextView tvFollowersNb;

    private BaseFragment<?> mfragment;
    /**
     * Stays null until the two-argument bindProperties is used; it is passed unchanged to the
     * subscriber list fragment.
     */
    private SubscriptionModel.SortField subscribersSortField;


    public GroupActionInfoHeader(Context context) {
        this(context, null);
    }

    public GroupActionInfoHeader(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.group_action_info_header, this, true);

        rlMore = (RelativeLayout) findViewById(R.id.rlMore);
        rlPhotos = (RelativeLayout) findViewById(R.id.rlPhotos);
        rlFollowers = (RelativeLayout) findViewById(R.id.rlFollowers);

        tvPhotos = (TextView) findViewById(R.id.tvPhotos);
        tvPhotosNb = (TextView) findViewById(R.id.tvPhotosNb);
        tvFollowers = (TextView) findViewById(R.id.tvFollowers);
        tvFollowersNb = (TextView) findViewById(R.id.tvFollowersNb);

    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.mfragment = fragment;
    }

    public void bindProperties(final Profile profile, SubscriptionModel.SortField subscribersSortField) {
        this.subscribersSortField = subscribersSortField;
        this.bindProperties(profile);
    }

    @Override
    public void bindProperties(final Profile profile) {
        // A null profile returns early, leaving the previous texts and click listeners in place.
        if (profile == null)
            return;
        rlMore.setVisibility(View.GONE);
        // Both counts are captured when binding; click handlers use these values, not any later
        // counts on the profile.
        final int photosCount = profile.getMediasCount();
        final int followersCount = profile.getPublicSubscribersCount();
        // Counts of 0 and 1 get the singular label: 0 shows "PHOTO" and 2 shows "PHOTOS";
        // followers work the same way.
        if (photosCount <= 1)
            tvPhotos.setText(Resources.StringResources.PHOTO);
        else
            tvPhotos.setText(Resources.StringResources.PHOTOS);
        if (followersCount <= 1)
            tvFollowers.setText(Resources.StringResources.FOLLOWER);
        else
            tvFollowers.setText(Resources.StringResources.FOLLOWERS);
        tvPhotosNb.setText(String.valueOf(photosCount));
        tvFollowersNb.setText(String.valueOf(followersCount));

        this.rlPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there are no photos, a tap does nothing.
                if (photosCount > 0) {
                    AlbumFragment frag = AlbumFragment.createFragment(profile
                            .getProfileId().longValue());
                    mfragment.getBaseActivity().showFragment(frag, true, true);
                }
            }
        });

        this.rlFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followersCount > 0) {
                    // Opens the list of subscribers with status YES for this profile, using the
                    // stored sort field, which may be null.
                    ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,
                            profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed", false, subscribersSortField);
                    mfragment.getBaseActivity().showFragment(fragment, true, true);
                }
            }
        });

    }

}

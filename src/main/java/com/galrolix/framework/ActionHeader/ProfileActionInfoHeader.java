/*
 * Shows three counters for a profile: photos, friends and followers. Each has a plural-aware label
 * and a tappable row. bindProperties() turns nullable profile values into int fields. The row
 * listeners read those fields when tapped and open the album or a subscription list through the
 * activity of the fragment given to bind(). bind() must therefore run before any row is tapped.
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
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

/**
 * Profile Header containing some info about a profile 
 * as followers, friends and photos.
 *
 */
public class ProfileActionInfoHeader extends RelativeLayout implements IActionHeader {

	private RelativeLayout rlPhotos;
	private RelativeLayout rlFriends;
	private RelativeLayout rlFollowers;

	private TextView tvPhotos;
	private TextView tvPhotosNb;
	private TextView tvFriends;
	private TextView tvFriendsNb;
	private TextView tvFollowers;
	private TextView tvFollowersNb;

	/**
	 * The listeners read these counts when tapped, so they reflect the last bound profile.
	 */
	private int followersCount = 0;
	private int friendsCount = 0;
	private int photosCount = 0;

	private BaseFragment<?> fragment;

	/**
	 * Constructor
	 * @param context
	 */
	public ProfileActionInfoHeader(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public ProfileActionInfoHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.profile_action_info_header, this, true);

		rlPhotos = (RelativeLayout) this.findViewById(R.id.rlPhotos);
		rlFollowers = (RelativeLayout) this.findViewById(R.id.rlFollowers);
		rlFriends = (RelativeLayout) this.findViewById(R.id.rlFriends);

		tvPhotos = (TextView) this.findViewById(R.id.tvPhotos);
		tvPhotosNb = (TextView) this.findViewById(R.id.tvPhotosNb);
		tvFriends = (TextView) this.findViewById(R.id.tvFriends);
		tvFriendsNb = (TextView) this.findViewById(R.id.tvFriendsNb);
		tvFollowers = (TextView) this.findViewById(R.id.tvFollowers);
		tvFollowersNb = (TextView) this.findViewById(R.id.tvFollowersNb);

	}

	/**
	 * Binds the properties in the header.
	 * @param profile
	 */
	public void bindProperties(final Profile profile) {

		// A null profile returns early and leaves the previous counts, texts and listeners in
		// place.
		if (profile == null) {
			return;
		}

		// Null counts from the profile become zero.
		if(profile.getPublicSubscribersCount()==null)
		{
			this.followersCount = 0;
		}else
		{
			this.followersCount = profile.getPublicSubscribersCount();
		}

		if(profile.getSubscribedUsersCount()==null)
		{
			this.friendsCount = 0;
		}else
		{
			this.friendsCount = profile.getSubscribedUsersCount();
		}

		// The photo count is the size of the media list, not a count field. A null list counts as
		// zero.
		if(profile.getMedias()==null)
		{
			this.photosCount = 0;
		}else
		{
			this.photosCount = profile.getMedias().size();
		}

		rlPhotos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// Each row acts only when its count is positive. Example: zero photos means
				// tapping the photo row does nothing.
				if (photosCount > 0) {
					AlbumFragment fragment = AlbumFragment.createFragment(profile.getProfileId());
					ProfileActionInfoHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
				}
			}
		});

		rlFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (friendsCount > 0) {
					// The friends row, whose count comes from getSubscribedUsersCount(), opens the
					// list with the "subscribers" argument.
					ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,profile.getProfileId(), false, SubscriptionStatus.YES, "subscribers", false);
					ProfileActionInfoHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
				}
			}
		});

		rlFollowers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (followersCount > 0) {
					// The followers row, whose count comes from getPublicSubscribersCount(), opens
					// the list with the "subscribed" argument.
					ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment.createFragment(null,profile.getProfileId(), false, SubscriptionStatus.YES, "subscribed", false);
					ProfileActionInfoHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
				}
			}
		});

		tvPhotosNb.setText(String.valueOf(photosCount));
		tvFriendsNb.setText(String.valueOf(friendsCount));
		tvFollowersNb.setText(String.valueOf(followersCount));

		// Plural
		if (followersCount > 1)
			tvFollowers.setText(Resources.StringResources.FOLLOWERS);
		else
			tvFollowers.setText(Resources.StringResources.FOLLOWER);

		if (friendsCount > 1)
			tvFriends.setText(Resources.StringResources.FOLLOWINGS);
		else
			tvFriends.setText(Resources.StringResources.FOLLOWING);

		if (photosCount > 1)
			tvPhotos.setText(Resources.StringResources.PHOTOS);
		else
			tvPhotos.setText(Resources.StringResources.PHOTO);

	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

}

/*
 * Lists the subscribers of a profile by reusing the subscribe list fragment, with the filter fixed
 * to YES and the type fixed to FIELD_SUBSCRIBERS.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;

import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.LoginModel;

public class ProfileListMyFriendsFragment extends ProfileListSubscribeFragment {

	@Override
	public void init() {
		super.init();
		// Set after super.init, so these values hold even when the arguments say otherwise.
		this.subscriptionStatusFilter = SubscriptionStatus.YES;
		this.subscribeStatus = FIELD_SUBSCRIBERS;
		// getLong yields 0 for a missing id, so both null and 0 fall back to the logged-in user's
		// profile; with no logged-in profile, the id stays as it is.
		if ((profileId == null || profileId == 0) && (LoginModel.getInstance().getMyProfile() != null)) {
			profileId = LoginModel.getInstance().getMyProfile().getProfileId();
		}
	}

	public static ProfileListMyFriendsFragment createFragment(Long profileId, Boolean forceTalk) {
		ProfileListMyFriendsFragment fragment = new ProfileListMyFriendsFragment();
		fragment.setParameter(createParameter(profileId, forceTalk));
		return fragment;
	}

	public static Bundle createParameter(Long profileId, Boolean forceTalk) {
		// forceTalk is unboxed, so null throws here.
		return ProfileListFragment.createParameter(null, profileId, forceTalk.booleanValue(), SubscriptionStatus.YES, FIELD_SUBSCRIBERS);
	}
}

/*
 * Reuses the pending screen with the approval title, analytics name and message. It hides the
 * retry button, so only the confirm button remains, and that button checks the account again.
 */
package com.galrolix.framework.fragment;

import android.view.View;

import com.galrolix.framework.utils.Resources;

/**
 * Shown while the account waits for an administrator's approval; the user can check it again.
 */
public class SubscriptionFive extends SubscriptionPendingFragment {

	@Override
	public void init() {
		super.init();
		setAnalyticsViewName("Subscription - Pending approval");
		setTitle(Resources.StringResources.PENDING_ADMIN_POP_UP_TITLE);
		// tvMessage and btRetry are set only by super.init, so it must run before these lines.
		tvMessage.setText(Resources.StringResources.PENDING_ADMIN_POP_UP_MESSAGE);
		btRetry.setVisibility(View.GONE);
	}
}

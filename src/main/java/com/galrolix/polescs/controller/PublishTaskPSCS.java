/*
 * A publish task whose work is to open the post-writing screen for the target profile as a
 * discussion post, passing the app's groups profile list, in an activity that returns a result.
 */
package com.galrolix.polescs.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.PublishTask;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.polescs.main.PSCSApp;

public class PublishTaskPSCS extends
		PublishTask {

	public PublishTaskPSCS(BaseActivity activity, Long profileId) {
		super(activity, profileId);
	}

	public PublishTaskPSCS(BaseActivity activity, String code) {
		super(activity, code);
	}

	public PublishTaskPSCS(BaseActivity activity, ProfileSummary objectProfile) {
		super(activity, objectProfile);
	}

	@Override
	public Void executeTask() throws Exception {
		// The target comes from getTargetId(), set by whichever constructor built this task.
		SendPostFragment fragment = SendPostFragment.createFragment(
				getTargetId(), null, null, PSCSApp.POST_TYPE_DISCUSSION,
				PSCSApp.PROFILE_LIST_GROUPS);
		// SEND_POST_CODE is the request code the result comes back with; whoever handles the result
		// must check for the same value.
		BaseActivity.showActivityForResult(getContext(), fragment, SendPostFragment.SEND_POST_CODE);
		// Void allows only null as a return value.
		return null;
	}
}

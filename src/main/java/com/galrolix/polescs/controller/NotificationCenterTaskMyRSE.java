/*
 * Replaces the parent's notification dialog with a list dialog titled MY_SPACE. The first entry
 * opens the logged-in user's own profile, and the parent's addMessageItem may add more. Taps are
 * handled by list position, so the order entries are added to the list fixes what each position
 * does.
 */
package com.galrolix.polescs.controller;

import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.NotificationCenterTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.ShowTalkbookTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterTaskMyRSE extends
		NotificationCenterTask {

	public NotificationCenterTaskMyRSE(BaseActivity activity, Long profileId) {
		super(activity, profileId);
	}

	public NotificationCenterTaskMyRSE(BaseActivity activity, String code) {
		super(activity, code);
	}

	public NotificationCenterTaskMyRSE(BaseActivity activity, ProfileSummary objectProfile) {
		super(activity, objectProfile);
	}

	/**
	 * The cast picks the Long constructor over the String one, so this passes a null profile id.
	 */
	public NotificationCenterTaskMyRSE(BaseActivity activity) {
		this(activity, (Long) null);
	}

	@Override
	protected void generateDialog() {
		final List<String> list = new ArrayList<String>();
		list.add(Resources.StringResources.MY_PROFILE);
		// Anything appended here starts at index 1, which the switch below treats as the talkbook
		// entry; inserting another item before it would shift that mapping.
		addMessageItem(list);
		final String items[] = list.toArray(new String[list.size()]);

		// Building and showing the dialog is posted through the activity's runOnUiThread.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.createListDialog(getContext(),
						Resources.StringResources.MY_SPACE, items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									// Any exception here, including a failed number conversion of
									// the login profile id, is only printed, so the tap then opens
									// nothing.
									try {
										// Show my profile
										Long myProfileId = Long.valueOf(LoginModel.getInstance()
												.getProfileId());
										new ShowProfileTask(
												myProfileId, null,getContext())
												.executeAsync(null);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1:
									// Reached for index 1; any position past 1 matches no case and
									// does nothing.
									new ShowTalkbookTask(getContext())
											.executeAsync(null);
									break;
								}
							}
						}).show();
			}
		});
	}
}

/*
 * Profile user cell whose tap always opens the profile in FORCE_TALK mode, skipping the parent's
 * choice between DEFAULT mode and the swipe list.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;

public class ProfileTalbBookCell extends ProfileUserCell {

	public ProfileTalbBookCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments) {
		super(activity, inflater, parent, imageModel, arguments);
	}

	public ProfileTalbBookCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments,
			boolean canBeSubscribed) {
		super(activity, inflater, parent, imageModel, arguments, canBeSubscribed);

	}

	@Override
	protected void onClick() {
		ShowProfileTask task = new ShowProfileTask(profile.getProfileId(), null, getActivity(), ShowProfileTask.ShowMode.FORCE_TALK, shareUrl);
		// The pending share URL belongs to this one task, so the cell's copy and the search view's
		// share URL and force-talk flag are all cleared before it starts.
		shareUrl = null;
		activity.getSearchView().setShareUrl(null);
		activity.getSearchView().setForceTalk(false);
		task.executeAsync(null);
	}
}

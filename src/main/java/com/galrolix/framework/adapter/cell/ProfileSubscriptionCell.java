/*
 * Single profile cell with no behaviour of its own; it always uses the five-argument parent
 * constructor, so the thumbnail is enabled.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

public class ProfileSubscriptionCell extends ProfileSingleCell {

	public ProfileSubscriptionCell(BaseActivity activity, LayoutInflater inflater,
                                   ViewGroup parent, ImageModel imageModel, Bundle arguments) {
		super(activity, inflater, parent, imageModel, arguments);
	}
}

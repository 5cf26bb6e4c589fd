/*
 * Customizes the second text line of a user profile cell: profiles whose suggestion kind is
 * ADVERTISED show a sponsored label over a colored background, and all others show the parent's
 * text on a transparent background. The parent's bind calls generateSecondText, so this background
 * choice happens on every bind.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.ProfileInfoRO;
import com.galrolix.framework.utils.Resources;

public class ProfileSuggestedCell extends ProfileUserCell {

	public ProfileSuggestedCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments) {
		super(activity, inflater, parent, imageModel, arguments);
	}

	public ProfileSuggestedCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle arguments,
			boolean canBeSubscribed) {
		super(activity, inflater, parent, imageModel, arguments, canBeSubscribed);
	}

	@Override
	public void bind(ProfileSummary profile) {
		super.bind(profile);
	}

	@Override
	protected String generateSecondText(ProfileSummary profile) {
		if (profile.getSuggestion() == ProfileInfoRO.SuggestionEnumRO.ADVERTISED) {
			tvSecond.setBackgroundResource(R.color.profile_cell_user_second_background_color);
			return Resources.StringResources.PAGE_SPONSORED;
		} else {
			// The same cell can be bound again to another profile, so the colored background left
			// by an advertised profile has to be cleared here.
			tvSecond.setBackgroundColor(Color.TRANSPARENT);
			return super.generateSecondText(profile);
		}
	}
}

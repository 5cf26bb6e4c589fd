/*
 * Full profile cell for resources that shows the profile description, rendered as HTML, as its
 * second text line. bind lets ProfileFullCell fill the row first, then overwrites tvSecond, hiding
 * it when the description is null or empty.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileResourceCell extends ProfileFullCell {

	public ProfileResourceCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageCache, Bundle arguments) {
		super(activity, inflater, parent, imageCache, arguments, false);
	}
	
	@Override
	public void bind(ProfileSummary profile) {
		super.bind(profile);

		String secondText = generateSecondText(profile); 
		if(secondText == null || secondText.length() == 0) {
			tvSecond.setVisibility(View.GONE);
		} else {
			tvSecond.setVisibility(View.VISIBLE);
			tvSecond.setText(Html.fromHtml(secondText));
		}
	}

	@Override
	protected String generateSecondText(ProfileSummary profile) {
		return profile.getDescription();
	}
}

/*
 * An event feed that adds a scrollable photo-album slider when the event profile has media, and
 * shows no subscribers header.
 */
package com.galrolix.polescs.fragment;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.fragment.FeedEventFragment;

public class FeedEventFragmentPSCS extends
	FeedEventFragment {

	private AlbumSliderHeader albumSliderHeader;


	@Override
	protected void initInfoHeaders() {
		super.initInfoHeaders();

		// Built once here and only attached in bindInfoHeaders.
		albumSliderHeader = new  AlbumSliderHeader(getBaseActivity());
	}

	@Override
	protected void bindInfoHeaders() {
		super.bindInfoHeaders();

		// A null or empty media list skips the slider entirely.
		if (profile.getMedias() != null && profile.getMedias().size() > 0){
			addScrollableHeader(albumSliderHeader);
			albumSliderHeader.bind(this);
			albumSliderHeader.bindProperties(profile, getImageModel());
		}
	}

	// No subscribers header for events.
	@Override
	protected void bindSubscribersHeader() {
	}
}

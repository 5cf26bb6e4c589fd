/*
 * Profile page for a place-style profile whose cover is a video header. bindInfoHeaders adds
 * headers in a fixed order: an optional title, the video cover when a video URL exists, the info
 * view with its blocs, an album slider when medias exist, and finally the functions header. The
 * showTitleHeader flag is set by the constructors and defaults to true. bind runs the parent's
 * bind and then resets the margins of every scrollable header to getMarginToApply, which is zero
 * here.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderTitle;
import com.galrolix.framework.ActionHeader.VideoHeaderCover;
import com.galrolix.framework.R;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;

public class FeedVideoListView extends FeedProfilePlaceListView {

	protected ProfileFunctionsHeader profileFunctionsHeader;
	
	
	protected ProfileHeaderTitle profileHeaderTitle;
	/**
	 * Decides whether profileHeaderTitle is added; it is set once in the constructors and is never
	 * changed afterwards.
	 */
	protected boolean showTitleHeader;
	
	
	/**
	 * Constructor
	 * @param fragment
	 * @param profileKey
	 */
	public FeedVideoListView(SlidePagerFragment fragment, String profileKey) {
		// The two-argument constructors delegate with true, so the title header is shown unless a
		// caller passes false.
		this(fragment, profileKey, true);
	}
	
	public FeedVideoListView(SlidePagerFragment fragment, String profileKey, boolean showTitleHeader) {
		super(fragment, profileKey);
		this.showTitleHeader = showTitleHeader;
	}

	public FeedVideoListView(SlidePagerFragment fragment, Long profileId) {
		this(fragment, profileId, true);
	}
	
	public FeedVideoListView(SlidePagerFragment fragment, Long profileId, boolean showTitleHeader) {
		super(fragment, profileId);
		this.showTitleHeader = showTitleHeader;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.feeds_place;
	}

	@Override
	protected boolean displayProfileHeaderCover() {
		// The cover is shown only for a non-empty video URL, so profile must already be loaded
		// when this is called.
		return !StringTools.stringIsEmpty(profile.getVideoUrl());
	}
	
	@Override
	public void bind() {
		super.bind();
		// Margins are applied after the parent's bind, over whatever headers are in
		// scrollableHeaders at that point.
		applyMargin(getMarginToApply());
	}
	
	
	@Override
	protected void initInfoHeaders() {
		// The parent's setup runs first; profileInfoView and albumSliderHeader, used in
		// bindInfoHeaders, are not created in this class.
		super.initInfoHeaders();
		profileHeaderTitle = new ProfileHeaderTitle(getActivity());
		profileFunctionsHeader = new ProfileFunctionsHeader(getActivity());
	}
	
	@Override
	protected void bindInfoHeaders() {
		
		// When the flag is on, the title is bound and added before any other header, so it sits at
		// the top.
		if(showTitleHeader) {
			profileHeaderTitle.bind(fragment);
			profileHeaderTitle.bindProperties(profile, null, false, fragment.getImageModel());
			addScrollableHeader(profileHeaderTitle);
		}
		
		// Both checks are needed: profileHeader may be null, and a profile without a video URL
		// gets no cover.
		if(profileHeader!=null && displayProfileHeaderCover()) {
			profileHeader.bind(fragment);
			profileHeader.bindProperties(profile, null, false, fragment.getImageModel());
			// profileHeader is typed as IProfileHeader, so it is cast to View to be added;
			// getProfileHeader here supplies a VideoHeaderCover.
			addScrollableHeader((View) profileHeader);
		}
		
		profileInfoView.bind(fragment);
		profileInfoView.bindProperty(profile);
		addScrollableHeader(profileInfoView);
		
		// The album slider is added only for a non-null, non-empty media list.
		if(profile.getMedias()!=null && profile.getMedias().size()>0) {
			albumSliderHeader.bind(fragment);
			albumSliderHeader.bindProperties(profile, fragment.getImageModel());
			addScrollableHeader(albumSliderHeader);
		}
		
		// Blocs are filled into profileInfoView after it has been added as a header.
		bindBlocs();
		
		//Need to display functions after
		if(profile.getProfileFunctions()!=null && !profile.getProfileFunctions().isEmpty()) {
			profileFunctionsHeader.bind(fragment);
			profileFunctionsHeader.bindProperties(profile);
			addScrollableHeader(profileFunctionsHeader);
		}
	}
	
	@Override
	protected void bindBlocs() {
		
		// The information bloc opens the section; the items below are added in display order: two
		// descriptions, the map, then contact details.
		profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
		
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
		
		profileInfoView.addBlocGoogleMap(profile);
		
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
		// The blog is added with the WEBSITE type, so it is shown the same way as the website.
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
		
	}
	
	@Override
	protected IProfileHeader getProfileHeader() {
		// Each call builds a new VideoHeaderCover on the fragment's base activity.
		return new VideoHeaderCover(fragment.getBaseActivity());
	}
	
	
	/**
	 * Sets the same margin on all four sides of each header. Only LinearLayout and RelativeLayout
	 * params are changed; any other type, or null params, is skipped because instanceof fails.
	 * With margin 0 every handled header ends up flush with its neighbours.
	 */
	protected void applyMargin(int margin) {
		
		int size = scrollableHeaders.size();
		
		for (int i = 0; i < size; i++) {
			
			View currentView = scrollableHeaders.get(i);
			
			ViewGroup.LayoutParams params = currentView.getLayoutParams();

			if(params instanceof LinearLayout.LayoutParams) {
				
				LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) params;
				llParams.setMargins(margin, margin, margin, margin);
				// The params are set again so the view picks up the changed margins.
				currentView.setLayoutParams(llParams);
				
			} else if(params instanceof RelativeLayout.LayoutParams) {
				
				RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) params;
				rlParams.setMargins(margin, margin, margin, margin);
				currentView.setLayoutParams(rlParams);
			}
		}
	}
	
	@Override
	protected int getMarginToApply() {
		return 0;
	}
}

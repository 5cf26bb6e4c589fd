/*
 * Profile feed variant with a theme cover header above a children info view, plus a message label.
 * initInfoHeaders creates both header views, and bindInfoHeaders adds them as scrollable headers,
 * cover first, binding each to the fragment and the loaded profile. Binding the info view ends
 * with bindBlocs, which adds a bloc and then the other profiles from sectionProfiles. init looks
 * up tvMessage only after the parent's init has run.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.widget.TextView;

import com.galrolix.framework.ActionHeader.ProfileHeaderCoverTheme;
import com.galrolix.framework.R;
import com.galrolix.framework.fragment.SlidePagerFragment;

public class FeedProfileThemeListView extends FeedProfileListView {
	
	
	protected ProfileHeaderCoverTheme profileHeaderCoverTheme;
	protected ProfileInfoView profileInfoViewChildren;
	
	protected TextView tvMessage;
	
	public FeedProfileThemeListView(SlidePagerFragment fragment, Long profileId) {
		super(fragment, profileId);
	}

	public FeedProfileThemeListView(SlidePagerFragment fragment, String profileKey) {
		super(fragment, profileKey);
	}
	
	@Override
	public void init() {
		super.init();
		tvMessage = (TextView) getView().findViewById(R.id.tvMessage);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.feeds_theme;
	}

	@Override
	protected void initInfoHeaders() {
		// Both headers are created here but only get their data in bindInfoHeaders, which needs
		// profile to be loaded by then.
		profileHeaderCoverTheme = new ProfileHeaderCoverTheme(getActivity());
		profileInfoViewChildren = new ProfileInfoView(getActivity(), fragment.getImageModel());
	}
	
	@Override
	protected void bindInfoHeaders() {
		bindProfileHeaderCover();
		bindProfileInfoViewChildren();
	}
	
	protected void bindProfileHeaderCover() {
		addScrollableHeader(profileHeaderCoverTheme);
		profileHeaderCoverTheme.bind(fragment);
		profileHeaderCoverTheme.bindProperties(profile, null, true, fragment.getImageModel());
	}
	
	protected void bindProfileInfoViewChildren() {
		addScrollableHeader(profileInfoViewChildren);
		profileInfoViewChildren.bind(fragment);
		profileInfoViewChildren.bindProperty(profile);
		// bindBlocs runs last, so the blocs and other profiles are added to the info view after
		// its own properties are bound.
		bindBlocs();
	}
	
	@Override
	protected void bindBlocs() {
		// Other profiles come from the inherited sectionProfiles and are added after the bloc.
		profileInfoViewChildren.addBlocInProfile(null, false, false);
		
		profileInfoViewChildren.addOtherProfile(sectionProfiles);
	}
	
	/**
	 * A null message hides the label with GONE, so it takes no layout space; any non-null text,
	 * even an empty one, makes it visible.
	 */
	protected void showMessage(String message) {
		if(message!=null) {
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(message);
			
		} else {
			tvMessage.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getMarginToApply() {
		return 0;
	}

}

/*
 * A quick-access item shown only when the profile has a blog address; a click opens that address
 * inside the app. It supplies no analytics event, so the base click handler skips tracking.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessBlogLink extends QuickItemAccessIcon{
	
	/** Constructeur. */
	public QuickItemAccessBlogLink(Context context){
		super(context);
	}
	
	public QuickItemAccessBlogLink(Context context, boolean isRounded){
		super(context, isRounded);
	}

	/** Constructeur. */
	public QuickItemAccessBlogLink(Context context, AttributeSet attrs, boolean isRounded){
		super(context, attrs, isRounded);
	}

	/** {@inheritDoc} */
	@Override
	protected String getTitle() {
		return Resources.StringResources.BLOG_LINK;
	}

	/** {@inheritDoc} */
	@Override
	protected void onClickAction() {
		// The click listener is attached only in a bind where isVisible was true, so profile is
		// set and its blog is non-empty when this runs.
		BaseActivity.openLinkInApplication(Util.getCurrentBaseActivity(), profile.getBlog(), true);
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isVisible() {
		// A null profile, as before the first bind, hides the item, and so does an empty blog
		// value.
		return profile != null && !StringTools.stringIsEmpty(profile.getBlog());
	}

	/** {@inheritDoc} */
	@Override
	protected String getIcon() {
		return PictoCollection.PLANET;
	}

	/** {@inheritDoc} */
	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return null;
	}
	
}

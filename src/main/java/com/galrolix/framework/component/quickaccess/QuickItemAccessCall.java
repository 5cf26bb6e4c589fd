/*
 * A quick-access item shown only when the profile has a phone number; a click passes the number to
 * Util for dialling and is tracked with a call analytics event.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;

public class QuickItemAccessCall extends QuickItemAccessIcon{
	
	/** Constructeur. */
	public QuickItemAccessCall(Context context){
		// Every constructor ends in the three-argument one, which defaults to no attributes and
		// the non-rounded layout.
		this(context, false);
	}
	
	public QuickItemAccessCall(Context context, boolean isRounded){
		this(context, null, isRounded);
	}

	/** Constructeur. */
	public QuickItemAccessCall(Context context, AttributeSet attrs, boolean isRounded){
		super(context, attrs, isRounded);
	}

	/** {@inheritDoc} */
	@Override
	protected String getTitle() {
		return Resources.StringResources.CALL;
	}

	/** {@inheritDoc} */
	@Override
	protected void onClickAction() {
		// This is reached only after a bind that found a non-empty phone number, since the
		// listener is attached only in that case.
		Util.makePhoneDial(profile.getPhone());
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isVisible() {
		// A null profile or an empty phone number hides the item, the same rule as the blog item.
		return profile != null && !StringTools.stringIsEmpty(profile.getPhone());
	}

	/** {@inheritDoc} */
	@Override
	protected String getIcon() {
		return PictoCollection.PHONE;
	}

	/** {@inheritDoc} */
	@Override
	protected GoogleAnalyticsModel.Event getGAIEvent() {
		return GoogleAnalyticsModel.Event.ClickCallWithProfileType;
	}
}

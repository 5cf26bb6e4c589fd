/*
 * A mail quick-access item that passes each constructor straight to its parent and changes only
 * the title, which comes from the CONTACT string resource.
 */
package com.galrolix.polescs.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;

import com.galrolix.framework.component.quickaccess.QuickItemAccessMail;
import com.galrolix.framework.utils.Resources;

public class QuickItemAccessMailRETIS extends QuickItemAccessMail {

	public QuickItemAccessMailRETIS(Context context) {
		super(context);
	}

	public QuickItemAccessMailRETIS(Context context, boolean hasHeader) {
		super(context, hasHeader);
	}

	public QuickItemAccessMailRETIS(
			Context context, AttributeSet attrs, boolean hasHeader) {
		super(context, attrs, hasHeader);
	}

	@Override
	protected String getTitle() {
		return Resources.StringResources.CONTACT;
	}
}

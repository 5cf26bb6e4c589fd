/*
 * Plain TextView subclass with only the attribute constructor, so layout inflation builds it.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewImageRemove extends TextView {

	public TextViewImageRemove(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Swaps a CheckBox's font for one loaded from the app's assets, based on the typeface style it
 * already has. Each constructor runs init. Bold maps to the configured semibold font, italic to
 * regular italic, bold italic to bold italic and then semibold, and normal to regular. Any style
 * still without a font falls back to regular. If no font is configured, the typeface is left
 * unchanged.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.galrolix.framework.main.GalrolixApp;

public class GalrolixCheckBox extends CheckBox {

	public GalrolixCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GalrolixCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalrolixCheckBox(Context context) {
		super(context);
		init();
	}

	private void init() {
		// In the layout editor's preview the checkbox keeps its default typeface.
		if (!isInEditMode()) {

			// A checkbox with no typeface is treated as style 0, which is Typeface.NORMAL.
			int fontStyle = 0;
			if (getTypeface() != null) {
				fontStyle = getTypeface().getStyle();
			}

			String fontToUse = null;
			switch (fontStyle) {
			case Typeface.BOLD: {
				if (GalrolixApp.getInstance().getConfiguration().getFontSemibold() != null) {
					fontToUse = GalrolixApp.getInstance().getConfiguration().getFontSemibold();
				}
				break;
			}
			case Typeface.ITALIC:
				if (GalrolixApp.getInstance().getConfiguration().getFontRegularIt() != null) {
					fontToUse = GalrolixApp.getInstance().getConfiguration().getFontRegularIt();
				}
				break;
			case Typeface.BOLD_ITALIC:
				if (GalrolixApp.getInstance().getConfiguration().getFontBoldIt() != null) {
					fontToUse = GalrolixApp.getInstance().getConfiguration().getFontBoldIt();
				}
				// Bold italic without its own font takes the semibold one before the general
				// fallback below.
				if (fontToUse == null) {
					if (GalrolixApp.getInstance().getConfiguration().getFontSemibold() != null) {
						fontToUse = GalrolixApp.getInstance().getConfiguration().getFontSemibold();
					}
				}
				break;
			case Typeface.NORMAL:
				if (GalrolixApp.getInstance().getConfiguration().getFontRegular() != null) {
					fontToUse = GalrolixApp.getInstance().getConfiguration().getFontRegular();
				}
				break;
			default:
				break;
			}

			// This catches every style left without a font, including the default branch. For
			// example, ITALIC with no regular-italic font configured gets the regular font.
			if (fontToUse == null) {
				if (GalrolixApp.getInstance().getConfiguration().getFontRegular() != null) {
					fontToUse = GalrolixApp.getInstance().getConfiguration().getFontRegular();
				}
			}

			if (fontToUse != null) {
				AssetManager mgr = getContext().getAssets();
				Typeface tf = null;
				// With no typeface the style from above, 0, is passed; otherwise the current style
				// is kept. If the loaded font lacks that style, Android synthesizes bold or a
				// slant.
				if (getTypeface() == null) {
					tf = Typeface.createFromAsset(mgr, fontToUse);
					setTypeface(tf, fontStyle);
				} else {
					tf = Typeface.createFromAsset(mgr, fontToUse);
					setTypeface(tf, getTypeface().getStyle());
				}
			}

		}
	}
}

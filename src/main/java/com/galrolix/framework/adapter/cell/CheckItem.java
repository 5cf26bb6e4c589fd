/*
 * Holds the selection state of one labelled, profile-linked choice and mirrors it on an attached
 * row view. setSelected always stores the flag and, once setContentView has supplied a view,
 * repaints it on the UI thread of the current activity; setContentView reapplies the stored state
 * right away.
 */
package com.galrolix.framework.adapter.cell;

import android.view.View;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.utils.Util;

public class CheckItem {

	private boolean selected;
	private String label;
	private Long profileId;
	private View contentView;
	private PictoView pvCheck;
	/**
	 * Spinner items never take the selected look, even when their flag is true.
	 */
	private boolean spinnerItem;

	public CheckItem(Long profileId, boolean selected, String labelKey) {
		this(profileId, selected, labelKey, false);
	}
	
	public CheckItem(Long profileId, boolean selected, String labelKey, boolean spinner) {
		this.profileId = profileId;
		this.selected = selected;
		this.label = labelKey;
		spinnerItem = spinner;
	}
	
	public boolean isSpinnerItem() {
		return spinnerItem;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(final boolean selected) {
		if (contentView != null) {
			// The repaint is posted with runOnUiThread so setSelected may be called from any
			// thread; the runnable reads the final parameter, so storing the field afterwards does
			// not change what it paints.
			Util.getCurrentBaseActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Selected rows get a light grey background and a visible check picto; the
					// rest get white and an INVISIBLE picto, which still keeps its space in the
					// layout.
					if (selected && !spinnerItem) {
						contentView.setBackgroundColor(Util.getAppContext().getResources().getColor(R.color.gray_light));
						if (pvCheck != null) {
							pvCheck.setVisibility(View.VISIBLE);
						}
					} else {
						contentView.setBackgroundColor(Util.getAppContext().getResources().getColor(R.color.white));
						if (pvCheck != null) {
							pvCheck.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
		}
		this.selected = selected;
	}

	public Long getProfileId() {
		return profileId;
	}

	public void setProfileId(Long profileId) {
		this.profileId = profileId;
	}

	public void setContentView(View v) {
		this.contentView = v;
		// pvCheck is null when the view has no pv_check child; the repaint checks for that.
		this.pvCheck = (PictoView) v.findViewById(R.id.pv_check);

		// refresh
		setSelected(selected);
	}
	
	

}

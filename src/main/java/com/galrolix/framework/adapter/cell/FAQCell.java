/*
 * Renders one expandable FAQ entry: bind puts the model's display name in the question and its
 * HTML description in the answer. A tap on the main layout flips the opened flag, rotates the
 * picto half a turn and shows or hides the answer through bindText. The flag lives in the cell
 * instance, and bind never resets it, so the expanded state follows the cell, not the bound model.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class FAQCell extends ProfileBaseCell {

	private boolean opened = false;

	protected PictoView pivPicto;
	protected GalrolixTextView tvQuestion;
	protected GalrolixTextView tvAnswer;

	public FAQCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle bundle) {
		super(activity, R.layout.profile_cell_faq, inflater, parent, imageModel, bundle);

		pivPicto = (PictoView) getCellView().findViewById(R.id.pivPictoFaq);
		tvQuestion = (GalrolixTextView) getCellView().findViewById(R.id.tvQuestion);
		tvAnswer = (GalrolixTextView) getCellView().findViewById(R.id.tvAnswer);

		// Runs with opened still false, so every new cell starts with its answer hidden.
		bindText();
		
		RelativeLayout rlvMain = (RelativeLayout) getCellView().findViewById(R.id.rlvMain);
		// The flag flips only on a completed tap, not on a scroll gesture.
		rlvMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				opened = !opened;
				// Opening turns the picto from 0 to -180 degrees about its centre; closing turns
				// it back from -180 to 0.
				if (opened) {
				    RotateAnimation anim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				    anim.setDuration(300);
				    anim.setRepeatCount(0);
				    anim.setRepeatMode(Animation.REVERSE);
				    // Fill-after keeps the picto at its end angle after the 300 ms run, so the
				    // arrow stays flipped until the next tap.
				    anim.setFillAfter(true); 
					pivPicto.startAnimation(anim);
					bindText();
				} else {
				    RotateAnimation anim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				    anim.setDuration(300);
				    anim.setRepeatCount(0);
				    anim.setRepeatMode(Animation.REVERSE);
				    anim.setFillAfter(true); 
					pivPicto.startAnimation(anim);
					bindText();
				}
			}
		});
	}

	/**
	 * Maps the flag to visibility: GONE rather than INVISIBLE, so a closed answer takes no space
	 * in the list row.
	 */
	private void bindText() {
		if (opened) {
			tvAnswer.setVisibility(View.VISIBLE);
		} else {
			tvAnswer.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void bind(ProfileSummary model) {
		profile = model;
		tvQuestion.setText(model.getDisplayName());
		// A null description leaves the answer view holding whatever text it had before, such as
		// the text from an earlier bind.
		if (model.getDescription() != null) {
			tvAnswer.setText(Html.fromHtml(model.getDescription()));
		}

	}
}

/*
 * Selection lives on the Answer objects, not in the adapter: a row click clears every answer's
 * flag and then sets the clicked one, and getCurrentAnswerId scans the items for it.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Answer;

import java.util.List;

/**
 * The answers of a quiz question, one row each; tapping a row makes it the only selected answer.
 */
public class QCMAnswerdapter extends GalrolixListAdapter<Answer> {

	public QCMAnswerdapter(BaseActivity activity, List<Answer> items, ImageModel imageModel) {
		super(activity, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.qcm_answer, parent, false);
		}
		final Answer answer = getItem(position);
		// Each answer is given the row view it currently occupies; because rows are recycled, a
		// view can pass to another answer on a later getView.
		answer.setContentView(convertView);
		((GalrolixTextView) convertView.findViewById(R.id.tv_qcm_answer)).setText(answer.getLabel());
		// A new listener is set on every getView, so a recycled row always selects the answer it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Answer each : getItems()) {
					each.setSelected(false);
				}
				answer.setSelected(true);
			}
		});
		return convertView;
	}

	/**
	 * The profile id of the selected answer, or null while none is selected.
	 */
	public Long getCurrentAnswerId() {
		for (Answer answer : getItems()) {
			if (answer.isSelected()) {
				// The first selected answer wins; the click handler keeps at most one selected.
				return answer.getProfileId();
			}
		}
		return null;
	}
}

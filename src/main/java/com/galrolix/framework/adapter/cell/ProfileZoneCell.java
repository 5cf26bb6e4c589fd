package com.galrolix.framework.adapter.cell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.ChangeZoneTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Cell per rappresentare un profilo quando si deve disegnare il selettore di
 * una zona. Per ora presenta solamente il selectedDisplayName.
 */
public class ProfileZoneCell extends ProfileSingleCell {

	/**
	 * Set by the task's onStart and cleared on success, error or cancel, so taps while a zone
	 * change runs are ignored.
	 */
	private boolean selectionRunning = false;

	/**
	 * Si crea con un xml presente in lib e l'id della cella.
	 * 
	 * @param activity
	 *            necessaria per l'oggetto imageLoader
	 * @param inflater
	 *            il layoutInflater dell'adapter
	 * @param parent
	 *            il parent sul quale verrà inserita la cella.
	 * @param imageModel
	 *            necessario per l'imageLoader
	 * @param parameters
	 */
	public ProfileZoneCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		super(activity, inflater, parent, imageModel, parameters, false);
	}

	@Override
	public void bind(final ProfileSummary profile) {
		super.bind(profile);

		// The id is read under the key "selectedDisplayName"; when the key is absent the checkbox
		// keeps whatever the parent bind left.
		if (getParameters().containsKey("selectedDisplayName")) {
			Long selectedProfileId = getParameters()
					.getLong("selectedDisplayName");
			if (selectedProfileId != null
					&& selectedProfileId.equals(profile.getProfileId())) {
				cbSelect.setChecked(true);
			} else {
				cbSelect.setChecked(false);
			}
		}
	}

	@Override
	protected void onClick() {
		if (selectionRunning) {
			return;
		}
		if (forceTalk) {
			// Starts a zone change only when no zone is set or the tapped profile is not already
			// the current zone.
			if (LoginModel.getInstance().getZoneId() == null
					|| !LoginModel.getInstance().getZoneId()
							.equals(profile.getProfileId())) {

				new ChangeZoneTask(getActivity(), profile.getProfileId())
						.executeAsync(new Task.ITaskListener<Void>() {

							@Override
							public void onCancel() {
								selectionRunning = false;
							}

							@Override
							public void onError(Exception e) {
								selectionRunning = false;
							}

							@Override
							public void onStart() {
								selectionRunning = true;
							}

							@Override
							public void onSuccess(Void response) {
								selectionRunning = false;
								new StartMenuTask(getActivity(), true)
										.executeAsync(null);
							}
						});
			}
		} else {
			// Without forceTalk the chosen zone id and name are returned to the caller with result
			// code 5952 and the activity closes.
			Intent data = new Intent();
			data.putExtra("zoneId", profile.getProfileId());
			data.putExtra("zoneName", profile.getDisplayName());
			getActivity().setResult(5952, data);
			getActivity().finish();
		}
	}
}

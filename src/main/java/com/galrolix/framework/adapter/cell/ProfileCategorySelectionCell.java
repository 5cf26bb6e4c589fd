/*
 * Profile row used to pick a category. bind() checks the row whose profile id matches the selected
 * id in the parameters. A tap returns the category id and name to the calling activity as its
 * result and closes it, instead of opening the profile.
 */
package com.galrolix.framework.adapter.cell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileCategorySelectionCell extends ProfileSingleCell {

    private boolean selectionRunning = false;

    public ProfileCategorySelectionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup root, ImageModel imageModel, Bundle parameters) {
        super(activity, inflater, root, imageModel, parameters, false);
    }

    @Override
    public void bind(final ProfileSummary item) {
        super.bind(item);

        // The checkbox is left untouched when no selected id was passed; getParameters() must be
        // non-null here.
        if (getParameters().containsKey(KEY_SelectedId)) {
            Long selectedDisplayName = getParameters().getLong(KEY_SelectedId);
            if (selectedDisplayName != null && selectedDisplayName.equals(item.getProfileId())) {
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
        
        // The result carries the profile id and display name under the categoryId and categoryName
        // extras.
        Intent intent = new Intent();
        intent.putExtra("categoryId", profile.getProfileId());
        intent.putExtra("categoryName", profile.getDisplayName());
        getActivity().setResult(5953, intent);
        getActivity().finish();
    }

}

/*
 * Shows a section title in a profile list by putting the given string into its single text view,
 * which is looked up once when the cell is built.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.model.ImageModel;

// Displays a section title separating other profile cells within a profile list.
public class ProfileListSectionCell extends BaseCell<String> {

  protected GalrolixTextView tvSection;

  public ProfileListSectionCell(BaseActivity activity, LayoutInflater inflater,
      ViewGroup parent, ImageModel imageModel) {
    super(activity, R.layout.profile_list_section, inflater, parent, imageModel);
    tvSection = (GalrolixTextView) getCellView().findViewById(R.id.tvSection);
  }

  @Override
  public void bind(String sectionName) {
    tvSection.setText(sectionName);
  }

}

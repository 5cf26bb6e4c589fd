/*
 * Lists profile summaries as ProfileUserCellWithId rows, each tagged with the id of the one
 * profile given at construction.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileUserCellWithId;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.List;

public class SlideViewProfileAdapter extends GalrolixListAdapter<ProfileSummary> {

    public List<ProfileSummary> listItems;
    public Profile profile;

    public SlideViewProfileAdapter(BaseActivity context, List<ProfileSummary> listItems, ImageModel imageModel, Profile profile) {
        super(context, listItems, imageModel);
        this.listItems = listItems;
        this.profile = profile;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is built on every call and convertView is not reused; inflater and imageModel
        // come from the parent adapter.
        final ProfileUserCellWithId cell = new ProfileUserCellWithId(context,
                inflater, parent, imageModel, null);

        cell.bind(listItems.get(position));
        cell.setAdapter(this);
        // profile must be non-null, and every row gets the same id.
        cell.setProfileId(profile.getProfileId());
        return cell.getCellView();

    }

}

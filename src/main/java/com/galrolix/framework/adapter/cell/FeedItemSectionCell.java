/*
 * Renders a section header cell whose only content is the item's title, set after the base class
 * has done its shared binding.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedItemSectionCell extends FeedItemCell {
    private GalrolixTextView tvSectionName;

    public FeedItemSectionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
            ImageModel imageModel, FeedInfo feedInfo) {
        super(activity, R.layout.feed_item_section_cell, inflater, parent, imageModel, feedInfo);
        tvSectionName = (GalrolixTextView) getCellView().findViewById(R.id.tvSectionName);
    }

    @Override
    public void bind(FeedItem feedItem) {
        // The base bind runs first, so shared cell state is ready before the title is written.
        super.bind(feedItem);

        tvSectionName.setText(feedItem.getTitle());
    }
}

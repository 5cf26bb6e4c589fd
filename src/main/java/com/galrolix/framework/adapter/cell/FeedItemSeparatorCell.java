/*
 * Provides a separator row that only inflates its layout and adds no per-item binding.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;

/**
 * Inherits bind unchanged from FeedItemCell, so the row looks the same for every item.
 */
public class FeedItemSeparatorCell extends FeedItemCell {
    public FeedItemSeparatorCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
            ImageModel imageModel, FeedInfo feedInfo) {
        super(activity, R.layout.feed_item_separator_cell, inflater, parent, imageModel, feedInfo);
    }
}

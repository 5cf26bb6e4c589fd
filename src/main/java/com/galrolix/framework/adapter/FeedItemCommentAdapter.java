/*
 * Feed adapter for comment lists: it keeps the parent's row building, recycling and separator
 * handling but takes cell classes from FeedModel's comment registry instead of the feed registry,
 * both for view types and for building cells. An override class set with setFeedItemBaseCell still
 * replaces every type but sections, separators, titles and footers.
 */
package com.galrolix.framework.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedItemCommentAdapter extends FeedItemAdapter {
	
	public FeedItemCommentAdapter(BaseActivity activity, FeedInfo feedInfo) {
		super(activity, feedInfo);
	}
	
	@Override
	public int getItemViewType(int position) {
		if (getItems() == null || getItems().isEmpty())
			return 0;

		// The type is the index of the item's comment cell class in the full comment class list.
		return FeedModel.getInstance().getAllFeedCommentCellClasses()
				.indexOf(FeedModel.getInstance().getFeedCommentCellClass(getItem(position)));
	}
	
	@Override
	public int getViewTypeCount() {
		return Math.max(1, FeedModel.getInstance().getAllFeedCommentCellClasses().size());
	}

	@Override
	public BaseCell<FeedItem> inflateCell(FeedItem feedItem, ViewGroup parent) throws Exception {
		Class<? extends BaseCell<FeedItem>> cellClass;
		if (feedItemBaseCellClass == null || unrepleacableType.contains(feedItem.getType())) {
			// A null class from this lookup makes getView return a blank row.
			cellClass = FeedModel.getInstance().getFeedCommentCellClass(feedItem);
		} else {
			cellClass = feedItemBaseCellClass;
		}

		if (cellClass == null) {
			Log.d("Galrolix", "Can't find cell for feed item type " + feedItem.getType());
			return null;
		}
		BaseCell<FeedItem> cell = cellClass.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class,
				ViewGroup.class, ImageModel.class, FeedInfo.class).newInstance(this.context, this.inflater, parent, this.imageModel, feedInfo);
		cell.setAdapter(this);
		return cell;
	}
	
}

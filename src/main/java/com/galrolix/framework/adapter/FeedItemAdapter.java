/*
 * Adapts a feed's items to list rows, each drawn by a BaseCell whose class FeedModel picks per
 * item, unless an override class is set with setFeedItemBaseCell, which then applies to all types
 * but sections, separators, titles and footers. getView reuses the cell kept in a recycled view's
 * tag or builds one through inflateCell, links video cells to the VideoPlayerManager, binds the
 * item and hides the separator on the first row. Items given to setItems, including the
 * constructor's, are filtered by FeedModel first. An empty feed still shows one blank row.
 */
package com.galrolix.framework.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.adapter.cell.FeedItemPostRevertCell;
import com.galrolix.framework.adapter.cell.FeedItemTitleCell;
import com.galrolix.framework.component.video.manager.VideoPlayerManager;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedItemAdapter extends GalrolixListAdapter<FeedItem> {

	/**
	 * Feed holding the items, type and time type; every cell receives it in its constructor.
	 */
	protected FeedInfo feedInfo;

	protected Class<? extends BaseCell<FeedItem>> feedItemBaseCellClass;

	public enum FeedDatetimeType {
		Header, Timeline, Section
	}
	
	public enum FeedPostDisplayMode {
		DEFAULT, ARTICLE, NEWS
	}
	
	/**
	 * Item recorded at position 0 since the last data change; its separator is hidden, and it is
	 * compared by reference.
	 */
	protected FeedItem firstFeedItem = null;
	/**
	 * Item types that keep FeedModel's own cell class even when an override class is set.
	 */
	protected List<FeedItem.FeedItemType> unrepleacableType = new ArrayList<FeedItem.FeedItemType>();
	protected List<BaseCell<FeedItem>> feedCells = new ArrayList<BaseCell<FeedItem>>();

	public FeedItemAdapter(BaseActivity activity, FeedInfo feedInfo) {
		super(activity, feedInfo.feedItems, activity.getCurrentFragment().getImageModel());
		this.feedInfo = feedInfo;
		unrepleacableType.add(FeedItem.FeedItemType.SECTION);
		unrepleacableType.add(FeedItem.FeedItemType.SEPARATOR);
		unrepleacableType.add(FeedItem.FeedItemType.TITLE);
		unrepleacableType.add(FeedItem.FeedItemType.FOOTER);

	}
	
	public FeedFragmentBase.Type getType() {
		return feedInfo.type;
	}

	public int getCount() {
		// Reports at least one row so an empty feed still shows the blank view from getView.
		return Math.max(1, super.getCount());
	}

	@Override
	public int getItemViewType(int position) {
		if (getItems() == null || getItems().isEmpty())
			return 0;

		// The type is the index of the item's cell class in FeedModel's full class list, so every
		// class FeedModel returns must appear in that list.
		return FeedModel.getInstance().getAllFeedCellClasses()
				.indexOf(FeedModel.getInstance().getFeedCellClass(getItem(position)));
	}

	@Override
	public int getViewTypeCount() {
		return Math.max(1, FeedModel.getInstance().getAllFeedCellClasses().size());
	}

	public BaseCell<FeedItem> inflateCell(FeedItem feedItem, ViewGroup parent) throws Exception {
		Class<? extends BaseCell<FeedItem>> cellClass;
		if (feedItemBaseCellClass == null || unrepleacableType.contains(feedItem.getType())) {
			cellClass = FeedModel.getInstance().getFeedCellClass(feedItem);
		} else {
			cellClass = feedItemBaseCellClass;
		}

		if (cellClass == null) {
			Log.d("Galrolix", "Can't find cell for feed item type " + feedItem.getType());
			return null;
		}
		// Cell classes need a constructor taking activity, inflater, parent, image model and feed
		// info, in that order.
		BaseCell<FeedItem> cell = cellClass.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class,
				ViewGroup.class, ImageModel.class, FeedInfo.class).newInstance(this.context, this.inflater, parent, this.imageModel, feedInfo);
		cell.setAdapter(this);
		return cell;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Date dateStart = new Date();
		if (getItems() == null || getItems().isEmpty())
			return new View(context);

		FeedItem feedItem = getItem(position);
		BaseCell<FeedItem> cell = null;

		// A recycled view without a tag is treated like a fresh row.
		if (convertView == null || convertView.getTag() == null) {
			try {
				cell = inflateCell(feedItem, parent);
			} catch (Exception e) {
				e.printStackTrace();
				return new View(context);
			}
		} else {
			cell = (BaseCell) convertView.getTag();
		}

		if (cell == null)
			return new View(context);
		else if(cell instanceof FeedItemPostCell){
			// Video cells get their player, progress bar and the manager on every bind, since a
			// reused cell may now show another item or position.
			feedItem.update(position, ((FeedItemPostCell) cell).player,((FeedItemPostCell) cell).progressBarVideo, mVideoPlayerManager);
			((FeedItemPostCell) cell).setmVideoPlayerManager(mVideoPlayerManager);
		}
		if(cell instanceof FeedItemPostRevertCell){
			feedItem.update(position, ((FeedItemPostRevertCell) cell).videoPlayer,((FeedItemPostRevertCell) cell).progressBarVideo, mVideoPlayerManager);
			((FeedItemPostRevertCell) cell).setmVideoPlayerManager(mVideoPlayerManager);
		}
		cell.bind(feedItem);
		View itemView = cell.getCellView();
		// Records the first row only once per data change.
		if (firstFeedItem == null && position == 0) {
			firstFeedItem = feedItem;
		}
		View sep = itemView.findViewById(R.id.ivSeparator);
		if (firstFeedItem == feedItem) {
			if (sep != null) {
				sep.setVisibility(View.GONE);
			}
		} else {
			// A title cell that is not first shows its separator again, as its recycled view may
			// have had it hidden.
			if (cell instanceof FeedItemTitleCell && sep != null) {
				sep.setVisibility(View.VISIBLE);
			}
		}
		return itemView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Cleared after the base call, so the next getView for position 0 records the first item
		// anew.
		firstFeedItem = null;
	}

	public void refreshData() {
		getContext().getCurrentFragment().refreshData();
	}

	/**
	 * Also reached from the base constructor, so the constructor's items are filtered too.
	 */
	public void setItems(List<FeedItem> items) {
		super.setItems(FeedModel.getInstance().filterFeedList(items));
	}

	public FeedDatetimeType getTimeType() {
		return feedInfo.timeType;
	}

	public void setTimeType(FeedDatetimeType timeType) {
		feedInfo.timeType = timeType;
	}

	public Class<? extends BaseCell<FeedItem>> getFeedItemBaseCell() {
		return feedItemBaseCellClass;
	}

	public void setFeedItemBaseCell(
			Class<? extends com.galrolix.framework.adapter.cell.BaseCell<FeedItem>> feedItemBaseCell) {
		feedItemBaseCellClass = feedItemBaseCell;
	}
	
	/**
	 * Null until setmVideoPlayerManager is called; video cells receive it as it stands.
	 */
	private VideoPlayerManager mVideoPlayerManager;
	
	public void setmVideoPlayerManager(VideoPlayerManager mVideoPlayerManager){

		this.mVideoPlayerManager = mVideoPlayerManager;
		
	}
	
	
}

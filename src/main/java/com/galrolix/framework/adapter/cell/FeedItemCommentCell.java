/*
 * Feed cell for a comment. bind splits the author's bold name from the comment text, loads the
 * author's thumbnail, and picks a delete or report action icon. Both actions ask for confirmation,
 * then run a FeedActionTask asynchronously: a delete refreshes the adapter, and a report shows a
 * toast. Tapping the avatar or the name starts the item's own action through clickOnItem.
 */
package com.galrolix.framework.adapter.cell;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemCommentCell extends FeedItemCell {
	
	private ImagePictoView wivProfile;
	private TextView tvName;
	private TextView tvContent;
	private TextView tvFeedDates;
	private ImageView ivAction;


	public FeedItemCommentCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo info) {
		super(activity, R.layout.feed_item_comment_cell, inflater, parent, imageModel, info);

		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		tvName = (TextView) getCellView().findViewById(R.id.tvName);
		tvContent = (TextView) getCellView().findViewById(R.id.tvContent);
		tvFeedDates = (TextView) getCellView().findViewById(R.id.tvFeedDates);
		ivAction = (ImageView) getCellView().findViewById(R.id.ivAction);
	}

	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		String content = feedItem.getContent().toString();

		// content starts with the author's name wrapped in <b>...</b>
		try {
			// The name sits between index 3 and the first "</b>". For "<b>Ann</b> hello", "</b>"
			// is at 6, so the name is "Ann" and the text resumes at 6+5=11, which gives "hello".
			// The 5 also skips one character after the tag. With no "</b>", indexOf returns -1 and
			// substring throws. The catch then leaves the old name and the full content in place.
			tvName.setText(content.substring(3,content.indexOf("</b>")));
			content = content.substring(content.indexOf("</b>")+5);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		tvContent.setText(content);
		// Configuration is looked up by the item's profile type; its picto settings style the
		// avatar.
		ProfileTypeConfiguration configuration = GalrolixApp.getInstance().getConfiguration().
				getProfileTypeConfiguration(feedItem.getProfileType());
		// The avatar is cleared first, so a reused cell doesn't keep the previous author's picture
		// while loading.
		wivProfile.setImageDrawable(null);
		listener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinished(BitmapDrawable result) {
				// Only the listener from the latest bind may set the image; a late result for an
				// earlier item is ignored.
				if (listener == this) {
					wivProfile.setImageDrawable(result);
				}
			}
		};
		wivProfile.applyPictoConf(configuration.getPictoConfiguration());
		// When an earlier load was recorded, removeListener is called against the previous URL
		// before currentImageUrl and imageLoaderListener are overwritten with the new ones.
		if (imageLoaderListener != null && currentImageUrl != null){
			ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
		}
		imageLoaderListener = listener;
		currentImageUrl = feedItem.getThumbnailUrl();
		ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);

		setDate(feedItem);
		
		// Delete takes priority over report; with neither action the icon is hidden.
		if(feedItem.getDeleteAction() != null){
			ivAction.setImageResource(R.drawable.feeds_icon_delete);
			ivAction.setVisibility(View.VISIBLE);
			ivAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.createConfirmDialog(getActivity(), null, Resources.StringResources.DELETE_FEED_COMMENT,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FeedActionTask action = new FeedActionTask(feedItem, 
									feedItem.getDeleteAction(), feedItem.getCurrentProfileId(), getActivity());
							action.executeAsync(new Task.ITaskListener<Void>() {
								@Override
								public void onStart() {
								}
								@Override
								public void onSuccess(Void data) {
									// The list reloads only when the adapter is a FeedItemAdapter,
									// so the deleted comment disappears from it.
									if(getAdapter() instanceof FeedItemAdapter){
										((FeedItemAdapter) getAdapter()).refreshData();
									}
								}
								@Override
								public void onError(Exception e) {
								}
								@Override
								public void onCancel() {
								}
							});
						}
					}, null).show();

				}
			});
		}else if(feedItem.getReportAction() != null){
			// As in the delete branch, this branch sets the icon and makes it visible.
			ivAction.setImageResource(R.drawable.feeds_icon_alert);
			ivAction.setVisibility(View.VISIBLE);
			ivAction.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.createConfirmDialog(getActivity(), null, Resources.StringResources.REPORT_FEED_COMMENT,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unlike delete, a report also passes the feed's key as the profile
							// key.
							String profilekey = feedInfo.getKey();
							FeedActionTask action = new FeedActionTask(feedItem, 
										feedItem.getReportAction(), profilekey, feedItem.getCurrentProfileId(), getActivity());
							action.executeAsync(new Task.ITaskListener<Void>() {
								@Override
								public void onStart() {
								}
								@Override
								public void onSuccess(Void data) {
									Toast.makeText(getActivity(), Resources.StringResources.REPORT_FEED_SUCCESS_COMMENT,
											   Toast.LENGTH_LONG).show();
									
								}
								@Override
								public void onError(Exception e) {}
								@Override
								public void onCancel() {
								}
							});
						}
					}, null).show();
				}
			});
		}else{
			// The hidden icon keeps any click listener from an earlier bind, but a hidden view
			// receives no taps.
			ivAction.setVisibility(View.GONE);	
		}
		
		Log.d("FeedItemCommentCell", feedItem.getType().toString());
		Log.d("FeedItemCommentCell", "Content:"+feedItem.getContent()+" - Date : "+feedItem.getDate()+" - Delete "+feedItem.getDeleteAction());

		//Click
		wivProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnItem(feedItem,feedItem.getAction(),null,feedItem.getCurrentProfileId());
			}
		});
		// Tapping the name reuses the avatar's handler, so both start the same action.
		tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wivProfile.performClick();
			}
		});
	}
	
	private void setDate(FeedItem feedItem){
		// Timeline mode shows only hour and minute; other modes show the full date string.
		if (isShowTimeline()) {
			String strDate = DateModel.getHourMinFromDate(feedItem.getDate());
			tvFeedDates.setText(strDate);
		} else {
			String strDate = DateModel.getInstance().getFullStringFromDate(feedItem.getDate());
			tvFeedDates.setText(strDate);
		}
	}
	
	private void clickOnItem(FeedItem feedItem, String action, String profileKey, Long profileId){
		try {
			// If the adapter is not a FeedItemAdapter, the cast throws here. The catch swallows
			// it, so the tap does nothing. The task runs with a null listener, and the cell gets
			// no result back.
			FeedActionTask feedAction = new FeedActionTask(feedItem, action, profileKey, profileId, ((FeedItemAdapter) getAdapter()).getFragment().getClass(), getActivity());
			feedAction.executeAsync(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

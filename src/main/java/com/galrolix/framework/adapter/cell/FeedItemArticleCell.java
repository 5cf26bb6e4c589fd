/*
 * Feed cell that shows an article's title, or its content when the title is missing, with an
 * optional thumbnail. The thumbnail loads through the shared ImageLoader, and the listener field
 * guards against late results. The video picto and the image forward their clicks to the wrapper,
 * whose single handler opens the article viewer.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * Feed cell showing an article's title (or content) with its thumbnail; a click opens the article viewer.
 */
public class FeedItemArticleCell extends FeedItemCell {
	
	private GalrolixTextView tvText;
	private ImagePictoView ivImg;
	private PictoView pictoVideo;
	private RelativeLayout rlWrapper;

	private static int getLayoutId() {
		return R.layout.feed_item_article_cell;
	}
	
	public FeedItemArticleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo info) {
		super(activity, getLayoutId(), inflater, parent, imageModel, info);

		tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
		ivImg = (ImagePictoView) getCellView().findViewById(R.id.ivImg);
		pictoVideo = (PictoView) getCellView().findViewById(R.id.pictoVideo);
		rlWrapper = (RelativeLayout) getCellView().findViewById(R.id.rlWrapper);
	}

	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		
		CharSequence content;
		
		// An empty title counts as missing: with a title of "" the content text is shown instead.
		if (feedItem.getTitle() != null && !feedItem.getTitle().isEmpty()) {
			content = feedItem.getTitle();
			tvText.setText(content);
		} else {
			content = feedItem.getContent();
			tvText.setText(content);
		}

		if (feedItem.getThumbnailUrl2() != null) {
			ivImg.displayPicto();
			listener = new ImageLoader.ImageLoaderListener() {

				@Override
				public void onStart() {
				}
				@Override
				public void onFinished(BitmapDrawable result) {
					// The listener field is replaced on every bind, so a download that finishes
					// after the cell has been rebound to another item fails this identity check.
					// Its bitmap is then dropped.
					if (listener == this) {
						ivImg.setImageDrawable(result);
					}
				}
			};
			// The view is cleared before loading, so a reused cell does not show the previous
			// item's thumbnail while the new one downloads.
			ivImg.setImageDrawable(null);
			if (imageLoaderListener != null) {
				ImageLoader.getInstance().removeListener(feedItem.getThumbnailUrl2(), getActivity(), imageLoaderListener);
				imageLoaderListener = listener;
			}
			ImageLoader.getInstance().load(feedItem.getThumbnailUrl2(), getActivity(), listener);
		} else {
			// Without a thumbnail URL the field is nulled, so any callback still pending from an
			// earlier bind fails the identity check.
			listener = null;
		}

		// There are three cases. With neither picture nor video, the picto is hidden and no image
		// click is set. With a video (with or without a picture), the picto is shown and both it
		// and the image forward their clicks. With a picture only, the picto is hidden and just
		// the image forwards.
		if (!feedItem.hasPicture() && !feedItem.hasVideo()) {
			pictoVideo.setVisibility(View.GONE);
		} else if (feedItem.hasVideo()) {
			pictoVideo.setVisibility(View.VISIBLE);
			pictoVideo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// performClick hands the tap to rlWrapper's listener, so every clickable part
					// shares the one open-article handler.
					rlWrapper.performClick();
				}
			});
			ivImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rlWrapper.performClick();
				}
			});
		} else {
			pictoVideo.setVisibility(View.GONE);
			ivImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rlWrapper.performClick();
				}
			});
		}
		
		rlWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer opens only when the cell belongs to a FeedItemAdapter; under any
				// other adapter the tap does nothing.
				if(getAdapter() instanceof FeedItemAdapter){
					// The fragment is built from the feed's key, the item's feed id and the feed's
					// related-articles category key, with null as the first argument.
					ArticleViewerFragment fragment = ArticleViewerFragment.createFragment(null, feedInfo.getKey(), 
							feedItem.getFeedId(), feedInfo.getRelatedArticlesCategoryProfileTypeKey());
					BaseActivity.showActivity(getActivity(), fragment, false, false, true);
				}
			}
		});
	}
}

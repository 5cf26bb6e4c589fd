/*
 * Binds a shared-link feed item into one list cell. The title, content and detail text views and
 * the thumbnail are each shown only when the item supplies a value for them. Otherwise they are
 * set to GONE so they take no space. The thumbnail is fetched through the ImageLoader singleton
 * with a new listener on every bind. The listener, image-listener and current-URL fields let a
 * recycled cell paint only the bitmap of its latest item. Tapping the group stores the next feed
 * key in feedInfo and starts a FeedActionTask for the item's action.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemShareCell extends FeedItemCell{
	
	private RelativeLayout rlGroup;
	
	private TextView tvMetadataTitle;
	
	private TextView tvMetadataDescription;
	
	private TextView tvMetadataCaption;
	
	private ImageView ivMetadataImage;
	
	
	//CONSTRUCTORS
	
	public FeedItemShareCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel model, FeedInfo feedInfo){
		// The parent constructor receives the layout resource, and the findViewById lookups below
		// rely on getCellView() already holding that inflated view.
		super(activity, R.layout.feed_item_share_cell, inflater, parent, model, feedInfo);
		
		rlGroup = (RelativeLayout) getCellView().findViewById(R.id.rlGroup);
		
		tvMetadataTitle = (TextView) getCellView().findViewById(R.id.textViewMetadataTitle);
		tvMetadataDescription = (TextView) getCellView().findViewById(R.id.textViewMetadataDescription);
		tvMetadataCaption = (TextView) getCellView().findViewById(R.id.textViewMetadataCaption);
		
		ivMetadataImage = (ImageView) getCellView().findViewById(R.id.ivMetadataImage);
	}
	

	//METHODS
	
	@Override
	public void bind(final FeedItem feedItem){
		// The shared cell state is bound first, before the share-specific views are filled.
		super.bind(feedItem);
		
		if (feedItem.getTitle() != null){
			tvMetadataTitle.setVisibility(View.VISIBLE);
			tvMetadataTitle.setText(feedItem.getTitle());
		}
		else{
			tvMetadataTitle.setVisibility(View.GONE);
		}
		
		if (feedItem.getContent() != null){
			tvMetadataDescription.setText(feedItem.getContent());
			tvMetadataDescription.setVisibility(View.VISIBLE);
		}
		else{
			tvMetadataDescription.setVisibility(View.GONE);
		}
		
		if (feedItem.getDetail() != null){
			tvMetadataCaption.setText(feedItem.getDetail());
			tvMetadataCaption.setVisibility(View.VISIBLE);
		}
		else{
			tvMetadataCaption.setVisibility(View.GONE);
		}
		
		if (feedItem.getThumbnailUrl() != null){
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Clearing the drawable before loading keeps a recycled cell from showing the previous
			// item's thumbnail until the new download finishes.
			ivMetadataImage.setImageDrawable(null);
		    listener = new ImageLoader.ImageLoaderListener() {
		        @Override
		        public void onStart() {
		        }

		        @Override
		        public void onFinished(BitmapDrawable bitmapDrawable) {
		            // All implementers of this interface are registered in the
		            // ImageLoader instance and must be notified. This check ensures
		            // that only the latest implementer is given the downloaded
		            // bitmap.
		            if (listener == this) {
		                ivMetadataImage.setImageDrawable(bitmapDrawable);
		            }
		        }
		    };

		    // A removal is attempted only when an earlier bind registered a listener with a URL;
		    // on the first bind both fields are null and this is skipped.
		    if (imageLoaderListener != null && currentImageUrl != null) {
		        imageLoader.removeListener(currentImageUrl, getActivity(),
		                listener);
		    }
		    imageLoaderListener = listener;
		    // currentImageUrl is updated before the load, so the next bind of this cell knows
		    // which URL the pending request was keyed on.
		    currentImageUrl = feedItem.getThumbnailUrl();
		    imageLoader.load(currentImageUrl, getActivity(), imageLoaderListener);
			
		    ivMetadataImage.setVisibility(View.VISIBLE);
		}
		else{
			ivMetadataImage.setVisibility(View.GONE);
		}
		
		rlGroup.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View widget) {
	        	// Any exception from building the key or starting the task is printed and
	        	// swallowed, so a tap that fails does nothing visible.
	        	try{
	        		// The next key is stored on feedInfo before the task runs and is built from
	        		// the item's feed id.
	        		feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
	        		// The suffix is appended directly to the action string, so an action "open"
	        		// becomes "open?false".
	        		new FeedActionTask(feedItem, feedItem.getAction() + "?false", feedItem.getCurrentProfileId(), getActivity()).execute();
	        	}
	        	catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
	    });
	}

}

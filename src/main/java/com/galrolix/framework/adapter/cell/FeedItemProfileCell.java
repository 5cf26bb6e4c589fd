/*
 * Binds a profile feed item into a cell that shows the item's content as a display name, its
 * detail text, an optional map image loaded from detail2 and a function icon loaded from the
 * thumbnail URL. Tapping the info area runs a FeedActionTask with the item's action. The two image
 * loads use separate guards: the map listener checks the inherited listener field, and the icon
 * listener checks imageLoaderListener. Each late result is therefore checked against its own slot,
 * and a load from an earlier bind of this reused cell is dropped.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class FeedItemProfileCell extends FeedItemCell {
    protected static final String PROFILE = "http://profile/";
    private ImageView imageViewMap;
    private GalrolixTextView tvDisplayName;
    private GalrolixTextView tvText;
    private GalrolixTextView tvText2;
    private ImagePictoView wivFunction;
    private RelativeLayout rlInfo;

    public FeedItemProfileCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
                               ImageModel imageModel, FeedInfo feedInfo) {
        super(activity, R.layout.feed_item_profile_cell, inflater, parent, imageModel, feedInfo);
        imageViewMap = (ImageView) getCellView().findViewById(R.id.imageViewMap);
        tvDisplayName = (GalrolixTextView) getCellView().findViewById(R.id.tvDisplayName);
        tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
        tvText2 = (GalrolixTextView) getCellView().findViewById(R.id.tvText2);

        wivFunction = (ImagePictoView) getCellView().findViewById(R.id.wivFunction);
        rlInfo = (RelativeLayout) getCellView().findViewById(R.id.rlInfo);
    }

    @Override
    public void bind(final FeedItem feedItem) {
        super.bind(feedItem);


        tvDisplayName.setText(feedItem.getContent());
        tvText.setText(feedItem.getDetail());
        // The map branch runs only when detail2 is non-null and contains non-whitespace
        // characters. For example, a value of "  " trims to length 0, so it takes the else branch.
        if (feedItem.getDetail2() != null && ((feedItem.getDetail2() == null) || (feedItem.getDetail2().trim().length() != 0))) {
            // The map is cleared before loading so that a reused cell does not briefly show the
            // previous item's map.
            imageViewMap.setImageDrawable(null);

            listener = new ImageLoader.ImageLoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinished(BitmapDrawable bitmapDrawable) {
                    if (listener == this)
                        imageViewMap.setImageDrawable(bitmapDrawable);
                }
            };
            if (imageLoaderListener != null && currentImageUrl != null)
                ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), listener);
            imageLoaderListener = listener;
            currentImageUrl = feedItem.getDetail2();
            ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);

            tvText2.setVisibility(View.VISIBLE);
        } else {
            // Setting listener to null makes any pending map load from an earlier bind fail its
            // identity check, so it is ignored.
            listener = null;
            imageViewMap.setImageDrawable(null);
            tvText2.setVisibility(View.GONE);
        }

        // The whole info area starts an asynchronous action task with the item's action URL.
        rlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FeedActionTask(feedItem, feedItem.getAction(), feedItem.getCurrentProfileId(), getActivity()).executeAsync(null);
            }
        });

        GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(feedItem.getProfileType());

        // The icon is cleared first so that the previous item's icon does not stay on screen while
        // the new one loads.
        wivFunction.setImageDrawable(null);

        // This listener only sets the icon while it is still the tracked listener, so a late load
        // from an earlier bind is ignored.
        ImageLoader.ImageLoaderListener functionListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(BitmapDrawable bitmapDrawable) {
                if (imageLoaderListener == this)
                    wivFunction.setImageDrawable(bitmapDrawable);
            }
        };
        if (imageLoaderListener != null && currentImageUrl != null)
            ImageLoader.getInstance().removeListener(currentImageUrl, getActivity(), functionListener);
        // This replaces the map load in imageLoaderListener, so from here on only the icon is
        // tracked there; the map listener stays guarded by listener.
        imageLoaderListener = functionListener;
        currentImageUrl = feedItem.getThumbnailUrl();
        ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener);


        // Visibility depends only on whether a thumbnail URL exists; the load above is started in
        // both cases.
        if (feedItem.getThumbnailUrl() != null) {
            wivFunction.setVisibility(View.VISIBLE);
        } else {
            wivFunction.setVisibility(View.GONE);
        }
    }

}

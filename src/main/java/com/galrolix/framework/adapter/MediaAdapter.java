/*
 * Grid or list adapter that shows each media item as a thumbnail picture. Each row's holder
 * remembers the URL and listener of its current image load. When a row is reused, the old listener
 * is removed and a result for the old listener is ignored, so only the image for the row's latest
 * position is shown.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

public class MediaAdapter extends GalrolixListAdapter<Media> {


    /**
     * The displayMode argument is not stored, and the display metrics read here are not used
     * elsewhere in this class.
     */
    public MediaAdapter(BaseActivity activity, List<Media> items, int displayMode, ImageModel imageModel) {
        super(activity, items, imageModel);
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.wivPicture = (ImagePictoView) convertView.findViewById(R.id.wivPicture);
            viewHolder.wivPicture.displayPicto();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // displayPicto is applied again on reuse so a recycled row returns to its placeholder
            // look before the new thumbnail loads.
            viewHolder.wivPicture.displayPicto();
        }

        final Media subMedia = getItem(position);

        ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(BitmapDrawable drawable) {
                // Only the listener from the latest bind may set the image; a slow load for a
                // previous position is dropped.
                if (viewHolder.imageListener == this) {
                    viewHolder.wivPicture.setImageDrawable(drawable);
                }
            }
        };
        viewHolder.wivPicture.setImageDrawable(null);
        if (viewHolder.imageListener != null) {
            // The old listener is removed under the URL it was registered with, which is why the
            // holder stores thumbnailUrl alongside it.
            ImageLoader.getInstance().removeListener(viewHolder.thumbnailUrl, getContext(), viewHolder.imageListener);
        }
        viewHolder.thumbnailUrl = subMedia.getThumbnailUrl();
        viewHolder.imageListener = imageListener;
        ImageLoader.getInstance().load(subMedia.getThumbnailUrl(), getContext(), imageListener);

        return convertView;
    }

    /**
     * Holder state persists across reuse: thumbnailUrl and imageListener always describe the load
     * most recently started for this row.
     */
    private final class ViewHolder {
        public ImagePictoView wivPicture;
        public String thumbnailUrl;
        public ImageLoader.ImageLoaderListener imageListener;

    }

}

/*
 * Shows a list of functions, each as a button with a label and an icon loaded from the network;
 * tapping the button opens the function's "url" parameter as a website. Rows are reused, so each
 * icon load is tied to the row's current listener, which keeps a late image from landing in a row
 * that now shows another function.
 */
package com.galrolix.framework.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

public class ListPlayerAdapter extends BaseAdapter {

    protected final LayoutInflater inflater;
    protected Context context;
    protected List<Function>  items;

    protected ImageModel                    imageModel;

    /**
     * Field kept for a click listener; getView sets its own listener on each button instead.
     */
    protected View.OnClickListener onClickListener;

    public ListPlayerAdapter(final Context context,
                             final List<Function> items,
                             final ImageModel imageModel) {
        this.context = context;
        this.items = items;
        this.imageModel = imageModel;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_player_layout, parent, false);
        }

        ImageView finalPicto = (ImageView) convertView.findViewById(R.id.iconListPlayer);
        Button label = (Button) convertView.findViewById(R.id.labelListPlayer);
        final Function function = getItem(position);
        label.setText(function.getName());

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "url" parameter is cast to String, so it has to be a string or null, or the
                // cast throws when the user taps.
                Util.openWebsite((String) function.getParameters().get("url"), false);

            }
        });


        ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(BitmapDrawable drawable) {
                // The tag holds the listener of the most recent bind, so a load started for an
                // earlier position of a recycled row fails this identity check and is dropped.
                if (finalPicto.getTag(R.id.iconListPlayer) == this) {
                    finalPicto.setImageDrawable(drawable);
                }
            }
        };
        // The old image is cleared first so a recycled row does not show the previous function's
        // icon while the new one loads.
        finalPicto.setImageDrawable(null);
        finalPicto.setTag(R.id.iconListPlayer, imageListener);
        // Any earlier registration of this listener for the URL is removed before the load starts.
        ImageLoader.getInstance().removeListener(function.getPictureUrl(), context, imageListener);
        ImageLoader.getInstance().load(function.getPictureUrl(), context, imageListener);

        return convertView;
    }

    @Override
    public Function getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem itself does no null check.
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}

/*
 * Supplies the content of map marker info windows, using one reused view that shows the marker's
 * title, snippet and a profile thumbnail. Each marker must map to a non-empty list of profile
 * items, and only the first item's thumbnail is shown. The thumbnail loads asynchronously, and
 * when it arrives after rendering is done, the info window is shown again so the image appears.
 */
package com.galrolix.framework.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileListSearchItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Map;

public class MapCustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private View markerView;
    private Map<Marker, List<ProfileListSearchItem>> imageStringMapMarker;
    private ImageModel imageModel;

    public MapCustomInfoWindowAdapter(FragmentActivity activity, LayoutInflater inflater, Map<Marker, List<ProfileListSearchItem>>  imageStringMapMarker) {
        // One view is inflated once and filled again for each marker, so only one info window's
        // content is valid at any time.
        this.markerView = inflater.inflate(R.layout.map_custom_info_window, null);
        this.imageStringMapMarker = imageStringMapMarker;
        this.imageModel = new ImageModel(activity);
    }

    @Override
    public View getInfoContents(Marker marker) {
        render(marker, markerView);
        return markerView;
    }

    private void render(final Marker marker, View view) {

        final ImagePictoView finalImageView = (ImagePictoView) view.findViewById(R.id.ipvProfile);
        // Throws if the marker is not in the map or its list is empty; only the first entry is
        // used.
        ProfileSummary profileSummary = imageStringMapMarker.get(marker).get(0);
        finalImageView.displayPicto();
        // One-element array so the listener can read a flag that render changes after the load
        // call; it is true only while render is still running.
        final boolean[] rendering = {true};

        ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(BitmapDrawable drawable) {
                finalImageView.setImageDrawable(drawable);
                // If the image arrives during the load call itself (rendering still true), the
                // view is already being built, so no re-show is needed; a later arrival re-shows
                // only if the window is still open.
                if (!rendering[0] && marker.isInfoWindowShown()) {
                    // The info window is a snapshot; show it again so the loaded image appears.
                    marker.showInfoWindow();
                }
            }
        };
        finalImageView.setImageDrawable(null);
        ImageLoader.getInstance().removeListener(profileSummary.getThumbnailUrl(), view.getContext(), imageListener);
        ImageLoader.getInstance().load(profileSummary.getThumbnailUrl(), view.getContext(), imageListener);
        // Cleared right after load returns, so any completion from now on counts as asynchronous.
        rendering[0] = false;

        TextView title = ((TextView) view.findViewById(R.id.title));
        title.setText(marker.getTitle());

        TextView snippet = ((TextView) view.findViewById(R.id.snippet));
        snippet.setText(marker.getSnippet());
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, with getInfoContents supplying only the
        // inner content.
        return null;
    }
}

/*
 * Shows a horizontal strip of a profile's media thumbnails, and hides the whole header when the
 * profile has none. The adapter's item count comes from getMediasCount, which may exceed the size
 * of the loaded media list. Positions past the list render a "more" picto, and tapping one opens
 * the album screen. Tapping a thumbnail opens the photo viewer at that position. While a finger is
 * down on the strip, a MenuActivity host has its sliding menu disabled. bind must be called before
 * items are drawn or clicked, because getView and the click handler read the fragment.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.HorizontalListView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class AlbumSliderHeader extends RelativeLayout implements IActionHeader {

    /**
     * Kept so the inner adapter can inflate item views with it.
     */
    private LayoutInflater inflater;
    private BaseFragment<?> fragment;
    private Profile profile;
    private ImageModel imageModel;
    private HorizontalListView hlvAlbum;
    private Context context;
    /**
     * Created in init, but replaced by a new adapter the first time bindProperties attaches one to
     * the list.
     */
    private SlideImageAdapter adapter;

    public AlbumSliderHeader(Context context) {
        this(context, null);
    }

    public AlbumSliderHeader(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.album_slider_header, this, true);
        hlvAlbum = (HorizontalListView) findViewById(R.id.hlvAlbum);
        adapter = new SlideImageAdapter();
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disable sliding touch screen if touching album's slider.
        if (this.fragment != null) {
            BaseActivity baseActivity = this.fragment.getBaseActivity();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (baseActivity != null && baseActivity instanceof MenuActivity) {
                    ((MenuActivity) baseActivity).disableSliding();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (baseActivity != null && baseActivity instanceof MenuActivity) {
                    ((MenuActivity) baseActivity).activeSliding();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

	public void bindProperties(final Profile profile, final ImageModel imageModel) {
        // The header is hidden when the profile is null, its media list is null, or its media
        // count is zero.
        if (profile != null && profile.getMedias() != null && profile.getMediasCount() != 0) {
            Log.d("LOOG", "bindProperties : VISIBLE");
            this.setVisibility(View.VISIBLE);
            // The profile is replaced on each call; the first image model bound is kept.
            if (this.profile != profile) {
                Log.d("LOOG", "bindProperties : new profile : " + profile.getProfileId());
                this.profile = profile;
            }
            if (this.imageModel == null) {
                this.imageModel = imageModel;
            }
            // The adapter is set once; later calls refresh its items and replace the click
            // listener.
            if (hlvAlbum.getAdapter() == null) {
                adapter = new SlideImageAdapter();
                hlvAlbum.setAdapter(adapter);
                Log.d("LOOG", "bindProperties : new adapter : " + adapter.getCount());
            } else {
                adapter.notifyDataSetChanged();
            }
            // The listener reads this.profile at click time, not the profile parameter.
            hlvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: with 5 loaded medias and a count of 6, position 5 is greater than
                    // 4, so the album fragment opens.
                    if (position > AlbumSliderHeader.this.profile.getMedias().size() - 1) {
                        AlbumFragment frag = AlbumFragment.createFragment(AlbumSliderHeader.this.profile
                                .getProfileId().longValue());
                        // The current activity comes from Util here, while the photo viewer branch
                        // uses the fragment's activity.
                        BaseActivity.showActivity(Util.getCurrentActivity(), frag);
                    } else {
                        // The full loaded media list is passed along with the tapped position, so
                        // the viewer opens at that photo.
                        PhotosViewerActivity.openPhotosViewerActivity(AlbumSliderHeader.this.profile.getMedias(),
                                AlbumSliderHeader.this.profile.getProfileId(), position, true,
                                fragment.getActivity());
                    }
                }
            });
        } else {
            Log.d("LOOG", "bindProperties : GONE");
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter reads the outer profile field on every call. That is why notifyDataSetChanged
     * after a profile change shows the new medias, and why profile must be set before the adapter
     * is attached.
     */
    private class SlideImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Log.d("LOOG", "getCount : " + profile.getMediasCount());
            return profile.getMediasCount();
        }

        @Override
        public Object getItem(int position) {
            // The item is simply its position, boxed; no media object is returned.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("LOOG", "getView()");
            // A fresh view is inflated for every position and convertView is ignored, so no views
            // are recycled.
            View v = inflater.inflate(R.layout.album_slider_header_image, null, false);
            final ImagePictoView imageView = (ImagePictoView) v.findViewById(R.id.ivPhoto);
            // The bitmap is kept when the view is detached, so thumbnails survive scrolling out of
            // sight.
            imageView.setRemoveImageWhenViewDetached(false);
            PictoConfiguration pictoConfiguration = null;
            String thumbnailUrl = null;
            // Positions past the loaded medias show a "more" picto instead of a thumbnail
            if (position > profile.getMedias().size() - 1) {
                pictoConfiguration = new PictoConfiguration(PictoCollection.MORE,
                        Resources.ColorResources.ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_COLOR,
                        Resources.ColorResources.ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_BACKGROUND_COLOR);
            } else {
                thumbnailUrl = profile.getMedias().get(position).getThumbnailUrl();
            }
            // Exactly one of thumbnailUrl and pictoConfiguration is non-null: a URL for a real
            // media, a picto for the "more" cell.
            imageModel.bind(imageView, thumbnailUrl, pictoConfiguration);
            ImageLoader.ImageLoaderListener imageListener = new ImageLoader.ImageLoaderListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onFinished(BitmapDrawable d) {
                    imageView.setImageDrawable(d);
                }
            };
            // The same URL is loaded again through ImageLoader straight into the view; for the
            // "more" cell the URL is null.
            ImageLoader.getInstance().load(thumbnailUrl, fragment.getActivity(),
                    imageListener);

            return v;
        }

    }
}

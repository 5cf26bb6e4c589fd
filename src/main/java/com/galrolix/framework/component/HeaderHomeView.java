/*
 * Shows a home banner image in a slide header: load() fetches a profile list for the configured
 * banner key and shuffles it, and bind() applies the configured aspect ratio and shows the cover
 * of whichever item lands first. The image is reloaded on each measure pass as well as on bind,
 * and a click opens that item's profile website after sending an analytics event. load() must run
 * before bind() or measuring for anything to appear, since until then the item list is null and
 * nothing is shown.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.Collections;
import java.util.List;

public class HeaderHomeView extends SlideHeaderBaseView {

    private ImagePictoView imageHeader;
    /**
     * Filled and shuffled by load(); only index 0 is ever shown or clicked, so the shuffle picks a
     * random banner on each load.
     */
    private List<ProfileListItem> profileListItems;
    /**
     * Banner key from the configuration; load() fetches only when it is a String.
     */
    private Object params;
    private String currentUrl;

    public HeaderHomeView(Context context) {
        super(context);
    }

    public void initView(Context context) {
        View.inflate(context, getLayoutId(), this);
        imageHeader = (ImagePictoView) findViewById(R.id.home_header_image);
        params = GalrolixApp.getInstance().getConfiguration().getBannerHomeConfiguration();
    }

    private void setImage() {
        if (profileListItems == null || profileListItems.isEmpty()) return;

        currentUrl = profileListItems.get(0).getCoverUrl();

        ImageLoader.ImageLoaderListener l = new ImageLoader.ImageLoaderListener() {

            @Override
            public void onFinished(BitmapDrawable result) {
                imageHeader.setImageDrawable(result);
            }

            @Override
            public void onStart() { }
        };

        imageHeader.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        imageHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // get profile item
                Profile profile = ProfileModel.getInstance().getProfile(profileListItems.get(0).getProfileId());
                if (profile!=null) {

                    GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(getContext(),
                            GoogleAnalyticsModel.Category.AdvertisingAction,
                            GoogleAnalyticsModel.Event.ClickAdvertisingBannerTop,
                            null, GoogleAnalyticsModel.SocialAction.None, profile.getWebsite(), 0L);

                    Util.openWebsite(profile.getWebsite(), false);
                }
            }
        });

        // setImage also runs on every measure pass, so a listener registered earlier for the same
        // URL is unregistered from the image loader and removed from the inherited map first;
        // without this each pass would leave one more listener attached.
        if (listeners.get(profileListItems.get(0).getCoverUrl()) != null){
            ImageLoader.getInstance().removeListener(profileListItems.get(0).getCoverUrl(), cont, listeners.get(profileListItems.get(0).getCoverUrl()));
            listeners.remove(profileListItems.get(0).getCoverUrl());
        }

        ImageLoader.getInstance().load(currentUrl, cont, l);

        // A null URL is not stored, so the next pass finds nothing to unregister for it.
        if (profileListItems.get(0).getCoverUrl() != null)
            listeners.put(profileListItems.get(0).getCoverUrl(), l);
    }

    public int getLayoutId() {
        return R.layout.home_header_view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setImage();
    }

    @Override
    public void load() {
        if (params instanceof String) {
            try {
                // The task runs inline here and returns the list; any exception is printed and
                // swallowed, leaving the previous item list, possibly null, in place.
                ProfileList list = new GetProfileListFromKeyTask((String)params, Util.getCurrentBaseActivity()).execute();
                if (list!=null){
                    this.profileListItems = list.getItems();
                    Collections.shuffle(this.profileListItems);
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind() {
        Double ratio = GalrolixApp.getInstance().getConfiguration().getHomeHeaderBannerRatio();
        if (ratio!=null) {
            // The Double goes through its string form, e.g. 1.5 becomes "1.5" and then 1.5f.
            imageHeader.setRatio(Float.valueOf(String.valueOf(ratio)));
        }
        setImage();
    }
}

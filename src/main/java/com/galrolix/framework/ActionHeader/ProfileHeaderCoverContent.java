/*
 * A cover header variant that replaces the whole binding with a cover-only one. It hides the
 * overlay, sets up the video picto and the placeholder picto, and loads the cover URL. Because the
 * parent's bindProperties is skipped, the text lines, stored profile, favorite areas and thumbnail
 * fallback are left as the constructor set them.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileHeaderCoverContent extends ProfileHeaderCover {


	public ProfileHeaderCoverContent(Context context) {
		super(context);
	}
	public ProfileHeaderCoverContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	
	@Override
	public void bindProperties(Profile profile, Drawable drawable, Boolean flag, ImageModel profileImage) {
		this.ivCoverAlpha.setVisibility(View.GONE);
		boolean urlVideo = bindUrlVideo(profile);
		ivCover.applyPictoConf(urlVideo ? null : getPictoConfigurationForCover(profile));
		// bindCoverImage is not called, so ivCover keeps the video-opening listener from
		// bindUrlVideo.
		ImageLoader.getInstance().load(profile.getCoverUrl(), fragment.getActivity(), new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFinished(BitmapDrawable bitmap) {
				ivCover.setImageDrawable(bitmap);
			}
		});
		
	}
}

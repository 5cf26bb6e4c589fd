/*
 * A themed cover header. It uses a narrower cover ratio and left-aligned text, shows the profile
 * name as a single 20dip line and the HTML description in up to two 16dip lines. The cover is
 * center-cropped with no placeholder picto. A black overlay sits at half opacity when there is
 * text to keep readable, and is transparent otherwise.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;

import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileHeaderCoverTheme extends ProfileHeaderCover {
	

	
	public ProfileHeaderCoverTheme(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderCoverTheme(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This overrides the ratio set by the parent constructor. The parent's thumbnail fallback
		// can still change it to 0.4 during a bind.
		ivCover.setRatio(0.45f);
		llTextview.setGravity(Gravity.LEFT);
		ivCoverAlpha.setScaleType(ImageView.ScaleType.FIT_XY);
		
	}
	
	@Override
	protected void bindFirstLine(ProfileSummary profile) {
		tvDisplayName.setText(profile.getProfileName());
		tvDisplayName.setEllipsize(TextUtils.TruncateAt.END);
		tvDisplayName.setMaxLines(1);
		tvDisplayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvDisplayName.setGravity(Gravity.LEFT);
	}

	@Override
	protected void bindSecondLine(ProfileSummary profile) {
		// A null description returns early, so tvProfileName keeps whatever text and visibility it
		// already had.
		if(profile.getDescription()==null)
			return;
		tvProfileName.setText(Html.fromHtml(profile.getDescription()));
		tvProfileName.setEllipsize(TextUtils.TruncateAt.END);
		tvProfileName.setMaxLines(2);
		tvProfileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvProfileName.setGravity(Gravity.LEFT);
	}

	
	@Override
	protected void bindCoverImage(ProfileSummary profile, ImageModel profileImage) {
		// Set before the parent call, so the parent's FIT_CENTER in the no-cover fallback still
		// wins over it.
		ivCover.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		Log.d("TEST","processBitmap bindCover");
        super.bindCoverImage(profile,profileImage);
		//Si aucun texte on te le background
        if(profile!=null){
			// this.profile was stored by the parent's bindProperties. The overlay is half opaque
			// if the profile name is non-empty, or if a description exists and is either non-empty
			// or there is no cover. Example: name "", description "", no cover gives 0.5. Name
			// null and description null gives 0.0.
			if((this.profile.getProfileName()!=null&&!this.profile.getProfileName().isEmpty())||(this.profile.getDescription()!=null&&(!this.profile.getDescription().isEmpty()||this.profile.getCoverUrl()==null))){
				ivCoverAlpha.setAlpha(0.5f);
			} else {
				ivCoverAlpha.setAlpha(0.0f);
			}
        }else{
			ivCoverAlpha.setAlpha(0.5f);
        }
		ivCoverAlpha.setBackground(new ColorDrawable(Color.BLACK));

    }
	@Override
	protected PictoConfiguration getPictoConfigurationForCover(ProfileSummary prof) {
		// Returning null means the cover never shows a placeholder picto, with or without a video.
		return null;
	}
	
}

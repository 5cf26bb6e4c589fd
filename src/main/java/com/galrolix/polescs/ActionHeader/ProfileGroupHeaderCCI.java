/*
 * Custom header view that inflates its layout into itself and then fills it from a Profile given
 * to bindProperties. The constructors only look up the child views, so the header stays empty
 * until bindProperties runs. bindProperties sets the two name texts and applies the picto
 * configuration for the profile's type. It then asks the image loader for the thumbnail, whose
 * callback writes into the same picto view that setImageDrawable targets. The drawable,
 * isSubscribed and imageModel arguments are not read.
 */
package com.galrolix.polescs.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.v2.imageloader.ImageLoader;
import com.galrolix.polescs.R;

public class ProfileGroupHeaderCCI extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

	protected ImagePictoView wivProfile;

	protected GalrolixTextView tvDisplayName;
	protected GalrolixTextView tvProfileName;

	private BaseFragment<?> mFragment;

	public ProfileGroupHeaderCCI(Context context) {
		this(context, null);
	}

	public ProfileGroupHeaderCCI(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attachToRoot true makes the inflated views children of this
		// layout, which the findViewById calls below rely on.
		inflater.inflate(R.layout.profile_group_header_cci, this, true);


		this.wivProfile = (ImagePictoView) this.findViewById(R.id.wivProfile);
		this.tvDisplayName = (GalrolixTextView) this.findViewById(R.id.tvDisplayName);
		this.tvProfileName = (GalrolixTextView) this.findViewById(R.id.tvProfileName);
	}

	@Override
	public void bindProperties(Profile profile, Drawable drawable, Boolean isSubscribed, ImageModel imageModel) {
		// A null profile returns at once and leaves every child view as it was.
		if(profile == null)
			return;

		this.tvDisplayName.setText(profile.getDisplayName());
		String name = profile.getProfileName();
		// When the profile name counts as empty, the previous text is kept, so this view is never
		// cleared by a rebind.
		if(!StringTools.stringIsEmpty(name)) {
			this.tvProfileName.setText(name);
		}
		// The picto styling comes from the configuration the profile model finds for this profile,
		// and it is applied before the thumbnail arrives.
		ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		this.wivProfile.applyPictoConf(profileTypeConfiguration.getPictoConfiguration());

		// The thumbnail loads asynchronously. Only onFinished does anything, replacing the picto
		// view's image with the loaded bitmap.
		ImageLoader.getInstance().load(profile.getThumbnailUri(), this.getContext(), new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {}

			@Override
			public void onFinished(BitmapDrawable result) {
				wivProfile.setImageDrawable(result);
			}
		});
	}

	public void bind(BaseFragment<?> fragment) {
		this.mFragment = fragment;
	}

	@Override
	public void setImageDrawable(Drawable mWebDrawable) {
		// Gives image-control callers the same target as the loader callback, so whichever call
		// runs last decides the picture.
		this.wivProfile.setImageDrawable(mWebDrawable);
	}
}

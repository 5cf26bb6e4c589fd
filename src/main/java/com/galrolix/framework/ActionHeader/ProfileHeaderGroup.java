/*
 * A compact group header that shows the profile image, its display name and its public subscriber
 * count. The header can also be made tappable to open the profile. The image is either the
 * drawable passed in, or is loaded asynchronously from the thumbnail URI with the type's picto as
 * placeholder. setImageDrawable replaces the image directly, but works only after bindProperties
 * has looked up wivProfile. bind must come before bindProperties whenever loading or tapping needs
 * the fragment.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileHeaderGroup extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

	private ImagePictoView wivProfile;
	private BaseFragment<?> fragment;
	
	public ProfileHeaderGroup(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.profile_header_group, this, true);
	}
	
	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public void bindProperties(final Profile profile, Drawable bitmapDrawable,
			Boolean isClickable, ImageModel profileImage) {
		
		// A null profile leaves the header as it was, and wivProfile stays unset.
		if(profile==null) return;
		
		wivProfile = (ImagePictoView) this.findViewById(R.id.wivProfile);

		if(bitmapDrawable == null){
			ProfileTypeConfiguration profileConf;
			
			// The placeholder picto comes from the app configuration's entry for the profile's
			// type string.
			profileConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			
			wivProfile.applyPictoConf(profileConf.getPictoConfiguration());
			
			ImageLoader.getInstance().load(profile.getThumbnailUri(), fragment.getActivity(), new ImageLoader.ImageLoaderListener() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFinished(BitmapDrawable bitmapDrawable) {
					wivProfile.setImageDrawable(bitmapDrawable);
				}
			});
		}else{
			wivProfile.setImageDrawable(bitmapDrawable);
		}
		
		TextView tvDisplayName = (TextView) this.findViewById(R.id.tvDisplayName);
		tvDisplayName.setText(profile.getDisplayName());
		
		// isClickable is unboxed, so null throws. True shows the click marker and installs the
		// handler. False adds and removes nothing, so a handler from an earlier bind stays active.
		if (isClickable) {
			((ImageView)findViewById(R.id.ivClick)).setVisibility(View.VISIBLE);
			this.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						// Any exception while building or running the task is printed and
						// swallowed, so a failed tap does nothing visible.
						ShowProfileTask showprofileTask = new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), fragment.getClass(), fragment.getBaseActivity());
					    showprofileTask.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		TextView tvNbMembers = (TextView) this.findViewById(R.id.tvNbMembers);
		// The count is shown with toString, so a null subscriber count throws here.
		tvNbMembers.setText(profile.getPublicSubscribersCount().toString());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Calling this before bindProperties has looked up wivProfile throws NullPointerException.
		wivProfile.setImageDrawable(drawable);
	}
}

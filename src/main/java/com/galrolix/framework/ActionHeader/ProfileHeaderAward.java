/*
 * Shows a profile's picture and display name in an award-style layout. When marked as an action
 * header, it opens the profile on tap. bind() must run before bindProperties(): image loading and
 * the tap handler both use the fragment's activity. The picture view is looked up in
 * bindProperties(), so setImageDrawable() works only after a non-null bind.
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

/**
 * 
 * A view that diplays the informations of a profile. Inlcuding the profile name and image
 * 
 */
public class ProfileHeaderAward extends RelativeLayout implements IWebImageControl,IProfileHeader
{
    private ImagePictoView wivProfile;
    
    private BaseFragment<?> fragment;
	
	/**
	 * Constructor
	 * @param context
	 */
	public ProfileHeaderAward(Context context) {
		this(context, null);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public ProfileHeaderAward(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.profile_header_award, this, true);
	}
	
	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}
	
	
	/**
	 * Binds the properties in the view
	 * @param profile
	 * @param drawable
	 * @param isActionHeader
	 * @param imageModel
	 */
	public void bindProperties(final Profile profile, final Drawable drawable, Boolean isActionHeader, final ImageModel imageModel)
	{

		// A null profile leaves the view unchanged.
		if(profile==null)
		{
		    return;
		}


		this.wivProfile = (ImagePictoView) this.findViewById(R.id.wivProfile);
		
		if(drawable==null){
			// The configuration is dereferenced without a check, so the profile type must have a
			// configuration.
			ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			
		
			this.wivProfile.applyPictoConf(profileTypeConfiguration.getPictoConfiguration());
			
		
			
			// The image request uses the bound fragment's activity, so bind() is required first.
			// The loaded bitmap replaces the picture when loading finishes.
			ImageLoader.getInstance().load(profile.getThumbnailUri(),this.fragment.getActivity(), new ImageLoader.ImageLoaderListener() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFinished(BitmapDrawable result) {
					wivProfile.setImageDrawable(result);	
				}
			});
			
		}else{
			this.wivProfile.setImageDrawable(drawable);	
		}
		
		TextView tvDisplayName = (TextView) this.findViewById(R.id.tvDisplayName);
		tvDisplayName.setText(profile.getDisplayName());
		
		// isActionHeader is unboxed by the comparison, so a null value throws.
		if(isActionHeader==true){

			((ImageView) findViewById(R.id.ivClick)).setVisibility(View.VISIBLE);

	        this.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                try{
	                    // The profile id is passed as both the first and third task arguments. The
	                    // task runs with execute(), and any failure is only printed.
	                    new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), ProfileHeaderAward.this.fragment.getClass(),ProfileHeaderAward.this.fragment.getBaseActivity()).execute();
	                }
	                catch(Exception e){
	                    e.printStackTrace();
	                }
	            }
	        });

		}

	}

	@Override
	public void setImageDrawable(Drawable drawable) 
	{
		wivProfile.setImageDrawable(drawable);
	}
}

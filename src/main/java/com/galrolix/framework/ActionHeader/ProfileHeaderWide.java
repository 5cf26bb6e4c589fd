/*
 * Shows a profile's display name and profile name in two text views, with the profile's cover
 * image loaded into the picto view. bind(fragment) has to come before bindProperties, because the
 * image load reads the fragment's activity. The picto styling comes from the ProfileModel
 * configuration for the profile, and the image replaces the picture asynchronously when the loader
 * finishes.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileHeaderWide extends RelativeLayout implements 
    IActionHeader, IProfileHeader{
	
	protected ImagePictoView wivProfile;
	protected GalrolixTextView tvMain;
	protected GalrolixTextView tvSecond;
	private BaseFragment<?> fragment;
	
	/**
	 * Inflates profile_header_wide with attachToRoot true and keeps the three child views for
	 * bindProperties.
	 */
	public ProfileHeaderWide(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_wide, this, true);

        wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);
        tvMain = (GalrolixTextView) findViewById(R.id.tvMain);
        tvSecond = (GalrolixTextView) findViewById(R.id.tvSecond);
	}

	public ProfileHeaderWide(Context context) {
		this(context, null);
	}
	
    /* (non-Javadoc)
     * @see com.galrolix.framework.ActionHeader.IProfileHeader#bindProperties(com.galrolix.framework.model.vo.Profile, android.graphics.drawable.Drawable, java.lang.Boolean, com.galrolix.framework.model.ImageModel)
     */
    @Override
    public void bindProperties(Profile profile, Drawable drawable, Boolean isClickable,
            ImageModel imageModel) {
        
        // Both texts are set without null checks, so a null profile throws NullPointerException.
        tvMain.setText(profile.getDisplayName());
        tvSecond.setText(profile.getProfileName());
        
        ProfileTypeConfiguration profileTypeConfig = GalrolixApp.getInstance()
                .getConfiguration().getProfileTypeConfiguration(profile.getType());

        // The styling applied to the picture is the configuration ProfileModel derives from the
        // profile object.
        ProfileTypeConfiguration config = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
        wivProfile.applyPictoConf(config.getPictoConfiguration());
        
        // Loads the cover URL rather than the thumbnail, and fragment.getActivity() requires
        // bind() to have run first.
        ImageLoader.getInstance().load(
                profile.getCoverUrl(), fragment.getActivity(), 
                new ImageLoader.ImageLoaderListener() {

                    @Override
                    public void onStart() {
                        
                    }

                    @Override
                    public void onFinished(BitmapDrawable imageDrawable) {
                        // The loaded cover replaces the picture whenever the loader calls back.
                        wivProfile.setImageDrawable(imageDrawable);
                    }
                
        });
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        // Only stores the fragment for the next bindProperties.
        this.fragment = fragment;        
    }

}

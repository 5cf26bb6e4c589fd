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
 * Classe utilisée afficher la photo et le nom d'un profil une page
 * 
 */
public class ProfileHeaderSkill extends RelativeLayout implements 
IWebImageControl, IProfileHeader, IActionHeader{

	private ImagePictoView wivProfile;
	private BaseFragment<?> fragment;
	
	public ProfileHeaderSkill(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_skill, this, true);
		wivProfile = (ImagePictoView)findViewById(R.id.wivProfile);
	}

	public ProfileHeaderSkill(Context context) {
		this(context, null);
	}

	/* (non-Javadoc)
     * @see com.galrolix.framework.ActionHeader.IProfileHeader#bindProperties(com.galrolix.framework.model.vo.Profile, android.graphics.drawable.Drawable, java.lang.Boolean, com.galrolix.framework.model.ImageModel)
     */
    public void bindProperties(final Profile profile, Drawable drawable, Boolean isClickable, ImageModel imageModel) {
	    // profile peut être null si on créé le controle sans avoir les informations du profile
	    // (pour ne pas bloquer les autres appels type), donc pas besoin de tout afficher
	    if (profile == null)
	    {
	        return;
	    }
	    
		// The picture view is looked up after inflation and again here.
		wivProfile = (ImagePictoView)findViewById(R.id.wivProfile);
		if (drawable == null) {
	        ProfileTypeConfiguration profileTypeConfig = GalrolixApp.getInstance()
	                .getConfiguration().getProfileTypeConfiguration(profile.getType());

	        wivProfile.applyPictoConf(profileTypeConfig.getPictoConfiguration());
			
			// Needs bind(fragment) beforehand because fragment.getActivity() is read when loading
			// starts.
			ImageLoader.getInstance().load(profile.getThumbnailUri(), fragment.getActivity(), new ImageLoader.ImageLoaderListener() {

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFinished(BitmapDrawable imageDrawable) {
					wivProfile.setImageDrawable(imageDrawable);
				}
				
			});
		}else{
			wivProfile.setImageDrawable(drawable);
		}
		
		((TextView) findViewById(R.id.tvDisplayName)).setText(profile.getDisplayName());
		
		// isClickable is a Boolean and is unboxed here, so passing null throws. When false, the
		// click indicator keeps its layout visibility and no listener is added.
		if(isClickable){
			((ImageView) findViewById(R.id.ivClick)).setVisibility(VISIBLE);
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    try {
				        //Utilisation de la classe ShowProfileTask pour assurer de la bonne initlatisation du bottom
				        // navigation, notamemnt dans le cas où l'on se trouve dans le mon profil
				        // l'id source est null dans ce cas
				        new ShowProfileTask(profile.getProfileId(), null,
				        profile.getProfileId(), fragment.getClass(), fragment.getBaseActivity()).execute();
				    } catch (Exception e) {
				        e.printStackTrace();
				    }
				}
			});
		}
		
		/*
		 * Display number of members of the profile
		 */		
		((TextView) findViewById(R.id.tvNbMembers)).setText(profile.getPublicSubscribersCount().toString());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		wivProfile.setImageDrawable(drawable);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
		
	}

}

/*
 * Shows a profile header with the picture, display name, profile name and an optional parent name,
 * all looked up once after the layout is inflated. The host calls bind(fragment) first, because
 * bindProperties and every click listener read that fragment for its activity. bindProperties asks
 * ProfileModel whether the profile belongs to the current user. For other profiles a tap on the
 * header opens the profile through ShowProfileTask. For the user's own profile a settings button
 * opens a four-entry list dialog that shows one of four fragments. A tap on the picture opens the
 * original image in the photos viewer.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * 
 * Classe utilisée afficher la photo et le nom d'un profil une page
 * 
 */
public class ProfileHeaderSimple extends RelativeLayout implements 
IWebImageControl, IProfileHeader, IActionHeader{

    private RelativeLayout rlMain;
	private ImagePictoView wivProfile;
	private GalrolixTextView tvDisplayName;
	private GalrolixTextView tvProfileName;
	private GalrolixTextView tvParentDisplayName;
	private LinearLayout rlBtSettings;
	/**
	 * Set only by bind(); until then it is null, and any path that reads it throws
	 * NullPointerException.
	 */
	private BaseFragment<?> fragment;
	
	/**
	 * Indique si le profil affiché est celui de l'utilisateur courant :
	 * détermine l'affichage du bouton des paramètres et le clic vers le profil.
	 */
	private boolean itsMe = false;
	
	/**
	 * Inflates profile_header_simple with attachToRoot true, so this view becomes the layout's
	 * parent and findViewById can reach every child; a child of another type than the cast fails
	 * with ClassCastException here.
	 */
	public ProfileHeaderSimple(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_simple, this, true);
		
        // rlMain is the whole header area that takes the "open profile" click.
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
		tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
		wivProfile = (ImagePictoView)findViewById(R.id.wivProfile);
		tvProfileName = (GalrolixTextView) findViewById(R.id.tvProfileName);
		tvParentDisplayName = (GalrolixTextView) findViewById(R.id.tvParentDisplayName);
		rlBtSettings = (LinearLayout) findViewById(R.id.rlBtSettings);
	}

	public ProfileHeaderSimple(Context context) {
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
	        // An early return leaves the texts, the picture, the settings button and itsMe as they
	        // were before this call.
	        return;
	    }
	    
	    // Computed on each bind; it drives both the header click below and the settings button
	    // visibility further down.
	    itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());
	    
	    if (!itsMe){	        
	        rlMain.setOnClickListener(new OnClickListener() {
               
                @Override
                public void onClick(View v) {
                    // Any exception from building or running the task is printed and swallowed, so
                    // a failed tap simply does nothing.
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
	    
	    
	    // With no ready drawable, the thumbnail is fetched asynchronously; otherwise the given
	    // drawable is shown at once and no load is started.
	    if (drawable == null) {
            
	        ProfileTypeConfiguration profileTypeConfig = GalrolixApp.getInstance()
                    .getConfiguration().getProfileTypeConfiguration(profile.getType());

            // The picto styling for the profile type is applied before the load starts, so the
            // frame matches the type while the image is still missing.
            wivProfile.applyPictoConf(profileTypeConfig.getPictoConfiguration());
            
	        // fragment.getActivity() is read right here, so bind() must already have been called
	        // when drawable is null.
	        ImageLoader.getInstance().load(
	                profile.getThumbnailUri(), fragment.getActivity(), 
	                new ImageLoader.ImageLoaderListener() {

        
	            
                    @Override
                    public void onStart() {
                        
                    }

                    @Override
                    public void onFinished(BitmapDrawable imageDrawable) {
                        // Runs whenever the loader finishes, which replaces whatever image the
                        // view holds at that moment.
                        wivProfile.setImageDrawable(imageDrawable);
                    }
                    
                });
	    } else 
	        wivProfile.setImageDrawable(drawable);
		tvDisplayName.setText(profile.getDisplayName());
		// The parent name is shown only when a parent exists and is hidden otherwise, so reusing
		// the header for another profile resets it correctly.
		if(profile.getParent() != null){
			tvParentDisplayName.setText(profile.getParent().getDisplayName());
			tvParentDisplayName.setVisibility(View.VISIBLE);
		}else{
			tvParentDisplayName.setVisibility(View.GONE);
		}
		
		// Only a null profile name hides the view; an empty string is still set as text.
		if(profile.getProfileName() != null){
			tvProfileName.setText(profile.getProfileName());
		}else{
			tvProfileName.setVisibility(View.GONE);
		}
		
		// Only the current user's own header shows the settings button.
		if (!itsMe){
			rlBtSettings.setVisibility(View.GONE);
		}else{
			rlBtSettings.setVisibility(View.VISIBLE);
		}
			
		
		wivProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The viewer opens only when a thumbnail URI exists; its URL is the original URL
				// of the profile that ProfileModel holds for this id, not of the bound object.
				if(profile.getThumbnailUri() != null) {
					String url = ProfileModel.getInstance().getProfile(profile.getProfileId()).getOriginalUrl();
					PhotosViewerActivity.openPhotosViewerActivity(url, Util.getCurrentActivity());
				}
			}
		});
		
		// The listener is set for every profile, but it can only be reached while the button is
		// visible, which is the own-profile case.
		rlBtSettings.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The order of these four strings fixes the which values 0 to 3 handled in the
                // switch below.
                Util.createListDialog(getContext(), 
                                    new String[] { 
                                        Resources.StringResources.MODIFY_MY_PROFILE
                                        , Resources.StringResources.GALERY
                                        , Resources.StringResources.MENU_MY_FUNCTIONS
                                        , Resources.StringResources.SETTINGS },
                                        new DialogInterface.OnClickListener() {
                    
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                            case 0:
                                //Modifier les informations du profil "Mon profil"                                
                                MyInformationFragment fragmentMyInformation = new MyInformationFragment();
                                fragment.getBaseActivity().showFragment(fragmentMyInformation, true, true);
                                break;
                            case 1:
                                
                                //Ouverture de la galerie de photos
                                AlbumFragment fragment1 = AlbumFragment.createFragment(profile.getProfileId());
                                // Opens the album of the bound profile, which here is always the
                                // current user's.
                                fragment.getBaseActivity().showFragment(fragment1, true, true);
                                
                                break;
                            case 2:
                                //Fonctions du compte
                                MyFunctionsFragment fragment2 = new MyFunctionsFragment();
                                fragment.getBaseActivity().showFragment(fragment2, true, true);
                                
                                break;
                            case 3:
                                //Paramètres du compte
                                SettingsFragment fragment3 = new SettingsFragment();
                                fragment.getBaseActivity().showFragment(fragment3, true, true);
                                
                                break;
                            // Any other index is ignored.
                            default:
                                break;
                            }
                            
                        }
                    }).show();
                
            }
        });
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		wivProfile.setImageDrawable(drawable);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		// Only stores the fragment; nothing is redrawn until bindProperties is called.
		this.fragment = fragment;
		
	}

}

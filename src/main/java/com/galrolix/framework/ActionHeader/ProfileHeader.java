/*
 * Shows a profile's picture, display name, parent name and secondary name, and wires taps on them.
 * bind() supplies the fragment whose activity shows the new screens. bindProperties() looks up the
 * child views, loads the image when none is given, and picks click behaviour. Event profiles link
 * to their owner. Action headers open the profile. Your own profile opens the edit screen, while
 * other profiles open their full-size photo.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * 
 * A view that diplays the informations of a profile. Inlcuding the profile name and image
 * 
 */
public class ProfileHeader extends RelativeLayout implements IWebImageControl,IProfileHeader 
{
	/**
	 * The user profile id
	 */
	protected Long myProfileId;
	
	protected ImagePictoView wivProfile;

	protected TextView tvDisplayName;
	

	private BaseFragment<?> fragment;

	/**
	 * Constructor
	 * @param context
	 */
	public ProfileHeader(Context context) 
	{
		this(context, null);
	}
	
	/**
	 * Constructor
	 * @param context
	 */
	public ProfileHeader(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.profile_header, this, true);
	}

	
	public void bindProperties(final com.galrolix.framework.model.vo.Profile profile, final Drawable image, final Boolean isAction, final ImageModel imageModel)
	{
		// Runs before the null check, so even a null profile updates myProfileId.
		if (LoginModel.getInstance().getMyProfile() != null) {
			this.myProfileId = LoginModel.getInstance().getMyProfile().getProfileId();
		}else{
			this.myProfileId = -1L;
		}

		if(profile==null){
			return;
		}

		// Views are looked up on each bind, not in the constructor, so wivProfile and
		// tvDisplayName stay null until the first non-null bind.
		TextView tvModifyProfile = (TextView) this.findViewById(R.id.tvModifyProfile);
		this.wivProfile = (ImagePictoView) this.findViewById(R.id.wivProfile);
		
		// Without a supplied image, the picto configuration for the profile type is applied when
		// one exists. The thumbnail then loads asynchronously and replaces the picture in
		// onFinished().
		if(image==null){
			
			ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
				
			if(profileTypeConfiguration!=null){
			    wivProfile.applyPictoConf(profileTypeConfiguration.getPictoConfiguration());
			}
			

			// The load is tied to the current base activity from Util, not to the bound fragment.
			ImageLoader.getInstance().load(profile.getThumbnailUri(),Util.getCurrentBaseActivity(), new ImageLoader.ImageLoaderListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinished(BitmapDrawable result) {
					wivProfile.setImageDrawable(result);
				}
			});

		}else{

			wivProfile.setImageDrawable(image);	
		}

		this.tvDisplayName = (TextView) this.findViewById(R.id.tvDisplayName);
		this.tvDisplayName.setText(profile.getDisplayName());

		TextView tvParentDisplayName = (TextView) this.findViewById(R.id.tvParentDisplayName);

		// A null or empty parent name hides its text view.
		if (profile.getProfileName() != null && profile.getProfileName().length() > 0) {
			tvParentDisplayName.setText(profile.getProfileName());
		}
		else
		{
			tvParentDisplayName.setVisibility(View.GONE);
		}
	
		// For events the parent text becomes an event-created message that includes the profile
		// name. When that name was empty, the view is already hidden by the branch above.
		if(profile.getType()!=null && profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)){
		    
		    tvParentDisplayName.setText(Resources.StringResources.EVENT_USER_CREATED(profile.getProfileName()));
		    
		    tvParentDisplayName.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    try{
                        // Builds the user-type profile fragment through reflection from the
                        // configuration and passes the event owner's id. Instantiation failures
                        // are only printed.
                        BaseFragment<Object> fragment = (BaseFragment)GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER).getProfileFragment().newInstance();
                        
                    fragment.setParameter(profile.getOwnerId());
                    ProfileHeader.this.fragment.getBaseActivity().showFragment(fragment,true, true);
                    
                   }
                   catch(InstantiationException e){
                       e.printStackTrace();
                   } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                }
            });
		}

		// isAction is unboxed here, so it must not be null.
		if (isAction)
		{
			findViewById(R.id.ivClick).setVisibility(View.VISIBLE);
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0){
					// For an event, two tasks start one after the other. The first takes the owner
					// id with the event id as its third argument; the second takes the event
					// alone. getType() must be non-null at this point.
					if(profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)){
					    
					    try
					    {
    						// For an event, show the owner first and then the event itself
    						Class<?> cls = ProfileHeader.this.fragment.getClass();
    						new ShowProfileTask(profile.getOwnerId(), null, profile.getProfileId(), cls, ProfileHeader.this.fragment.getBaseActivity()).executeAsync(null);
						}
					    catch(Exception e){
					        e.printStackTrace();
					    }
					}
					try{
						Class<?> cls = ProfileHeader.this.fragment.getClass();
					    new ShowProfileTask(profile.getProfileId(), null, null,cls, ProfileHeader.this.fragment.getBaseActivity()).executeAsync(null);
					}
					catch(Exception e){
						e.printStackTrace();
					}
					
				}
			});

		}

		TextView tvProfileName = (TextView) this.findViewById(R.id.tvProfileName);
		if (profile.getProfileName2() != null && profile.getProfileName2().length() > 0)
		{
			tvProfileName.setText(profile.getProfileName2());
		}
		else
		{
			tvProfileName.setVisibility(View.GONE);
		}

		// This matches only when the profile id equals the logged-in id. Then the edit label shows
		// and tapping the picture opens MyInformationFragment.
		if (profile.getProfileId() != null && profile.getProfileId().longValue() == this.myProfileId.longValue())
		{
			tvModifyProfile.setVisibility(View.VISIBLE);
			wivProfile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					MyInformationFragment fragment = new MyInformationFragment();
					ProfileHeader.this.fragment.getBaseActivity().showFragment(fragment, true, true);
				}
			});
		}
		else
		{
			
			
			wivProfile.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					// The picture tap re-reads the profile from the model and opens the viewer
					// only when that copy has a non-empty original URL.
					Profile p = ProfileModel.getInstance().getProfile(profile.getProfileId());
					if(p!=null && p.getOriginalUrl()!=null && p.getOriginalUrl().length()>0)
					{
						PhotosViewerActivity.openPhotosViewerActivity(p.getOriginalUrl(),Util.getCurrentActivity());
					}
						
				}
			});
		}
	}
	
	
	/**
	 * wivProfile is null until bindProperties() has looked it up.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) 
	{
		wivProfile.setImageDrawable(drawable);
		
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}
}

/*
 * Builds the header of a profile page: it inflates a layout, fills it from a Profile in
 * bindProperties and wires click handlers that open other fragments, the photo viewer, the dialer
 * or a friendship task. bind must supply the host fragment before any click, since every handler
 * reaches the base activity through it. The itsMe flag, worked out at each bind, decides which
 * branch each handler takes and which buttons stay visible. The follow button sends a
 * SetFriendshipTask whose success listener flips the profile's local subscription status and
 * refreshes the label.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.fragment.TalkBookFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

/**
 * Afficahge de la partie info d'un profile : nom, url vers l'image, photo, type, bouton : message + "suivre.."
 */
public class ProfileHeaderCCI extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

	/**
	 * Recomputed on every bindProperties call and read later by the click listeners, so they
	 * follow the most recently bound profile.
	 */
	private boolean itsMe = false;
	/**
	 * Set through bind; every click handler calls fragment.getBaseActivity(), so bind must run
	 * before the user can tap the header.
	 */
	private BaseFragment<?> fragment;

	private TextView tvDisplayName;
	private ImagePictoView wivProfile;
	private TextView tvProfileName, tvParentDisplayName;
	private LinearLayout llMessage;
	private TextView tvFollow;
	private PictoView ivFollow;
	private LinearLayout llFollow;

	private LinearLayout rlBtSettings;
	private PictoView pvBtSettings;
	private TextView tvBtSettings;
	private LinearLayout rlBtCall;
	private PictoView pvBtCall;
	private TextView tvBtCall;

    public ProfileHeaderCCI(Context context) {
        this(context, null);
    }

    public ProfileHeaderCCI(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.profile_header_cci, this, true);

        tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
        wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);
        tvProfileName = (TextView) findViewById(R.id.tvProfileName);
        tvParentDisplayName = (TextView) findViewById(R.id.tvParentDisplayName);
        llMessage = (LinearLayout) findViewById(R.id.llMessage);
        tvFollow = (TextView) findViewById(R.id.tvFollow);
        ivFollow = (PictoView) findViewById(R.id.ivFollow);
        llFollow = (LinearLayout) findViewById(R.id.llFollow);
        //contacter
        rlBtSettings = (LinearLayout) findViewById(R.id.rlBtSettings);
        pvBtSettings = (PictoView) findViewById(R.id.pvBtSettings);
        tvBtSettings = (TextView) findViewById(R.id.tvBtSettings);
        //call
        rlBtCall = (LinearLayout) findViewById(R.id.rlBtCall);
        pvBtCall = (PictoView) findViewById(R.id.pvBtCall);
        tvBtCall = (TextView) findViewById(R.id.tvBtCall);
    }

    @Override
    public void bindProperties(final Profile profile, Drawable drawable, Boolean isDrawableMocked, ImageModel imageModel) {
        if (profile == null) return;
        
        // Decides the "own profile" branches used below and inside the listeners.
        this.itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

        //fake image comes from list
        if (drawable == null) {
            // With no drawable given, the type's picto configuration is applied and the thumbnail
            // is loaded asynchronously; the image appears only when the loader calls onFinished,
            // and onStart does nothing.
            ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
            wivProfile.applyPictoConf(profileTypeConfiguration.getPictoConfiguration());
            ImageLoader.getInstance().load(profile.getThumbnailUri(), getContext(), new ImageLoader.ImageLoaderListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinished(BitmapDrawable bitmapDrawable) {
                        wivProfile.setImageDrawable(bitmapDrawable);
                    }
                }
            );
        } else {
            wivProfile.setImageDrawable(drawable);
        }
        // The border background is added only to non-rounded images.
        if (!wivProfile.isRounded())
            wivProfile.setBackgroundResource(R.drawable.profile_border);
        //end bind image
        tvDisplayName.setText(profile.getDisplayName());
        // The parent's name is shown only when the profile has a parent; otherwise its view is
        // hidden.
        if (profile.getParent() != null) {
            tvParentDisplayName.setText(profile.getParent().getDisplayName());
            tvParentDisplayName.setVisibility(View.VISIBLE);
        } else {
            tvParentDisplayName.setVisibility(View.GONE);
        }
        // A null name hides the view, but a non-null name only sets the text and leaves the
        // visibility as it was.
        if (profile.getProfileName() != null)
            tvProfileName.setText(profile.getProfileName());
        else
            tvProfileName.setVisibility(View.GONE);

        isDrawableMocked.booleanValue();

        //buton message
        if (profile.getTalkId() == null) {
        	// Without a talk id the message button is hidden; with one, a click opens the talk
        	// book for the own profile, or a TalkFragment that gets the profile id under the key
        	// "profileID".
        	llMessage.setVisibility(View.GONE);
        } else {
        	llMessage.setVisibility(View.VISIBLE);
        	llMessage.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
	                if (itsMe) {
	                	TalkBookFragment talkBookFragment = new TalkBookFragment();
	                	fragment.getBaseActivity().showFragment(talkBookFragment, true, true);
	                } else {
	                	TalkFragment emailFragment = new TalkFragment();
	                	Bundle bundle = new Bundle();
	                	bundle.putLong("profileID", profile.getProfileId());
	                	emailFragment.setParameter(bundle);
	                	fragment.getBaseActivity().showFragment(emailFragment, true, true);
	                }
				}
			});
        }
        
        // Runs after the friendship task succeeds and flips the local status rather than reading
        // it back: any status other than YES becomes YES with subscribed true, and YES becomes NO.
        // onCancel and onError do nothing, so the status and label keep their old values.
        final Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(Void object) {
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				ProfileHeaderCCI.this.setFollowState(profile.getSubscriptionStatus());
        		// Only a FeedProfileFragment host is asked to rebind its other subscription
        		// headers.
        		if (fragment instanceof FeedProfileFragment) {
        			((FeedProfileFragment)fragment).rebindSubscriptionStatusHeaders();
        		}
			}
			@Override
			public void onCancel() {
			}
			@Override
			public void onError(Exception e) {
			}
		};
        //click image
        wivProfile.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The own profile opens the information editor; another profile opens the photo
                // viewer only if ProfileModel holds that profile with a non-empty original URL.
                if (itsMe) {
	                MyInformationFragment myInformationFragment = new MyInformationFragment();
	            	fragment.getBaseActivity().showFragment(myInformationFragment, true, true);
                } else {
                    Profile p = ProfileModel.getInstance().getProfile(profile.getProfileId());
                    if (p != null && !TextUtils.isEmpty(p.getOriginalUrl())) {
                        PhotosViewerActivity.openPhotosViewerActivity(p.getOriginalUrl(), Util.getCurrentActivity());
                    }
                }
            }
        });
       	llFollow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sends YES when the current status is anything but YES, otherwise NO. The boolean
				// argument matches that choice.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					//subscribing
					new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity()).executeAsync(listenerFollow);
				} else {
					//unsubscribing
					new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.NO, false, fragment.getBaseActivity()).executeAsync(listenerFollow);
				}
				// Redraws the label from the status, which is still unchanged at this point, so
				// the text flips only when listenerFollow succeeds.
				ProfileHeaderCCI.this.setFollowState(profile.getSubscriptionStatus() == SubscriptionStatus.YES);
			}
		});
       	// The initial label comes from the bound status.
       	setFollowState(profile.getSubscriptionStatus());

       	//bouton
       	//comminicate / settings
       	pvBtSettings.setChar((itsMe ? PictoCollection.SETTINGS : PictoCollection.ENVELOPE));
       	tvBtSettings.setText((itsMe ? Resources.StringResources.SETTINGS : Resources.StringResources.MESSAGE));
       	rlBtSettings.setVisibility(View.VISIBLE);
       	rlBtSettings.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The array index is the "which" value in the switch: 0 edits my information, 1
				// opens the album for this profile's id, 2 opens the functions menu, and 3 opens
				// the settings.
				Util.createListDialog(getContext(), new String[] { Resources.StringResources.MODIFY_MY_PROFILE, Resources.StringResources.GALERY, Resources.StringResources.MENU_MY_FUNCTIONS, Resources.StringResources.SETTINGS },  new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	switch (which) {
						case 0://modify my information
	                    	MyInformationFragment myInformationFragment = new MyInformationFragment();
	                    	fragment.getBaseActivity().showFragment(myInformationFragment, true, true);
						break;
						case 1://galerie photos
							AlbumFragment albumFragment = AlbumFragment.createFragment(profile.getProfileId());
							fragment.getBaseActivity().showFragment(albumFragment, true, true);
							break;
						case 2: //menu
							MyFunctionsFragment meFragment = new MyFunctionsFragment();
							fragment.getBaseActivity().showFragment(meFragment, true, true);
							break;
						case 3://settings
	                    	SettingsFragment settingsFragment = new SettingsFragment();
	                    	fragment.getBaseActivity().showFragment(settingsFragment, true, true);
							break;
	                	}
	                }
	            }).show();
			}
		});
       	//call button
       	if (profile.hasPhone() && !itsMe) {
       		// The call button is shown only for another profile with a phone. Otherwise it is
       		// hidden and its listener is removed.
       		rlBtCall.setVisibility(View.VISIBLE);
       		rlBtCall.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Reads the phone from the profile cached in ProfileModel, not the bound
					// profile; a missing cached entry does nothing.
					Profile p = ProfileModel.getInstance().getProfile(profile.getProfileId());
					if (p != null) {
						Util.makePhoneDial(p.getPhone());
					}
				}
			});
       	} else {
       		rlBtCall.setVisibility(View.GONE);
       		rlBtCall.setOnClickListener(null);
       	}
       	//cacher les boutons co

       	if (itsMe) {
        	// This last visibility pass overrides the earlier ones. Follow and message are hidden
        	// in both branches, and the settings button is hidden for other profiles, so it stays
        	// visible only on the own profile. The call button is not touched here.
        	llFollow.setVisibility(View.GONE);
        	llMessage.setVisibility(View.GONE);
        } else {
        	llFollow.setVisibility(View.GONE);
        	llMessage.setVisibility(View.GONE);
        	rlBtSettings.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only YES maps to the "unfollow" label. NO, null or any other status shows "follow".
     */
    public void setFollowState(SubscriptionStatus status) {
    	if (status == SubscriptionStatus.YES)
    		setFollowState(true);
    	else
    		setFollowState(false);
    }

    public void setFollowState(boolean isOn) {
    	if (isOn) {
    		this.tvFollow.setText(Resources.StringResources.UNFOLLOW);
    	} else {
    		this.tvFollow.setText(Resources.StringResources.FOLLOW);
    	}
	}

	@Override
    public void setImageDrawable(Drawable drawable) {
		// Lets callers replace the profile image without rebinding.
		wivProfile.setImageDrawable(drawable);
    }

	@Override
	public void bind(BaseFragment<?> fragment) {
		// Must be called before any click reaches the handlers set in bindProperties.
		this.fragment = fragment;
	}

}

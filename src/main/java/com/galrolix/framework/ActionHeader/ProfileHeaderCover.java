/*
 * Builds a cover-style profile header from a layout chosen by getLayoutId. The constructor sets
 * the cover image to ratio rendering and hides the left and right areas. bindProperties stores the
 * profile and shows the favorite areas only when following is allowed and the profile type is
 * subscribable. It then fills the first line, second line and cover image through overridable
 * hooks that subclasses replace. The favorite button toggles the subscription through
 * SetFriendshipTask: the heart icon flips when the task starts and is settled from the stored
 * profile on success, cancel or error. bind must be given a fragment before bindProperties, since
 * image loading, navigation, video and toasts all go through it.
 */
package com.galrolix.framework.ActionHeader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Reminder;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class ProfileHeaderCover extends RelativeLayout implements IActionHeader, IProfileHeader{

	/**
	 * Default ratio handed to the cover image when a constructor is given no ratio.
	 */
	protected static final float COVER_RATIO = 0.59f;
	protected GalrolixTextView tvDisplayName;
	protected GalrolixTextView tvProfileName;
	protected ImagePictoView ivCover;
	protected ImageView ivCoverAlpha;
	protected GalrolixTextView tvSubscribed;
	protected LinearLayout llTextview;
	protected BaseFragment<?> fragment;
	protected OnClickListener coverOnClickListener;
	protected PictoView pictoVideo;
	protected RelativeLayout rlLeft;
	protected View rlRight;
	protected ImagePictoView btFavorite;
	/**
	 * Profile last passed to bindProperties. The favorite click flow reads and updates its
	 * subscription status, so a bind must come before the first tap.
	 */
	protected ProfileSummary profile;
	/**
	 * When false, bindProperties hides both favorite areas whatever the profile type says. It only
	 * takes effect on the next bindProperties call.
	 */
	protected Boolean canBeFollowed = true;
	
	public Boolean getCanBeFollowed() {
		return canBeFollowed;
	}

	public void setCanBeFollowed(Boolean canBeFollowed) {
		this.canBeFollowed = canBeFollowed;
	}

	public ProfileHeaderCover(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderCover(Context context, float ratio) {
		this(context,  null, ratio);
		
	}
	
	public ProfileHeaderCover(Context context, AttributeSet attrs) {
		this(context, attrs, COVER_RATIO);
	}

	public ProfileHeaderCover(Context context, AttributeSet attrs, float ratio) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Subclasses can swap the layout, but it must still contain every id looked up below, or
		// the casts and calls fail.
		layoutInflater.inflate(this.getLayoutId(), this, true);
		
		ivCover = (ImagePictoView) findViewById(R.id.ivCover);
		ivCover.setRemoveImageWhenViewDetached(false);
		ivCover.setViewRendertype(PictoView.ViewRenderType.Ratio);
		ivCover.setRatio(ratio);
		
		ivCoverAlpha = (ImageView) findViewById(R.id.ivCoverAlpha);
		llTextview = (LinearLayout) findViewById(R.id.llTextview);
		tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
		// The second text line lives under the tvLocation id but is held in tvProfileName.
		tvProfileName = (GalrolixTextView) findViewById(R.id.tvLocation);
		tvSubscribed = (GalrolixTextView) findViewById(R.id.tvSubscribed);
		pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
		
		this.btFavorite = (ImagePictoView) findViewById(R.id.bt_favorite);
		btFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickAction();
			}
			
		});
		
		this.rlLeft = (RelativeLayout) this.findViewById(R.id.rlLeft);
		this.rlRight =  findViewById(R.id.rlRight);
		// Both stay hidden until bindProperties decides whether following is offered.
		this.rlLeft.setVisibility(View.GONE);
		this.rlRight.setVisibility(View.GONE);
	}

	protected int getLayoutId(){
		return R.layout.profile_header_cover;
	}
	
	@Override
	public void bindProperties(Profile profile, Drawable drawable, Boolean flag, ImageModel profileImage) {
		this.profile = profile;
		
		ProfileTypeConfiguration profTypeConf = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile);
		// canBeFollowed is unboxed here, so a null passed to setCanBeFollowed throws
		// NullPointerException on the next bind.
		if(this.canBeFollowed && profTypeConf.isSubscribable()){
			this.rlLeft.setVisibility(View.VISIBLE);
			this.rlRight.setVisibility(View.VISIBLE);
			this.updateBtnFavorite(profile.getSubscriptionStatus());
		} else {
			this.rlLeft.setVisibility(View.GONE);
			this.rlRight.setVisibility(View.GONE);
		}
		// The cover step runs last, so its click listener is the one left on ivCover.
		this.bindFirstLine(profile);
		this.bindSecondLine(profile);
		this.bindCoverImage(profile, profileImage);
	}


	protected void bindFirstLine(ProfileSummary profile) {
		tvDisplayName.setText(profile.getDisplayName());
	}

	protected void bindSecondLine(ProfileSummary profile) {
		// A missing or empty profile name clears and hides the second line. Otherwise the name is
		// rendered as HTML without underlines and shown.
		if(StringTools.stringIsEmpty(profile.getProfileName())){
			tvProfileName.setText("");
			tvProfileName.setVisibility(View.GONE);
		} else {
			tvProfileName.setText(Util.fromHtmlNoUnderline(profile.getProfileName()));
			tvProfileName.setVisibility(View.VISIBLE);
			
			// Only owned profiles get a tap handler. It looks up the owner's profile type, creates
			// that type's fragment class by reflection, passes the owner id as its parameter and
			// shows it through the bound fragment's activity.
			if (profile.getOwnerId() != null) {
				tvProfileName.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// newInstance needs an accessible no-argument constructor. When it
							// fails, the two catches below only print the stack trace and nothing
							// is shown.
							BaseFragment<Object> framgent = (BaseFragment<Object>) ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(ProfileModel.getInstance().getProfile(profile.getOwnerId())).getProfileFragment().newInstance();
							framgent.setParameter(profile.getOwnerId());
							fragment.getBaseActivity().showFragment(framgent, true, true);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	protected void bindCoverImage(ProfileSummary profile, ImageModel profileImage) {
		// bindUrlVideo runs first and reports whether a video exists. With a video the cover gets
		// no placeholder picto; without one it gets the type's cover picto.
		boolean urlVideo = bindUrlVideo(profile);
		
		ivCover.applyPictoConf(urlVideo ? null : getPictoConfigurationForCover(profile));
		
		String imageUrl;
		
		// If there is no cover and the configuration allows it, we take the profile picture and scale it as ratio 0.4 center fit
		if (profile.getCoverUrl() == null && GalrolixApp.getInstance().getConfiguration().getThumbnailIfNoCover()) {
			imageUrl = profile.getThumbnailUrl();
			ivCover.setRatio(0.4f);
			ivCover.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageUrl = profile.getCoverUrl();
		}
		
		// Loading is asynchronous: the bitmap is set on ivCover only when onFinished fires, and
		// onStart does nothing.
		ImageLoader.getInstance().load(imageUrl, fragment.getActivity(), new ImageLoader.ImageLoaderListener() {

			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinished(BitmapDrawable bitmap) {
				ivCover.setImageDrawable(bitmap);
			}
		});
		
		// This replaces the video listener that bindUrlVideo put on ivCover. After a full bind, a
		// cover tap runs coverOnClickListener, which may be null, and the video opens only from
		// pictoVideo.
		ivCover.setOnClickListener(coverOnClickListener);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	protected boolean bindUrlVideo(ProfileSummary profile) {
		// The full Profile is fetched by id to read its video URL. hasVideo is true only for a
		// non-null, non-empty URL.
		final Profile profileVO = ProfileModel.getInstance().getProfile(profile.getProfileId());
		final boolean hasVideo = profileVO.getVideoUrl() != null && !TextUtils.isEmpty(profileVO.getVideoUrl());
		ivCover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hasVideo){
					Util.openVideo(profileVO.getVideoUrl(), fragment.getBaseActivity());
				}
				
			}
		});
		
		// With a video, the picto is shown and opens it on tap. Otherwise its listener is cleared
		// and it is hidden, so a previous bind's video does not linger.
		if (hasVideo) {
			pictoVideo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Util.openVideo(profileVO.getVideoUrl(), fragment.getBaseActivity());
				}
			});
			pictoVideo.setVisibility(VISIBLE);
		} else {
			pictoVideo.setOnClickListener(null);
			pictoVideo.setVisibility(GONE);	
		}
		
		return hasVideo;
	}

	protected PictoConfiguration getPictoConfigurationForCover(ProfileSummary profile) {
		ProfileTypeConfiguration profileTypeConfiguration = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile); 
		// The new configuration is built from the profile type's own, then given the cover's text
		// and background colors.
		PictoConfiguration config = new PictoConfiguration(profileTypeConfiguration.getPictoConfiguration());
		config.setPictoTextColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_COLOR);
		config.setPictoBackgroundColor(Resources.ColorResources.PROFILE_HEADER_COVER_PICTO_BACKGROUND_COLOR);
		return config;
	}

	public void setCoverOnClickListener(OnClickListener onClickListener) {
		this.coverOnClickListener = onClickListener;
	}

	/**
	 * Only YES shows the filled heart in the main color. Any other status, null included, shows
	 * the thin empty heart in white.
	 */
	protected void updateBtnFavorite(SubscriptionStatus status) {
		if(status == SubscriptionStatus.YES){
			btFavorite.applyPictoConf(getPictoConfigurationLike());
		} else {
			btFavorite.applyPictoConf(getPictoConfigurationDislike());
		}
	}
	
	protected PictoConfiguration getPictoConfigurationLike(){
		return new PictoConfiguration(PictoCollection.HEART, Resources.ColorResources.MAIN_COLOR);
	}
	
	protected PictoConfiguration getPictoConfigurationDislike(){
		return new PictoConfiguration(PictoCollection.HEART_EMPTY_THIN, Color.WHITE);
	}
	
	protected void onClickAction() {
		Task.ITaskListener<Void> listener = new Task.ITaskListener<Void>() {

			@Override
			public void onStart() {
				// Disabling blocks repeated taps while the task runs. The icon shows the expected
				// new state at once, but the stored profile is not changed until success.
				btFavorite.setEnabled(false);
				SubscriptionStatus status = SubscriptionStatus.YES;
				if(profile.getSubscriptionStatus() == SubscriptionStatus.YES){
					status = SubscriptionStatus.NO;
				}
				updateBtnFavorite(status);
			}

			@Override
			public void onCancel() {
				// The profile was not changed, so re-reading its status restores the icon that was
				// shown before the tap.
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
			}

			@Override
			public void onSuccess(Void result) {
				// The stored profile is flipped only here. Not YES becomes subscribed and YES,
				// with a toast unless the type is "EVENT" in any letter case. YES becomes
				// unsubscribed and NO. The profile is then passed to the reminder's notification
				// handling.
				if(profile.getSubscriptionStatus() != SubscriptionStatus.YES){
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
					//Pas de toast si c'est un event
					if(!profile.getType().equalsIgnoreCase("EVENT")){
						makeToast();
					}
				} else {
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}
				btFavorite.setEnabled(true);
				updateBtnFavorite(profile.getSubscriptionStatus());
				Reminder.getInstance().manageNotification(profile, false);
			}

			@Override
			public void onError(Exception exception) {
				// As with cancel, the unchanged profile status restores the icon and the button is
				// re-enabled.
				updateBtnFavorite(profile.getSubscriptionStatus());
				btFavorite.setEnabled(true);
			}
		};
		// Example: a status of YES sends NO with subscribe false. NO or null sends YES with
		// subscribe true.
		SubscriptionStatus status = SubscriptionStatus.YES;
		Boolean subscribe = true;
		if(profile.getSubscriptionStatus() == SubscriptionStatus.YES){
			status = SubscriptionStatus.NO;
			subscribe = false;
		}
		new SetFriendshipTask(profile.getProfileId(), status, subscribe, fragment.getBaseActivity()).executeAsync(listener);
		
	}
 
	/**
	 * The follow toast text is formatted with the profile's display name.
	 */
	protected String getToastText(){
		return String.format(Resources.StringResources.QUICK_ITEM_ACCESS_FOLLOW_TOAST_TEXT, profile.getDisplayName());
	}
	protected void makeToast(){
		final Activity activity = fragment.getBaseActivity();
		// The toast is posted to the UI thread, so it works whatever thread the task's onSuccess
		// runs on.
		activity.runOnUiThread(new Runnable() {		
			@Override
			public void run() {
			
				Toast.makeText(fragment.getBaseActivity(), getToastText(), Toast.LENGTH_LONG).show();
			}
		});
	}
	
}

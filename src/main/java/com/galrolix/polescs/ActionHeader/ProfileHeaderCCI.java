/*
 * Header view for a single profile that shows its picture, its names, its parent's name, and
 * action rows for follow, message, settings and call. bindProperties decides which rows are
 * visible and wires every click handler. It works out whether the profile is the current user's
 * own once, and the handlers read that result when clicked. The handlers open screens through the
 * fragment stored by bind, so bind must be called before any click. The follow row starts a
 * friendship task, and that task's listener flips the profile's subscription status and updates
 * the label through setFollowState.
 */
package com.galrolix.polescs.ActionHeader;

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
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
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
import com.galrolix.polescs.R;

/**
 * Profile Header para pintar informacion de un User y, si lo tiene, el nombre de su padre.
 */
public class ProfileHeaderCCI extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

	private ImagePictoView wivProfile;
	private TextView tvDisplayName;
	private TextView tvParentDisplayName;
	private TextView tvProfileName;

	private LinearLayout llFollow;
	private PictoView ivFollow;
	private TextView tvFollow;

	private LinearLayout llMessage;
	private TextView tvBtSettings;
	private PictoView pvBtSettings;
	private LinearLayout rlBtSettings;
	private TextView tvBtCall;
	private PictoView pvBtCall;
	private LinearLayout rlBtCall;

	/**
	 * Recomputed on every bindProperties call. The click listeners read this field when clicked,
	 * not a copy taken when they were created.
	 */
	private boolean itsMe = false;

	/**
	 * Set only by bind. Every navigation handler calls fragment.getBaseActivity(), so it is
	 * dereferenced on click.
	 */
	private BaseFragment<?> fragment;

	public ProfileHeaderCCI(Context context) {
		this(context, null);
	}

	public ProfileHeaderCCI(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the inflated children to this layout so the lookups below find them.
		inflater.inflate(R.layout.profile_header_cci, this, true);

		this.tvDisplayName = (TextView) this.findViewById(R.id.tvDisplayName);
		this.wivProfile = (ImagePictoView) this.findViewById(R.id.wivProfile);
		this.tvProfileName = (TextView) this.findViewById(R.id.tvProfileName);
		this.tvParentDisplayName = (TextView) this.findViewById(R.id.tvParentDisplayName);

		this.llMessage = (LinearLayout) this.findViewById(R.id.llMessage);
		this.tvFollow = (TextView) this.findViewById(R.id.tvFollow);
		this.ivFollow = (PictoView) this.findViewById(R.id.ivFollow);
		this.llFollow  = (LinearLayout) this.findViewById(R.id.llFollow);

		this.rlBtSettings = (LinearLayout) this.findViewById(R.id.rlBtSettings);
		this.pvBtSettings = (PictoView) this.findViewById(R.id.pvBtSettings);
		this.tvBtSettings = (TextView) this.findViewById(R.id.tvBtSettings);

		this.rlBtCall = (LinearLayout) this.findViewById(R.id.rlBtCall);
		this.pvBtCall = (PictoView) this.findViewById(R.id.pvBtCall);
		this.tvBtCall = (TextView) this.findViewById(R.id.tvBtCall);
	}

	public void bindProperties(final Profile profile, Drawable drawable, Boolean isSubscribed, ImageModel imageModel) {
		if(profile == null)
			return;

		// Whether the bound profile's id is the current user's decides the picture click target,
		// the settings button, the call button and the final visibility of the rows.
		this.itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

		// A drawable passed in is shown as it is, with no picto configuration and no load. With
		// null, the profile type's picto configuration is applied and the thumbnail is loaded
		// asynchronously.
		if(drawable == null) {
			ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
			this.wivProfile.applyPictoConf(profileTypeConfiguration.getPictoConfiguration());

			ImageLoader.getInstance().load(profile.getThumbnailUri(), this.getContext(), new ImageLoader.ImageLoaderListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onFinished(BitmapDrawable result) {
					wivProfile.setImageDrawable(result);
				}
			});
		}else {
			this.wivProfile.setImageDrawable(drawable);
		}

		// Only a picto view that is not rounded gets the border background.
		if(!this.wivProfile.isRounded()){
			this.wivProfile.setBackgroundResource(R.drawable.profile_border);
		}
		this.tvDisplayName.setText(profile.getDisplayName());

		// The parent name row is shown only when the profile has a parent and is otherwise hidden,
		// so rebinding to a profile without a parent clears it.
		if(profile.getParent() != null) {
			this.tvParentDisplayName.setText(profile.getParent().getDisplayName());
			this.tvParentDisplayName.setVisibility(View.VISIBLE);
		}else{
			this.tvParentDisplayName.setVisibility(View.GONE);
		}

		// A null profile name hides the row. Otherwise the text is set and the visibility is left
		// as it is.
		if(profile.getProfileName() != null) {
			tvProfileName.setText(profile.getProfileName());
		}else{
			tvProfileName.setVisibility(View.GONE);
		}

		// isSubscribed must not be null, because unboxing it throws NullPointerException. The
		// value is not used otherwise.
		isSubscribed.booleanValue();
		// The message row needs a talk id. Its click opens the talk book for the user's own
		// profile, or a TalkFragment carrying this profile's id under "profileID".
		if(profile.getTalkId()==null) {
			llMessage.setVisibility(View.GONE);
		}else{
			llMessage.setVisibility(View.VISIBLE);
			llMessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(itsMe){
						TalkBookFragment talkBookFragment = new TalkBookFragment();
						fragment.getBaseActivity().showFragment(talkBookFragment, true, true);
					}else {
						TalkFragment talkFragment = new TalkFragment();
						Bundle parameter = new Bundle();
						parameter.putLong("profileID", profile.getProfileId());
						talkFragment.setParameter(parameter);
						fragment.getBaseActivity().showFragment(talkFragment, true, true);
					}
				}
			});
		}

		// Runs only after the friendship task succeeds and flips the in-memory status. For
		// example, NO becomes YES with subscribed true, and YES becomes NO with subscribed false.
		// It then refreshes the label and asks a FeedProfileFragment host to rebind its headers.
		// Start, cancel and error change nothing.
		Task.ITaskListener listenerFollow = new Task.ITaskListener<Void>() {
			@Override
			public void onSuccess(Void result) {
				if(profile.getSubscriptionStatus()!=SubscriptionStatus.YES){
					profile.setSubscribed(true);
					profile.setSubscriptionStatus(SubscriptionStatus.YES);
				}else{
					profile.setSubscribed(false);
					profile.setSubscriptionStatus(SubscriptionStatus.NO);
				}

				setFollowState(profile.getSubscriptionStatus());

				if(fragment instanceof FeedProfileFragment){
					((FeedProfileFragment)fragment).rebindSubscriptionStatusHeaders();
				}
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onCancel() {
			}
			@Override
			public void onError(Exception exception) {
			}
		};

		// The user's own picture opens the information editor. Another profile's picture opens the
		// photo viewer only if the model's copy of that profile has a non-empty original URL.
		this.wivProfile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itsMe){
					MyInformationFragment myInformationFragment = new MyInformationFragment();
					fragment.getBaseActivity().showFragment(myInformationFragment, true, true);
				}else {
					Profile profile1 = ProfileModel.getInstance().getProfile(profile.getProfileId());
					if(profile1 != null && !TextUtils.isEmpty(profile1.getOriginalUrl())) {
						PhotosViewerActivity.openPhotosViewerActivity(profile1.getOriginalUrl(), Util.getCurrentActivity());
					}
				}
			}
		});
		this.llFollow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request follows the current status: any status other than YES requests YES,
				// and YES requests NO. The profile object changes only in onSuccess.
				if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
					new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity()).executeAsync(listenerFollow);
				}else {
					new SetFriendshipTask(profile.getProfileId(), FriendshipRO.SubscriptionStatusRO.NO, false, fragment.getBaseActivity()).executeAsync(listenerFollow);
				}

				setFollowState(profile.getSubscriptionStatus()==SubscriptionStatus.YES);
			}
		});
		// The initial label reflects the status the profile arrived with.
		this.setFollowState(profile.getSubscriptionStatus());

		// For the user's own profile this button reads as settings, and for others as message.
		this.pvBtSettings.setChar(itsMe ? PictoCollection.SETTINGS : PictoCollection.ENVELOPE);
		this.tvBtSettings.setText(itsMe ? Resources.StringResources.SETTINGS : Resources.StringResources.MESSAGE);
		this.rlBtSettings.setVisibility(VISIBLE);
		this.rlBtSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index of the tapped item selects the switch case, so the order of this array
				// must match cases 0 to 3.
				String[] array = new String[]{Resources.StringResources.MODIFY_MY_PROFILE,Resources.StringResources.GALERY,Resources.StringResources.MENU_MY_FUNCTIONS,Resources.StringResources.SETTINGS};
				Util.createListDialog(getContext(), array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								MyInformationFragment myInformationFragment = new MyInformationFragment();
								fragment.getBaseActivity().showFragment(myInformationFragment, true, true);
								break;
							case 1:
								// Opens the album of the bound profile's id, not a fixed one.
								AlbumFragment albumFragment = AlbumFragment.createFragment(profile.getProfileId());
								fragment.getBaseActivity().showFragment(albumFragment, true, true);
								break;
							case 2:
								MyFunctionsFragment myFunctionsFragment = new MyFunctionsFragment();
								fragment.getBaseActivity().showFragment(myFunctionsFragment, true, true);
								break;
							case 3:
								SettingsFragment settingsFragment = new SettingsFragment();
								fragment.getBaseActivity().showFragment(settingsFragment, true, true);
								break;
						}
					}
				}).show();
			}
		});

		// The call button appears only for another profile that has a phone. Otherwise it is
		// hidden and its listener removed, so a reused header keeps no stale handler.
		if(profile.hasPhone() && !itsMe) {
			this.rlBtCall.setVisibility(VISIBLE);
			this.rlBtCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number is read from the model's copy of the profile at click time.
					// Nothing is dialled if the model no longer holds that profile.
					Profile profile1 = ProfileModel.getInstance().getProfile(profile.getProfileId());
					if(profile1 != null) {
						Util.makePhoneDial(profile1.getPhone());
					}
				}
			});
		}else{
			this.rlBtCall.setVisibility(GONE);
			this.rlBtCall.setOnClickListener(null);
		}

		// This step runs last and overrides the visibility set earlier. The follow and message
		// rows end up hidden in both branches, and the settings button is also hidden for other
		// profiles.
		if(this.itsMe) {
			this.llFollow.setVisibility(GONE);
			this.llMessage.setVisibility(GONE);
		}else {
			this.llFollow.setVisibility(GONE);
			this.llMessage.setVisibility(GONE);

			this.rlBtSettings.setVisibility(GONE);
		}
	}


	/**
	 * Any status other than YES, including null, is shown as not followed.
	 */
	public void setFollowState(SubscriptionStatus followState){
		if(followState == SubscriptionStatus.YES){
			setFollowState(true);
		}else{
			setFollowState(false);
		}
	}

	/**
	 * The label names the action the next click will take, so UNFOLLOW is shown while following.
	 */
	public void setFollowState(boolean isfollow){
		if(isfollow){
			this.tvFollow.setText(Resources.StringResources.UNFOLLOW);
		}else{
			this.tvFollow.setText(Resources.StringResources.FOLLOW);
		}
	}

	@Override
	public void setImageDrawable(Drawable mWebDrawable) {
		// Writes to the same picto view used by the drawable argument and the loader callback.
		wivProfile.setImageDrawable(mWebDrawable);
	}


	@Override
	public void bind(BaseFragment<?> fragment) {
		// Must be called before the user can click, since every handler reaches the activity
		// through this fragment.
		this.fragment = fragment;
	}

}

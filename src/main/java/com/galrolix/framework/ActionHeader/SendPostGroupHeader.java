/*
 * Shows the profile that a post will be sent to, with its name and thumbnail, or an empty message
 * when no target is set. bind stores the fragment and sets the initial target, then fetches a
 * profile list by key from ProfileListModel. When the configuration requires it, bind drops the
 * profiles the user is not subscribed to. It fills a QuickAction popup from the list, and picking
 * an entry changes the target. The target id is the state callers read back through
 * getTargetProfileId.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.quickaction3d.QuickAction;
import com.galrolix.framework.component.quickaction3d.QuickActionItem;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.List;

public class SendPostGroupHeader extends RelativeLayout 
{

	protected TextView tvEmpty;
	protected Context context;
	protected View view;
	protected LayoutInflater inflater;

	protected ProfileSummary profile;
	protected TextView tvGroupName;
	protected ImageButton ivChange;
	protected RelativeLayout rlMain;
	protected RelativeLayout rlContent;
	/**
	 * May be null when no list exists for the key given to bind.
	 */
	protected ProfileList profiles;
	protected ImagePictoView wivProfile;

	protected ImageModel imageModel;
	
	protected BaseFragment<?> fragment;
	private QuickAction quickActionGroupList;
	/**
	 * Positions in this list are the action ids given to popup entries, so the selection listener
	 * maps an id straight back to an element.
	 */
	protected List<IProfileListElement> profilesList;
	
	//ForeignKey de l'objet actuel
	private Long targetProfileId;

	public SendPostGroupHeader(Context context) {
		super(context);
		this.context = context;
		init();
		
	}

	/**
	 * Inflating with attachToRoot true returns this view itself, so every lookup through view
	 * finds the children of this header.
	 */
	public void init() {
		this.inflater = LayoutInflater.from(context);
		this.view = inflater.inflate(R.layout.send_post_group_header, this, true);
		this.tvEmpty = (TextView) this.view.findViewById(R.id.tvEmpty);
		this.tvGroupName = (TextView) this.view.findViewById(R.id.tvGroupName);
		this.rlMain = (RelativeLayout) this.view.findViewById(R.id.rl_send_post_group_header_main);
		this.rlContent = (RelativeLayout) this.view.findViewById(R.id.rlContent);
		this.ivChange = (ImageButton) this.view.findViewById(R.id.ivChange);
		this.wivProfile = (ImagePictoView) this.view.findViewById(R.id.wivProfile);
	}
	
	/**
	 * Passes a null key and change false, so the change icon is hidden and no click opens the
	 * popup.
	 */
	public void bind(BaseFragment<?> fragment, Long targetProfileId, ImageModel imageModel){
		bind(fragment, targetProfileId, null, false, imageModel);
	}
	
	public void bind(BaseFragment<?> fragment, Long targetProfileId, String listKey, boolean change, ImageModel imageModel){
	    
	    this.fragment = fragment;
	    this.imageModel = imageModel;
	    
	    // fragment is assigned first because setTargetProfileId starts an image load that reads
	    // fragment.getActivity().
	    setTargetProfileId(targetProfileId);
	    profiles = ProfileListModel.getInstance().getListFromKey(listKey);
	    
	    
	    /*
	     * Si l'on est dans un cas où les post ne peuvent être posté que depuis des profiles dont on est membre (ex : réseaux sociaux)
	     * On supprime les profiles dont on n'est pas encore membre, dans la redirection choisie
	     */
	    if (profiles != null && GalrolixApp.getInstance().getConfiguration().isShowOnlyFriendsProfilesOnPost()){
    	    for (ProfileListItem item : profiles.getItems()) {
                // Any status other than YES removes the item, so only subscribed profiles stay
                // selectable.
                if (item.getSubscriptionStatus() != SubscriptionStatus.YES) {
                    profiles.removeProfile(item.getProfileId());
                }
            }
        }
	    
	    
        //Le changement de profil n'est possible que s'il est demandé et que la redirection contient des profiles
        if (change && profiles != null && profiles.getItems().size() > 0){
        	// The popup is built further down in this same bind, so it exists before any click can
        	// reach this listener; the keyboard is hidden first so it does not cover the popup.
        	rlMain.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Util.hideSoftKeyboard(SendPostGroupHeader.this.fragment.getActivity());
						quickActionGroupList.show(rlMain);
					}
				});
        }else{
        	// Without change or without items, the icon is hidden and this call adds no click
        	// listener.
        	ivChange.setVisibility(View.GONE);
        }
        
        //Comportement de la liste lorsque l'on selectionne un élement
        quickActionGroupList = new QuickAction(this.fragment.getActivity(), QuickAction.VERTICAL);
		quickActionGroupList.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// actionId is an index into profilesList, which includes elements that are not
				// ProfileListItem; the bound check guards against stale ids.
				if(profilesList != null && actionId < profilesList.size()){
					
					// Each id comes from a ProfileListItem position in the loop below, so for ids
					// made there the cast holds.
					ProfileListItem item = (ProfileListItem) profilesList.get(actionId);
					setTargetProfileId(item.getProfileId());
				}
		}});
        
		// i counts every element, not only items, so each id equals the element's position; for
		// [header, A, B], A gets id 1 and B id 2, and get(2) returns B.
		int i = 0;
		//Peuplement de la liste
		if(profiles != null){
        	profilesList = profiles.getElements();
        	if(profilesList != null){
		        for(IProfileListElement element : profilesList){
		        	if (element instanceof ProfileListItem)
		        	{
			        	ProfileListItem item = (ProfileListItem) element;
			        	QuickActionItem actionItem = new QuickActionItem(i, item.getDisplayName());
			        	quickActionGroupList.addActionItem(actionItem);
		        	}

		        	i++;
		        }
        	}
		}
	}

	public Long getTargetProfileId() {
		return targetProfileId;
	}

	/**
	 * A non-null id shows the content and loads that profile's summary and thumbnail; null shows
	 * the empty message instead.
	 */
	public void setTargetProfileId(Long targetProfileId) {
		this.targetProfileId = targetProfileId;
		
		if(targetProfileId != null){
			this.tvEmpty.setVisibility(View.GONE);
			this.rlContent.setVisibility(View.VISIBLE);
			// Name, type and thumbnail all come from the summary ProfileModel holds for this id.
			profile = ProfileModel.getInstance().getProfileSummary(targetProfileId);
			this.tvGroupName.setText(profile.getDisplayName());
			
			ProfileTypeConfiguration profileTypeConfig = GalrolixApp.getInstance()
	                .getConfiguration().getProfileTypeConfiguration(profile.getType());

	        // The type styling is applied before the asynchronous load, so the frame is right
	        // while the image is pending.
	        wivProfile.applyPictoConf(profileTypeConfig.getPictoConfiguration());
	         
	        ImageLoader.getInstance().load(
	                profile.getThumbnailUri(), fragment.getActivity(), 
	                new ImageLoader.ImageLoaderListener() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onFinished(BitmapDrawable imageDrawable) {
						wivProfile.setImageDrawable(imageDrawable);
					}
					
				});
		}else{
			// The content is hidden so that only the empty message remains visible.
			this.tvEmpty.setVisibility(View.VISIBLE);
			this.rlContent.setVisibility(View.GONE);
		}
	}
	
	
	
}

/*
 * Sends one subscription change for a single friend profile to the service, then refreshes that
 * friend's profile and resets the current user's profile lastUpdated marker. One constructor takes
 * the DAO SubscriptionStatus and maps it value by value to the request enum, another takes the
 * request enum directly, and both end in init, which stores the fields and sets the saving
 * progress message. A third constructor adds a comment and score and always uses YES with
 * notification off. executeTask runs these steps in order: service call, nested profile fetch,
 * lastUpdated reset.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;

public class SetFriendshipTask extends BaseTask<Void> {

	private FriendshipRO.SubscriptionStatusRO subscriptionStatus;
	private boolean notification;
	private long friendProfileId;
	private String comment;
	private Long score;
	
	public SetFriendshipTask(long friendProfileId, SubscriptionStatus subscriptionStatus, boolean notification, BaseActivity context) {
		super(context);

		// Any enum constant not listed in the switch keeps this UNDEFINED default, while a null
		// status throws NullPointerException at the switch.
		FriendshipRO.SubscriptionStatusRO subscriptionStatusRO = FriendshipRO.SubscriptionStatusRO.UNDEFINED;
		switch (subscriptionStatus) {
			case MAYBE:
				subscriptionStatusRO = FriendshipRO.SubscriptionStatusRO.MAYBE;
				break;
			case NO:
				subscriptionStatusRO = FriendshipRO.SubscriptionStatusRO.NO;
				break;
			case UNDEFINED:
				subscriptionStatusRO = FriendshipRO.SubscriptionStatusRO.UNDEFINED;
				break;
			case YES:
				subscriptionStatusRO = FriendshipRO.SubscriptionStatusRO.YES;
				break;
		}

		init(friendProfileId, subscriptionStatusRO, notification, context);
	}
	
	public SetFriendshipTask(long friendProfileId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, boolean notification, BaseActivity context) {
		super(context);
		
		init(friendProfileId, subscriptionStatus, notification, context);
	}
	
	public void init(long friendProfileId, FriendshipRO.SubscriptionStatusRO subscriptionStatus, boolean notification, BaseActivity context) {
		setProgressMessage(Resources.StringResources.SAVING_PROGRESS);
		setProgressVisible(false);
		setLoadingVisible(true);
		
		this.friendProfileId = friendProfileId;	
		this.subscriptionStatus = subscriptionStatus;
		this.notification = notification;
		
		setProgressVisible(false);
		setLoadingVisible(true);

		this.setWorkOnGuest(false);
	} 
	
	public SetFriendshipTask(long friendProfileId, String comment, Long score, BaseActivity context){
		// Chains to the DAO-enum constructor, so comment and score are assigned after init has
		// run; in the other constructors they stay null and are sent as null.
		this(friendProfileId, SubscriptionStatus.YES, false, context);
		this.comment = comment;
		this.score = score;
	}

	@Override
	public Void executeTask() throws Exception {
		String sessionId = LoginModel.getInstance().getSessionId();
		
		FriendshipRO friendshipRO = new FriendshipRO();
		friendshipRO.setSubscriptionStatus(subscriptionStatus);
		friendshipRO.setNotification(notification);
		friendshipRO.setComment(comment);
		friendshipRO.setScore(score);
		
		// The remote save comes first, so if setFriendship throws, the profile refresh and the
		// lastUpdated reset below are skipped.
		GalrolixService.setFriendship(friendshipRO, friendProfileId, sessionId);
		
		//Call also get profile in order to update the subscription status in the list
		GetProfileFromIdTask getProfileTask = new GetProfileFromIdTask(friendProfileId, true, getContext());
		// execute() runs the nested task inline in this task, and its returned profile is
		// discarded here.
		getProfileTask.execute();
		
		//Clear my profile lastUpdated as the my subscriptions have been changed
		ProfileModel.getInstance().initProfileLastUpdated(Long.valueOf(LoginModel.getInstance().getProfileId()));
		
		return null;
	}

}

package com.galrolix.framework.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.model.vo.GoogleAnalyticsCustomField;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Util;

/**
 * Singleton that turns app events into analytics calls made of category, action, label and value.
 * The actual sending is delegated to the analytics backend configured on GalrolixApp.
 */
public class GoogleAnalyticsModel {
	
	private static final String FEED_WEB_TYPE_BEGIN = "POST_SENT_";
	private static final String POST = "Post";
	private static final String MEDIA = "Media";
	private static final String ACTIVITY = "Activity";
	private static final String MENU_ACTION_LABEL_BUTTON = "Button";
	private static final String MENU_ACTION_LABEL_SLIDE = "Slide";
	
	private static GoogleAnalyticsModel _instance;
	
	//------------------------------------------------------- ENUMERATIONS
	
	/**
	 * Different events categories in the system
	 */
	public enum Category {
		None,		
		AdvertisingAction,
		PageClick,
		MenuAction,
		Navigation,
		SocialAction,
		SpecialAction,
	}
	
	/**
	 * Different social action type for action sources 
	 */
	public enum SocialAction {
		None,		
		Email, 
		SMS, 
		Facebook, 
		Twitter, 
		Linkedin, 
		GooglePlus,
	}
	
	/**
	 * Defined events that can be sent
	 */
	public enum Event
	{
		None,
		LeftMenuOpened,
		LeftMenuClosed,
		ClickAdvertisingBannerTop,
		ClickAdvertisingBannerMenu,
		ClickUber,
		OpenProfileWithType,
		OpenFeedWithType,
		OpenMedia,
		OpenPass,
		OpenSchemeProfileWithType,
		OpenSchemeFeedWithType,
		OpenSchemeMedia,
		OpenSchemePass,
		OpenSchemeUber,
		OpenSchemePassType,
		SocialActionLikeAlbum,
		SocialActionLikeFeedWithType,
		SocialActionLikeMedia,
		SocialActionCommentAlbum,
		SocialActionCommentFeedWithType,
		SocialActionCommentMedia,
		SocialActionShareFeedWithType,
		SocialActionShareMedia,
		SocialActionShareProfileWithType,
		SocialActionPublishMedia,
		SocialActionPublishFeedWithType,
		ClickMapWithProfileType,
		ClickUrlWithProfileType,
		ClickCallWithProfileType,
		ClickAlbumWithProfileType,
		ClickEmailWithProfileType,
		ClickVideoWithProfileType,
		ViewProfilePicture,
		PlayTrack,
		OpenOAuth,
		OpenMusicFrom,				
		PlayAlbum,
		PlayArtist,
		PlayPlaylist,
		PlayArtistRadio,
		PlayPlaylistRadio,
	}
	
	//------------------------------------------------------- CREATOR
	
	/**
	 * Creates the model object and initialize it
	 * Private GoogleAnalyticsModel constructor
	 */
	private GoogleAnalyticsModel()
	{}
	
	/**
	 * Public GoogleAnalyticsModel accessor
	 */
	synchronized public static GoogleAnalyticsModel getInstance()
	{
		// Callers go through this synchronized method, so concurrent first calls still create a
		// single instance.
		if(_instance == null)
			_instance = new GoogleAnalyticsModel();
		
		return _instance;
	}
	
	//------------------------------------------------------- ANALYTICS
	
	public boolean isAnalyticsValidEnvironment(final Context context)
	{
		// Every send path checks this first. When it is false, events and views are only written
		// to the debug log with a "(DESACTIVATED)" suffix.
		return GalrolixApp.getInstance().getAnalyticsType().getValue().isAnalyticsValidEnvironment(context);
	}
	
	/**
	 * Sends an Analytics opened view
	 * @param activity The Activity for the request
	 * @param viewName The name of the view
	 */
	public void sendAnalyticsView(Activity activity, String viewName)
	{
		// Null or empty view names are dropped before the environment is even checked.
		if (TextUtils.isEmpty(viewName))
			return;
		
		if (isAnalyticsValidEnvironment(activity))
		{
			GalrolixApp.getInstance().getAnalyticsType().getValue().sendView(activity, viewName);
			Log.d("Galrolix", "GoogleAnalyticsModel.sendAnalyticsView : " + viewName);
		}
		else
			Log.d("Galrolix", "GoogleAnalyticsModel.sendAnalyticsView : " + viewName + " (DESACTIVATED)");
	}
	
	/**
	 * A null profile gives a null name, which sendAnalyticsView then ignores.
	 */
	public String getAnalyticsViewName(Profile profile)
	{
		if (profile == null)
			return null;
		return getAnalyticsViewName(profile.getAnalyticsName(), profile.getType());
	}
	
	/**
	 * For example, name "Home" and type "Place" give "Home (Place)". If either part is null the
	 * result is null, so no view is sent.
	 */
	public String getAnalyticsViewName(String name, String type)
	{
		if (name == null || type == null)
			return null;
		
		return String.format("%s (%s)", name, type);
		
	}
	
	/**
	 * Send an Analytics loginId from the user connect.
	 * @param activity The Activity for the request
	 * @param userId The user id for the request
	 */
	public void sendAnalyticsLoginId(Activity activity, Long userId)
	{
		// A null id is skipped. The id 42 is sent as "42".
		if (userId != null)
			sendAnalyticsLoginId(activity, String.valueOf(userId));
	}
	
	/**
	 * Send an Analytics loginId from the user connect.
	 * @param activity The Activity for the request
	 * @param userId The user id for the request
	 */
	public void sendAnalyticsLoginId(Activity activity, String userId)
	{
		if (!isAnalyticsValidEnvironment(activity))
			return;
		
		// Null or empty ids never reach the backend login call.
		if (userId != null && userId.length() > 0)
			GalrolixApp.getInstance().getAnalyticsType().getValue().login(activity, userId);
	}
	
	/**
	 * Send an Analytics event with an entity to know his type
	 * @param activity The Activity for the request
	 * @param profile The Profile entity for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param actionSource Action source for the event
	 */
	public void sendAnalyticsEvent(Activity activity, Profile profile, Category category, Event event, SocialAction actionSource)
	{
		sendAnalyticsEvent(activity, profile, category, event, actionSource, null);
	}
	
	/**
	 * Send an Analytics event with an entity to know his type
	 * @param activity The Activity for the request
	 * @param profile The Profile entity for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param actionSource Action source for the event
	 * @param customField The custom field for the event
	 */
	public void sendAnalyticsEvent(Activity activity, Profile profile, Category category, Event event, SocialAction actionSource, GoogleAnalyticsCustomField customField)
	{
		// The profile type becomes the format detail (for example "Open Profile (Place)"). The
		// analytics name is the label and the profile id is the value.
		if (activity == null || profile == null)
			return;
		
		sendAnalyticsEvent(activity, category, event, profile.getType() != null ? profile.getType().toString() : null, actionSource, profile.getAnalyticsName(), profile.getProfileId(), customField);
	}
	
	/**
	 * Send an Analytics event with an entity to know his type
	 * @param activity The Activity for the request
	 * @param feed The Feed entity for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param actionSource Action source for the event
	 */
	public void sendAnalyticsEvent(Activity activity, FeedItem feed, Category category, Event event, SocialAction actionSource)
	{
		sendAnalyticsEvent(activity, feed, category, event, actionSource, null);
	}
	
	/**
	 * Send an Analytics event with an entity to know his type
	 * @param activity The Activity for the request
	 * @param feed The Feed entity for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param actionSource Action source for the event
	 * @param customField The custom field for the event
	 */
	public void sendAnalyticsEvent(Activity activity, FeedItem feed, Category category, Event event, SocialAction actionSource, GoogleAnalyticsCustomField customField)
	{
		// Feeds without a web type are not tracked at all, because the action detail is derived
		// from it.
		if (activity == null || feed == null || TextUtils.isEmpty(feed.getWebType()))
			return;
		
		sendAnalyticsEvent(activity, category, event, getFeedCompletionEventFromWebType(feed.getWebType()), actionSource, feed.getAnalyticsName(), feed.getFeedId(), customField);
	}
	
	/**
	 * Send an Analytics event with an entity to know his type
	 * @param activity The Activity for the request
	 * @param media The Media entity for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param actionSource Action source for the event
	 */
	public void sendAnalyticsEvent(Activity activity, Media media, Category category, Event event, SocialAction actionSource)
	{
		sendAnalyticsEvent(activity, media, category, event, actionSource, null);
	}
	
	/**
	 * Send an Analytics event with an entity to know his type
	 * @param activity The Activity for the request
	 * @param media The Media entity for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param actionSource Action source for the event
	 * @param customField The custom field for the event
	 */
	public void sendAnalyticsEvent(Activity activity, Media media, Category category, Event event, SocialAction actionSource, GoogleAnalyticsCustomField customField)
	{
		if (activity == null || media == null)
			return;
		
		// Media carries no type detail, so its action formats are used as they are, for example
		// "Open Media".
		sendAnalyticsEvent(activity, category, event, null, actionSource, media.getAnalyticsName(), media.getMediaId(), customField);
	}
	
	public void sendAnalyticsEvent(Context context, Category category, Event event, String eventTypeDetail, SocialAction actionSource, String label, Long value)
	{
		sendAnalyticsEvent(context, category, event, eventTypeDetail, actionSource, label, value, null);
	}
	
	/**
	 * Send an Analytics event to one of the Category owned by Galrolix
	 * @param context The Context for the request
	 * @param category The Category of the event
	 * @param event The Event to sent
	 * @param eventTypeDetail The event detail type
	 * @param actionSource Action source for the event
	 * @param label The label of the event
	 * @param value The value of the event
	 * @param customField The custom field for the event
	 */
	public void sendAnalyticsEvent(Context context, Category category, Event event, String eventTypeDetail, SocialAction actionSource, String label, Long value, GoogleAnalyticsCustomField customField)
	{
		// The category is required. A null event is still sent, but with a null action.
		if (category == null)
			return;
		
		String action = null;
		
		if (event != null)
		{
			String actionFormat;
			
			// With no detail, or no format for the event, the format string is used unformatted, so a
			// "%s" placeholder stays literal in the action.
			if (TextUtils.isEmpty(eventTypeDetail) || getActionFormatForEvent(event) == null)
  			  actionFormat = getActionFormatForEvent(event);
			else
				actionFormat = String.format(getActionFormatForEvent(event), eventTypeDetail);
			
			// An action source other than None is appended. For example "Share Media" with
			// Facebook becomes "Share Media on Facebook".
			action = (actionSource == null || actionSource == SocialAction.None) ? actionFormat : actionFormat + " on " + actionSource.toString();
		}
		
		boolean analyticsValidEnvironemnt = isAnalyticsValidEnvironment(context);
		
		if (analyticsValidEnvironemnt)
		{
			// Log the event
			Log.d("Galrolix", String.format("GoogleAnalyticsModel.sendAnalyticsEvent - category:%s - action:%s - label:%s - value:%d", category, action, label, value));
			
			GalrolixApp.getInstance().getAnalyticsType().getValue().sendEvent(context, category.toString(), action, label, value, customField);
		}
		else
			Log.d("Galrolix", String.format("GoogleAnalyticsModel.sendAnalyticsEvent - category:%s - action:%s - label:%s - value:%d (DESACTIVATED)", category, action, label, value));
	}
	
	/**
	 * Return the event string value for the Event
	 * @param event The events 
	 * @return String value of the events
	 */
	private String getActionFormatForEvent(Event event)
	{	
		// The returned strings are action formats. Entries with "%s" expect exactly one detail
		// string. None, and any event without a case, yield null.
		switch (event)
		{
			case None:
			default:
				return null;
			
			case LeftMenuOpened:
				return "Open Left Menu";
				
			case LeftMenuClosed:
				return "Close Left Menu";
			
			case ClickAdvertisingBannerTop:
				return "Click Banner Top";
				
			case ClickAdvertisingBannerMenu:
				return "Click Banner Menu";
			
			case ClickUber:
				return "Click Uber";
			
			case OpenProfileWithType:
				return "Open Profile (%s)";
				
			case OpenFeedWithType:
				return "Open %s";
				
			case OpenMedia:
				return "Open Media";
				
			case OpenPass:
				return "Open Pass";
				
			case OpenSchemeProfileWithType:
				return "Open Scheme Profile (%s)";
				
			case OpenSchemeFeedWithType:
				return "Open Scheme %s";
				
			case OpenSchemePass:
				return "Open Scheme Pass";
				
			case OpenSchemeUber:
				return "Open Scheme Uber";
				
			case OpenSchemePassType:
				return "Open Scheme Pass Screen";
			
			case SocialActionLikeAlbum:
				return "Like Album";
			
			case SocialActionLikeFeedWithType:
				return "Like %s";
				
			case SocialActionLikeMedia:
				return "Like Media";
			
			case SocialActionCommentAlbum:
				return "Comment Album";
				
			case SocialActionCommentFeedWithType:
				return "Comment %s";
				
			case SocialActionCommentMedia:
				return "Comment Media";
			
			case SocialActionShareFeedWithType:
				return "Share %s";
				
			case SocialActionShareMedia:
				return "Share Media";
				
			case SocialActionShareProfileWithType:
				return "Share Profile (%s)";
				
			case SocialActionPublishFeedWithType:
				return "Publish %s";
				
			case SocialActionPublishMedia:
				return "Publish Media";
			
			case ClickMapWithProfileType:
				return "Click Map (%s)";
				
			case ClickUrlWithProfileType:
				return "Click Url (%s)";
				
			case ClickCallWithProfileType:
				return "Click Call (%s)";
				
			case ClickAlbumWithProfileType:
				return "Click Album (%s)";
				
			case ClickEmailWithProfileType:
				return "Click Email (%s)";
			
			case ClickVideoWithProfileType:
				return "Click Video (%s)";
			
			case PlayTrack:
				return "Play Track (%s)";
				
			case OpenOAuth:
				return "Open OAuth (%s)";
				
			case OpenMusicFrom:
				return "Open Music From (%s)";
				
			case PlayAlbum:
				return "Play Album (%s)";
				
			case PlayArtist:
				return "Play Artist (%s)";
				
			case PlayPlaylist:
				return "Play Playlist (%s)";

			case PlayArtistRadio:
				return "Play Artist Radio (%s)";

			case PlayPlaylistRadio:
				return "Play Playlist Radio (%s)";
		}		
	}
	
	/**
	 * Return the event string value for the Event
	 * @param webType The webType of the media feed
	 * @return String value for the type of the event
	 */
	private String getFeedCompletionEventFromWebType(String webType)
	{
		// Examples: "POST_SENT_PHOTO" becomes "Post (PHOTO)".
		// GalrolixApp.FEED_WEB_TYPE_MEDIA_ADDED becomes "Media". Any other type "X" becomes
		// "Activity (X)".
		if (TextUtils.isEmpty(webType))
			return null;
		
		StringBuilder builder = new StringBuilder();

		// replace removes every occurrence of the prefix, not only the leading one.
		if (webType.startsWith(FEED_WEB_TYPE_BEGIN))
			builder.append(POST).append(" (").append(webType.replace(FEED_WEB_TYPE_BEGIN, "")).append(")");	// Post
		else 
		{
			if (webType.equals(GalrolixApp.FEED_WEB_TYPE_MEDIA_ADDED))
				builder.append(MEDIA);				
			else
				builder.append(ACTIVITY).append(" (").append(webType).append(")");	// Activity
		}
		
		return builder.toString(); 
	}
	
	public void sendAnalyticsEventForClickBanner(Activity activity, Event event, String advertisingName)
	{
		// The event goes through the current base activity from Util rather than the activity
		// argument. The value is fixed at 0.
		sendAnalyticsEvent(Util.getCurrentBaseActivity(), Category.AdvertisingAction, event, null, SocialAction.None, advertisingName, 0l);
	}
	
	public void sendAnalyticsEventForMenu(Activity activity, Event event, boolean isButton)
	{
		// The label records how the menu was toggled: "Button" for a tap, "Slide" otherwise.
		String label = isButton ? MENU_ACTION_LABEL_BUTTON : MENU_ACTION_LABEL_SLIDE;
		sendAnalyticsEvent(Util.getCurrentBaseActivity(), Category.MenuAction, event, null, SocialAction.None, label, 0l);
	}
}

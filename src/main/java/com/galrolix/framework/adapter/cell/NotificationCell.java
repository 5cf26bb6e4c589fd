/*
 * Displays one notification row. bind() fills the HTML content and date, configures the profile
 * picto from the profile type configuration, loads the thumbnail through the shared ImageLoader,
 * sets the action icon and click, and tints the row by read state. Image loads are asynchronous,
 * so each bind creates a fresh listener and stores it in the cell. A late callback only paints the
 * image when it is still the current listener, which keeps a recycled cell from showing another
 * item's thumbnail. Tapping a row with an action marks the notification read through FCMService
 * and runs a NotificationActionTask whose outcome is only logged.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.NotificationActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fcm.FCMService;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Notification;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class NotificationCell extends BaseCell<Notification> {
	
	private static final String TAG = "NotificationCell";
	private static final String SEPARATOR = Resources.StringResources.FEED_SEPARATOR;
	
	private GalrolixTextView tvDisplayName;
	private ImagePictoView wivProfile;
	public TextView tvDisplayDateFeed;
	private TextView tvFeedDates;
	private PictoView ivAction;
	private LinearLayout llProfile;
	
	/**
	 * Regular font loaded from assets when the app configuration names one; it stays null
	 * otherwise.
	 */
	private Typeface typeface;
	
	public NotificationCell(BaseActivity activity, LayoutInflater inflater, ViewGroup root, ImageModel imageModel) {
		super(activity, R.layout.notification, inflater, root, imageModel);
		
		tvDisplayName = (GalrolixTextView) getCellView().findViewById(R.id.tvDisplayName);
		
		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		tvFeedDates= (TextView) getCellView().findViewById(R.id.tvFeedDates);
		ivAction = (PictoView) getCellView().findViewById(R.id.ivAction);
		llProfile = (LinearLayout) getCellView().findViewById(R.id.rlProfile);

		// Loaded once per cell in the constructor; if no font is configured, typeface stays null.
		if (GalrolixApp.getInstance().getConfiguration().getFontRegular() != null) {
			String fontPath = GalrolixApp.getInstance().getConfiguration().getFontRegular();

			typeface = Typeface.createFromAsset(
					getCellView().getContext().getAssets(), fontPath);
		}
	}
	
	@Override
	public void bind(final Notification item) {
		// Content is parsed as HTML, so markup in it is rendered as styled text rather than shown
		// literally.
		tvDisplayName.setText(Html.fromHtml(item.getContent()));
		
		tvFeedDates.setText(item.getDate());
		
		// Looked up per item and dereferenced directly below, so each notification's profile type
		// must map to a configuration.
		final ProfileTypeConfiguration profileConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(item.getProfileType());
		// Clears the previous image first, so a recycled cell shows no stale thumbnail while the
		// new one loads.
		wivProfile.setImageDrawable(null);
		wivProfile.applyPictoConf(profileConf.getPictoConfiguration());

		listener = new ImageLoader.ImageLoaderListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinished(BitmapDrawable drawable) {
				// Ignore results of a previous binding
				if (listener == this) {
					wivProfile.setImageDrawable(drawable);
				}
			}
		};
		// Before the stored listener is replaced, unregisters from the previously stored image URL
		// when both were set.
		if (imageLoaderListener != null && currentImageUrl != null) {
			ImageLoader.getInstance().removeListener(currentImageUrl,
					getActivity(), listener);
		}
		imageLoaderListener = listener;
		currentImageUrl = item.getThumbnailUrl();
		
		// Loading starts only when the profile type has a picto configuration, and its rounded
		// flag is passed to the loader.
		if (profileConf.getPictoConfiguration() != null) {
			ImageLoader.getInstance().load(currentImageUrl, getActivity(), imageLoaderListener, profileConf.getPictoConfiguration().isRounded());
		}
		
		// Pictos that are not rounded get the profile border drawable as their background.
		if (!wivProfile.isRounded()) {
			wivProfile.setBackgroundResource(R.drawable.profile_border);
		}
				
		setActionImage(item);
		
		// Read rows are white and unread rows are light gray. This is set on every bind, so
		// recycled rows do not keep the previous colour.
		if(item.isRead()){
			getCellView().setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else{
			getCellView().setBackgroundColor(activity.getResources().getColor(R.color.gray_light));
		}
	}

	/**
	 * With an action, the whole row becomes clickable. Without one, the action icon is
	 * hidden and any click listener from an earlier bind is removed.
	 */
	private void setActionImage(final Notification item) {
		if (item.getAction() != null){
		
			ivAction.setVisibility(View.VISIBLE);
			getCellView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The action wrapper is built at click time from the bound item: a trash
					// picto, the delete-feed dialog text and the item's action URL.
					NotificationAction notificationAction = new NotificationAction(new PictoConfiguration(PictoCollection.TRASH), 
							Resources.StringResources.DIALOG_DELETE_FEED, item.getAction(), item);
					onClickItem(notificationAction);
				}
			});
		}else{
			ivAction.setVisibility(View.GONE);
			getCellView().setOnClickListener(null);
		}
	}
	
	/**
	 * Marks the notification read before starting the action task. The task listener only logs
	 * each outcome, so nothing in the row changes on success or failure.
	 */
	public void onClickItem(final NotificationAction item) {
		Notification notif = item.getNotification();

		FCMService.notifyNotificationReaded(activity, notif.getNotificationId());
		
		// The task runs against the current base activity from Util, which need not be the cell's
		// own activity.
		new NotificationActionTask(notif, item.getUrlAction(), item.getFeedInfoKey(), item.getNotification().getNotificationId(), Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
				Log.d(TAG, "onStart action on notification");		
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "onCancel action on notification");
			}

			@Override
			public void onSuccess(Void result) {
				Log.d(TAG, "onSuccess action on notification");
			}

			@Override
			public void onError(Exception exception) {
				Log.d(TAG, "onError action on notification");		
			}
		});
	}
	
	/**
	 * Bundles what a notification action needs. feedInfoKey has no constructor argument and stays
	 * null unless setFeedInfoKey() is called.
	 */
	public static class NotificationAction {
		public NotificationAction(PictoConfiguration picto, String title, String urlAction, Notification notification) {
			this.picto = picto;
			this.title = title;
			this.urlAction = urlAction;
			this.notification = notification;
		}
		private PictoConfiguration picto;
		private String title;
		private String urlAction;
		private String feedInfoKey;
		private Notification notification;
		
		public PictoConfiguration getPicto() {
			return picto;
		}
		public void setPicto(PictoConfiguration picto) {
			this.picto = picto;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrlAction() {
			return urlAction;
		}
		public void setUrlAction(String urlAction) {
			this.urlAction = urlAction;
		}
		public String getFeedInfoKey() {
			return feedInfoKey;
		}
		public void setFeedInfoKey(String feedInfoKey) {
			this.feedInfoKey = feedInfoKey;
		}
		public Notification getNotification() {
			return notification;
		}
		public void setNotification(Notification notification) {
			this.notification = notification;
		}
	}
}

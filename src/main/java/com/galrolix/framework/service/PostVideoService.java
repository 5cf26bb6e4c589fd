/*
 * Uploads one video as a started background service, then publishes a post that refers to it.
 * onStartCommand copies the post fields from the intent extras, builds the task listeners, shows a
 * toast and calls sendVideo. The upload callbacks drive a custom ongoing notification with a
 * title, a percentage and a progress bar, identified by ID_NOTIF_UPLOAD_VIDEO. On success the
 * notification is cancelled, the returned video id is extracted and sendPost runs SendPostTask
 * with it. On failure the notification switches to a retry button that broadcasts back to
 * onNotification, which calls sendVideo again with the same fields.
 */
package com.galrolix.framework.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixEditText;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.media.AsyncTask;
import com.galrolix.framework.controller.SendPostTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.ro.FeedWebRO;
import com.galrolix.framework.service.ro.LocationRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PostVideoService extends Service {

	public static final String PARAM_VIDEO_PATH = "PARAM_VIDEO_PATH";

	private String videoId = null;
	protected String url = null;
	protected String title = null;
	protected String titleUrl = null;
	protected boolean location;
	protected LocationRO locationRO;
	protected Profile profile;
	protected Bitmap picture;
	protected String hint;
	protected ImagePictoView btImg;
	protected ImagePictoView btVideo;
	protected ImagePictoView btLocation;
	protected TextView txtTitle;
	protected GalrolixEditText etContent;
	protected Long targetId;
	protected String postTypeKey;
	protected String text;
	protected String finalPictureB6;
	protected boolean deletePicture;
	protected String shareUrl;
	protected String pictureUrl;
	protected Long feedId;
	protected Long locationProfileId;
	protected String selectedVideoPath;
	protected Long profileId;
	protected static SendPostFragment.SendPostListener sendPostListener;
	
	/**
	 * Used both as the "action" extra value and as the PendingIntent request code for the retry
	 * broadcast.
	 */
	private static final int RETRY = 1;
    public static final String NOTIF_FILTER = "album.notif";
    private NotificationManager notificationManager;
    public static final String TAG = "PostVideoService";
    private RemoteViews notificationView;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so retry clicks reach it only while
	 * the service exists; any action other than RETRY is ignored.
	 */
	private BroadcastReceiver onNotification = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onNotification - onReceive()");
            int action = intent.getExtras().getInt("action");
            switch (action) {
                case RETRY:
                    retry();
                    break;
            }
        }

    };
    
    /**
     * Built in setupListener and passed to SendPostTask in sendPost; it must exist before an
     * upload can succeed.
     */
    public Task.ITaskListener<FeedWebRO> sendPostTaskListener;
    
    
    public Task.ITaskListener<Void> updatePostTaskListener;
    
    private void notifyUser()
    {
        Util.showToast(Resources.StringResources.UPLOAD_VIDEO_MESSAGE);
    }

	private NotificationCompat.Builder			notibuilder;

	public static final int ID_NOTIF_UPLOAD_VIDEO = 748;
	/**
	 * -1 means nothing has been shown yet; progress updates that do not exceed this value are
	 * skipped, so the bar only moves forward.
	 */
	private int lastProgress = -1;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Android passes a null intent when it restarts the service without a pending command;
		// with no extras there is nothing to upload, so the default result is returned.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

        Bundle extras = intent.getExtras();

        // This field is used only by showNotification; the other notification paths fetch the
        // manager through the static getNotificationManager.
        notificationManager = (NotificationManager) GalrolixApp.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Must precede any upload callback: the title and progress setters do nothing while
        // notificationView is null, and showRetryButton and retry dereference it.
        initNotification();

        try
		{
	        selectedVideoPath = extras.getString(PARAM_VIDEO_PATH);
	        selectedVideoPath = extras.getString(PARAM_VIDEO_PATH, null);
			// The Long fields are assigned only when their key is present, so a missing key leaves
			// null, or leaves the value from an earlier start on this same service instance.
			if(extras.containsKey("PROFILEID"))
				profileId = extras.getLong("PROFILEID", 0);
			postTypeKey = extras.getString("POSTTYPEKEY", null);
			text = extras.getString("TEXT", null);
			finalPictureB6 = extras.getString("FINALPICTUREB6", null);
			deletePicture = extras.getBoolean("DELETEPICTURE", false);
			shareUrl = extras.getString("SHAREURL", null);
			titleUrl = extras.getString("TITLEURL", null);
			pictureUrl = extras.getString("PICTUREURL", null);
			if(extras.containsKey("FEEDID"))
				feedId = extras.getLong("FEEDID", 0);
			if(extras.containsKey("LOCATIONPROFILEID"))
				locationProfileId = extras.getLong("LOCATIONPROFILEID", 0);
			// Null when the extra is absent.
			locationRO = (LocationRO) extras.getParcelable("LOCATIONRO");

			// Listeners are created before sendVideo so that sendPost can pass
			// sendPostTaskListener once the upload succeeds.
			setupListener();
			
			notifyUser();
			
			sendVideo();

		}
		catch(Exception e)
		{

			// A failure anywhere above, such as an intent with no extras, is only logged and no
			// upload starts.
			Log.e("PostVideoService", "Error on start command (get Extras from intent) : " + e.getMessage());
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
    @Override
    public void onCreate() {
        super.onCreate();
        // Listens for the NOTIF_FILTER broadcasts fired by the retry button.
        registerReceiver(onNotification, new IntentFilter(NOTIF_FILTER));
    }
    
    @Override
    public void onDestroy() {
        unregisterReceiver(onNotification);
        super.onDestroy();
    }
    
    /**
     * Hides the progress content and shows the retry button, whose click broadcasts action RETRY
     * to onNotification.
     */
    private void showRetryButton() {
        notificationView.setViewVisibility(R.id.ll_content, View.GONE);
        notificationView.setViewVisibility(R.id.btRetry, View.VISIBLE);
        Intent intent = new Intent(NOTIF_FILTER);
        intent.putExtra("action", RETRY);
        // FLAG_UPDATE_CURRENT reuses the pending intent for request code RETRY and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(GalrolixApp.getInstance().getApplicationContext(), RETRY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btRetry, pendingIntent);
        getNotificationManager().notify(ID_NOTIF_UPLOAD_VIDEO, getNotification());
    }

    /**
     * Restores the progress layout and resets lastProgress to 0, then uploads the same file again
     * with the fields stored by onStartCommand.
     */
    private void retry() {
        Log.d("PostVideoService", "retry()");
        notificationView.setViewVisibility(R.id.ll_content, View.VISIBLE);
        notificationView.setViewVisibility(R.id.btRetry, View.GONE);
        setNotificationProgress(0);
        sendVideo();
        getNotificationManager().notify(ID_NOTIF_UPLOAD_VIDEO, getNotification());
    }
    
    private void initNotification() {
        notificationView = new  RemoteViews(getPackageName(), R.layout.upload_notification);
    }
    
    private void showNotification() {
        notificationManager.notify(ID_NOTIF_UPLOAD_VIDEO, getNotification());
    }

    private void setNotificationTitle(String title) {
        setNotificationTitle(title, false);
    }

    private void setNotificationTitle(String title, boolean removeProgress) {
        // Skipped until initNotification has run.
        if (notificationView != null) {
            notificationView.setTextViewText(R.id.tv_title, title);
            if (removeProgress) {
                notificationView.setViewVisibility(R.id.tv_progress, View.GONE);
                notificationView.setViewVisibility(R.id.pb_upload, View.GONE);
            }
            getNotificationManager().notify(ID_NOTIF_UPLOAD_VIDEO, getNotification());
        }
    }

    private void setNotificationProgress(int progress) {
        if (notificationView != null) {
			// Recorded here so that onProgress can drop values that do not advance the bar.
			lastProgress = progress;
            notificationView.setTextViewText(R.id.tv_progress, progress + "%");
            notificationView.setProgressBar(R.id.pb_upload, 100, progress, false);
            getNotificationManager().notify(ID_NOTIF_UPLOAD_VIDEO, getNotification());
        }
    }

    /**
     * Static so the notification can be cleared without a service instance; it cancels by the
     * shared id.
     */
    public static void removeNotification() {
        getNotificationManager().cancel(ID_NOTIF_UPLOAD_VIDEO);
    }
    
    private static NotificationManager getNotificationManager() {
        return (NotificationManager) GalrolixApp.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    private Notification getNotification() {
        return getNotibuilder().build();
    }
    
    private NotificationCompat.Builder getNotibuilder() {

        // Tapping the notification opens the app's launcher activity.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pIntent = PendingIntent.getActivity(GalrolixApp.getInstance().getApplicationContext(), 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A fresh builder on every call; setOngoing keeps the notification from being swiped away,
        // so it stays until removeNotification cancels it.
        notibuilder = new NotificationCompat.Builder(this)
        .setTicker(getResources().getString(R.string.app_name))
        .setSmallIcon(R.drawable.logo_notification_small)
        .setContentIntent(pIntent)
        .setOngoing(true)
        .setContent(notificationView);

        // On Lollipop and later, the configuration can switch to the alpha variant of the small
        // icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GalrolixApp.getInstance().getConfiguration().isDisplayLogoAlpha()) {
            notibuilder.setSmallIcon(R.drawable.logo_notification_small_alpha);
        }

        notibuilder.setPriority(Notification.PRIORITY_MAX);
        notibuilder.setWhen(0);

        return notibuilder;
    }
    
	private void sendVideo() {
		// Without a video path there is no upload and no notification.
		if (selectedVideoPath != null) {
			try {
				File file = new File(selectedVideoPath);
				// The file length, not the totalSize reported by the callback, is the denominator
				// for the percentage; a missing file gives 0.
				final long fileSize = file.length();
				GalrolixService.uploadVideo(file, LoginModel.getInstance().getSessionId(), new TextHttpResponseHandler() {
					
					@Override
					public void onStart() {
                        // Posts the notification first, then sets its title and a 0% bar.
                        showNotification();
						super.onStart();
                        setNotificationTitle(Resources.StringResources.UPLOAD);
                        setNotificationProgress(0);
					}

					@Override
					public void onProgress(final long bytesWritten, final long totalSize) {
						super.onProgress(bytesWritten, totalSize);

						// Each progress callback hands its percentage update to AsyncTask.execute.
						AsyncTask.execute(new Runnable() {
							public void run() {
								// For example, 2,500,000 bytes written of a 10,000,000-byte file
								// gives (0.25 × 100) → 25.
								int progress = (int) ((bytesWritten * 1.0 / fileSize) * 100);
								if (lastProgress >= progress) {
									return;
								}
								Log.d("PostVideoService", "onProgress uploadVideo" + progress);
                                setNotificationProgress(progress);
							}
						});
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable t) {
						Log.d("PostVideoService", "onFailure uploadVideo status code : " + statusCode + " - " + errorResponse);
                        // The ongoing notification stays up with a retry button instead of being
                        // cancelled.
                        showRetryButton();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        // Cancelled before the response is parsed, so the notification is gone
                        // even if building the post fails later.
                        removeNotification();
						Log.d("PostVideoService", "onSuccess uploadVideo:" + responseString);
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							// Expects a JSON object with an "id" field.
							videoId = jsonObject.getString("id");
							Log.d("PostVideoService", "FromJson id : " + videoId);
						} catch (JSONException e) {
							// A body that is not JSON, or that has no "id", is used whole as the
							// video id.
							videoId = responseString;
							Log.d("PostVideoService", "FromString id : " + videoId);
						}

						// The post is created only after the upload succeeds, so it always carries
						// a video id.
						sendPost();
					}

				});

			} catch (Exception e) {
				// Errors raised while starting the upload are printed only; no notification or
				// retry button appears.
				e.printStackTrace();
			}
		}

	}

    private void setupListener() {
		sendPostTaskListener = new Task.ITaskListener<FeedWebRO>() {

			public void onSuccess(FeedWebRO result) {
				Toast.makeText(PostVideoService.this, Resources.StringResources.POST_SUCCESS_WITH_VIDEO, Toast.LENGTH_SHORT).show();
			};

			public void onError(Exception e) {
			}

			public void onStart() {
			}

			public void onCancel() {
			}
		};

	    updatePostTaskListener = new Task.ITaskListener<Void>() {

			public void onSuccess(Void result) {
				// The listener is static and shared, so it is notified only if some other code has
				// set it.
				if(sendPostListener != null)
					sendPostListener.onSendSuccess();
				Toast.makeText(PostVideoService.this, Resources.StringResources.POST_SUCCESS, Toast.LENGTH_SHORT).show();
			};

			public void onError(Exception e) {
			}

			public void onStart() {
			}

			public void onCancel() {
			}
		};
	}

	private void sendPost() {
		// Passes the current base activity and every field captured in onStartCommand together
		// with the uploaded videoId.
		SendPostTask sendPostTask = new SendPostTask(profileId, null, postTypeKey, text, finalPictureB6, url,  Util.getCurrentBaseActivity(), null, videoId, deletePicture, shareUrl, titleUrl, pictureUrl, feedId, locationProfileId, locationRO);
		sendPostTask.executeAsync(sendPostTaskListener);
	}
}

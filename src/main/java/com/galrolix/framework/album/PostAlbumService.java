/*
 * An Android started service that uploads a batch of album pictures one at a time and then
 * publishes them together as a single post. Pictures arrive in the start intent and are queued in
 * images, while imagesCopy keeps the batch so each upload can be labelled "n/total" in a custom
 * notification. Each successful upload stores the id the server returns; a failure parks the item
 * in errorImages and swaps the notification to a retry button, whose broadcast puts the failed
 * items back in the queue. When the queue runs dry, the collected ids move to postImages and go to
 * SendPostMultiImageTask with the target id and description. onCreate registers the retry receiver
 * and onDestroy unregisters it.
 */
package com.galrolix.framework.album;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galrolix.framework.R;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.media.AsyncTask;
import com.galrolix.framework.controller.SendPostMultiImageTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAlbumService extends Service {

    public static final String NOTIF_FILTER = "album.notif";
    public static final String PARAM_PICTURES = "PARAM_PICTURES";
    public static final String PARAM_TARGET_ID = "PARAM_TARGET_ID";
    public static final String PARAM_DESCRIPTION = "PARAM_DESCRIPTION";
    public static final String TAG = "PostAlbumFragment";
    /**
     * Action code put in the retry broadcast's "action" extra and checked by the receiver.
     */
    private static final int RETRY = 1;
    /**
     * One id is shared by every notify and cancel call, so progress, title, retry and removal all
     * act on the same notification.
     */
    public static final int ID_NOTIF_UPLOAD = 321;
    /**
     * Boxed so that null means no target yet; loadTarget fills it only while it is still null.
     */
    private Long targetId;
    private String albumDescription;

    /**
     * Pending queue whose head (index 0) is the item being uploaded; the head is removed on
     * success, on failure and on a thrown exception.
     */
    private ArrayList<AlbumItem> images = new ArrayList<>();
    /**
     * Snapshot of the batch, used only for the "position/size" title, so the second of three
     * pictures shows "2/3"; it is reset once commit begins.
     */
    private ArrayList<AlbumItem> imagesCopy = new ArrayList<>();
    /**
     * Items whose upload failed, held until retry appends them to the queue again.
     */
    private ArrayList<AlbumItem> errorImages = new ArrayList<>();
    /**
     * Server ids of uploaded pictures, in upload order.
     */
    private ArrayList<String> uploadedImages = new ArrayList<>();
    /**
     * Ids handed to the post task; they are cleared only after the post succeeds, so a failed post
     * can be sent again.
     */
    private ArrayList<String> postImages = new ArrayList<>();

    private RemoteViews notificationView;
    private NotificationCompat.Builder notibuilder;

    private NotificationManager notificationManager;
    /**
     * Last percent shown; starts at -1 so a first value of 0 is accepted.
     */
    private int lastProgress = -1;

    private Dialog errorPictureDialog;

    @Override
    public
    @Nullable
    IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no pictures, so nothing is queued.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle extras = intent.getExtras();
        notificationManager = (NotificationManager) GalrolixApp.getInstance().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each start builds a fresh RemoteViews from the layout, which replaces any view state set
        // on the earlier one.
        initNotification();
        try {
            ArrayList<AlbumItem> pictures = extras.getParcelableArrayList(PARAM_PICTURES);
            // Read before the add: if items were already queued, an upload chain is running and
            // will reach the new pictures by itself, and a second sendImages would start another
            // chain on the same head item.
            boolean uploading = !images.isEmpty();
            images.addAll(pictures);
            // The total grows too, so a later start raises the "/size" part of the title.
            imagesCopy.addAll(pictures);
            // Target and description are overwritten only when present, so a later start without
            // them keeps the earlier values.
            if (extras.containsKey(PARAM_TARGET_ID)) {
                targetId = extras.getLong(PARAM_TARGET_ID);
            }

            if (extras.containsKey(PARAM_DESCRIPTION)) {
                albumDescription = extras.getString(PARAM_DESCRIPTION);
            }


            notifyUser();
            if (!uploading) {
                sendImages();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error on start command (get Extras from intent) : " + e.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyUser() {
        Util.showToast(Resources.StringResources.UPLOAD_MESSAGE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance, so the retry PendingIntent can reach this receiver
        // for the service's whole life.
        registerReceiver(onNotification, new IntentFilter(NOTIF_FILTER));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(onNotification);
    }

    /**
     * Uploads the head item, and each success callback calls this method again, so uploads run
     * strictly one after another; an empty queue ends the chain by committing the batch.
     */
    public void sendImages() {

        if (images != null && images.size() > 0) {
            final AlbumItem item = images.get(0);
            item.processImage();
            final File tempFile = item.getTempFile();
            // Size is taken from the processed temp file and used as the base for the percent in
            // onProgress.
            final long fileSize = tempFile.length();

            try {
                GalrolixService.uploadMultiImages(tempFile, LoginModel.getInstance().getSessionId(),
                        new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                showNotification();
                                super.onStart();
                                // indexOf gives a 0-based position, hence the +1: the first of
                                // four items shows "1/4".
                                setNotificationTitle(Resources.StringResources.UPLOAD + " " + (imagesCopy.indexOf(item) + 1) + "/" + imagesCopy.size());
                                setNotificationProgress(0);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                Log.d(TAG, "onSuccess uploadMultiImages:" + response.toString());
                                try {
                                    String idPhoto = response.getString("id");
                                    uploadedImages.add(idPhoto);
                                    images.remove(0);
                                    sendImages();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                Log.d(TAG, "onFailure uploadMultiImages");
                                // An async failure stops the chain here; items still queued wait
                                // until retry, which appends the failed item after them.
                                errorImages.add(item);
                                images.remove(0);
                                showRetryButton();
                            }

                            // Overload for error bodies that are not JSON, handled the same way.
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                Log.d(TAG, "onFailure uploadMultiImages");
                                errorImages.add(item);
                                images.remove(0);
                                showRetryButton();
                            }

                            @Override
                            public void onProgress(final long bytesWritten, long totalSize) {

                                super.onProgress(bytesWritten, totalSize);

                                AsyncTask.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Percent against the captured file size, e.g. 256000 of
                                        // 1024000 bytes gives 25.
                                        int progress = (int) ((bytesWritten * 1d / fileSize) * 100);
                                        // Values at or below the last shown percent are dropped,
                                        // so the notification is updated only when progress rises;
                                        // onStart's setNotificationProgress(0) resets the base for
                                        // each item.
                                        if (lastProgress >= progress) {
                                            return;
                                        }
                                        Log.d(TAG, "onProgress uploadMultiImages" + progress);
                                        setNotificationProgress(progress);
                                    }
                                });

                            }
                        }
                );
            } catch (Exception e) {
                // A thrown exception, unlike an async failure, records the item as failed and
                // moves straight on to the next one.
                images.remove(0);
                errorImages.add(item);
                sendImages();
                e.printStackTrace();
            }

        } else {
            // A non-empty imagesCopy marks a batch that has not been committed yet; commit clears
            // it, so later calls with an empty queue do nothing.
            if (imagesCopy.size() > 0) {
                commitImagesToMediaServer();
            }
        }
    }

    // Moves every uploaded image id into postImages, then creates the post
    private void commitImagesToMediaServer() {

        // Only the first call of the recursion sees a non-empty snapshot, because the next line
        // clears it; the title and 100% are set once.
        if (imagesCopy.size() != 0) {
            setNotificationProgress(100);
            setNotificationTitle(Resources.StringResources.PUBLICATION);
        }
        imagesCopy = new ArrayList<>();

        // With uploadedImages [a, b], three calls leave postImages [a, b] and the last one calls
        // createPost.
        if (uploadedImages.size() > 0) {
            String id = uploadedImages.get(0);
            postImages.add(id);
            uploadedImages.remove(0);
            commitImagesToMediaServer();
        } else {
            createPost();
        }

    }

    /**
     * Resolves the target, then sends every collected id with the description as one post.
     */
    private void createPost() {
        loadTarget();
        new SendPostMultiImageTask(Util.getCurrentBaseActivity(),
                postImages, targetId, albumDescription).executeAsync(
                new Task.ITaskListener<Void>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Void result) {

                        // With no current fragment this returns before the notification is removed
                        // and before postImages is cleared.
                        if (Util.getCurrentBaseActivity().getCurrentFragment() == null) {
                            return;
                        }

                        removeNotification();
                        postImages = new ArrayList<>();

                        // After a 500 ms pause, reloads the visible feed only if the current
                        // fragment is a SlidePagerFragment whose selected page is a FeedListView;
                        // other screens are left as they are.
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                BaseFragment fragment = Util.getCurrentBaseActivity().getCurrentFragment();
                                if (fragment != null && fragment instanceof SlidePagerFragment) {
                                    SlidePagerFragment sp = (SlidePagerFragment) fragment;
                                    if (sp.getSelectedPageElement() != null && sp.getSelectedPageElement().getPageView() instanceof FeedListView) {
                                        ((FeedListView) sp.getSelectedPageElement().getPageView()).updateData();
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.e(TAG, "error on send Post : " + exception.getMessage());
                        // When the post itself fails, errorImages may be empty. A retry then
                        // creates the post again from the ids kept in postImages.
                        showRetryButton();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling removes the notification but keeps the ids in postImages.
                        removeNotification();
                    }
                }
        );

    }

    /**
     * Hides the progress content and shows a retry button that sends a broadcast; the action
     * string equals NOTIF_FILTER, so onNotification receives it.
     */
    private void showRetryButton() {
        notificationView.setViewVisibility(R.id.ll_content, View.GONE);
        notificationView.setViewVisibility(R.id.btRetry, View.VISIBLE);
        Intent intent = new Intent("album.notif");
        intent.putExtra("action", RETRY);
        // A fixed request code with FLAG_UPDATE_CURRENT means repeated calls reuse and update one
        // PendingIntent instead of stacking new ones.
        final PendingIntent actionRetry = PendingIntent.getBroadcast(GalrolixApp.getInstance().getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btRetry, actionRetry);
        getNotificationManager().notify(ID_NOTIF_UPLOAD, getNotification());
    }

    private BroadcastReceiver onNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onNotification - onReceive()");
            // Only the RETRY action is acted on; any other value is ignored.
            int action = intent.getExtras().getInt("action");
            if (action == RETRY) retry();
        }
    };

    /**
     * Restores the progress view and re-queues failed items after any still pending. The snapshot
     * is rebuilt from the whole queue, so numbering restarts: two failed items show "1/2" then
     * "2/2".
     */
    private void retry() {
        notificationView.setViewVisibility(R.id.ll_content, View.VISIBLE);
        notificationView.setViewVisibility(R.id.btRetry, View.GONE);
        images.addAll(errorImages);
        imagesCopy = new ArrayList<>(images);
        errorImages = new ArrayList<>();
        // Nothing left to upload but ids kept from a failed post means only the post step has to
        // run again.
        if (images.isEmpty() && !postImages.isEmpty()) {
            createPost();
        } else {
            sendImages();
        }
    }

    /**
     * A target from the start intent wins; otherwise the profile id of the current activity's
     * picture selection is used, and targetId stays null if there is none.
     */
    private void loadTarget() {
        if (targetId != null) return;
        ProfileSummary target = Util.getCurrentBaseActivity().getSelectPicture().getTarget();
        if (target != null) {
            targetId = target.getProfileId();
        }
    }

    private void initNotification() {
        notificationView = new RemoteViews(getPackageName(), R.layout.upload_notification);
    }

    private void showNotification() {
        notificationManager.notify(ID_NOTIF_UPLOAD, getNotification());
    }

    private void setNotificationTitle(String title) {
        setNotificationTitle(title, false);
    }

    private void setNotificationTitle(String title, boolean hideProgress) {

        // Guards calls made before onStartCommand has built the view.
        if (notificationView == null) return;

        notificationView.setTextViewText(R.id.tv_title, title);

        // Only the two-argument form can hide the progress views; the one-argument form leaves
        // them as they are.
        if (hideProgress) {
            notificationView.setViewVisibility(R.id.tv_progress, View.GONE);
            notificationView.setViewVisibility(R.id.pb_upload, View.GONE);
        }

        getNotificationManager().notify(ID_NOTIF_UPLOAD, getNotification());
    }

    private void setNotificationProgress(int progress) {

        if (notificationView == null) return;

        // Recorded so onProgress can drop values that are not higher.
        lastProgress = progress;

        notificationView.setTextViewText(R.id.tv_progress, progress + "%");
        // Determinate bar out of 100, matching the percent text.
        notificationView.setProgressBar(R.id.pb_upload, 100, progress, false);
        getNotificationManager().notify(ID_NOTIF_UPLOAD, getNotification());

    }

    /**
     * Static and looks up its own manager, so it needs no service instance.
     */
    public static void removeNotification() {
        getNotificationManager().cancel(ID_NOTIF_UPLOAD);
    }

    private static NotificationManager getNotificationManager() {
        return (NotificationManager) GalrolixApp.getInstance()
                .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification getNotification() {
        return getNotibuilder().build();
    }

    private NotificationCompat.Builder getNotibuilder() {
        // The builder is rebuilt on every update; tapping the notification opens the app's
        // launcher activity.
        Intent notifResumeIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        notifResumeIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final PendingIntent notifResumePIntent = PendingIntent.getActivity(
                GalrolixApp.getInstance().getApplicationContext(), 0, notifResumeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Ongoing keeps the notification from being swiped away, and the custom RemoteViews carry
        // the title, progress and retry button.
        notibuilder = new NotificationCompat.Builder(this)
                .setTicker(Util.getAppContext().getResources()
                        .getString(R.string.app_name))
                .setSmallIcon(R.drawable.logo_notification_small)
                .setContentIntent(notifResumePIntent)
                .setOngoing(true)
                .setContent(notificationView);

        // The alpha icon replaces the default only on Lollipop and later, and only when the app
        // configuration asks for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GalrolixApp.getInstance().getConfiguration().isDisplayLogoAlpha()) {
            notibuilder.setSmallIcon(R.drawable.logo_notification_small_alpha);
        }
        notibuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notibuilder.setWhen(0);

        return notibuilder;
    }
}

/*
 * Turns Firebase Cloud Messaging data messages into app notifications and keeps the unread badge
 * in sync. onMessageReceived hands each data payload, as an Intent of string extras, to onMessage.
 * onMessage first updates the badge, then branches on the "type" extra to build an Intent that
 * opens a fragment-based screen, and finally posts a notification only if every required piece was
 * set. Duplicate talk and feed pushes are filtered against lists held by TalkModel and FeedModel.
 * The static helpers let activities mark a notification read, refetch the unread count and push
 * notifications plus unread talk messages to the launcher badge broadcast.
 */
package com.galrolix.framework.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.GetProfileFromTalkId;
import com.galrolix.framework.controller.GetUnreadNotificationCount;
import com.galrolix.framework.controller.MarkNotificationReadTask;
import com.galrolix.framework.controller.RefreshSessionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedGroupFragment;
import com.galrolix.framework.fragment.FeedsFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.FeedModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

/**
 * Firebase messaging service; the instance methods build notification Intents, while the static
 * methods are also called from activities to keep the badge current.
 */
public class FCMService extends FirebaseMessagingService {

    private static final String TAG = "FCMService";
    private static final String TAG_FEED = "NOTIF_OPEN_FEED";

    /**
     * Keys of the data payload; every value arrives as a string and is parsed here where a number
     * is needed.
     */
    private static final String TYPE = "type";
    private static final String FEED_TYPE = "feedType";
    private static final String FEED_ID = "feedId";
    private static final String NOTIFICATION_ID = "notificationId";
    private static final String PROFILEID = "profileId";
    /**
     * The talk id is read from the payload key "username", not from a key named after talks.
     */
    private static final String TALK_ID = "username";
    private static final String DATE = "date";
    private static final String MESSAGE = "message";
    private static final String BADGE = "badge";
    /**
     * Channel id that sendNotification registers on Android O and later before posting.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "com.galrolix.framework";

    /**
     * Passed to Util.showNotification for every notification posted from onMessage.
     */
    private static final int DEFAULT_NOTIF_ID = 0x01;

    private static final int 	NotificationPost = 127;
    private static final int 	NotificationSubscription = 125;

    /**
     * Accepted values of the "type" extra; any other value ends onMessage with no notification.
     */
    private static final String TALK_MESSAGE = "talkMessage";
    private static final String SUBSCRIPTION = "subscription";
    private static final String POST_MESSAGE = "postMessage";
    private static final String ACTIVATION = "activation";

    /**
     * Preference key under which setBadge stores the notification count, without unread talk
     * messages.
     */
    public static final String PREFERENCE_NOTIFICATION_COUNT = "notification_count";

    /**
     * Extra carrying the server notification id; notifyNotificationReaded reads it back with a
     * default of -1.
     */
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_TALK_NOTIFICATION_ID = "talk_notification_id";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Notification-only payloads are just logged below; only messages with a data map reach
        // onMessage.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // toIntent copies the data map into string extras, which is why onMessage reads every
            // field with getStringExtra.
            onMessage(this, remoteMessage.toIntent());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Runs in three stages: badge update, a per-type branch that sets show, small_icon and
     * intentNotification, then one final gate. A branch leaves intentNotification null or
     * small_icon 0 to suppress the notification without returning early.
     */
    void onMessage(Context context, Intent intent) {
        Log.v(TAG, "onMessage()");
        boolean show = true;
        int small_icon = 0;

        Intent intentNotification = null;
        // Random value in 0..9999, passed to Util.createNotification as its second argument.
        int id_notification = (int)(Math.random()*10000);
        String message = intent.getStringExtra(MESSAGE);

        // Stays 0 when the payload has no id; a non-numeric value makes parseLong throw
        // NumberFormatException out of onMessage.
        long notificationId = 0L;
        String notificationIdString = intent.getStringExtra(NOTIFICATION_ID);
        if(!TextUtils.isEmpty(notificationIdString)) {
            notificationId = Long.parseLong(notificationIdString);
        }

        // Badge handling runs before the type check, so even a payload without a type updates the
        // badge.
        String badgeCount = intent.getStringExtra(BADGE);
        if(!TextUtils.isEmpty(badgeCount)) {
            int badge = Integer.parseInt(badgeCount);
            Log.d(TAG, "badge = " + badge);

            // Example: badge "3" with 2 unread talk messages calls setBadge(context, 3, 2), which
            // stores 3 and can broadcast 5 to the launcher.
            int unreadMessageCount =  (int) TalkModel.getInstance().getUnreadMessagesCount();
            Log.d(TAG, "unreadMessageCount = " + unreadMessageCount);
            setBadge(context, badge, unreadMessageCount);

        } else {
            // Without a badge extra the stored count becomes 0 and a launcher broadcast carries 1.
            setBadge(context, 0, 1);
        }

        String typeNotification = intent.getStringExtra(TYPE);
        if(typeNotification==null)
            return;

        if(typeNotification.equals(ACTIVATION)) {
            // Compte validé & activé
            Log.d(TAG, "Received Notification ACTIVATION");

            // With the app open, the account is re-checked in place and no notification is built.
            // small_icon stays 0 here, so the final gate also shows nothing.
            if(GalrolixApp.getInstance().isApplicationOpened()) {

                try {
                    // Launch check my account
                    new CheckMyAccountTask(Util.getCurrentBaseActivity()).execute();
                }
                catch (Exception ex) { ex.printStackTrace();}

            } else {

                // With the app closed, the notification restarts from the splash screen and uses
                // the message as both title and text.
                intentNotification = new Intent(context, SplashScreenActivity.class);
                intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                small_icon = R.drawable.logo_notification_small;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GalrolixApp.getInstance().getConfiguration().isDisplayLogoAlpha()) {
                    small_icon = R.drawable.logo_notification_small_alpha;
                }

                intentNotification.putExtra("notification_activation", true);
                // The id extra is attached only when the payload carried a nonzero id.
                if(notificationId != 0L)
                    intentNotification.putExtra(EXTRA_NOTIFICATION_ID, notificationId);

                Util.showNotification(Util.createNotification(intentNotification,
                        id_notification, small_icon, message, message), DEFAULT_NOTIF_ID);
            }
        }
        else if(typeNotification.equals(TALK_MESSAGE)) {

            Log.d(TAG, "talkMessage");
            small_icon = R.drawable.logo_notification_small;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GalrolixApp.getInstance().getConfiguration().isDisplayLogoAlpha()) {
                small_icon = R.drawable.logo_notification_small_alpha;
            }

            String talkId = intent.getStringExtra(TALK_ID);
            String date = intent.getStringExtra(DATE);

            // With a talk id, the notification opens that conversation; with none, it opens the
            // first feed screen.
            if(!TextUtils.isEmpty(talkId)) {

                try {
                    // A talk notification is keyed by talk id and date, so the same push delivered
                    // twice is shown once.
                    TalkModel.TalkNotification tn = TalkModel.getInstance().new TalkNotification( talkId, date);
                    show = !TalkModel.getInstance().hasTalkNotification(tn);
                    if(show) {
                        // The profile lookup runs through execute(), and its result is used before
                        // the method continues.
                        ProfileEntity profile = new GetProfileFromTalkId(context, talkId).execute();
                        if(profile!=null) {
                            Long profileId = profile.getId();
                            intentNotification = getIntentTalkMessage(profileId);

                            // The notification is recorded only after a profile was found, so a
                            // failed lookup leaves the same push eligible next time. Without a
                            // profile, intentNotification stays null and nothing is shown.
                            TalkModel.getTalkNotifications().add( tn);
                        }
                    }

                    // Pas de notification pour la conversation actuellement ouverte
                    show &= !talkId.equals(GalrolixApp.getInstance().getOpenedTalkId());
                }
                catch (Exception ex) { ex.printStackTrace(); }
            }
            else {
                intentNotification = getIntentFeed();
                show = true;
            }
        }
        else if(typeNotification.equals(POST_MESSAGE)) {

            // small_icon is only a nonzero gate for the final check; the icon actually posted is
            // chosen separately below.
            String messageDefault = Resources.StringResources.NOTIFICATION_NEW_NEWS;
            small_icon = R.drawable.slide_menu_news;

            if(intent.hasExtra(FEED_ID)) {

                Log.i(TAG_FEED, "Notification push de feed reçu");

                // Long.valueOf throws NumberFormatException if the feedId extra is present but not
                // numeric.
                Long feedId = Long.valueOf(intent.getStringExtra(FEED_ID));
                Log.i(TAG_FEED, "feedId --> " + feedId);

                // Contrôle de doublon
                show = !FeedModel.getInstance().hasNotificationFeedId(feedId);
                Log.i(TAG_FEED, "showNotification --> " + show);

                if(show) {

                    String feedType = intent.getStringExtra(FEED_TYPE);
                    Log.i(TAG_FEED, "feedType --> " + feedType);

                    // Building the intent also records feedId in FeedModel, so a later push for
                    // the same feed fails the duplicate check above. The intent is null for feed
                    // id -1.
                    intentNotification = getIntentPostMessage(feedId, feedType);
                    if (notificationId != -1L && intentNotification != null) {
                        intentNotification.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
                    }
                }
            }
            else { // Cas où ne contient pas de FeedId

                // Without a feed id, the push opens the sender's profile if a profileId is given,
                // and otherwise opens the first feed screen.
                Long profileId = null;
                if(intent.hasExtra(PROFILEID)) {
                    profileId = Long.valueOf(intent.getStringExtra(PROFILEID));
                }

                if(profileId==null) {
                    intentNotification = getIntentFeed();
                    if (notificationId != -1L && intentNotification != null) {
                        intentNotification.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
                    }
                }
                else {
                    intentNotification = getIntentProfile(profileId);
                    if (notificationId != -1L && intentNotification != null) {
                        intentNotification.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
                    }
                }
            }
        }
        else if(typeNotification.equals(SUBSCRIPTION)) {

            String messageDefault = Resources.StringResources.NOTIFICATION_NEW_FOLLOWER;
            small_icon = R.drawable.logo_notification_small;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GalrolixApp.getInstance().getConfiguration().isDisplayLogoAlpha()) {
                small_icon = R.drawable.logo_notification_small_alpha;
            }

            Long profileId = null;
            if(intent.hasExtra(PROFILEID)) {
                profileId = Long.valueOf(intent.getStringExtra(PROFILEID));
            }

            // A follower notification needs the follower's profile, so without a profileId nothing
            // is shown.
            if(profileId==null) {
                show = false;
            }
            else {
                // getIntentProfile returns null when the profile or its fragment class cannot be
                // resolved, which suppresses the notification.
                intentNotification = getIntentProfile(profileId);
                if (notificationId != -1L && intentNotification != null) {
                    intentNotification.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
                }
            }
        }
        else {
            show = false;
        }

        // Every condition must hold: not a duplicate, a message text, a target Intent, a branch
        // that set its icon, and a non-negative notification id.
        if(show && message != null && intentNotification != null && small_icon != 0 && notificationId > -1) {
            int raw_small_icon = R.drawable.logo_notification_small;
            // The posted icon depends only on the platform version and the logo-alpha setting, not
            // on which branch ran.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && GalrolixApp.getInstance().getConfiguration().isDisplayLogoAlpha()) {
                raw_small_icon = R.drawable.logo_notification_small_alpha;
            }
            String appName = Resources.StringResources.APPLICATION_NAME;

            Log.i(TAG_FEED, "Show Notification");
            // CLEAR_TOP is set on the shared Intent just before posting, so branch builders never
            // need to set it.
            intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Util.showNotification(Util.createNotification(intentNotification,
                    id_notification, raw_small_icon, appName, message), DEFAULT_NOTIF_ID);
        }
    }

    /**
     * Guests get no badge at all: nothing is stored, no tab is updated and nothing is broadcast.
     */
    public static void setBadge(final Context context, int badgeCount, int unreadMessageCount)
    {
        if(LoginModel.getInstance().isGuest()) {
            return;
        }

        // Only the notification count is stored; unread talk messages are added only in the
        // launcher broadcast.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(PREFERENCE_NOTIFICATION_COUNT, badgeCount);
        editor.commit();

        BaseActivity baseActivity = Util.getCurrentBaseActivity();
        // The in-app tab badge shows just badgeCount and is updated only for a logged-in user with
        // a current activity.
        if(baseActivity!=null && LoginModel.getInstance().isLogged()) {
            baseActivity.updateBadgeTabView(badgeCount);
        }

        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        // send the intent only if the activity is not yet created
        if(Util.getCurrentBaseActivity() != null)
            return;

        // Launcher badge broadcast carrying the count, package and launcher class; it has an
        // effect only on launchers that listen for this action.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount + unreadMessageCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Sends the given count unchanged, with no guest check, no stored preference and no check for
     * an open activity.
     */
    public static void setIconBadge(final Context context, int badgeCount) {

        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);

    }

    /**
     * Returns the first launcher activity whose package equals this app's package, compared
     * without case, or null when none resolves. Both badge methods then skip the broadcast.
     */
    public static String getLauncherClassName(final Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }

        return null;
    }

    /**
     * Reflectively instantiates the configured first fragment, falling back to FeedsFragment when
     * it cannot be instantiated or accessed. Other exceptions, such as a null class, still
     * propagate.
     */
    protected Intent getIntentFeed() {

        BaseFragment fragment = null;
        try {
            Class firstFragmentClass = GalrolixApp.getInstance().getConfiguration().getFirstFragment();
            Log.d(TAG, String.format("Instanciate fragment class %s", firstFragmentClass.toString()));
            fragment = (BaseFragment) firstFragmentClass.newInstance();
        }
        catch (InstantiationException e) {
            fragment = new FeedsFragment();
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            fragment = new FeedsFragment();
            e.printStackTrace();
        }
        // The boolean flags mark the fragment as the first screen and turn on the toolbar and
        // footer.
        Intent intent = BaseActivity.getIntent(
                Util.getAppContext(),
                GalrolixApp.getBaseActivityClassForNotification(),
                fragment,
                true /* First fragment */,
                true /* Toolbar */,
                true /* Footer */
        );

        return intent;
    }

    /**
     * The conversation opens in BaseActivity itself; the feed and profile builders instead use the
     * class configured for notifications.
     */
    protected Intent getIntentTalkMessage(Long profileId) {
        BaseFragment fragment = TalkFragment.createFragment(profileId, null);
        Intent intent = BaseActivity.getIntent(
                Util.getAppContext(),
                BaseActivity.class,
                fragment,
                true /* First fragment */,
                true /* Toolbar */ ,
                true/* Footer */);

        return intent;
    }

    /**
     * Opens the group feed of the given profile as a first screen, with toolbar and footer.
     */
    protected Intent getIntentProfileFeed(Long profileId) {
        BaseFragment fragment = FeedGroupFragment.createFragment(profileId);
        Intent intent = BaseActivity.getIntent(
                Util.getAppContext(),
                GalrolixApp.getBaseActivityClassForNotification(),
                fragment,
                true /* First fragment */,
                true /* Toolbar */ ,
                true/* Footer */);

        return intent;
    }

    /**
     * Fetches the profile through execute() to learn its type, then instantiates the fragment
     * class configured for that type. Any failure, including a null profile, returns null.
     */
    protected Intent getIntentProfile(Long profileId) {

        BaseFragment<Long> fragment = null;
        try {
            ProfileEntity profile = new GetProfileFromIdTask(profileId, null).execute();
            Class profileFragmentClass =
                    GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getProfileFragment();
            Log.d(TAG, String.format("Instanciate fragment class %s", profileFragmentClass.toString()));
            fragment = (BaseFragment<Long>) profileFragmentClass.newInstance();
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }

        // The fragment receives the profile id as its parameter. It is a first screen only when
        // the slide menu is enabled.
        fragment.setParameter(profileId);
        Intent intent = BaseActivity.getIntent(
                Util.getAppContext(),
                GalrolixApp.getBaseActivityClassForNotification(),
                fragment,
                GalrolixApp.getInstance().getConfiguration().isSlideMenuEnabled() /* First fragment */,
                true /* toolbar */,
                true /* Footer */
        );

        return intent;
    }

    /**
     * Feed types listed as article types open an ArticleViewerFragment; every other type,
     * including a null one absent from that list, opens a FeedFragment.
     */
    protected Intent getIntentPostMessage(Long idfeed, String feedType) {

        if(idfeed == -1L) return null;

        BaseFragment fragment = null;

        if(GalrolixApp.getInstance().getConfiguration().getFeedConfiguration().getArticleFeedTypes().contains(feedType)) {
            fragment = ArticleViewerFragment.createFragment(idfeed);
        }
        else {
            fragment = FeedFragment.createFragment(idfeed, false);
        }

        // Recording the id here is what makes hasNotificationFeedId return true for later pushes
        // of the same feed.
        FeedModel.getNotificationsFeedId().add( idfeed);

        // The single post opens as a standalone screen, with all three flags false: not first, no
        // toolbar, no footer.
        Intent intent = BaseActivity.getIntent(
                Util.getAppContext(),
                BaseActivity.class,
                fragment,
                false /* First fragment */,
                false /* Toolbar */ ,
                false /* Footer */
        );

        return intent;
    }


    /**
     * Called when FCM generates a new token: stores it and refreshes the session.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The token is stored before the session refresh starts, so it is already in LoginModel
        // when the refresh runs.
        sendRegistrationToServer(token);
        new RefreshSessionTask(this).executeAsync(null);
    }

    /**
     * Stores the token as the notification id of the login model.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        LoginModel.getInstance().setNotificationId( token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_notification_small)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O on; the channel is created before notify
        // so the post has a channel to use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each call replaces the previous notification from this method.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    // Marque une notification comme lue

    public static void notifyNotificationReaded(BaseActivity activity, Intent intent) {

        // An intent without the extra yields -1, which the overload below ignores.
        Long notificationId = intent.getLongExtra(EXTRA_NOTIFICATION_ID, -1);
        notifyNotificationReaded(activity, notificationId);
    }

    public static void notifyNotificationReaded(BaseActivity activity, Long notificationId) {

        // Only positive ids are sent to the server, and never for guests; 0 and -1 mean no server
        // notification.
        if(notificationId >= 1 && !LoginModel.getInstance().isGuest()) {
            final BaseActivity baseActivity = activity;
            MarkNotificationReadTask task = new MarkNotificationReadTask( baseActivity, notificationId);

            try {
                task.executeAsync(new Task.ITaskListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Once the server marks the notification read, the badge is refreshed from
                        // the server count. Errors and cancellations change nothing.
                        updateNotificationCount(baseActivity, false);
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    public static void updateNotificationCount(BaseActivity activity, boolean fromMessages) {

        if(LoginModel.getInstance().isGuest()) {
            return;
        }

        // Read once before the asynchronous request, so the badge combines the server count with
        // the message count from call time.
        final int unreadMessageCount = (int) TalkModel.getInstance().getUnreadMessagesCount();

        if(!fromMessages) {
            // Example: the server returns 4 with 3 unread messages, so setBadge stores 4 and can
            // broadcast 7.
            Task getUnreadNotificationCount = new GetUnreadNotificationCount(activity);
            getUnreadNotificationCount.executeAsync(new Task.ITaskListener<Integer>() {
                @Override
                public void onSuccess(Integer count) {

                    FCMService.setBadge(GalrolixApp.getInstance().getApplicationContext(), count, unreadMessageCount);
                    Log.d(TAG, "badge updated new value : " + count);
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onStart() {

                }
            });
        }
        else {
            // When triggered by messages, no server call is made and the notification part of the
            // badge is set to 0.
            FCMService.setBadge(GalrolixApp.getInstance().getApplicationContext(), 0, unreadMessageCount);
        }
    }
}

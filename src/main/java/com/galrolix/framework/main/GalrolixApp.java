/*
 * Acts as the process-wide application object that the rest of the framework reaches through the
 * static getInstance(). During onCreate it stores the instance, picks a default analytics type,
 * starts crash reporting and the location service, and builds the theme, configuration and a
 * main-thread Handler. The XMPP service and its UI listener list are created together on first
 * use. Service callbacks are posted through that Handler, turned into TalkMessage objects by async
 * tasks, and passed to each registered IUIXmppListener. Sync dates are kept in a private
 * preferences file, and shared string codes for profile, post and feed types are defined at the
 * bottom.
 */
package com.galrolix.framework.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.analitycs.Analytics;
import com.galrolix.framework.analitycs.AnalyticsType;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.controller.GetProfileFromKeyTask;
import com.galrolix.framework.controller.ReceiveTalkMessageTask;
import com.galrolix.framework.controller.SendTalkMessageTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.environment.Environment;
import com.galrolix.framework.environment.EnvironmentType;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.listener.IXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.service.XmppService;
import com.galrolix.framework.theme.DefaultTheme;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.piwik.sdk.Piwik;
import org.piwik.sdk.TrackerConfig;

public class GalrolixApp extends Application implements IXmppListener, BootstrapNotifier {

    /**
     * Assigned in onCreate, so getInstance() returns null until then, and static helpers such as
     * getBaseActivityClassForNotification need onCreate to have run.
     */
    private static GalrolixApp _instance;
    private static String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Filled on the first getFirebaseAnalytics() call and reused afterwards; being static, it is
     * shared by every instance.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in onCreate; getDefaultTracker() builds its tracker from it, so that method relies on
     * onCreate having run.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    /**
     * Only touched through the static isStarted/setStarted pair; nothing in this class sets it.
     */
    private static boolean started;

    /**
     * getEnvironment() dereferences this, so it must be set through setEnvironment before
     * getEnvironment() or the XMPP service is first used.
     */
    private EnvironmentType environment;
    /**
     * onCreate fills in GOOGLE only when this is still null, so a subclass that calls setAnalytics
     * before super.onCreate() keeps its own choice.
     */
    private AnalyticsType analytics;
    private String applicationKey;
    private DefaultTheme defaultTheme;
    private Configuration configuration;
    private boolean isApplicationOpened = true;

    /**
     * Created together with xmppListeners in initXmppService, and only through the lazy getters.
     */
    private XmppService xmppService;
    private List<IUIXmppListener> xmppListeners;
    /**
     * Built in onCreate on the main thread; every XMPP callback posts its UI work through it.
     */
    private Handler uiHandler;

    /**
     * In-memory caches of the persisted sync dates; null means either not loaded yet or nothing
     * stored.
     */
    private Date lastContactsSynchroDate;
    private Date lastFeedsSynchroDate;

    /**
     * Read and written only through the synchronized accessors, and compared against incoming
     * messages in notifyIncomingTalkMessage.
     */
    private String openedTalkId;

    private String youtubeKey = YOUTUBE_KEY;
    private boolean facebookAutoPostEnabled = false;
    private boolean withNotificationCenter = false;
    private boolean relatedArticlesLoaded = false;

    private boolean uploadVideoEnabled = false;

    private org.piwik.sdk.Tracker mPiwikTracker;

    private RegionBootstrap regionBootstrap;

    private int maxImageNumberForPicker = 10;

    /**
     * Looks up the profile stored under PROFILE_KEY_EMAIL asynchronously. On success it opens a
     * chooser for a send intent whose recipient is the profile's email, whose subject is its
     * display name and whose body is its HTML description. Start, error and cancel callbacks do
     * nothing.
     */
    protected Runnable contactSupportAction = new Runnable() {

        public void run() {
            // The current base activity is read here and again in onSuccess, so the chooser opens
            // on whichever activity is current when the result arrives.
            new GetProfileFromKeyTask(GalrolixApp.PROFILE_KEY_EMAIL, Util.getCurrentBaseActivity()).executeAsync(new Task.ITaskListener<ProfileEntity>() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ProfileEntity contactSupport) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("plain/text");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{contactSupport.getEmail()});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, contactSupport.getDisplayName());
                    // Html.fromHtml turns the description markup into styled text before it goes
                    // into the intent body.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(contactSupport.getDescription()));
                    // createChooser lets the user pick the sending app; the chooser title comes
                    // from the framework's string resources.
                    Util.getCurrentBaseActivity().startActivity(Intent.createChooser(sendIntent, Resources.StringResources.MAIL_MSG));
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    };

    /**
     * Customization properties
     */
    protected boolean openBaseActivityOnCloseTalkFragment = true;
    public boolean isUploadVideoEnabled() {
        return uploadVideoEnabled;
    }

    public void setUploadVideoEnabled(boolean uploadVideoEnabled) {
        this.uploadVideoEnabled = uploadVideoEnabled;
    }

    /**
     * Resolves the stored enum to its Environment value; environment must already be set.
     */
    public Environment getEnvironment() {
        return environment.getValue();
    }

    public void setEnvironment(EnvironmentType environment) {
        this.environment = environment;
    }

    public EnvironmentType getEnvironmentType() {
        return environment;
    }

    public static GalrolixApp getInstance() {
        return _instance;
    }

    /**
     * Like getEnvironment, this unwraps the enum and so needs analytics to be set; onCreate
     * guarantees a default.
     */
    public Analytics getAnalytics() {
        return analytics.getValue();
    }

    public void setAnalytics(AnalyticsType analytics) {
        this.analytics = analytics;
    }

    public AnalyticsType getAnalyticsType() {
        return analytics;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    public String getYoutubeKey() {
        return youtubeKey;
    }

    public void setYoutubeKey(String youtubeKey) {
        this.youtubeKey = youtubeKey;
    }

    public boolean isFacebookAutoPostEnabled() {
        return facebookAutoPostEnabled;
    }

    public void setFacebookAutoPostEnabled(boolean facebookAutoPostEnabled) {
        this.facebookAutoPostEnabled = facebookAutoPostEnabled;
    }

    public boolean withNotificationCenter() {
        return this.withNotificationCenter;
    }

    public void setWithNotificationCenter(boolean notificationCenter) {
        this.withNotificationCenter = notificationCenter;
    }

    public DefaultTheme getDefaultTheme() {
        return defaultTheme;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean openBaseActivityOnCloseTalkFragment() {
        return this.openBaseActivityOnCloseTalkFragment;
    }

    /**
     * Fabric and Crashlytics start only for the two environment types checked here; every other
     * environment runs without crash reporting. It reads the environment type only by comparison,
     * so a null type simply skips setup.
     */
    private void startCrashlytics() {
        if (getEnvironmentType() == EnvironmentType.AMAZON || getEnvironmentType() == EnvironmentType.HONEY) {
            Fabric.with(this, new Crashlytics());
            Log.d("CRASHLYTICS", "Crashlytics is activated");
        }
    }

    /**
     * MultiDex is installed in attachBaseContext, before providers and this class's onCreate run;
     * on older platforms, classes from secondary dex files would fail to load if MultiDex came
     * later.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Runs before super.onCreate() so the relaxed VM policy is in place before any framework or
     * library code loads.
     */
    @Override
    public void onCreate() {
        // Reset the VM policy to one without any checks
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The default analytics type, instance, context, crash reporting and services below are
        // all set only after the framework's own onCreate has returned.
        super.onCreate();

        // Must run before any getDefaultTracker() call, which uses this instance to build the
        // tracker.
        sAnalytics = GoogleAnalytics.getInstance(this);

        if (getAnalyticsType() == null) {
            setAnalytics(AnalyticsType.GOOGLE);
        }

        // From this point getInstance() and Util's app context are usable, and startCrashlytics
        // below reads state through this object.
        _instance = this;

        Util.setAppContext(_instance);
        startCrashlytics();

        LocationService.getInstance().start();

        manageShortCut();

        // A Handler built without a looper binds to the current thread's looper, the main thread
        // here, so runnables posted later run on the UI thread.
        uiHandler = new Handler();
        defaultTheme = new DefaultTheme();
        // The theme and configuration exist only after this line; their getters return null before
        // onCreate finishes.
        configuration = new Configuration();
    }

    private void manageShortCut() {
    }

    /**
     * Builds the service from the environment's XMPP URL and the fixed port resource, registers
     * this object as its listener, and starts a new empty UI listener list. Calling it again would
     * replace both the service and the list, which drops previously added UI listeners.
     */
    protected void initXmppService(){
        xmppService = new XmppService(getEnvironment().getXmppUrl(), Resources.NumberResources.XMPP_PORT);
        xmppService.addListener(this);
        xmppListeners = new ArrayList<>();
    }

    /**
     * Lazily creates the service on first access; the null check is synchronized, so only one
     * service is built.
     */
    public synchronized XmppService getXmppService() {
        // Both lazy getters lock on this object, so the service and list are built once even under
        // concurrent first access.
        if (xmppService == null) initXmppService();
        return xmppService;
    }

    protected synchronized List<IUIXmppListener> getListeners() {
        // Asking for the listener list also creates the XMPP service, so registering a UI listener
        // is enough to bring the service into existence.
        if (xmppListeners == null) initXmppService();
        return xmppListeners;
    }

    /**
     * New listeners go to index 0, so the most recent one is notified first: adding A then B gives
     * [B, A]. A listener already present, by equals, is not added again.
     */
    public void addXmppListener(IUIXmppListener listener) {
        if (!getListeners().contains(listener)) {
            getListeners().add(0, listener);
        }
    }

    /**
     * Removes the first element equal to the listener; an absent listener leaves the list
     * unchanged.
     */
    public void removeXmppListener(IUIXmppListener listener) {
        if (getListeners().contains(listener)) {
            getListeners().remove(listener);
        }
    }

    @Override
    public void onLogin(boolean success) {

    }

    /**
     * The listener is detached before logout, so this object no longer receives events from the
     * service once it starts shutting down.
     */
    @Override
    public void onTerminate() {
        if (xmppService != null) {
            xmppService.removeListener(this);
            xmppService.logout();
        }
        super.onTerminate();
    }

    /**
     * Every read and write of the sync dates goes through this single private preferences file
     * named "Galrolix".
     */
    public synchronized SharedPreferences getSharedPreferences() {
        return Util.getAppContext().getSharedPreferences("Galrolix", Context.MODE_PRIVATE);
    }

    /**
     * Loads the value from preferences only while the cache is null. A stored 0, which is also the
     * default for a missing key, yields null. For example, a stored 1000 becomes a Date 1000 ms
     * after the epoch and stays cached, so the preference is not read again.
     */
    public synchronized Date getLastContactSynchronizationDate() {
        if (lastContactsSynchroDate == null) {
            Long longValue;
            if ((longValue = getSharedPreferences().getLong("LastContactSynchronizationDate", 0)) != 0) {
                lastContactsSynchroDate = new Date(longValue);
            }
        }
        return lastContactsSynchroDate;
    }

    /**
     * A null date is stored as 0, which the getter turns back into null. commit() writes
     * synchronously before returning, and the log line is written on every call, including for
     * null.
     */
    public synchronized void setLastContactSynchronizationDate(Date lastContactsSynchroDate) {
        this.lastContactsSynchroDate = lastContactsSynchroDate;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong("LastContactSynchronizationDate", lastContactsSynchroDate != null ? lastContactsSynchroDate.getTime() : 0);
        editor.commit();
        Log.d("Galrolix", "Contacts synchronization successfully finished.");
    }

    /**
     * Same lazy load and 0-means-absent rule as the contact date, under its own key.
     */
    public synchronized Date getLastFeedSynchronizationDate() {
        if (lastFeedsSynchroDate == null) {
            Long longValue;
            if ((longValue = getSharedPreferences().getLong("LastFeedSynchronizationDate", 0)) != 0) {
                lastFeedsSynchroDate = new Date(longValue);
            }
        }
        return lastFeedsSynchroDate;
    }

    /**
     * Mirrors the contact setter, storing null as 0, but writes no log line.
     */
    public synchronized void setLastFeedSynchronizationDate(Date lastFeedsSynchroDate) {
        this.lastFeedsSynchroDate = lastFeedsSynchroDate;
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong("LastFeedSynchronizationDate", lastFeedsSynchroDate != null ? lastFeedsSynchroDate.getTime() : 0);
        editor.commit();
    }

    /**
     * Does nothing unless the user is logged in and has a talk id. The work runs on a new thread,
     * so the caller returns at once. The synchronized lock covers only this check and the thread
     * start, not the connect or login.
     */
    public synchronized void checkLoginXmpp() {
        if (LoginModel.getInstance().isLogged() && LoginModel.getInstance().getTalkId() != null) {
            new Thread() {
                @Override
                public void run() {
                    // The getter is used rather than the field so that the service is created on
                    // first use.
                    XmppService xmppService = getXmppService();
                    if (!xmppService.isConnected()) {
                        Log.d("Galrolix", "checkLoginXmpp : not connected");
                        Log.d("Galrolix", "checkLoginXmpp : connect..");
                        xmppService.connect();
                        Log.d("Galrolix", "checkLoginXmpp : connect end");
                    } else {
                        Log.d("Galrolix", "checkLoginXmpp : connected");
                    }

                    // Authentication is checked after the connect step and uses credentials read
                    // from LoginModel at this moment, not when checkLoginXmpp was called.
                    if (!xmppService.isAuthenticated()) {
                        Log.d("Galrolix", "checkLoginXmpp : not authenticated");
                        Log.d("Galrolix", "checkLoginXmpp : login..");
                        xmppService.login(LoginModel.getInstance().getTalkId(), LoginModel.getInstance().getPassword());
                        Log.d("Galrolix", "checkLoginXmpp : login end");
                    } else {
                        Log.d("Galrolix", "checkLoginXmpp : authenticated");
                    }
                }
            }.start();
        }
    }

    /**
     * The alert is built on the handler's thread, the main thread set up in onCreate, and shows
     * the exception's message as its text.
     */
    @Override
    public void onError(final Exception exception) {
        uiHandler.post(new Runnable() {

            public void run() {
                Util.createAlertDialog(GalrolixApp.this, exception.getMessage());
            }
        });
    }

    /**
     * Null or blank messages are dropped, so "  " never reaches the task. Otherwise
     * ReceiveTalkMessageTask turns the raw text, sender and date into a TalkMessage. A non-null
     * result goes first to notifyIncomingTalkMessage, then to every UI listener in list order,
     * newest first. Task errors and cancels are ignored.
     */
    @Override
    public void onReceiveMessage(final String message, final String from, final Date date) {
        if (message != null && !message.trim().equals("")) {
            uiHandler.post(new Runnable() {

                public void run() {
                    if (getListeners() != null) {
                        new ReceiveTalkMessageTask(message, from, date).executeAsync(new Task.ITaskListener<TalkMessage>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(TalkMessage result) {
                                if (result == null) {
                                    return;
                                }

                                notifyIncomingTalkMessage(result);

                                // Iterates the live list returned by getListeners(), the same list
                                // that addXmppListener and removeXmppListener change.
                                for (IUIXmppListener uiListener : getListeners()) {
                                    uiListener.onReceiveMessage(result);
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Unlike onReceiveMessage there is no blank-message filter here. SendTalkMessageTask builds
     * the TalkMessage, and each UI listener receives whatever result the task reports.
     */
    @Override
    public void onSendMessage(final String message, final TalkProfile talkProfile) {

        uiHandler.post(new Runnable() {

            public void run() {
                if (getListeners() != null) {
                    new SendTalkMessageTask(message, talkProfile).executeAsync(new Task.ITaskListener<TalkMessage>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(TalkMessage result) {
                            for (IUIXmppListener uiListener : getListeners()) {
                                uiListener.onSendMessage(result);
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Posts a fixed "Reconnected" alert on the main thread.
     */
    @Override
    public void onReconnect() {
        uiHandler.post(new Runnable() {

            public void run() {
                Util.createAlertDialog(GalrolixApp.this, "Reconnected");
            }
        });
    }

    /**
     * Returns at once for null, and for a message that was not sent by this user whose profile
     * talk id equals getOpenedTalkId(). The comparison needs the message's profile and that
     * profile's talk id to be non-null.
     */
    private void notifyIncomingTalkMessage(TalkMessage message) {
        if (message == null) {
            return;
        }

        if (!message.isSent() && message.getProfile().getTalkId().equals(getOpenedTalkId())) {
            return;
        }
    }

    public synchronized String getOpenedTalkId() {
        return openedTalkId;
    }

    /**
     * null means no talk is open; both cases are logged before the value is stored under the
     * instance lock.
     */
    public synchronized void setOpenedTalkId(String openedTalkId) {
        if (openedTalkId == null) {
            Log.d("OPEN_TALK_ID", "No opened Talk ID");
        } else {
            Log.d("OPEN_TALK_ID", openedTalkId);
        }
        this.openedTalkId = openedTalkId;
    }

    public int getMaxImageNumberForPicker() {
        return maxImageNumberForPicker;
    }

    /**
     * Defaults to 10; no range check is applied to the value given.
     */
    public void setMaxImageNumberForPicker(int maxImageNumberForPicker) {
        this.maxImageNumberForPicker = maxImageNumberForPicker;
    }

    //To overwrite for custom credentials
    public String getFacebookAppID() { return Resources.StringResources.FACEBOOK_APPID; }
    /**
     * Each default comes from the framework's string resources; a subclass returns different
     * values by overriding the getter.
     */
    public String getTwitterConsumerKey() { return Resources.StringResources.TWITTER_CONSUMER_KEY; }
    public String getTwitterConsumerSecret() { return Resources.StringResources.TWITTER_CONSUMER_SECRET; }
    public String getLinkedinConsumerKey() { return Resources.StringResources.LINKEDIN_CONSUMER_KEY; }
    public String getLinkedinConsumerSecret() { return Resources.StringResources.LINKEDIN_CONSUMER_SECRET; }

    public static boolean isStarted() {
        return started;
    }

    public static void setStarted(boolean started) {
        GalrolixApp.started = started;
    }

    public boolean isRelatedArticlesLoaded() {
        return relatedArticlesLoaded;
    }

    public void setRelatedArticlesLoaded(boolean relatedArticlesLoaded) {
        this.relatedArticlesLoaded = relatedArticlesLoaded;
    }

    /**
     * Switches to the first given locale when the device language is not among the given ones.
     */
    protected void setAvailableLocales(Locale... availableLocales) {
        // Only language codes are compared, never countries. With the device on fr_CA and [en, fr]
        // given, fr matches and nothing changes. With the device on de_DE, en is chosen: it
        // becomes the JVM default locale and is pushed into the base context's resources. A null
        // or empty argument returns at once.
        if (availableLocales == null || availableLocales.length == 0) return;
        boolean isInAvailableLocales = false;
        Locale locale = Locale.getDefault();
        for (Locale availableLocale : availableLocales) {
            if (availableLocale.getLanguage().equals(locale.getLanguage())) {
                isInAvailableLocales = true;
                break;
            }
        }

        if (!isInAvailableLocales) {
            locale = availableLocales[0];
            Locale.setDefault(locale);
            // Fully qualified because this class imports the framework's own Configuration type.
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Static, but it reads the instance's configuration, so it needs onCreate to have run. It
     * returns MenuActivity when the slide menu is enabled and BaseActivity otherwise.
     */
    public static Class<? extends BaseActivity> getBaseActivityClassForNotification() {
        if (getInstance().getConfiguration().isSlideMenuEnabled()) {
            return MenuActivity.class;
        }
        return BaseActivity.class;
    }

    ////// TALK PROFILES
    public static String PROFILE_TYPE_CANDIDATE = "CANDIDATE";
    /**
     * These codes are public static and, except the PASS_TYPE ones, not final, so any code can
     * reassign them for the whole process.
     */
    public static String PROFILE_TYPE_COMPANY = "COMPANY";
    public static String PROFILE_TYPE_CONTRIBUTOR = "CONTRIBUTOR";
    public static String PROFILE_TYPE_USER = "USER";
    public static String PROFILE_TYPE_EXHIBITOR = "EXHIBITOR";
    public static String PROFILE_TYPE_PARTNER = "PARTNER";
    public static String PROFILE_TYPE_GUEST = "GUEST";
    public static String PROFILE_TYPE_PARTICIPANT = "PARTICIPANT";
    public static String PROFILE_TYPE_EVENT_PRO = "EVENT_PRO";
    public static String PROFILE_TYPE_EVENT_OFF = "EVENT_OFF";

    /////// PROFILES LISTS & PROFILES TYPES
    public static String PROFILE_LIST_SERVICES = "SERVICES";
    public static String PROFILE_LIST_CATEGORIES = "CATEGORIES";
    public static String PROFILE_LIST_CATEGORIES_CONTRIBUTORS = "CATEGORIES_CONTRIBUTORS";
    public static String PROFILE_LIST_CATEGORIES_COMPANIES = "CATEGORIES_COMPANIES";
    public static String PROFILE_LIST_CATEGORIES_EVENTS = "CATEGORIES_EVENTS";
    public static String PROFILE_TYPE_CATEGORY_EVENT = "CATEGORY_EVENT";
    public static String PROFILE_LIST_CATEGORIES_EVENTS_PRO = "CATEGORIES_EVENTS_PRO";
    public static String PROFILE_TYPE_CATEGORY_EVENT_PRO = "CATEGORY_EVENT_PRO";
    public static String PROFILE_LIST_CATEGORIES_TOURNAMENT = "CATEGORIES_TOURNAMENTS";
    public static String PROFILE_TYPE_CATEGORY_TOURNAMENT = "CATEGORY_TOURNAMENT";
    public static String PROFILE_LIST_CATEGORIES_PLACES = "CATEGORIES_PLACES";
    public static String PROFILE_TYPE_CATEGORY_PLACE = "CATEGORY_PLACE";
    public static String PROFILE_LIST_CATEGORIES_NEWS = "CATEGORIES_NEWS";
    public static String PROFILE_TYPE_CATEGORY_NEWS = "CATEGORY_NEWS";

    public static String PROFILE_LIST_CATEGORIES_VIDEOS = "CATEGORIES_VIDEOS";
    public static String PROFILE_TYPE_CATEGORY_VIDEO = "CATEGORY_VIDEO";
    public static String PROFILE_TYPE_CATEGORY_AUDIO = "CATEGORY_AUDIO";

    public static String PROFILE_TYPE_CATEGORY_ARTIST = "CATEGORY_ARTIST";
    public static String PROFILE_TYPE_CATEGORY_COMPANY = "CATEGORY_COMPANY";

    public static String PROFILE_TYPE_CATEGORY = "CATEGORY";
    public static String PROFILE_LIST_ZONES = "ZONES";
    public static String PROFILE_TYPE_ZONE = "ZONE";
    public static String PROFILE_TYPE_LINE = "LINE";
    public static String PROFILE_TYPE_GROUP = "GROUP";
    public static String PROFILE_LIST_USERS = "USERS";
    public static String PROFILE_LIST_EXHIBITORS = "EXHIBITORS";
    public static String PROFILE_LIST_PARTICIPANTS = "PARTICIPANTS";
    public static String PROFILE_LIST_PARTNERS = "PARTNERS";
    public static String PROFILE_LIST_GROUPS = "GROUPS";
    public static String PROFILE_LIST_SKILLS = "SKILLS";
    public static String PROFILE_LIST_INFOS = "INFOS";
    public static String PROFILE_LIST_QCM = "QCM";
    public static String PROFILE_LIST_RECOS = "RECOS";
    public static String PROFILE_LIST_AWARDS = "AWARDS";
    public static String PROFILE_LIST_PROGRAMS = "PROGRAMS";
    public static String PROFILE_LIST_LOCATIONS = "LOCATIONS";
    public static String PROFILE_LIST_APPLICATIONS = "APPLICATIONS";
    public static String PROFILE_LIST_LINKS = "LINKS";
    public static String PROFILE_LIST_PUBLICATIONS = "PUBLICATIONS";
    public static String PROFILE_LIST_ADS = "ADS";
    public static String PROFILE_LIST_COMPANIES = "COMPANIES";
    public static String PROFILE_LIST_GUEST = "GUESTS";
    public static String PROFILE_LIST_EVENTS = "EVENTS";
    public static String PROFILE_LIST_WELCOME = "WELCOME";
    /**
     * Holds the same value as PROFILE_LIST_GUEST, so the two names stand for one code.
     */
    public static String PROFILE_LIST_GUESTS = "GUESTS";

    /**
     * contactSupportAction uses this key to fetch the support contact's profile.
     */
    public static String PROFILE_KEY_EMAIL = "EMAIL";

    public static String PROFILE_TYPE_EVENT = "EVENT";
    public static String PROFILE_TYPE_TOURNAMENT = "TOURNAMENT_EVENT";

    public static String PROFILE_TYPE_PLACE = "PLACE";
    public static String PROFILE_TYPE_LOCATION = "LOCATION";
    public static String PROFILE_TYPE_NEWS = "NEWS";
    public static String PROFILE_TYPE_INFO = "INFO";
    public static String PROFILE_TYPE_CONTACT = "CONTACT";

    public static String PROFILE_TYPE_AUDIO = "AUDIO";
    public static String PROFILE_TYPE_VIDEO = "VIDEO";
    public static String PROFILE_TYPE_ALBUM = "ALBUM";
    public static String PROFILE_TYPE_RESOURCE = "RESOURCE";

    public static String PROFILE_TYPE_CONTENT = "CONTENT";

    public static String PROFILE_TYPE_ACCOMMODATION = "ACCOMMODATION";
    public static String PROFILE_TYPE_AWARD = "AWARD";
    public static String PROFILE_TYPE_APPOINTMENT = "APPOINTMENT";
    public static String PROFILE_TYPE_CONCIERGE = "CONCIERGE";
    public static String PROFILE_TYPE_TICKET = "TICKET";
    public static String PROFILE_TYPE_GAME = "GAME";
    /**
     * These three are final and so compile-time constants, inlined by callers. PASS_TYPE_CASHLESS
     * has the same value as PROFILE_TYPE_CASHLESS.
     */
    public static final String PASS_TYPE_PASS = "PASS";
    public static final String PASS_TYPE_CASHLESS = "CASHLESS";
    public static final String PASS_TYPE_YURPLAN = "YURPLAN";
    public static String PROFILE_TYPE_CASHLESS = "CASHLESS";
    public static String PROFILE_TYPE_RESTAURANT = "RESTAURANT";
    public static String PROFILE_TYPE_PROGRAM = "PROGRAM";
    public static String PROFILE_TYPE_TRACK = "TRACK";
    public static String PROFILE_TYPE_ARTIST = "ARTIST";
    public static String PROFILE_TYPE_QUESTION = "QUESTION";

    public static String PROFILE_TYPE_SKILL = "SKILL";

    /**
     * Written in camel case, unlike the upper-case codes around it.
     */
    public static String MY_SELF = "mySelf";

    /////// POST's TYPES
    public static String POST_TYPE_ARTICLE = "ARTICLE";
    public static String POST_TYPE_DISCUSSION = "DISCUSSION";
    public static String POST_TYPE_NEWS = "NEWS";
    public static String POST_TYPE_STATUS = "STATUS";

    /////// FEED (web) TYPES
    public static String FEED_WEB_TYPE_POST_SENT_ARTICLE = "POST_SENT_ARTICLE";
    public static String FEED_WEB_TYPE_POST_SENT_DISCUSSION = "POST_SENT_DISCUSSION";
    public static String FEED_WEB_TYPE_POST_SENT_ALERT = "POST_SENT_ALERT";
    public static String FEED_WEB_TYPE_POST_SENT_STATUS = "POST_SENT_STATUS";
    public static String FEED_WEB_TYPE_POST_SENT_NEWS = "POST_SENT_NEWS";
    public static String FEED_WEB_TYPE_POST_SENT_USER_ALERT = "POST_SENT_USER_ALERT";
    public static String FEED_WEB_TYPE_UNDEFINED = "UNDEFINED";
    public static String FEED_WEB_TYPE_RECOMMENDATION = "RECOMMENDATION";
    public static String FEED_WEB_TYPE_PROFILE_MODIFIED = "PROFILE_MODIFIED";
    public static String FEED_WEB_TYPE_PROFILE_PICTURE_MODIFIED = "PROFILE_PICTURE_MODIFIED";
    public static String FEED_WEB_TYPE_PROFILE_DESCRIPTION_MODIFIED = "PROFILE_DESCRIPTION_MODIFIED";
    public static String FEED_WEB_TYPE_PROFILE_CREATED = "PROFILE_CREATED";
    public static String FEED_WEB_TYPE_MEDIA_ADDED = "MEDIA_ADDED";
    public static String FEED_WEB_TYPE_FUNCTION_ADDED = "FUNCTION_ADDED";
    public static String FEED_WEB_TYPE_SUBSCRIPTION = "SUBSCRIPTION";
    public static String FEED_WEB_TYPE_SUBSCRIPTION_YOU = "SUBSCRIPTION_YOU";

    public boolean isApplicationOpened() {
        return isApplicationOpened;
    }

    /**
     * Starts as true; only this setter changes it.
     */
    public void setApplicationOpened(boolean isApplicationOpened) {
        this.isApplicationOpened = isApplicationOpened;
    }

    /**
     * Defaults to false and is read only through isBealderEnabled and startBealder.
     */
    private boolean bealderEnabled = false;

    private void startBealder() {
        if(this.isBealderEnabled()) {

        }
    }

    /**
     * All three region callbacks required by BootstrapNotifier do nothing here.
     */
    @Override
    public void didEnterRegion(Region arg0) {

    }

    @Override
    public void didDetermineStateForRegion(int arg0, Region arg1) {

    }

    @Override
    public void didExitRegion(Region arg0) {

    }

    public boolean isBealderEnabled() {
        return bealderEnabled;
    }

    public void setBealderEnabled(boolean bealderEnabled) {
        this.bealderEnabled = bealderEnabled;
    }

    /**
     * Built once and cached under the instance lock. The host URL and site id come from resources,
     * and a tracker is made only when the URL is non-null and the id is non-zero. Otherwise null
     * is returned and the resources are read again on the next call.
     */
    public synchronized org.piwik.sdk.Tracker getPiwikTracker() {
        if (null != mPiwikTracker) {
            return mPiwikTracker;
        }


        String url = this.getBaseContext().getResources().getString(R.string.piwik_host_url);
        // getInteger returns an int that is boxed here and unboxed again for the != 0 test below.
        Integer id = this.getBaseContext().getResources().getInteger(R.integer.piwik_site_id);
        if ((null != url) && (id != 0)) {
            // The URL is passed twice, once as the first argument and again as the third string
            // argument.
            TrackerConfig config = new TrackerConfig(url, id, url);

            mPiwikTracker = Piwik.getInstance(this).newTracker(config);
        }
        return mPiwikTracker;
    }

    /**
     * Gets the default {@link Tracker} for this {@link android.app.Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The tracker is static, so every caller shares one tracker built from the global_tracker
        // XML configuration.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    synchronized public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            // The first call takes the current activity as context; later calls reuse the instance
            // created then.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(Util.getCurrentActivity());
        }

        return mFirebaseAnalytics;
    }

    /**
     * Both version getters return fixed literals, so a version change means editing them here.
     */
    public String getClientFrameworkVersion() {
        return "2.5.9";
    }

    public String getFrameworkVersion() {
        return "2.8.3";
    }

    /**
     * Does nothing here; a subclass can override this public hook.
     */
    public void notifyCreateFriendship(List<ProfileEntity> profiles) {

    }

    /**
     * Another empty public hook a subclass can override.
     */
    public void onMenuSwitch() {

    }
}

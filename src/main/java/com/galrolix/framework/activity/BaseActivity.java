/*
 * Hosts one BaseFragment at a time in the main frame and manages the navigation bar, login gate,
 * activity results and a fullscreen video overlay around it. showFragment and backFragment keep a
 * fragment count that decides whether the left navigation button shows a menu or a back icon, and
 * onKeyDown sends the Back key through fullscreen exit, the current fragment, the right drawer, an
 * exit prompt and finally the back stack. onResume checks login, starts profile and account tasks,
 * and records this activity in Util so static click handlers reach the visible screen.
 * onActivityResult hands codes to the picture selector, the video selector or place lookup, stores
 * the result for fragments and drains one-shot static listeners. The static getIntent and
 * showActivity helpers put a fragment class name and parameter into extras, which
 * launchDefaultFragment reads back on every fragment resume.
 */
package com.galrolix.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrolix.framework.R;
import com.galrolix.framework.album.PostAlbumService;
import com.galrolix.framework.audio.AudioModel;
import com.galrolix.framework.component.GalrolixSearchView;
import com.galrolix.framework.component.FeedListView;
import com.galrolix.framework.component.InformationsContent;
import com.galrolix.framework.component.NavigationBarView;
import com.galrolix.framework.component.PermissionManager;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.SelectPicture2;
import com.galrolix.framework.component.SelectVideo;
import com.galrolix.framework.component.TextPictoView;
import com.galrolix.framework.component.media.AsyncTask;
import com.galrolix.framework.component.orientation.OrientationManager;
import com.galrolix.framework.component.video.manager.PlayerItemChangeListener;
import com.galrolix.framework.component.video.manager.SingleVideoPlayerManager;
import com.galrolix.framework.component.video.manager.VideoPlayerManager;
import com.galrolix.framework.component.video.meta.MetaData;
import com.galrolix.framework.component.video.ui.MediaPlayerWrapper;
import com.galrolix.framework.component.video.ui.VideoPlayerView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.StartMenuTask;
import com.galrolix.framework.controller.SynchronizeProfileListsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fcm.FCMService;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.SendPostFragment;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.fragment.sliderFragment.WebPageFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.service.PostVideoService;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can change the layout through getLayoutId, skip the base layout through
 * setCustom(false), and fill in the empty button-action hooks. XMPP messages reach it as an
 * IUIXmppListener, and the orientation sensor reaches it through onOrientationChange.
 */
public class BaseActivity extends FragmentActivity implements IUIXmppListener, OrientationManager.OrientationListener {
    private static final String TAG = "BaseActivity";
    /**
     * showFragment places every fragment under this single tag, so when launchDefaultFragment
     * looks this tag up and finds nothing, no fragment has been shown yet.
     */
    public static final String FRAGMENT_TAG = "fragmentTag";
    /**
     * Extra key for the fragment parameter, which is put as a String, Long, Integer or Bundle and
     * read back in that same order by launchDefaultFragment.
     */
    protected static final String FRAGMENT_PARAMETER = "fragment_parameter";
    /**
     * Extra key holding the fully qualified class name of the fragment to create by reflection.
     */
    protected static final String FRAGMENT_DEFAULT = "fragment";
    /**
     * When this extra is true, the default fragment is shown even if a tagged fragment already
     * exists.
     */
    private static final String FRAGMENT_DEFAULT_LAUNCH = "fragment_default_launch";
    private static final String CHECK_LOGGED = "CHECK_LOGGED";
    /**
     * onActivityResult uses this value for both the request code and the result code once a
     * selector has produced media, so listeners can match one constant instead of the raw selector
     * codes.
     */
    public static final int IMAGE_FROM_BASEACTIVITY = 126;
    /**
     * Static, so it is shared by every BaseActivity instance: a listener added on one screen runs
     * on the next onActivityResult of any instance and is then removed.
     */
    protected static List<OnActivityResultListener> activityResultListeners = new ArrayList<OnActivityResultListener>();
    public static final int IMAGE_VIEWER = 555;

    /**
     * Comes from the CHECK_LOGGED extra in onCreate; when true, onResume and backFragment finish
     * the activity if no user is logged in.
     */
    private boolean checkLogged = true;
    private boolean custom = true;

    /**
     * Number of fragments committed since the last reset. showFragment without a back stack sets
     * it back to 1, a back-stack show adds 1, backFragment takes 1 away and clearFragment sets it
     * to 0. Values above 1 give the left button a back icon.
     */
    private int nbFragment = 0;
    /**
     * Stays true until a default fragment has actually been shown, so a failed attempt is tried
     * again on the next resume.
     */
    protected boolean mustLaunchDefaultFragment = false;
    /**
     * One-shot flags: showFragment reads them, acts on them and resets them, so each one affects
     * only the next fragment change.
     */
    private boolean displayNavbarOnFragmentChange = false;
    private boolean enableSlidingOnFragmentChange = false;

    private boolean showBack = false;
    private boolean disableLeftButtonOnHome = false;
    /**
     * When true, the next onResume skips starting SynchronizeProfileListsTask and resets this
     * flag, so only one sync is skipped.
     */
    protected boolean disableOnceSynchronizeProfileLists = false;
    private boolean rightMenuOpened = false;
    private boolean fragmentMustBeReloaded = false;

    /**
     * Player manager shared by the activity; stopAnyPlayback is called on pause, on fragment
     * change and on back. The item-change callback does nothing.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager = SingleVideoPlayerManager.getInstance(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });
    /**
     * fullscreen is true while the overlay shows video; videoPlaying follows play and pause in the
     * overlay and decides whether the play button is visible.
     */
    private boolean fullscreen = false;
    private boolean videoPlaying = false;
    private SeekBar videoSeekBar;
    /**
     * Length of the fullscreen video in milliseconds; it also becomes the seek bar maximum, so
     * seek bar progress is in milliseconds.
     */
    private int currentTotalVideoDuration = 0;
    private TextView tvVideoCurrentTime, tvVideoTotalTime;
    private PictoView videoPlayButton;
    private RelativeLayout llCloseButton;

    private int lastSeekProgress = -1;
    private RelativeLayout fullScreenLayout;
    private VideoPlayerView fullScreenView;
    /**
     * Last orientation reported by the sensor. It starts as PORTRAIT and is compared on each
     * report so that only real changes are applied.
     */
    private OrientationManager.ScreenOrientation orientation = OrientationManager.ScreenOrientation.PORTRAIT;
    private OrientationManager orientationManager;

    /**
     * Most recent activity result; it stays set until fragmentResultUse clears it, so a fragment
     * can read it after it resumes.
     */
    protected FragmentResult fragmentResult;
    /**
     * Navigation bar configuration name; null means loadNavigationComponents falls back to
     * STANDARD.
     */
    private String typeNavigationConfiguration;
    private Bitmap imageSelected;
    private FrameLayout flMain;
    /**
     * Set from outside through setCurrentFragment, not by showFragment. onKeyDown, onResume and
     * the exit prompt check read it.
     */
    private BaseFragment<?> currentFragment;
    private TextView badgeTabView;
    private SelectPicture2 selectPicture2;
    private SelectVideo videoSelector;

    protected NavigationBarView navigationBar;
    protected View.OnClickListener btLefttListenerDefault;
    protected View.OnClickListener btRightListenerDefault;
    private View viewShadow;

    private DrawerLayout drawerLayout;
    private ScrollView sv_right_menu;

    /**
     * Goes back through the same path as the Back key, so any fullscreen video or drawer is
     * handled first, then confirms the album edit with a toast.
     */
    public void onUpdateAlbum() {
        this.onBackPressed();
        Toast.makeText(this, Resources.StringResources.ALBUM_EDITION_VALIDATION, Toast.LENGTH_SHORT).show();
    }

    public void hideLogo() {
        this.navigationBar.hideLogo();
    }

    public boolean isFragmentMustBeReloaded() {
        return fragmentMustBeReloaded;
    }

    public void setFragmentMustBeReloaded(boolean fragmentMustBeReloaded) {
        this.fragmentMustBeReloaded = fragmentMustBeReloaded;
    }

    /**
     * The configured start hook runs before any layout is set. The view lookups after that accept
     * layouts that lack some of the views: the video, close-button and drawer views are checked
     * for null before use.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GalrolixApp.getInstance().getConfiguration().getInterfaceBaseActivityStart() != null) {
            GalrolixApp.getInstance().getConfiguration().getInterfaceBaseActivityStart().executeActionAtStart(this);
        }

        // The platform setContentView is called here because this class's own setContentView
        // inflates into flMain, which cannot exist until the base layout is set.
        if (isCustom())
            super.setContentView(getLayoutId());

        // Close audio notification
        if (getIntent().getBooleanExtra("CLEAR_AUDIO_NOTIF", false)) {
            // The audio notification is cancelled only when the launching intent asks for it; a
            // null notification manager is logged and not treated as an error.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null)
                manager.cancel(AudioModel.ID_NOTIF_AUDIO);
            else
                Log.e(TAG, "Can't close audio notif : notificationManader is null");
        }

        viewShadow = findViewById(R.id.viewShadow);
        flMain = (FrameLayout) findViewById(R.id.flMain);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        sv_right_menu= (ScrollView)findViewById(R.id.sv_right_menu);
        // Locks the drawer closed at start, so it cannot be swiped open until showRightMenu
        // unlocks it.
        hideRightMenu();

        fullScreenLayout = (RelativeLayout) findViewById(R.id.rlFullScreen);
        fullScreenView = (VideoPlayerView) findViewById(R.id.videoPlayerViewFullscreen);
        videoPlayButton = (PictoView) findViewById(R.id.videoPlayButton);
        videoSeekBar = (SeekBar) findViewById(R.id.videoSeekBar);
        tvVideoCurrentTime = (TextView) findViewById(R.id.tv_video_current_time);
        tvVideoTotalTime = (TextView) findViewById(R.id.tv_video_total_time);
        llCloseButton = (RelativeLayout) findViewById(R.id.ll_close_button);
        // This button exists only in layouts that contain it. It goes through onBackPressed, so in
        // fullscreen it leaves the overlay instead of leaving the fragment.
        if (llCloseButton != null) {
            llCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // This listener updates the current-time label and the play button while the overlay is
        // used.
        if (fullScreenView != null)
            fullScreenView.addMediaPlayerListener(videoPlayerListener);
        if (videoSeekBar != null) {
            // Playback pauses while the thumb is dragged and seeks when it is released.
            // lastProgress is in milliseconds because goToFullScreen sets the maximum to the
            // duration: with a 90000 ms video, releasing at the middle calls seekTo(45000).
            videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int lastProgress = 0;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.d("Base.videoSeekBar", "onProgressChanged " + progress);
                    lastProgress = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.d("Base.videoSeekBar", "onStartTrackingTouch ");

                    // fullScreenView is not checked for null inside these callbacks, so any layout
                    // with the seek bar must also contain the fullscreen player view.
                    if (fullScreenView.isPlaying()) {
                        fullScreenView.pause();
                        videoPlaying = false;
                    }

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Log.d("Base.videoSeekBar", "onStopTrackingTouch ");

                    // Playback always restarts on release, even if the video was paused before the
                    // drag, and the play button is then hidden through bindVideoPlayButton.
                    fullScreenView.play();
                    videoPlaying = true;

                    fullScreenView.seekTo(lastProgress);
                    lastSeekProgress = -1;
                    bindVideoPlayButton();
                }
            });
        }

        // Registering here lets onReceiveMessage refresh the unread-message badge on this screen.
        GalrolixApp.getInstance().addXmppListener(this);
        initializeSelectPicture();

        // Each extra overrides the field default only when it is present: without extras,
        // checkLogged stays true and mustLaunchDefaultFragment stays false.
        checkLogged = getIntent().getBooleanExtra(CHECK_LOGGED, checkLogged);
        mustLaunchDefaultFragment = getIntent().getBooleanExtra(FRAGMENT_DEFAULT_LAUNCH, mustLaunchDefaultFragment);

        // Load components
        navigationBar = (NavigationBarView) findViewById(R.id.navigation_bar);
        // navigationBar must be assigned first; loadNavigationComponents does nothing when the
        // layout has no navigation bar.
        loadNavigationComponents();

        // Init orientation manager
        orientationManager = new OrientationManager(this, SensorManager.SENSOR_DELAY_NORMAL, this);

        // Setting the status and navigation bar colours needs API 21 or later; the colours are
        // applied only when the configuration asks for a coloured navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (GalrolixApp.getInstance().getConfiguration().isNavBarColored()){
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(getResources().getColor(R.color.navbar_background));
                window.setStatusBarColor(getResources().getColor(R.color.navbar_background));
            }
        }
    }

    /**
     * Marks the app as open, clears the FCM badge when there is no notification center, and runs
     * the analytics environment check on every start.
     */
    public void onStart() {
        super.onStart();
        GalrolixApp.getInstance().setApplicationOpened(true);

        // Remove badge
        if (!GalrolixApp.getInstance().withNotificationCenter())
            FCMService.setBadge(this, 0, 0);

        GoogleAnalyticsModel.getInstance().isAnalyticsValidEnvironment(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the icon badge and the album and video upload notifications, then
        // runs the configured resume hook.
        FCMService.setIconBadge(this, 0);
        PostAlbumService.removeNotification();
        PostVideoService.removeNotification();
        GalrolixApp.getInstance().setApplicationOpened(true);
        if (GalrolixApp.getInstance().getConfiguration().getInterfaceBaseActivityStart() != null)
            GalrolixApp.getInstance().getConfiguration().getInterfaceBaseActivityStart().executeActionAtResume(this);
        LocationService.getInstance().start();
        // Update current activity
        Util.setCurrentActivity(this);
        Util.setCurrentBaseActivity(this);


        // Check login if needed
        if (isCheckLogged() && !LoginModel.getInstance().isLogged()) {
            // Login gate: when login is required and no user is logged in, the fragments are
            // popped and super.finish is called, which skips this class's finish override, so
            // lastBaseActivity is not set for this exit.
            clearFragment();
            super.finish();
            return;
        } else if (isCheckLogged() && LoginModel.getInstance().isLogged() && LoginModel.getInstance().getMyAccount() == null) {
            if (!disableOnceSynchronizeProfileLists) {
                SynchronizeProfileListsTask taskSync = new SynchronizeProfileListsTask(true, this);
                taskSync.executeAsync(null);
            } else
                disableOnceSynchronizeProfileLists = false;

            if (!LoginModel.getInstance().isGuest()) {
                CheckMyAccountTask task = new CheckMyAccountTask(this);
                task.executeAsync(null);
            }
        } else if (isCheckLogged()) {
            // Check if XMPP chat reconnection needed
            GalrolixApp.getInstance().checkLoginXmpp();
            // A fully loaded logged-in user gets an XMPP reconnection check, then the same
            // one-shot-skippable profile sync.
            if (!disableOnceSynchronizeProfileLists) {
                SynchronizeProfileListsTask taskSync = new SynchronizeProfileListsTask(true, this);
                taskSync.executeAsync(null);
            } else
                disableOnceSynchronizeProfileLists = false;
        }

        // The orientation sensor is switched on for fullscreen video, and the audio notification
        // is brought up to date.
        orientationManager.enable();
        AudioModel.getInstance().manageNotification();

        // The feed is refreshed on return unless the activity that just finished was a
        // PhotosViewerActivity. This applies only when the current fragment is a slide pager whose
        // selected page is a FeedListView; refresh errors are printed and ignored.
        if (!(Util.getLastBaseActivity() instanceof PhotosViewerActivity))
            if (currentFragment != null && currentFragment instanceof SlidePagerFragment && ((SlidePagerFragment) currentFragment).getSelectedPageElement() != null && ((SlidePagerFragment) currentFragment).getSelectedPageElement().getPageView() instanceof FeedListView) {
                FeedListView feedListView = (FeedListView) ((SlidePagerFragment) currentFragment).getSelectedPageElement().getPageView();
                try {
                    feedListView.updateData();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

        // lastBaseActivity is reset after one use, so only the resume straight after a finish sees
        // it.
        if(Util.getLastBaseActivity() != null){
            Util.setLastBaseActivity(null);
        }
    }

    @Override
    protected void onPause() {
        // Marks the app as closed, stops any playing video, turns off the sensor and leaves the
        // fullscreen overlay, so nothing keeps playing in the background.
        super.onPause();
        GalrolixApp.getInstance().setApplicationOpened(false);
        mVideoPlayerManager.stopAnyPlayback();
        orientationManager.disable();
        goBackFromFullScreen();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GalrolixApp.getInstance().setApplicationOpened(true);
        // Fragments can check isFragmentMustBeReloaded after the activity comes back from being
        // stopped.
        setFragmentMustBeReloaded(true);

    }

    @Override
    public void onStop() {
        super.onStop();
        // The return values of these two calls are ignored.
        GalrolixApp.getInstance().isBealderEnabled();
        GoogleAnalyticsModel.getInstance().isAnalyticsValidEnvironment(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // User functions

    public class FragmentResult {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    /**
     * Returns the stored result, or null after fragmentResultUse or before any result has arrived.
     */
    public FragmentResult getFragmentResult() {
        return fragmentResult;
    }

    /**
     * Callers clear the result after handling it so that the next fragment to resume does not
     * handle it again.
     */
    public void fragmentResultUse() {
        this.fragmentResult = null;
    }

    public GalrolixSearchView getSearchView() {
        return navigationBar.getSearchView();
    }

    public ImageView getClearSearch() {
        return navigationBar.getClearSearch();
    }

    /**
     * The only navigation-bar getter that checks for a null bar; the others need a layout that has
     * navigation_bar.
     */
    public ProgressBar getProgressBar() {
        if (navigationBar == null) {
            return null;
        }
        return navigationBar.getPbLoading();
    }

    public TextPictoView getLeftButton() {
        return navigationBar.getLeftItem();
    }

    public TextPictoView getRightButtonOne() {
        return navigationBar.getRightItemOne();
    }

    public TextView getNavBadge() {
        return navigationBar.getBadge();
    }

    public TextPictoView getRightButtonTwo() {
        return navigationBar.getRightItemTwo();
    }

    public void setNavTitle(String value) {
        navigationBar.setMiddleText(value);
    }

    public void changeMiddleButton() {
        // The middle item becomes as wide as its content and as tall as the navbar_height
        // dimension, and is centred in its parent.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.navbar_height));
        layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        navigationBar.getMiddleItem().setLayoutParams(layout);
    }

    protected boolean isCustom() {
        return custom;
    }

    /**
     * This must be set before BaseActivity.onCreate reaches isCustom. With false, the base layout
     * is skipped and setContentView goes straight to the platform.
     */
    protected void setCustom(boolean custom) {
        this.custom = custom;
    }

    /**
     * Needs a viewShadow view in the layout; it is not checked for null.
     */
    public void showTopBarShadow(boolean show) {
        if (show)
            viewShadow.setVisibility(View.VISIBLE);
        else
            viewShadow.setVisibility(View.GONE);
    }

    public boolean isCheckLogged() {
        return checkLogged;
    }

    public void setCheckLogged(boolean checkLogged) {
        this.checkLogged = checkLogged;
    }

    /**
     * Called from onCreate; subclasses can override it to use a different picture selector setup.
     */
    protected void initializeSelectPicture() {
        selectPicture2 = new SelectPicture2(this);
    }

    // Activity functions

    public FrameLayout getMainLayout() {
        return flMain;
    }

    /**
     * Load components
     */
    public void loadNavigationComponents() {

        // Set back bt action
        if (navigationBar != null) {
            // Left button rules: it is hidden when disabled on home with fewer than 2 fragments.
            // It shows back when there are more than 1 fragment or showBack is set, and menu
            // otherwise. For example, nbFragment 1 with showBack false gives the menu icon, which
            // toggles only a MenuActivity.
            if (disableLeftButtonOnHome && nbFragment < 2)
                navigationBar.getLeftItem().setVisibility(View.GONE);
            else {
                navigationBar.getLeftItem().setVisibility(View.VISIBLE);
                if (nbFragment > 1 || showBack) {
                    navigationBar.getLeftItem().setChar(GalrolixApp.getInstance().getDefaultTheme().getIconObjectBack().getIconKey());
                    navigationBar.getLeftItem().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The handler finds the activity at click time through Util instead of
                            // capturing this one.
                            Util.getCurrentBaseActivity().backFinish();
                        }
                    });
                } else {
                    navigationBar.getLeftItem().setChar(GalrolixApp.getInstance().getDefaultTheme().getIconObjectMenu().getIconKey());
                    navigationBar.getLeftItem().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseActivity activity = Util.getCurrentBaseActivity();
                            if (activity instanceof MenuActivity)
                                ((MenuActivity) activity).toggle();
                        }
                    });
                }
            }

            // Any configuration name set through setTypeNavigationConfiguration wins; otherwise
            // STANDARD is applied.
            if(typeNavigationConfiguration != null){
                navigationBar.setNavigationConfiguration(typeNavigationConfiguration);
            } else {
                navigationBar.setNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD.toString());
            }

            // Update navigation messages
            updateMessage();

        }
    }

    /**
     * Runs on every onResumeFragments, but does something only when forced or when no tagged
     * fragment exists yet, so a restored fragment is not replaced.
     */
    public void launchDefaultFragment() {
        if (mustLaunchDefaultFragment || getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {

            // The fragment class comes from the intent by name and needs a public no-argument
            // constructor. Any exception is ignored, which leaves mustLaunchDefaultFragment
            // unchanged.
            if (getIntent().getStringExtra(FRAGMENT_DEFAULT) != null)
                try {
                    // Show fragment
                    BaseFragment<?> fragment = (BaseFragment<?>) Class.forName(getIntent().getStringExtra(FRAGMENT_DEFAULT)).newInstance();
                    // The parameter is probed as String, then Long, then int, then Bundle. A Long
                    // or int value of -1 counts as absent because -1 is the default used for the
                    // lookup.
                    if (getIntent().getStringExtra(FRAGMENT_PARAMETER) != null)
                        fragment.setParameterFromObject(getIntent().getStringExtra(FRAGMENT_PARAMETER));
                    else if (getIntent().getLongExtra(FRAGMENT_PARAMETER, -1) != -1)
                        fragment.setParameterFromObject(getIntent().getLongExtra(FRAGMENT_PARAMETER, -1));
                    else if (getIntent().getIntExtra(FRAGMENT_PARAMETER, -1) != -1)
                        fragment.setParameterFromObject(getIntent().getIntExtra(FRAGMENT_PARAMETER, -1));
                    else if (getIntent().getBundleExtra(FRAGMENT_PARAMETER) != null)
                        fragment.setParameterFromObject(getIntent().getBundleExtra(FRAGMENT_PARAMETER));
                    // The fragment is shown without animation and without a back stack, so the
                    // fragment count restarts at 1.
                    showFragment(fragment, false, false);
                    mustLaunchDefaultFragment = false;
                } catch (Exception e) {
                }

        }
    }

    /**
     * Set content view
     */
    public void setContentView(int layoutID) {
        // In custom mode, subclass layouts are inflated as children of flMain below the navigation
        // bar; each call adds another child instead of replacing the previous one.
        if (isCustom())
            getLayoutInflater().inflate(layoutID, flMain);
        else
            super.setContentView(layoutID);
    }

    /**
     * Compares fragment classes by identity and returns the first matching element of the first
     * menu, or null when none matches.
     */
    public MenuElement getMenuElement(Class<? extends BaseFragment<?>> fragmentClass) {
        for (MenuElement iterator : GalrolixApp.getInstance().getConfiguration().getMenu1Elements()) {
            if (iterator.getFragmentClass() == fragmentClass) {
                return iterator;
            }
        }
        return null;
    }

    public void displayProgressBar(final boolean display) {
        // Posted to the UI thread so that background tasks can call it. The spinner takes the
        // right button's place only when the configuration enables it; when hidden, the badge
        // comes back only if its text is not empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getProgressBar() != null) {
                    if (display && GalrolixApp.getInstance().getConfiguration().isShowLoadingInsteadOfRightButton()) {
                        getProgressBar().setVisibility(View.VISIBLE);
                        getRightButtonOne().setVisibility(View.INVISIBLE);
                        getNavBadge().setVisibility(View.INVISIBLE);
                    } else {
                        getProgressBar().setVisibility(View.GONE);
                        getRightButtonOne().setVisibility(View.VISIBLE);
                        if (!getNavBadge().getText().equals(""))
                            getNavBadge().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    // Static functions

    /**
     * Return the default Intent to start a new BaseActivity
     */
    public static Intent getIntent(Context context) {
        // This intent carries no fragment extras, so the new activity shows a default fragment
        // only if a subclass does so.
        return new Intent(context, BaseActivity.class);
    }

    /**
     * Return an Intent for a BaseActivity
     */
    public static Intent getIntent(Context context, Class<?> activity,
                                   BaseFragment<?> fragment, boolean clearTop, boolean checkLogged, boolean defaultLaunch) {
        // Only String, Long, Integer and Bundle parameters are written; a parameter of any other
        // type is dropped and the fragment starts without it.
        Intent intent = new Intent(context, activity);
        if (fragment != null) {
            intent.putExtra(FRAGMENT_DEFAULT, fragment.getClass().getName());

            Object parameter = fragment.getParameter();
            if (parameter != null) {
                if (parameter instanceof String)
                    intent.putExtra(FRAGMENT_PARAMETER,
                            (String) parameter);
                else if (parameter instanceof Long)
                    intent.putExtra(FRAGMENT_PARAMETER,
                            (Long) parameter);
                else if (parameter instanceof Integer)
                    intent.putExtra(FRAGMENT_PARAMETER,
                            (Integer) parameter);
                else if (parameter instanceof Bundle)
                    intent.putExtra(FRAGMENT_PARAMETER,
                            (Bundle) parameter);
            }
        }
        if (clearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CHECK_LOGGED, checkLogged);
        intent.putExtra(FRAGMENT_DEFAULT_LAUNCH, defaultLaunch);
        return intent;
    }

    /**
     * Start a BaseActivity with this given fragment
     */
    public static void showActivity(Activity activity,
                                    BaseFragment<?> fragment, boolean finish, boolean checkLogged, boolean defaultLaunch) {
        // The finish flag also adds FLAG_ACTIVITY_CLEAR_TOP to the intent, but only when a
        // fragment is given.
        if (activity == null)
            return;
        Intent intent;
        if (fragment != null)
            intent = BaseActivity.getIntent(activity, BaseActivity.class,
                    fragment, finish, checkLogged, defaultLaunch);
        else
            intent = BaseActivity.getIntent(activity);
        activity.startActivity(intent);
        if (finish)
            activity.finish();
    }

    /**
     * Start a BaseActivity with this given fragment
     */
    public static void showActivity(Activity activity,
                                    BaseFragment<?> fragment, boolean finish, boolean checkLogged) {
        showActivity(activity, fragment, finish, checkLogged, false);
    }

    /**
     * Start a BaseActivity with this given fragment
     */
    public static void showActivity(Activity activity,
                                    BaseFragment<?> fragment) {
        showActivity(activity, fragment, false, true, false);
    }

    /**
     * Start the BaseActivity
     */
    public static void showActivity(Activity activity) {
        showActivity(activity, null, false, true, false);
    }

    // ACTIVITY FOR RESULT

    /**
     * Start a BaseActivity for result with this given fragment
     */
    public static void showActivityForResult(Activity activity,
                                             BaseFragment<?> fragment, int resultID) {
        // When a fragment is given, the intent turns the login check off and forces the default
        // launch.
        if (activity == null)
            return;
        if (fragment != null)
            activity.startActivityForResult(
                    BaseActivity.getIntent(activity, BaseActivity.class,
                            fragment, false, false, true), resultID);
        else
            activity.startActivityForResult(BaseActivity.getIntent(activity),
                    resultID);
    }

    /**
     * Start a BaseActivity for result
     */
    public static void showActivityForResult(Activity activity, int resultID) {
        showActivityForResult(activity, null, resultID);
    }

    // Create the fragment for a menu element
    public BaseFragment<?> instanciateFragment(MenuElement menuElement) {
        // A null element or an element without a fragment class gives null instead of an
        // exception.
        if (menuElement == null || menuElement.getFragmentClass() == null)
            return null;
        return instanciateFragment(menuElement.getFragmentClass(), menuElement.getParameter(), menuElement.getAnalyticsViewName());
    }

    public Bitmap getImageFromBundle(Bundle bundle) {
        // Reads the bitmap stored under the "data" key; a null bundle throws.
        return (Bitmap) bundle.getParcelable("data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These copies start as the raw codes and are replaced only when a selector has produced
        // media.
        int reqCode = requestCode;
        int resCode = resultCode;

        // Request codes 123 to 125 go to the picture selector. If it now holds an image, the
        // bitmap is kept and both codes become IMAGE_FROM_BASEACTIVITY: a (124, RESULT_OK) result
        // with an image reaches listeners as (126, 126).
        if (requestCode == 124 || requestCode == 123 || requestCode == 125) {
            selectPicture2.onActivityResult(requestCode, resultCode, data);
            if (selectPicture2.getSelectedImage() != null) {
                imageSelected = selectPicture2.getSelectedImage();
                reqCode = IMAGE_FROM_BASEACTIVITY;
                resCode = IMAGE_FROM_BASEACTIVITY;
            }
        } else if (requestCode == 500 || requestCode == 501 || requestCode == 502) {
            // Request codes 500 to 502 go to the picture selector with the codes unchanged.
            selectPicture2.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 234) {
            // The video selector exists only after selectVideo or getVideoSelector has created it;
            // a video result that arrives before that is only stored and passed to listeners.
            if (videoSelector != null) {
                videoSelector.onActivityResult(requestCode, resultCode, data);
                if (videoSelector.getSelectedImage() != null) {
                    reqCode = IMAGE_FROM_BASEACTIVITY;
                    resCode = IMAGE_FROM_BASEACTIVITY;
                }
            }
        } else if (requestCode == SendPostFragment.CHECK_IN_POST_CODE) {
            // The check-in result is forwarded only while a SendPostFragment is the current
            // fragment.
            if (getCurrentFragment() instanceof SendPostFragment)
                getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == InformationsContent.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // On success the chosen place is handed to InformationsContent; a failure to bind it
            // is printed and the result still goes on to the code below.
            if (resCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                try {
                    InformationsContent.bindLocation(place);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "Place: " + place.getName());

            } else if (resCode == PlaceAutocomplete.RESULT_ERROR) {
                Log.e(TAG, PlaceAutocomplete.getStatus(this, data).getStatusMessage() );
            }
        }

        // Every result is stored with the possibly rewritten codes, whether or not one of the
        // branches above handled it.
        fragmentResult = new FragmentResult();
        fragmentResult.requestCode = reqCode;
        fragmentResult.resultCode = resCode;
        fragmentResult.data = data;

        // Each listener runs once and is then removed. A listener that adds a new one during its
        // callback will see that new one run in the same loop, because the loop checks for
        // emptiness again each time.
        while (!activityResultListeners.isEmpty()) {
            activityResultListeners.get(0).onActivityResult(this, reqCode, resCode, data);
            activityResultListeners.remove(0);
        }
    }

    /**
     * When a fragment was popped, the result is handed to this activity's own onActivityResult so
     * that the previous fragment can read it. Otherwise the result goes back to the calling
     * activity and this one finishes.
     */
    public void setFragmentResult(int requestCode, int resultCode, Intent data)
    {
        if(backFragment()){
            onActivityResult(requestCode, resultCode, data);
        } else {
            setResult(resultCode, data);
            finish();
        }
    }

    public void setFragmentResult(int requestCode, int resultCode, Intent data, Boolean force)
    {
        // Without force, only the activity result is set: nothing is popped and the activity stays
        // open.
        if(force){
            setFragmentResult(requestCode, resultCode, data);
        } else {
            setResult(resultCode, data);
        }
    }

    public BaseFragment<?> instanciateFragment(Class<? extends BaseFragment<?>> fragmentClass,
                                               Object parameter, String analyticsViewName) {
        // Reflection needs a public no-argument constructor and a public
        // setParameterFromObject(Object). The setter is called even with a null parameter, and any
        // failure is printed and gives null.
        try {
            BaseFragment<?> f = fragmentClass.newInstance();
            Method m = fragmentClass.getMethod("setParameterFromObject", Object.class);
            m.invoke(f, parameter);
            if (analyticsViewName != null)
                f.setAnalyticsViewNameOverride(analyticsViewName);
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Remove all fragments from the back stack
     */
    public void clearFragment() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pops every back-stack entry and resets the fragment count to 0 before the button
                // and keyboard updates, all on the UI thread.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                nbFragment = 0;
                setBetterBtLeftAction();
                setBtRightActionDefault();
                hideSoftKeyboard();
            }
        });
    }

    public int getFragmentLayout() {
        return R.id.flMain;
    }

    public void showFragment(Fragment fragment, final boolean animation, final boolean addBackStack) {
        // A null fragment is ignored. The Crashlytics keys record the outgoing and incoming
        // fragment so a crash during the switch can be traced.
        if (fragment == null)
            return;
        if (getCurrentFragment() != null && Fabric.isInitialized())
            Crashlytics.setString("CURRENT_FRAGMENT", getCurrentFragment().getClass().getName());
        if (Fabric.isInitialized())
            Crashlytics.setString("NEXT_FRAGMENT", fragment.getClass().getName());
        final Fragment goFragment = fragment;
        runOnUiThread(new Runnable() {
            public void run() {
                hideSoftKeyboard();

                // Both flags are one-shot: the bar or sliding is turned back on for this change
                // only and the flag is then cleared.
                if (displayNavbarOnFragmentChange) {
                    showNavigationBar();
                    displayNavbarOnFragmentChange = false;
                }

                if (enableSlidingOnFragmentChange) {
                    if (BaseActivity.this instanceof MenuActivity) {
                        ((MenuActivity) BaseActivity.this).activeSliding();
                    }
                    enableSlidingOnFragmentChange = false;
                }

                // Video from the outgoing fragment is stopped before the replace.
                mVideoPlayerManager.stopAnyPlayback();

                // Show Fragment
                final FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (animation) {
                    transaction.setCustomAnimations(R.anim.push_right_in,
                            R.anim.push_left_in, R.anim.push_right_out,
                            R.anim.push_left_out);
                }

                transaction.replace(getFragmentLayout(), goFragment, FRAGMENT_TAG);

                // Without a back stack the whole stack is cleared and the count becomes 0, then
                // the commit makes it 1. For example, one plain show followed by two back-stack
                // shows gives nbFragment 3.
                if (addBackStack)
                    transaction.addToBackStack(null);
                else {
                    nbFragment = 0;
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                // If the commit throws, for example after the state has been saved, the count is
                // not increased and the exception is only logged.
                try {
                    transaction.commit();
                    nbFragment++;
                } catch (Exception e) {
                    if (Fabric.isInitialized())
                        Crashlytics.logException(e);
                }
                if (Fabric.isInitialized()) {
                    Crashlytics.setString("CURRENT_FRAGMENT", goFragment.getClass().getName());
                    Crashlytics.setString("NEXT_FRAGMENT", null);
                    Crashlytics.setLong("PROFILE_ID", -1);
                    Crashlytics.setString("PROFILE_DISPLAY_NAME", null);
                }
            }
        });
        // This runs right away on the calling thread, possibly before the posted transaction has
        // run.
        if (isCheckLogged()) {
            // Check if XMPP chat reconnection needed
            GalrolixApp.getInstance().checkLoginXmpp();
        }
    }

    /**
     * Returns true when the back action was handled here without finishing. Callers such as
     * backFinish and setFragmentResult finish the activity only when it returns false.
     */
    public boolean backFragment() {
        if (displayNavbarOnFragmentChange)
            showNavigationBar();
        Util.hideSoftKeyboard(this);

        // Finishing here does not stop the method: any back-stack entry is still popped below.
        if (isCheckLogged() && !LoginModel.getInstance().isLogged()) {
            super.finish();
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, but the count and the playback stop are updated at
            // once.
            getSupportFragmentManager().popBackStack();
            nbFragment--;
            mVideoPlayerManager.stopAnyPlayback();
            return true;
        } else if (isTaskRoot() && (getCurrentFragment() instanceof ArticleViewerFragment || getCurrentFragment() instanceof FeedFragment)) {
            // A root activity showing an article or a feed with nothing to pop first starts the
            // menu; this activity finishes only when that task succeeds, and true is returned so
            // the caller does not finish now.
            StartMenuTask task = new StartMenuTask(this, true);
            task.setLoadingVisible(false);
            task.setProgressCancelable(false);
            task.setProgressVisible(false);
            task.executeAsync(new Task.ITaskListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    finish();
                }

                @Override
                public void onError(Exception ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onStart() {

                }
            });
            return true;
        }
        return false;
    }

    public void backFinish() {
        // The AudioModel service is stopped only when at least one fragment was counted, then the
        // activity finishes.
        if (!backFragment()) {
            if (nbFragment > 0) {
                stopService(new Intent(this, AudioModel.class));
            }
            finish();
        }
    }

    /**
     * Back is handled in this order: leave fullscreen, let the fragment use it, close the right
     * drawer, ask before exit, send the user home when logged out, then go back or finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The state is saved before goBackFromFullScreen clears it, so a Back press that only
            // closes the overlay is consumed.
            boolean wasFullscreen = fullscreen;
            goBackFromFullScreen();
            if (wasFullscreen)
                return true;
        }

        // The current fragment can consume any key, Back included, before the activity handles it.
        if (currentFragment != null && currentFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rightMenuOpened) {
                hideRightMenu();
                return false;
            }
            // The exit prompt appears only for the last fragment of a root task that was not
            // started for a result, when the configuration asks for it and the fragment is not a
            // TalkFragment; answering yes goes to the home screen.
            if (nbFragment == 1 && isTaskRoot() && GalrolixApp.getInstance().getConfiguration().isAskBeforeExit() && this.getCallingActivity() == null && !(currentFragment instanceof TalkFragment)) {
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.icon)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.message_dialog_exit)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        invokeHomeButton();
                                    }

                                }).setNegativeButton(R.string.no, null).show();
            } else if (isCheckLogged() && !LoginModel.getInstance().isLogged())
                invokeHomeButton();
            else
                backFinish();
            // Back is always reported as handled, so the platform default Back handling never
            // runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        // A synthetic key event sends the platform Back callback through onKeyDown, so both paths
        // behave the same.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public void invokeHomeButton() {
        // show_splash is written with commit, which writes synchronously, before the home launcher
        // is started and this activity finishes.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("show_splash", true);
        edit.commit();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        finish();
    }

    public void setBtRightActionDefault() {
        // The default right-button action comes from the style configuration; the listener is
        // null, and setBtRigthAction does nothing here unless a subclass overrides it.
        setBtRigthAction(GalrolixApp.getInstance().getConfiguration().getStyleConfiguration().getDefaultRightButtonAction(), null);
    }

    /**
     * Set the default action for this button
     */
    public void setBtLeftActionDefault() {
        setBtLeftAction(ButtonAction.BACK, btLefttListenerDefault);
    }

    /**
     * Set the best bt left action
     */
    public void setBetterBtLeftAction() {

    }

    public int getNbFragment() {
        return nbFragment;
    }

    public static enum ButtonAction {
        TOGGLE, ADD, BACK, CANCEL, MESSAGE, NEXT, SELECT_ZONE, VALID, NONE
    }

    protected void setDefaultBtAction() {
    }

    /**
     * Set the right button action
     */
    public void setBtRigthAction(ButtonAction bt, View.OnClickListener listener) {
        // For inherited
    }

    /**
     * Set the left button action
     */
    public void setBtLeftAction(ButtonAction bt, View.OnClickListener listener) {

    }

    public void setNavigationBarTitle(String title) {
        navigationBar.setMiddleText(title);
    }

    public void hideSoftKeyboard() {
        Util.hideSoftKeyboard(this);
    }

    public void onSendMessage(TalkMessage message) {

    }

    public void onReceiveMessage(TalkMessage message) {
        // Any message received while this screen is registered refreshes the unread-message badge.
        updateMessage();
    }

    public String updateMessage() {
        // An empty string means no unread messages: a count of 0 gives "", while 7 gives "7". The
        // same value is shown on the bar and returned.
        long unReadMessagesCount = TalkModel.getInstance().getUnreadMessagesCount();

        String value = "";

        if (unReadMessagesCount > 0)
            value = String.valueOf(unReadMessagesCount);
        navigationBar.updateMessage(value);
        return value;
    }

    public SelectPicture2 getSelectPicture() {
        return selectPicture2;
    }

    public void showSelectPictureDialog() {
        showSelectPictureDialog(null);
    }

    public void showSelectPictureDialog(DialogInterface.OnCancelListener listener) {
        // Uses the selector built in onCreate; the result comes back through onActivityResult.
        selectPicture2.showSelectPictureDialog(listener);
    }

    /**
     * Returns the last image kept from a picture result or set through setSelectImage; it is null
     * until one arrives.
     */
    public Bitmap getSelectedImage() {
        return imageSelected;
    }

    public void launchAlbumPhotoSelection(boolean saveToAlbum, int size) {
        selectPicture2.openPickerForAlbum(saveToAlbum, size);
    }

    public void launchAlbumPhotoSelection(boolean saveToAlbum, ProfileSummary profile) {
        selectPicture2.openPickerForAlbum(saveToAlbum, profile);
    }

    /**
     * The target list key is set after the picker has been opened.
     */
    public void launchAlbumPhotoSelection(boolean saveToAlbum, ProfileSummary profile, String targetListKey) {
        selectPicture2.openPickerForAlbum(saveToAlbum, profile);
        selectPicture2.setTargetListKey(targetListKey);
    }

    public void setSelectImage(Bitmap bitmap) {
        imageSelected = bitmap;
    }

    public void hideNavigationBar() {
        if (navigationBar == null) {
            return;
        }
        navigationBar.setVisibility(View.GONE);
    }

    public void hideNavigationLogo() {
        navigationBar.hideLogo();
    }

    public void showNavigationBar() {
        // Unlike hideNavigationBar, this assumes the layout has a navigation bar.
        navigationBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Resuming fragments is when the default fragment is launched, so its transaction runs
        // against a restored fragment manager.
        launchDefaultFragment();
    }

    public boolean isDisplayNavbarOnFragmentChange() {
        return displayNavbarOnFragmentChange;
    }

    public void setDisplayNavbarOnFragmentChange(boolean displayNavbarOnFragmentChange) {
        this.displayNavbarOnFragmentChange = displayNavbarOnFragmentChange;
    }

    public boolean isEnableSlidingOnFragmentChange() {
        return enableSlidingOnFragmentChange;
    }

    public void setEnableSlidingOnFragmentChange(boolean enableSlidingOnFragmentChange) {
        this.enableSlidingOnFragmentChange = enableSlidingOnFragmentChange;
    }

    public String getTypeNavigationConfiguration() {
        return typeNavigationConfiguration;
    }

    public void setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration configuration) {
        setTypeNavigationConfiguration(configuration.toString());
    }

    public void setTypeNavigationConfiguration(String typeNavigationConfiguration) {
        // Setting the configuration reloads the navigation components at once, which also resets
        // the left button and the message badge.
        this.typeNavigationConfiguration = typeNavigationConfiguration;
        loadNavigationComponents();
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void disableLeftButtonOnHome(boolean disableLeftButtonOnHome) {
        this.disableLeftButtonOnHome = disableLeftButtonOnHome;
    }

    public BaseFragment<?> getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(BaseFragment<?> currentFragment) {
        this.currentFragment = currentFragment;
    }

    public static interface OnActivityResultListener {
        public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);
    }

    public void addOnActivityResultListener(OnActivityResultListener listener) {
        // Adds to the static list, so the listener also fires on a result delivered to another
        // BaseActivity instance.
        activityResultListeners.add(listener);
    }

    public void removeOnActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * Swallows exceptions thrown while dispatching touch events
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching a touch is printed and the touch is reported as
        // not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openLinkInApplication(Activity activity, String link, boolean showNavbar) {
        String url = link;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        showActivity(activity, WebPageFragment.createFragment(url, showNavbar));
    }

    public void selectVideo(SendPostFragment fragment) {
        // Builds a new selector each time with the third argument true; getVideoSelector creates
        // one with false only when none exists.
        videoSelector = new SelectVideo(this, fragment, true);
    }

    public SelectVideo getVideoSelector(SendPostFragment fragment) {
        // The selector is created lazily and then rebound to the given fragment on every call.
        if (videoSelector == null) {
            videoSelector = new SelectVideo(this, fragment, false);
        }
        videoSelector.setFragment(fragment);
        return videoSelector;
    }

    public void CleanVideoSelector() {
        videoSelector = null;
    }

    public VideoPlayerManager<MetaData> getmVideoPlayerManager() {
        return mVideoPlayerManager;
    }

    public MediaPlayerWrapper.MainThreadMediaPlayerListener getVideoPlayerListener() {
        return videoPlayerListener;
    }


    /**
     * The shared manager moves playback into the overlay's player view; the caller must make sure
     * a video is loaded into it.
     */
    public void goToFullScreen() {
        ((SingleVideoPlayerManager) mVideoPlayerManager).changeViewToFullScreen(fullScreenView);
        fullscreen = true;
        videoPlaying = true;
        // The seek marker is reset only when the overlay was hidden, so a second call while
        // already in fullscreen keeps it.
        if (fullScreenLayout.getVisibility() != View.VISIBLE) {
            lastSeekProgress = -1;
            fullScreenLayout.setVisibility(View.VISIBLE);
        }
        // The overlay consumes every touch, so views under it cannot be tapped while it shows.
        fullScreenLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        fullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenView.isPlaying()) {
                    fullScreenView.pause();
                    videoPlaying = false;

                } else {
                    fullScreenView.play();
                    lastSeekProgress = -1;
                    videoPlaying = true;
                }
            }
        });

        // The duration in milliseconds sets the seek bar range, and whole seconds go to the label:
        // 95000 ms gives a maximum of 95000 and a label built from 95 seconds.
        currentTotalVideoDuration = fullScreenView.getDuration();
        videoSeekBar.setMax(currentTotalVideoDuration);
        tvVideoTotalTime.setText(Util.getStringMinSec(currentTotalVideoDuration / 1000));

        // The last known orientation is applied at once instead of waiting for the next sensor
        // change.
        checkOrientation(this.orientation);
        bindVideoPlayButton();
    }

    private void bindVideoPlayButton() {

        // The play button shows only while the video is paused.
        if (videoPlaying)
            videoPlayButton.setVisibility(View.GONE);
        else
            videoPlayButton.setVisibility(View.VISIBLE);

    }

    public boolean isFullscreenVideoPlaying() {
        Log.d("BaseActivity", "isFullscreenVideoPlaying: " + videoPlaying);
        return videoPlaying;
    }

    /**
     * Updates the overlay controls from the player's main-thread callbacks.
     */
    MediaPlayerWrapper.MainThreadMediaPlayerListener videoPlayerListener = new MediaPlayerWrapper.MainThreadMediaPlayerListener() {

        // Last whole second shown, so the label changes at most once per second.
        private int lastPosition = -1;

        @Override
        public void onVideoSizeChangedMainThread(int width, int height) {
            Log.d("Base.VideoPlayer", "onVideoSizeChangedMainThread - width:" + width + " - height:" + height);
        }

        @Override
        public void onVideoPreparedMainThread() {

            Log.d("Base.VideoPlayer", "onVideoPreparedMainThread");

        }

        @Override
        public void onVideoCompletionMainThread() {
            Log.d("Base.VideoPlayer", "onVideoCompletionMainThread");
            // Completion and stop reset the seek marker and refresh the play button from
            // videoPlaying, which these callbacks leave unchanged.
            lastSeekProgress = -1;
            bindVideoPlayButton();
        }

        @Override
        public void onErrorMainThread(int what, int extra) {
            Log.d("Base.VideoPlayer", "onErrorMainThread");
        }

        @Override
        public void onBufferingUpdateMainThread(int percent) {
            Log.d("Base.VideoPlayer", "onBufferingUpdateMainThread: " + percent + "%");
        }

        @Override
        public void onVideoStoppedMainThread() {
            Log.d("Base.VideoPlayer", "onVideoStoppedMainThread");
            lastSeekProgress = -1;
            bindVideoPlayButton();
        }

        @Override
        public void onVideoPlayTimeChanged(int timeInMillis) {
            Log.d("Base.VideoPlayer", "onVideoPlayTimeChanged " + timeInMillis);

            // Milliseconds become whole seconds: callbacks at 1200 ms and 1900 ms both give 1, so
            // only the first one changes the label.
            int realSeconds = timeInMillis / 1000;
            if (lastPosition != realSeconds) {
                lastPosition = realSeconds;
                try {
                    tvVideoCurrentTime.setText(Util.getStringMinSec(realSeconds));
                } catch (Exception e) {
                    Log.e("BaseActivity", e.getMessage() );
                }
            }
        }
    };

    @Override
    public void onOrientationChange(OrientationManager.ScreenOrientation screenOrientation) {
        // Only a change is applied and stored, so repeated reports of the same orientation do
        // nothing.
        if (screenOrientation != this.orientation) {
            this.orientation = screenOrientation;
            checkOrientation(screenOrientation);
        }
    }

    private void checkOrientation(OrientationManager.ScreenOrientation screenOrientation) {
        // Outside fullscreen, sensor changes are only recorded; the requested orientation stays as
        // it is.
        if (fullscreen) {
            switch (screenOrientation) {
                case PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setPortraitParams();
                    break;
                case REVERSED_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    setPortraitParams();
                    break;
                case REVERSED_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    setLandscapeParams();
                    break;

                case LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setLandscapeParams();
                    break;
            }
        }
    }

    private void setPortraitParams() {

        // The screen width comes from whatever activity Util marks as current, and the window
        // leaves fullscreen mode.
        final int screenWidth = Util.getCurrentBaseActivity().getWindowManager().getDefaultDisplay().getWidth();

        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams layoutParams = fullScreenView.getLayoutParams();
        layoutParams.width = screenWidth;
        Pair<Integer, Integer> videoSize = fullScreenView.mReadyForPlaybackIndicator.getmVideoSize();
        // The height keeps the video's aspect ratio at full width: a 1280 by 720 video on a
        // 1080-pixel width gives 720 / 1280 * 1080 = 607.5, cast to 607. A first value of 0 would
        // divide by zero.
        float height = ((float) videoSize.second / (float) videoSize.first) * screenWidth;
        layoutParams.height = (int) height;
        fullScreenView.setLayoutParams(layoutParams);
    }

    private void setLandscapeParams() {
        // Landscape hides the status bar and lets the player fill its parent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams layoutParams = fullScreenView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        fullScreenView.setLayoutParams(layoutParams);
    }

    /**
     * Called on pause and on Back; it always resets the seek marker and changes the views only
     * when fullscreen is on.
     */
    private void goBackFromFullScreen() {
        lastSeekProgress = -1;
        if (fullscreen) {
            // The window flag and orientation are reset only when the device was not already in
            // portrait.
            if (this.orientation != OrientationManager.ScreenOrientation.PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            fullscreen = false;
            fullScreenLayout.setVisibility(View.GONE);
            fullScreenView.addMediaPlayerListener(null);
        }
    }

    public void setBadgeTabView(TextView badgeTabView) {
        this.badgeTabView = badgeTabView;
    }

    public void updateBadgeTabView(final int count) {
        // When the configuration uses the navigation badge for notifications, it replaces any view
        // set through setBadgeTabView.
        if (GalrolixApp.getInstance().getConfiguration().isNavBadgeForNotification()) {
            this.badgeTabView = getNavBadge();
        }
        if (badgeTabView == null)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A count of 0 hides the badge; any other count is shown as text, and errors
                    // are logged.
                    if (count == 0) {
                        badgeTabView.setVisibility(View.GONE);
                    } else {
                        badgeTabView.setText(Integer.toString(count));
                        badgeTabView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage() );
                }
            }
        });
    }

    @Override
    public void finish() {
        // Stores this instance before finishing, so that the next activity's onResume can tell
        // which screen closed.
        Util.setLastBaseActivity(this);
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);

        // The request is chosen by its code only; the grant results are not read here. Apart from
        // the picker request, the selectors are checked for null.
        if (requestCode == PermissionManager.REQUEST_PERMISSION_PICKER) {
            selectPicture2.openPicker();
        } else if (requestCode == PermissionManager.REQUEST_SELECT_PICTURE && selectPicture2 != null) {
            selectPicture2.launchPickGallery();
        } else if (requestCode == PermissionManager.REQUEST_TAKE_PICTURE && selectPicture2 != null) {
            selectPicture2.launchTakePicture();
        } else if (requestCode == PermissionManager.REQUEST_TAKE_VIDEO && videoSelector != null) {
            videoSelector.launchPickGallery();
        }
    }

    public void showRightMenu() {
        if(drawerLayout == null)
            return;
        // The drawer is unlocked only while open; hideRightMenu locks it closed again, so it
        // cannot be swiped open.
        rightMenuOpened = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.openDrawer(Gravity.RIGHT);
        closeKeyboard();
    }

    public void hideRightMenu() {
        if(drawerLayout == null)
            return;
        rightMenuOpened = false;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.closeDrawer(Gravity.RIGHT);
        closeKeyboard();
    }

    public void setupRightMenuContent(View v) {
        // Replaces the drawer content with the single view passed in.
        sv_right_menu.removeAllViews();
        sv_right_menu.addView(v);
    }

    public void launchAlbumPost(final Intent intent) {
        // Goes back first, then starts the upload service from a runnable handed to the project's
        // AsyncTask.execute.
        this.onBackPressed();

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startService(intent);
            }
        });
    }

    public void launchVideoPost(final Intent intent) {
        // Same order as launchAlbumPost: leave the screen, then start the video upload service.
        this.onBackPressed();


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                startService(intent);
            }
        });
    }

    public void updateSeekBar(int progress) {
        // The value is in milliseconds, within the range set by goToFullScreen.
        videoSeekBar.setProgress(progress);
    }

    // Hides the soft keyboard after a short delay
    public void closeKeyboard() {
        // Runs 100 ms later and acts on whichever view has focus at that moment, so a focus change
        // made just before the call is taken into account.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                },
                100);

    }

    public void restartApp() {
        // Starts the package's launch activity in a new task with the top cleared; this activity
        // is not finished here.
        Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mStartActivity);

    }

    public void onPageSelected(int position) {
        //Fonction pour les classes filles
    }

    /**
     * The layout returned here must provide flMain, since setContentView in custom mode inflates
     * into it.
     */
    protected int getLayoutId() {
        return R.layout.base;
    }

}

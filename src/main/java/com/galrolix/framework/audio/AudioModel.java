/*
 * Runs as an Android Service that also serves as a process-wide audio controller: it holds the
 * current track item, playback position and status, and passes playback commands to an
 * IPlayerPlugin chosen from the current track list's plugin class. Changes to track, position and
 * status are pushed to registered listeners, and status or track changes rebuild a custom
 * notification. The notification buttons send broadcasts on NOTIF_FILTER with an "action" extra,
 * which the receiver registered in onCreate turns back into pause, play, playNext, playPrevious or
 * dismissal. The static _instance and the static cached plugin are shared state that the
 * constructor, lifecycle callbacks, reset and onDestroy overwrite or clear. getInstance can build
 * an instance with plain new and then asks the current activity to start the real service, whose
 * creation replaces that instance.
 */
package com.galrolix.framework.audio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.galrolix.framework.R;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AudioModel extends Service {

    private static final String TAG = "AudioModel";
    /**
     * Static singleton reference, written by the constructor, onCreate and onStartCommand and
     * cleared by reset and onDestroy, so it always points at the most recently created or started
     * object.
     */
    private static AudioModel _instance;

    /**
     * Gates manageNotification: playTrackList, play() and play(int) set it true and the
     * notification's STOP action sets it false, so no notification is posted before the first play
     * call.
     */
    private boolean showNotification = false;
    /**
     * Runs both when getInstance builds an object with new and when the system creates the
     * service; each run drops the cached plugin and makes the new object the singleton.
     */
    public AudioModel() {
        player = null;
        _instance = this;
    }

    /**
     * Clears the cached plugin and the singleton, so the next getInstance builds a fresh object
     * and the next plugin lookup goes back to the configuration.
     */
    public void reset() {
        player = null;
        _instance = null;
    }

    /**
     * True once onCreate or onStartCommand has run on this object and false again after onDestroy;
     * checkService reads it to decide whether a start request is needed.
     */
    private boolean serviceStarted = false;

    /**
     * Synchronized lazy creation; a plain new object has no service context, so checkService asks
     * the current activity to start the service, and when the system then creates it, onCreate
     * replaces _instance, leaving state set on the earlier object behind.
     */
    public static synchronized AudioModel getInstance() {
        if (_instance == null) {
            _instance = new AudioModel();
        }
        checkService();

        return _instance;
    }

    /**
     * Does nothing once started; when no current activity is available nothing is started, and
     * each later getInstance call tries again.
     */
    private static void checkService() {
        if (!_instance.serviceStarted) {
            Activity a = Util.getCurrentActivity();
            if (a != null) a.startService(new Intent(a, AudioModel.class));
        }
    }

    private TrackItem currentTrackItem = null;
    private int currentTrackPosition = 0;
    private Status status = Status.STOPPED;

    /**
     * Static cache of the one plugin handed out by getPlayerPlugin, shared by every instance and
     * cleared only by the constructor, reset and onDestroy.
     */
    private static IPlayerPlugin player = null;
    private List<PlayerStateListener> playerStatelisteners = new ArrayList<>();
    private List<PlayerTrackPositionListener> playerTrackPositionListeners = new ArrayList<>();

    public TrackItem getCurrentTrackItem() {
        return currentTrackItem;
    }

    /**
     * A call with the reference already held returns at once; setting null still notifies
     * listeners but skips the notification, since manageNotification reads the current item's
     * title and artist.
     */
    public void setCurrentTrackItem(TrackItem currentTrackItem) {
        if (currentTrackItem == this.currentTrackItem) return;

        this.currentTrackItem = currentTrackItem;

        for (PlayerStateListener l : this.playerStatelisteners) {
            l.onTrackItemChanged(currentTrackItem);
        }

        if (this.currentTrackItem != null) {
            manageNotification();
        }

        notifyCurrentTrackItemChanged();
    }

    /**
     * Refreshes the notification only for a non-null item, because manageNotification dereferences
     * the current track item without a check.
     */
    private void notifyCurrentTrackItemChanged() {
        for (PlayerStateListener l : this.playerStatelisteners) {
            l.onTrackItemChanged(currentTrackItem);
        }

        if (this.currentTrackItem != null) {
            manageNotification();
        }
    }

    /**
     * Null when no track item is set, so callers such as canPlayNext can test for "nothing loaded"
     * without an exception.
     */
    public TrackList getCurrentTrackList() {
        if (getCurrentTrackItem() == null) return null;
        return getCurrentTrackItem().getTrackList();
    }

    /**
     * Returns null when there is no track list; otherwise whatever the list holds, which may
     * itself be null.
     */
    public Long getCurrentProfileId() {
        if (getCurrentTrackList() == null) return null;
        return getCurrentTrackList().getProfileId();
    }

    public int getCurrentTrackPosition() {
        return currentTrackPosition;
    }

    /**
     * An unchanged value returns before the listeners are called, so repeated updates with the
     * same position produce no callbacks.
     */
    public void setCurrentTrackPosition(int currentTrackPosition) {
        if (currentTrackPosition == this.currentTrackPosition) return;

        this.currentTrackPosition = currentTrackPosition;

        for (PlayerTrackPositionListener l : this.playerTrackPositionListeners) {
            l.onTrackPositionChanged(currentTrackPosition);
        }
    }

    /**
     * Unlike setCurrentTrackPosition, this notifies listeners even when the position was already
     * 0.
     */
    public void resetProgress() {
        this.currentTrackPosition = 0;

        for (PlayerTrackPositionListener l : this.playerTrackPositionListeners) {
            l.onTrackPositionChanged(this.currentTrackPosition);
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * An unchanged status returns early; otherwise listeners run first and then the notification
     * is rebuilt, which itself does nothing while showNotification is false.
     */
    public void setStatus(Status status) {
        if (status == this.status) return;

        this.status = status;

        for (PlayerStateListener l : this.playerStatelisteners) {
            l.onStatusChanged(status);
        }

        manageNotification();
    }

    /**
     * Calling getInstance here can trigger a service start; while PLAYING the plugins are left
     * alone, and otherwise every configured plugin receives init with the activity.
     */
    public void init(Activity activity) {
        Log.d(TAG, "init");

        if (AudioModel.getInstance().getStatus() == Status.PLAYING) {
            Log.d(TAG, "init CANCELLED because of PLAYING status");
            return;
        }

        Collection<IPlayerPlugin> plugins = GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugins();
        for (IPlayerPlugin p : plugins) {
            p.init(activity);
        }
    }

    /**
     * The first lookup caches its result in the static field and every later call returns that
     * cached plugin whatever class is passed, until reset or onDestroy clears it.
     */
    public IPlayerPlugin getPlayerPlugin(Class<? extends IPlayerPlugin> playerPluginClass) {
        if (player == null) {
            player = GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugin(playerPluginClass);
        }
        return player;
    }

    /**
     * Checks each argument, then looks the plugin up straight from the configuration instead of
     * through the cache, so the requested class is the one used.
     */
    public TrackList getTrackList(Class<? extends IPlayerPlugin> playerPluginClass, TrackListInfo.TrackListType trackListType, String trackListId) throws GalrolixAudioException, GalrolixAudioUIException, GalrolixNetworkException {
        if (playerPluginClass == null) throw new IllegalArgumentException("playerPluginClass undefined");
        if (trackListType == null) throw new IllegalArgumentException("trackListType undefined");
        if (trackListId == null) throw new IllegalArgumentException("trackListId undefined");

        IPlayerPlugin p = GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugin(playerPluginClass);

        return p.getTrackList(trackListType, trackListId);
    }

    /**
     * Precondition for most playback commands: throws the unchecked IllegalStateException for a
     * null list, a missing type, id or plugin class, or a null or empty item list.
     */
    private void checkTrackList(TrackList trackList) {
        if (trackList == null) throw new IllegalStateException("TrackList undefined");
        if (trackList.getType() == null) throw new IllegalStateException("TrackList type undefined");
        if (trackList.getId() == null) throw new IllegalStateException("TrackList id undefined");
        if (trackList.getPlayerPluginClass() == null) throw new IllegalStateException("TrackList player plugin class undefined");
        if (trackList.getTrackItems() == null || trackList.getTrackItems().isEmpty()) throw new IllegalStateException("The tracklist contains no track");
    }

    /**
     * Order matters: validate, send analytics, stop any playing or paused list through the current
     * list's plugin, start the new list, select its first item, then mark PLAYING.
     */
    public void playTrackList(TrackList trackList) throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "playTrackList:"+trackList);
        // Set before validation, so it stays true even when checkTrackList throws.
        showNotification = true;

        checkTrackList(trackList);

        notifyAnalyticsPlay(trackList);

        // getCurrentTrackList is non-null here only if a track item was set earlier; PLAYING or
        // PAUSE with no current item would fail with a NullPointerException.
        if (status == Status.PLAYING || status == Status.PAUSE) {
            getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).stop();
        }

        getPlayerPlugin(trackList.getPlayerPluginClass()).playTrackList(trackList);
        // Index 0 is safe because checkTrackList rejected empty item lists.
        setCurrentTrackItem(trackList.getTrackItems().get(0));
        setStatus(Status.PLAYING);
    }

    /**
     * From STOPPED, playback starts at index 0; otherwise it resumes at the current item's index,
     * for example 2 when paused on the third item, or -1 when the item is not in the list.
     */
    public void play() throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "play");
        showNotification = true;

        checkTrackList(getCurrentTrackList());

        if (status == Status.STOPPED) {
            play(0);
        } else {
            // play(int) rejects PLAYING, so calling play() while already playing ends in a
            // GalrolixAudioException.
            play(getCurrentTrackList().getTrackItems().indexOf(getCurrentTrackItem()));
        }
    }

    /**
     * Builds a play event from the list type; the label defaults to the list name and the value to
     * the numeric list id, and types not handled by the switch leave the event null.
     */
    private void notifyAnalyticsPlay(TrackList trackList) {
        if (trackList == null) return;

        TrackListInfo.TrackListType tlt = trackList.getType();
        GoogleAnalyticsModel.Event event = null;
        String label = trackList.getName();
        String pluginLabel = getPlayerPlugin(trackList.getPlayerPluginClass()).getLabel();
        // The list id must be a decimal number, otherwise Long.parseLong throws
        // NumberFormatException before any event is sent.
        Long value = Long.parseLong(trackList.getId());

        Profile prof;
        switch(tlt) {
            case ALBUM:
                event = GoogleAnalyticsModel.Event.PlayAlbum;
                break;
            case ARTIST:
                event = GoogleAnalyticsModel.Event.PlayArtist;
                // For artist types with a known profile, the profile's display name and id replace
                // the list name and id; if no profile is found, the defaults stay.
                prof = ProfileModel.getInstance().getProfile(trackList.getProfileId());
                if (prof != null) {
                    label = prof.getDisplayName();
                    value = trackList.getProfileId();
                }
                break;
            case PLAYLIST:
                event = GoogleAnalyticsModel.Event.PlayPlaylist;
                break;
            case ARTIST_RADIO:
                event = GoogleAnalyticsModel.Event.PlayArtistRadio;
                prof = ProfileModel.getInstance().getProfile(trackList.getProfileId());
                if (prof != null) {
                    label = prof.getDisplayName();
                    value = trackList.getProfileId();
                }
                break;
            case PLAYLIST_RADIO:
                event = GoogleAnalyticsModel.Event.PlayPlaylistRadio;
                break;
        }

        // The service itself is passed as the context for the analytics call.
        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this, GoogleAnalyticsModel.Category.Navigation, event, pluginLabel, null, label, value);
    }

    /**
     * Only PLAYING is refused; from PAUSE or STOPPED the index goes to the plugin, and the current
     * track item is not changed here.
     */
    public void play(int trackItemIndex) throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "play:"+trackItemIndex);
        showNotification = true;

        checkTrackList(getCurrentTrackList());

        if (status == Status.PLAYING) throw new GalrolixAudioException("Player already playing track");

        getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).play(trackItemIndex);
        setStatus(Status.PLAYING);
    }

    /**
     * Has no checkTrackList, so it returns false instead of throwing when nothing is loaded;
     * manageNotification relies on this.
     */
    public boolean canPlayNext() {
        if (getCurrentTrackList() == null) return false;
        return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canPlayNext();
    }

    /**
     * Neither the status nor the current track item is updated here; this method only forwards to
     * the plugin.
     */
    public void playNext() throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "playNext");

        checkTrackList(getCurrentTrackList());

        getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).playNext();
    }

    public boolean canPlayPrevious() {
        if (getCurrentTrackList() == null) return false;
        return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canPlayPrevious();
    }

    public void playPrevious() throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "playPrevious");

        checkTrackList(getCurrentTrackList());
        getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).playPrevious();
    }

    /**
     * Only an existing PAUSE is refused, so a STOPPED player is still passed to the plugin's pause
     * and ends up in PAUSE.
     */
    public void pause() throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "pause");

        checkTrackList(getCurrentTrackList());

        if (status == Status.PAUSE) throw new GalrolixAudioException("Player already in pause");

        getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).pause();
        setStatus(Status.PAUSE);
    }

    /**
     * Refused when already STOPPED; otherwise the plugin stops and the status moves to STOPPED.
     */
    public void stop() throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "stop");

        checkTrackList(getCurrentTrackList());

        if (status == Status.STOPPED) throw new GalrolixAudioException("Player already stopped");

        getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).stop();
        setStatus(Status.STOPPED);
    }

    /**
     * Unlike canPlayNext, this throws IllegalStateException when no track list is loaded.
     */
    public boolean canOpenApp() {
        Log.d(TAG, "canOpenApp");
        checkTrackList(getCurrentTrackList());
        return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canOpenApp();
    }

    /**
     * Playback is stopped first only when PLAYING; a paused player is left paused before the
     * plugin opens its app.
     */
    public void openApp(Activity callingActivity) throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "openApp");

        if (canOpenApp()) {
            if (getStatus() == Status.PLAYING) {
                stop();
            }

            getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).openApp(callingActivity);
        }
    }

    public String getShareLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getShareLabel();
    }

    public String getFavoriteLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getFavoriteLabel();
    }

    public boolean canFavorite() {
        Log.d(TAG, "canFavorite");
        checkTrackList(getCurrentTrackList());
        return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canFavorite();
    }

    public void addToFavorite(Activity callingActivity) throws GalrolixAudioException, GalrolixAudioUIException {
        // The log tag reads "share" although this is the favorite path.
        Log.d(TAG, "share");

        if (canFavorite()) {
            getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).addToFavorite(callingActivity);
        }
    }

    public boolean canShare() {
        Log.d(TAG, "canShare");
        checkTrackList(getCurrentTrackList());
        return getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).canShare();
    }

    public void share(Activity callingActivity) throws GalrolixAudioException, GalrolixAudioUIException {
        Log.d(TAG, "share");

        if (canShare()) {
            getPlayerPlugin(getCurrentTrackList().getPlayerPluginClass()).share(callingActivity);
        }
    }

    /**
     * Reads the current track list's type, so calling it with nothing loaded throws a
     * NullPointerException.
     */
    public String getOpenAppLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getOpenAppLabel(getCurrentTrackList().getType());
    }

    /**
     * Listeners are kept in a plain ArrayList, so adding one twice means it is called twice, and
     * adding or removing one from inside a callback breaks the for-each loops that iterate the
     * list.
     */
    public void addPlayerStateListener(PlayerStateListener l) {
        Log.d(TAG, "addPlayerStateListener: "+l);
        this.playerStatelisteners.add(l);
    }

    public void removePlayerStateListener(PlayerStateListener l) {
        Log.d(TAG, "removePlayerStateListener: "+l);
        this.playerStatelisteners.remove(l);
    }

    public void addPlayeTrackPositionListener(PlayerTrackPositionListener l) {
        Log.d(TAG, "addPlayeTrackPositionListener: "+l);
        this.playerTrackPositionListeners.add(l);
    }

    public void removePlayeTrackPositionListener(PlayerTrackPositionListener l) {
        Log.d(TAG, "removePlayeTrackPositionListener: "+l);
        this.playerTrackPositionListeners.remove(l);
    }

    public boolean canAuthenticate(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).canAuthenticate();
    }

    public boolean isUserAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).isUserAuthenticated();
    }

    /**
     * Unauthenticated users count as not premium without asking the plugin.
     */
    public boolean isUserPremium(Class<? extends IPlayerPlugin> playerPluginClass) {
        if (!isUserAuthenticated(playerPluginClass)) return false;
        return getPlayerPlugin(playerPluginClass).isUserPremium();
    }

    /**
     * The only delegate that guards a null plugin, returning 0 in that case.
     */
    public int getFreeDuration(Class<? extends IPlayerPlugin> playerPluginClass) {
        IPlayerPlugin p = getPlayerPlugin(playerPluginClass);

        if (p != null) return p.getFreeDuration();

        return 0;
    }

    public String getAuthenticateLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getAuthenticateLabel();
    }

    public String getAuthenticateSuccessLabel(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getAuthenticateSuccessLabel();
    }

    public void authenticate(Class<? extends IPlayerPlugin> playerPluginClass, Activity activity) throws GalrolixAudioException {
        getPlayerPlugin(playerPluginClass).authenticate(activity);
    }

    /**
     * Analytics are sent before the listeners hear of the authentication.
     */
    public void onAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass) {
        if (playerPluginClass == null) throw new IllegalArgumentException("playerPluginClass undefined");
        sendAnalyticsForOAuth(playerPluginClass);
        for (PlayerStateListener l : this.playerStatelisteners) {
            l.onAuthenticated(playerPluginClass);
        }
    }

    /**
     * Sends the plugin's user label and user id as the event label and value.
     */
    private void sendAnalyticsForOAuth(Class<? extends IPlayerPlugin> playerPluginClass) {
        IPlayerPlugin p = getPlayerPlugin(playerPluginClass);

        if (p != null) {
            String label = p.getUserLabel();
            Long value = p.getUserId();

            GoogleAnalyticsModel.getInstance().sendAnalyticsEvent(this, GoogleAnalyticsModel.Category.Navigation, GoogleAnalyticsModel.Event.OpenOAuth, p.getLabel(), null, label, value);
        }
    }

    /**
     * Asks the configured plugins in iteration order; the first non-null info wins and has the
     * profile id stamped on it, and null means no plugin handles the function.
     */
    public TrackListInfo getTrackListInfo(Function function, Long profileId) {
        Collection<IPlayerPlugin> plugins = GalrolixApp.getInstance().getConfiguration().getAudioConfiguration().getPlayerPlugins();
        for (IPlayerPlugin p : plugins) {
            TrackListInfo info = p.getTrackListInfo(function);
            if (info != null) {
                info.setProfileId(profileId);
                return info;
            }
        }

        return null;
    }

    public String getPlayLabel(TrackListInfo info) {
        return getPlayerPlugin(info.getPlayerPluginClass()).getPlayLabel(info.getType());
    }

    public Drawable getPlayerLogo(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getPlayerLogo();
    }

    public Drawable getPlayerLogoDark(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getPlayerLogoDark();
    }

    public Drawable getDefaultAlbumImage(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getDefaultAlbumImage();
    }

    public Typeface getFont(Class<? extends IPlayerPlugin> playerPluginClass) {
        return getPlayerPlugin(playerPluginClass).getFont();
    }

    public enum Status {
        PLAYING,
        PAUSE,
        STOPPED
    }

    /**
     * Broadcast action shared by the notification buttons and the receiver registered in onCreate.
     */
    public static final String NOTIF_FILTER = "audio.notif";

    /**
     * Codes carried in the "action" extra; PLAY acts as a play/pause toggle, and STOP pauses and
     * removes the notification.
     */
    private static final int PLAY = 0;

    private static final int NEXT = 1;
    private static final int PREV = 2;
    private static final int STOP = 3;

    /**
     * Used both to post and to cancel the notification, so each rebuild replaces the previous one.
     */
    public static final int ID_NOTIF_AUDIO = 123;

    public static final String CLEAR_AUDIO_NOTIF = "CLEAR_AUDIO_NOTIF";

    /**
     * START_REDELIVER_INTENT asks the system to restart the service after it is killed and deliver
     * the last intent again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStarted = true;
        _instance = this;
        Log.d(TAG, "onStartCommand()");
        return START_REDELIVER_INTENT;
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so notification buttons only work
     * while the service is alive.
     */
    @Override
    public void onCreate() {
        serviceStarted = true;
        Log.d(TAG, "onCreate()");
        _instance = this;
        super.onCreate();

        registerReceiver(onNotification, new IntentFilter(NOTIF_FILTER));
    }

    /**
     * Cancels the notification, stops the plugin only if PLAYING, clears the static state, and
     * finally unregisters the button receiver.
     */
    @Override
    public void onDestroy() {

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(ID_NOTIF_AUDIO);

        if (player != null) {
            try {
                if (status == Status.PLAYING) player.stop();
            }catch(GalrolixAudioException e) {
                e.printStackTrace();
            }
        }

        serviceStarted = false;
        Log.d(TAG, "onDestroy()");
        _instance = null;
        player = null;
        super.onDestroy();
        unregisterReceiver(onNotification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private BroadcastReceiver onNotification = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG,"onNotification - onReceive()");
            Bundle extras = intent.getExtras();
            // Bundle.getInt returns 0 when the key is missing, which is the PLAY code, so such a
            // broadcast acts as the play/pause toggle.
            int action = extras.getInt("action");

            switch(action) {
                case PLAY:
                    try {
                        // Toggles between pause and play; a STOPPED player ignores the button.
                        switch (AudioModel.getInstance().getStatus()) {
                            case PLAYING:
                                Log.d(TAG,"onNotification - PAUSE");
                                AudioModel.getInstance().pause();
                                break;
                            case PAUSE:
                                Log.d(TAG,"onNotification - PLAY");
                                AudioModel.getInstance().play();
                                break;
                            case STOPPED:
                                break;
                        }
                    } catch (GalrolixAudioException e) {
                        e.printStackTrace();
                    } catch (GalrolixAudioUIException e) {
                        e.printStackTrace();
                    }
                    break;
                case NEXT:
                    try {
                        Log.d(TAG,"onNotification - NEXT");
                        AudioModel.getInstance().playNext();
                    } catch (GalrolixAudioException e) {
                        e.printStackTrace();
                    } catch (GalrolixAudioUIException e) {
                        e.printStackTrace();
                    }
                    break;
                case PREV:
                    try {
                        Log.d(TAG,"onNotification - PREV");
                        AudioModel.getInstance().playPrevious();
                    } catch (GalrolixAudioException e) {
                        e.printStackTrace();
                    } catch (GalrolixAudioUIException e) {
                        e.printStackTrace();
                    }
                    break;
                // Pauses rather than stops and only logs failures, then hides the notification and
                // clears showNotification so later state changes do not post it again until the
                // next play call.
                case STOP:
                    Log.d(TAG,"onNotification - STOP");

                        try {
                            AudioModel.getInstance().pause();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    showNotification = false;
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(ID_NOTIF_AUDIO);
                    break;
                default :
                    Log.d(TAG,"onNotification - DEFAULT");
            }
        }
    };

    /**
     * Requires a current track item, because its title and artist are read without a null check;
     * it rebuilds the whole custom view on every call.
     */
    public void manageNotification() {
        if(!showNotification) return;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent landingIntent = new Intent(this, TracklistActivity.class);
        landingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        landingIntent.setAction(Intent.ACTION_MAIN);

        // Tapping the notification body opens TracklistActivity as a launcher entry.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, landingIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews mContentViews = new RemoteViews(getPackageName(), R.layout.music_notification);

        mContentViews.setTextViewText(R.id.tv_notification_title, AudioModel.getInstance().getCurrentTrackItem().getTitle());
        mContentViews.setTextViewText(R.id.tv_notification_artist, AudioModel.getInstance().getCurrentTrackItem().getArtist());
        if (AudioModel.getInstance().getCurrentTrackItem().getImage()!=null)
            mContentViews.setImageViewBitmap(R.id.notification_image, AudioModel.getInstance().getCurrentTrackItem().getImage().getBitmap());
        if(AudioModel.getInstance().getStatus() == Status.PLAYING)
            mContentViews.setImageViewResource(R.id.play_button, R.drawable.pause_notif);
        else
            mContentViews.setImageViewResource(R.id.play_button, R.drawable.play_notif);
        Intent notifIntent = new Intent(NOTIF_FILTER);
        // 0 is the PLAY code, so this button toggles play and pause.
        notifIntent.putExtra("action",0);
        // Request codes 0, 1 and 2 keep the three PendingIntents apart; intents that differ only
        // in extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite one button's
        // action with another's.
        PendingIntent pIntentPlay = PendingIntent.getBroadcast(this,0,notifIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mContentViews.setOnClickPendingIntent(R.id.play_button, pIntentPlay);


        notifIntent = new Intent(NOTIF_FILTER);
        notifIntent.putExtra("action",STOP);
        pIntentPlay = PendingIntent.getBroadcast(this,1,notifIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mContentViews.setOnClickPendingIntent(R.id.close_button, pIntentPlay);

        // Next button: wired when a next track is available, hidden otherwise
        if(AudioModel.getInstance().canPlayNext()) {
            notifIntent = new Intent(NOTIF_FILTER);
            notifIntent.putExtra("action",NEXT);
            PendingIntent pIntentNext = PendingIntent.getBroadcast(this,2,notifIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            mContentViews.setOnClickPendingIntent(R.id.next_button, pIntentNext);
        }
        else {
            // With no next track, the button is hidden instead of left without a click action.
            mContentViews.setViewVisibility(R.id.next_button, View.GONE);
        }

        // create notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setTicker(getString(R.string.app_name))
                .setSmallIcon(R.drawable.logo_notification_small)
                .setContentIntent(notificationPendingIntent)
                .setContent(mContentViews);

        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        // A when value of 0 stops the notification carrying the current time.
        notificationBuilder.setWhen(0);
        // prevent dismissing while playing
        if(AudioModel.getInstance().getStatus() == Status.PLAYING)
            notificationBuilder.setOngoing(true);
        else
            notificationBuilder.setOngoing(false);
        Notification n = notificationBuilder.build();
        // FLAG_NO_CLEAR keeps the notification when the user clears all notifications, even while
        // paused, so only the close button or onDestroy removes it.
        n.flags |= Notification.FLAG_NO_CLEAR;

        mNotificationManager.notify(ID_NOTIF_AUDIO, n);


    }
}

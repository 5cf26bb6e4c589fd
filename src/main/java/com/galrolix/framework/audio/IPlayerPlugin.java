/*
 * A plugin receives an activity through init. Playback starts by turning a Function into a
 * TrackListInfo and loading the TrackList by type and id. The list is then played and moved
 * through by index, or by next and previous after checking canPlayNext and canPlayPrevious. Each
 * can method says whether the matching action and its label apply. Account methods report login,
 * premium state and free duration, and authenticate starts a login from an activity.
 */
package com.galrolix.framework.audio;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.service.galrolix.GalrolixNetworkException;

/**
 * A music service that AudioModel plays through: it loads track lists, plays them and tells what
 * it can do (favorite, share, open its own app, log the user in) with the labels to show.
 */
public interface IPlayerPlugin {
    void init(Activity activity);
    /**
     * The only method that also declares GalrolixNetworkException; stop is the only playback call
     * that declares just GalrolixAudioException.
     */
    TrackList getTrackList(TrackListInfo.TrackListType trackListType, String trackListId) throws GalrolixAudioException, GalrolixAudioUIException, GalrolixNetworkException;
    TrackListInfo getTrackListInfo(Function function);

    void playTrackList(TrackList trackList) throws GalrolixAudioException, GalrolixAudioUIException;
    void play(int trackItemIndex) throws GalrolixAudioException, GalrolixAudioUIException;
    boolean canPlayNext();
    void playNext() throws GalrolixAudioException, GalrolixAudioUIException;
    boolean canPlayPrevious();
    void playPrevious() throws GalrolixAudioException, GalrolixAudioUIException;
    void pause() throws GalrolixAudioException, GalrolixAudioUIException;
    void stop() throws GalrolixAudioException;

    boolean canOpenApp();
    void openApp(Activity activity) throws GalrolixAudioException, GalrolixAudioUIException;
    boolean canFavorite();
    void addToFavorite(Activity activity) throws GalrolixAudioException, GalrolixAudioUIException;
    boolean canShare();
    void share(Activity activity) throws GalrolixAudioException, GalrolixAudioUIException;

    boolean canAuthenticate();
    boolean isUserAuthenticated();
    boolean isUserPremium();
    int getFreeDuration();
    void authenticate(Activity activity) throws GalrolixAudioException;
    String getUserLabel();
    Long getUserId();

    String getLabel();
    String getShareLabel();
    String getFavoriteLabel();
    /**
     * The open and play labels take the track list type, so one plugin can word them differently
     * per type.
     */
    String getOpenAppLabel(TrackListInfo.TrackListType trackListType);
    String getPlayLabel(TrackListInfo.TrackListType trackListType);
    String getAuthenticateLabel();
    String getAuthenticateSuccessLabel();
    Drawable getPlayerLogo();
    Drawable getPlayerLogoDark();
    Drawable getDefaultAlbumImage();
    Typeface getFont();
}

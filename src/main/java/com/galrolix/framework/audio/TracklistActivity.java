/*
 * Runs a full-screen player screen for one track list, which it loads through a player plugin and
 * plays with the AudioModel singleton. showActivity keeps the plugin class in a static field and
 * puts the list type and identifier into the intent. onCreate finds the views and sets the button
 * handlers; onResume fills every section from AudioModel and then starts a GetTrackListTask whose
 * result is played. The activity registers as a state and position listener on AudioModel and
 * refills its views on each status, track or authentication callback until onDestroy removes it.
 * Util's current-activity slot points at this screen while it lives and is used to keep only one
 * instance open.
 */
package com.galrolix.framework.audio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.utils.ImageUtils;
import com.galrolix.framework.utils.Util;

import java.io.InputStream;
import java.net.URL;

/**
 * Display a tracklist player
 */
public class TracklistActivity extends BaseActivity implements PlayerStateListener, PlayerTrackPositionListener {
    /**
     * Intent extra keys. The plugin class is written as its toString text, but this class reads
     * the class back only from the static field below.
     */
    private static final String INTENT_PLAYER_PLUGIN_CLASS = "playerPluginClass";
    private static final String INTENT_TRACK_LIST_TYPE = "trackListType";
    private static final String INTENT_TRACK_LIST_IDENTIFIER = "trackListIdentifier";

    /**
     * Static, so every instance shares it and it outlives the activity. It is set by showActivity
     * or, when the intent has no extras, from the model's current track list in onCreate. The bind
     * methods and launchPlaylist read it through getPlayerPluginClass.
     */
    private static Class<? extends IPlayerPlugin> playerPluginClass;

    private ImageView ivLogo;
    private PictoView btClose;
    private LinearLayout llBarPlay;
    private ImagePictoView btPlay, btNext, btPrevious;
    private TextView tvTitle, tvArtist, tvCurrentTime, tvTotalTime;
    private ProgressBar pbLoad, pbTrack;

    private ImageView ivBackground;

    private RelativeLayout rlBarFooter;
    private TextView tvFooter, tvShare, tvLike;
    private ImageView ivFooterLogo;

    /**
     * Getters
     */
    public static Class<? extends IPlayerPlugin> getPlayerPluginClass() {
        return playerPluginClass;
    }

    public TrackListInfo.TrackListType getTrackListType() {
        // Parses the text written by type.toString() in showActivity or onCreate with
        // Enum.valueOf, so that text must be a constant name. A missing extra gives a null string,
        // and valueOf then throws NullPointerException.
        return TrackListInfo.TrackListType.valueOf(getIntent().getExtras().getString(INTENT_TRACK_LIST_TYPE));
    }

    public String getTrackListIdentifier() {
        return getIntent().getExtras().getString(INTENT_TRACK_LIST_IDENTIFIER);
    }

    /**
     * Show activity
     *
     * @param activity
     * @param trackListInfo
     */
    public static void showActivity(Activity activity, TrackListInfo trackListInfo) {
        // Delegates to the four-argument overload, so the same duplicate guard and null checks
        // apply to the list info's fields.
        showActivity(activity, trackListInfo.getPlayerPluginClass(), trackListInfo.getType(), trackListInfo.getId());
    }

    /**
     * Show activity
     *
     * @param activity
     * @param playerPluginClass
     * @param type
     * @param identifier
     */
    public static void showActivity(Activity activity, Class<? extends IPlayerPlugin> playerPluginClass, TrackListInfo.TrackListType type, String identifier) {
        // Avoid double activity
        if (Util.getCurrentActivity() instanceof TracklistActivity) {
            // Returns silently, before any argument check, when a TracklistActivity is already
            // current. A second call while the player is shown is ignored, even for a different
            // list.
            return;
        }

        // Each null argument throws IllegalArgumentException naming the missing value, but only
        // when no player screen is current.
        if (activity == null) {
            throw new IllegalArgumentException("activity undefined");
        }
        if (playerPluginClass == null) {
            throw new IllegalArgumentException("playerPluginClass undefined");
        }
        if (type == null) {
            throw new IllegalArgumentException("trackListType undefined");
        }
        if (identifier == null) {
            throw new IllegalArgumentException("trackListIdentifier undefined");
        }

        final Intent intent = new Intent(activity, TracklistActivity.class);
        // The class goes into the static field before the activity starts, because the intent
        // carries only its string form.
        TracklistActivity.playerPluginClass = playerPluginClass;
        intent.putExtra(INTENT_PLAYER_PLUGIN_CLASS, playerPluginClass.toString());
        // getTrackListType later parses this string with valueOf.
        intent.putExtra(INTENT_TRACK_LIST_TYPE, type.toString());
        intent.putExtra(INTENT_TRACK_LIST_IDENTIFIER, identifier);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restart app if no base activity is available
        if (Util.getCurrentBaseActivity() == null) {
            // After the restart request, execution still continues through the rest of onCreate.
            Util.restartApp(this, true);
        }
        // Close other instance
        try {
            // Finishes a TracklistActivity that is still registered as current, so only this new
            // instance stays. Any exception from doing so is printed and ignored.
            if (Util.getCurrentActivity() != null && Util.getCurrentActivity() instanceof TracklistActivity) {
                Util.getCurrentActivity().finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Update current activity
        Util.setCurrentActivity(this);

        // super.onCreate runs only after the current-activity slot already points at this
        // instance.
        super.onCreate(savedInstanceState);

        // Set content
        setContentView(R.layout.track_list_activity);

        // Allow fullscreen
        hideNavigationBar();

        // Disable auto login
        setCheckLogged(false);

        // Init
        AudioModel.getInstance().addPlayerStateListener(this);
        // Until onDestroy removes both listeners, the status, track item, authentication and
        // position callbacks below update these views.
        AudioModel.getInstance().addPlayeTrackPositionListener(this);

        // Component references
        this.ivBackground = (ImageView) findViewById(R.id.ivBackground);
        this.ivLogo = (ImageView) findViewById(R.id.ivLogo);
        this.btClose = (PictoView) findViewById(R.id.btClose);

        this.llBarPlay = (LinearLayout) findViewById(R.id.llBarPlay);
        this.btPlay = (ImagePictoView) findViewById(R.id.btPlay);
        this.btNext = (ImagePictoView) findViewById(R.id.btNext);
        this.btPrevious = (ImagePictoView) findViewById(R.id.btPrevious);
        this.tvTitle = (TextView) findViewById(R.id.tvTitle);
        this.tvArtist = (TextView) findViewById(R.id.tvArtist);
        this.pbLoad = (ProgressBar) findViewById(R.id.pbLoad);
        this.pbTrack = (ProgressBar) findViewById(R.id.pbTrack);

        this.rlBarFooter = (RelativeLayout) findViewById(R.id.rlBarFooter);
        this.ivFooterLogo = (ImageView) findViewById(R.id.ivFooterLogo);
        this.tvFooter = (TextView) findViewById(R.id.tvFooter);
        this.tvShare = (TextView) findViewById(R.id.tvShare);
        this.tvLike = (TextView) findViewById(R.id.tvLike);
        this.tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
        this.tvTotalTime = (TextView) findViewById(R.id.tvTotalTime);

        // Restore from current track list
        if (getIntent().getExtras() == null) {
            // List Id and Type are missing. Get them from audio model
            if (AudioModel.getInstance().getCurrentTrackList() == null) {
                // With no extras and no track list in the model there is nothing to load. The
                // activity closes before any click handler is attached.
                finish();
                return;
            } else {
                // Rebuilds the three extras from the model's current list, so the getters and
                // launchPlaylist work as if showActivity had been used. The shared static class
                // field is overwritten here too.
                playerPluginClass = AudioModel.getInstance().getCurrentTrackList().getPlayerPluginClass();
                getIntent().putExtra(INTENT_PLAYER_PLUGIN_CLASS, playerPluginClass.toString());
                getIntent().putExtra(INTENT_TRACK_LIST_TYPE, AudioModel.getInstance().getCurrentTrackList().getType().toString());
                getIntent().putExtra(INTENT_TRACK_LIST_IDENTIFIER, AudioModel.getInstance().getCurrentTrackList().getId());
            }
        }

        // Close
        this.btClose.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Close only finishes the screen. Playback is not touched, and onDestroy just
                // unregisters the listeners.
                finish();
            }
        });

        // Play
        this.btPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Play acts on the model status: PLAYING pauses, PAUSE resumes, and STOPPED
                    // reloads and starts the list through launchPlaylist. Any status not listed
                    // leaves the switch doing nothing.
                    switch (AudioModel.getInstance().getStatus()) {
                        case PLAYING:
                            AudioModel.getInstance().pause();
                            break;
                        case PAUSE:
                            AudioModel.getInstance().play();
                            break;
                        case STOPPED:
                            launchPlaylist();
                            break;
                    }
                } catch (GalrolixAudioException e) {
                    // GalrolixAudioException is only printed. GalrolixAudioUIException also shows
                    // its message in a long toast, and most handlers in this class use the same
                    // split.
                    e.printStackTrace();
                } catch (GalrolixAudioUIException e) {
                    e.printStackTrace();
                    Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Next
        this.btNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    TrackList trackList = AudioModel.getInstance().getCurrentTrackList();
                    // resetPlayer is skipped for PLAYLIST_RADIO lists. playNext is still called
                    // for every type, and also when no list is current.
                    if (trackList != null && trackList.getType() != TrackListInfo.TrackListType.PLAYLIST_RADIO) {
                        resetPlayer();
                    }
                    AudioModel.getInstance().playNext();
                } catch (GalrolixAudioException e) {
                    e.printStackTrace();
                } catch (GalrolixAudioUIException e) {
                    e.printStackTrace();
                    Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Previous
        this.btPrevious.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Unlike Next, Previous calls resetPlayer for every list type before asking
                    // the model for the previous track.
                    resetPlayer();
                    AudioModel.getInstance().playPrevious();
                } catch (GalrolixAudioException e) {
                    e.printStackTrace();
                } catch (GalrolixAudioUIException e) {
                    e.printStackTrace();
                    Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Each return to the foreground refills all five sections and reloads the list.
        // launchPlaylist restarts playback only when it is stopped or the loaded list differs.
        super.onResume();

        // Bind
        bindFooterBar();
        bindPlaylist();
        bindPlayBar();
        bindShare();
        bindLike();

        launchPlaylist();
    }

    /**
     * Bind footer
     */
    private void bindFooterBar() {
        // Logo
        ivFooterLogo.setImageDrawable(AudioModel.getInstance().getPlayerLogoDark(getPlayerPluginClass()));

        // Footer Bar
        // 1: Not authenticated => Show authenticate (open app for radio playlist)
        // 2: No current playlist => Hide footer bar
        // 3: App can be opened => Show open app
        // 4: Otherwise => Hide footer bar
        if (AudioModel.getInstance().canAuthenticate(getPlayerPluginClass())
                && !AudioModel.getInstance().isUserAuthenticated(getPlayerPluginClass())) {
            // Show footer bar
            rlBarFooter.setVisibility(View.VISIBLE);

            // Set label
            if (AudioModel.getInstance().getCurrentTrackList() != null
                    && AudioModel.getInstance().getCurrentTrackList().getType() == TrackListInfo.TrackListType.PLAYLIST_RADIO) {
                // Radio lists get the open-app label here, because their click handler below skips
                // authentication and goes straight to opening the app.
                tvFooter.setText(AudioModel.getInstance().getOpenAppLabel(getPlayerPluginClass()));
            } else {
                // Other list types get the authenticate label while the plugin reports the user as
                // not authenticated.
                tvFooter.setText(AudioModel.getInstance().getAuthenticateLabel(getPlayerPluginClass()));
            }

            // Set font
            tvFooter.setTypeface(AudioModel.getInstance().getFont(getPlayerPluginClass()));

            // Set click
            rlBarFooter.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // A click does nothing when the model has no current track list.
                        if (AudioModel.getInstance().getCurrentTrackList() != null) {
                            // Authenticate if necessary (Skip if radio)
                            if (AudioModel.getInstance().getCurrentTrackList().getType() != TrackListInfo.TrackListType.PLAYLIST_RADIO) {
                                // For non-radio lists, a user who is still unauthenticated is sent
                                // to authenticate and the handler returns. onAuthenticated later
                                // refills the footer.
                                if (!AudioModel.getInstance().isUserAuthenticated(getPlayerPluginClass())) {
                                    AudioModel.getInstance().authenticate(getPlayerPluginClass(), TracklistActivity.this);
                                    return;
                                }
                            }

                            // Stop current playback if app is reopen
                            if (AudioModel.getInstance() != null && AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                                // A playing model is stopped before openApp is called. A paused
                                // model is left as it is.
                                AudioModel.getInstance().stop();
                            }
                            // Open app
                            AudioModel.getInstance().openApp(TracklistActivity.this);
                        }
                    } catch (Exception e) {
                        // Every exception from this handler, including GalrolixAudioUIException,
                        // is only printed, so no toast appears.
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Reached when the plugin cannot authenticate or the user is already authenticated.
            // The footer is hidden without a current list and becomes an open-app bar when
            // canOpenApp allows it.
            if (AudioModel.getInstance().getCurrentTrackList() == null) {
                rlBarFooter.setVisibility(View.GONE);
            } else if (AudioModel.getInstance().canOpenApp()) {
                rlBarFooter.setVisibility(View.VISIBLE);
                tvFooter.setText(AudioModel.getInstance().getOpenAppLabel(getPlayerPluginClass()));

                rlBarFooter.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // The listener set here replaces the authenticate-or-open listener
                            // from the other branch, since a view keeps one click listener.
                            AudioModel.getInstance().openApp(TracklistActivity.this);
                        } catch (GalrolixAudioException e) {
                            e.printStackTrace();
                        } catch (GalrolixAudioUIException e) {
                            e.printStackTrace();
                            Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // The label is still set, but the bar stays hidden.
                tvFooter.setText(AudioModel.getInstance().getOpenAppLabel(getPlayerPluginClass()));
                rlBarFooter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bind playlist
     */
    private void bindPlaylist() {
        Log.d("TrackListActivity", "bindPlaylist:" + AudioModel.getInstance().getCurrentTrackItem());
        // With no current item the method returns early, leaving the title, artist and images from
        // the last bind on screen.
        if (AudioModel.getInstance().getCurrentTrackItem() == null) {
            return;
        }

        // Plugin typeface
        final Typeface typeface = AudioModel.getInstance().getFont(getPlayerPluginClass());

        // Title
        tvTitle.setText(AudioModel.getInstance().getCurrentTrackItem().getTitle());
        tvTitle.setTypeface(typeface);

        // Artist
        tvArtist.setText(AudioModel.getInstance().getCurrentTrackItem().getArtist());
        tvArtist.setTypeface(typeface);

        // Image
        ivLogo.setImageDrawable(AudioModel.getInstance().getDefaultAlbumImage(AudioModel.getInstance().getCurrentTrackList().getPlayerPluginClass()));
        // The background is cleared before a new source is picked, so a previous track's blur does
        // not stay when the new item has no image.
        ivBackground.setImageDrawable(null);
        String image = AudioModel.getInstance().getCurrentTrackItem().getImageUrl();
        // Without an image URL, nothing more happens: the logo keeps the plugin's default album
        // image and the background stays empty.
        if (image != null) {
            Log.d("TrackListActivity", "bindImage: " + image);

            // An image already held by the track item is used at once, with no download.
            if (AudioModel.getInstance().getCurrentTrackItem().getImage() != null) {
                Log.d("TrackListActivity", "Image defined");

                ivLogo.setImageDrawable(AudioModel.getInstance().getCurrentTrackItem().getImage());

                // The blur is computed on the main thread from the same bitmap the logo shows.
                Bitmap blur = ImageUtils.fastblur(AudioModel.getInstance().getCurrentTrackItem().getImage().getBitmap(), (float) 1, 3);
                ivBackground.setImageBitmap(blur);

                Log.d("TrackListActivity", "End image defined");
            } else {
                // Load image
                DownloadImageTask task = new DownloadImageTask(ivLogo, ivBackground);
                // The downloaded bitmap is placed only on the two views, not stored on the track
                // item, so every later bind of this item downloads it again. Unlike the cached
                // path, the background gets it unblurred.
                task.execute(image);
            }
        }
    }

    /**
     * Bind play bar
     */
    private void bindPlayBar() {
        if (AudioModel.getInstance().getCurrentTrackItem() == null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout while no track is
            // current.
            llBarPlay.setVisibility(View.INVISIBLE);
            return;
        }
        llBarPlay.setVisibility(View.VISIBLE);

        // Play status
        if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
            // The button shows the action a tap performs: pause while playing, play in every other
            // status.
            btPlay.setChar(PictoCollection.PAUSE);
        } else {
            btPlay.setChar(PictoCollection.PLAY);
        }

        // Next
        if (AudioModel.getInstance().canPlayNext()) {
            btNext.setVisibility(View.VISIBLE);
        } else {
            // Hidden with INVISIBLE, so the play button does not shift when a neighbour
            // disappears.
            btNext.setVisibility(View.INVISIBLE);
        }

        // Previous
        if (AudioModel.getInstance().canPlayPrevious()) {
            btPrevious.setVisibility(View.VISIBLE);
        } else {
            btPrevious.setVisibility(View.INVISIBLE);
        }

        // Progress
        int max = AudioModel.getInstance().getCurrentTrackItem().getDuration();
        int currentTrack = AudioModel.getInstance().getCurrentTrackPosition();
        setTotalTime(max);
        tvCurrentTime.setText(Util.formatTimeInSec(currentTrack));
        pbTrack.setMax(max);
        pbTrack.setProgress(currentTrack);
    }

    /**
     * Bind share
     */
    private void bindShare() {
        // Share
        if (AudioModel.getInstance().getCurrentTrackList() != null && AudioModel.getInstance().canShare()) {
            // Shown only when a list is current and the model allows sharing. The label comes from
            // the current list's plugin class, while the font comes from the static class field.
            tvShare.setVisibility(View.VISIBLE);

            final Typeface typeface = AudioModel.getInstance().getFont(getPlayerPluginClass());

            // Set label
            String shareLabel = AudioModel.getInstance().getShareLabel(AudioModel.getInstance().getCurrentTrackList().getPlayerPluginClass());
            SpannableString content = new SpannableString(shareLabel);
            // The UnderlineSpan covers the whole label, from index 0 to its length, so the text
            // looks like a link.
            content.setSpan(new UnderlineSpan(), 0, shareLabel.length(), 0);
            tvShare.setText(content);
            tvShare.setTypeface(typeface);

            // Set click
            tvShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        AudioModel.getInstance().share(TracklistActivity.this);
                    } catch (GalrolixAudioException e) {
                        e.printStackTrace();
                    } catch (GalrolixAudioUIException e) {
                        e.printStackTrace();
                        Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            tvShare.setVisibility(View.GONE);
        }
    }

    /**
     * Bind favorite
     */
    private void bindLike() {
        // Add to favorite
        if (AudioModel.getInstance().getCurrentTrackList() != null && AudioModel.getInstance().canFavorite()) {
            // Mirrors bindShare: shown only with a current list and canFavorite, with an
            // underlined label from the current list's plugin.
            tvLike.setVisibility(View.VISIBLE);

            final Typeface typeface = AudioModel.getInstance().getFont(getPlayerPluginClass());

            // Set label
            String likeLabel = AudioModel.getInstance().getFavoriteLabel(AudioModel.getInstance().getCurrentTrackList().getPlayerPluginClass());
            SpannableString content = new SpannableString(likeLabel);
            content.setSpan(new UnderlineSpan(), 0, likeLabel.length(), 0);
            tvLike.setText(content);
            tvLike.setTypeface(typeface);

            // Set click
            tvLike.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Favoriting is delegated entirely to the model, which is given this
                        // activity.
                        AudioModel.getInstance().addToFavorite(TracklistActivity.this);
                    } catch (GalrolixAudioException e) {
                        e.printStackTrace();
                    } catch (GalrolixAudioUIException e) {
                        e.printStackTrace();
                        Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            tvLike.setVisibility(View.GONE);
        }
    }

    /**
     * Load tracklist from params and launch playlist
     */
    private void launchPlaylist() {
        // Set image logo from plugin
        if (ivLogo.getDrawable() == null) {
            // The plugin's default cover is set only when the logo is empty, so a cover already on
            // screen is not replaced while the list reloads.
            ivLogo.setImageDrawable(AudioModel.getInstance().getDefaultAlbumImage(getPlayerPluginClass()));
        }

        // Every call fetches the list again for the type and identifier held in the intent. The
        // listener callbacks below update the spinner and the playback.
        new GetTrackListTask(this, getPlayerPluginClass(), getTrackListType(), getTrackListIdentifier()).executeAsync(new Task.ITaskListener<TrackList>() {
            @Override
            public void onStart() {
                // Start progress. Do not display if a playlist is already loaded
                if (AudioModel.getInstance().getCurrentTrackList() == null) {
                    // The spinner appears only while no list is loaded at all, so reloading a list
                    // that is already current shows no progress.
                    pbLoad.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancel() {
                pbLoad.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(TrackList result) {
                pbLoad.setVisibility(View.GONE);

                try {
                    // Launch track list if stopped or changed
                    if (AudioModel.getInstance().getStatus() == AudioModel.Status.STOPPED
                            || !AudioModel.getInstance().getCurrentTrackList().equals(result)) {
                        AudioModel.getInstance().playTrackList(result);
                    }
                } catch (GalrolixAudioException e) {
                    e.printStackTrace();
                } catch (GalrolixAudioUIException e) {
                    e.printStackTrace();
                    Toast.makeText(TracklistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Exception error) {
                // Any load failure shows the error's message and closes the screen.
                Toast.makeText(TracklistActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed first, so no more callbacks reach these views once the
        // activity is being destroyed.
        AudioModel.getInstance().removePlayeTrackPositionListener(this);
        AudioModel.getInstance().removePlayerStateListener(this);

        // Close activity
        Util.setCurrentActivity(Util.getCurrentBaseActivity());

        super.onDestroy();
    }

    /**
     * Play state listener
     */
    @Override
    public void onTrackItemChanged(TrackItem previousTrackItem) {
        Log.d("TrackListActivity", "onTrackItemChanged:" + previousTrackItem);

        // The play bar is refilled first, then the remaining sections after resetPlayer, so the
        // buttons and progress follow the new item.
        bindPlayBar();

        // Reset player
        resetPlayer();

        bindPlaylist();
        bindFooterBar();
        bindShare();
        bindLike();
    }

    @Override
    public void onTrackPositionChanged(int trackPositionInMs) {
        // Each position callback updates the elapsed text, the total text and the bar. The total
        // is read again from the current item on every call rather than kept.
        tvCurrentTime.setText(Util.formatTimeInSec(trackPositionInMs));
        setTotalTime(AudioModel.getInstance().getCurrentTrackItem().getDuration());
        pbTrack.setProgress(trackPositionInMs);

        Log.d("TrackListActivity", "onTrackPositionChanged:" + trackPositionInMs + " (" + AudioModel.getInstance().getCurrentTrackItem().getTitle() + ")");
    }

    private void setTotalTime(int durationInMs) {
        // Converts milliseconds to display text through Util.formatTimeInSec, which bindPlayBar
        // and the position callback also use.
        tvTotalTime.setText(Util.formatTimeInSec(durationInMs));
    }

    @Override
    public void onStatusChanged(AudioModel.Status status) {
        Log.d("TrackListActivity", "onStatusChanged:" + status);

        // A status change refills only the play bar, the track details and the footer. Share and
        // like keep their last state.
        bindPlayBar();
        bindPlaylist();
        bindFooterBar();
    }

    private void resetPlayer() {
    }

    /**
     * Authenticate
     */
    @Override
    public void onAuthenticated(Class<? extends IPlayerPlugin> player) {
        // Called after a plugin sign-in succeeds. The footer, play bar and track details are
        // refilled, then the plugin's success label is shown.
        Log.d("TrackListActivity", "onAuthenticated: " + player);

        // Refresh views
        bindFooterBar();
        bindPlayBar();
        bindPlaylist();

        // Toast
        Toast.makeText(this, AudioModel.getInstance().getAuthenticateSuccessLabel(player), Toast.LENGTH_LONG).show();
    }

    /**
     * DownloadImageTask
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The task holds the two target views given by bindPlaylist and writes to them when the
         * download ends.
         */
        ImageView logoView, backgroundView;

        public DownloadImageTask(ImageView logoView, ImageView backgroundView) {
            this.logoView = logoView;
            this.backgroundView = backgroundView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is used. bindPlaylist passes exactly one.
            String urlDisplay = urls[0];

            if (TextUtils.isEmpty(urlDisplay)) {
                // A null or empty URL returns null, which onPostExecute treats like a failed
                // download.
                return null;
            }

            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(urlDisplay).openStream();
                // decodeStream returns null when the data cannot be decoded. Network or URL errors
                // are caught below and also leave the bitmap null.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                // Log.e needs a non-null message. Some exceptions carry none, so the message is
                // passed through String.valueOf.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread. On success both views get the same unblurred bitmap. On failure
         * the logo shows the bundled default cover and the background is cleared.
         */
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                logoView.setImageBitmap(result);
                backgroundView.setImageBitmap(result);
            } else {
                logoView.setImageDrawable(getResources().getDrawable(R.drawable.track_default_cover));
                backgroundView.setImageBitmap(null);
            }
        }
    }
}

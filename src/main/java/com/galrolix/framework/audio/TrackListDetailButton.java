/*
 * Inflates a player bar for one track list. It shows either the plugin logo with a play label or
 * the current track's album art, title and artist, plus play/pause and next pictos. bind redraws
 * everything from the shared AudioModel on construction, on setTrackListInfo and on player
 * callbacks registered while attached. While the stored status is PLAYING, a timer chain swaps the
 * main message panel with a second panel, whose text and click action depend on sign-in and
 * open-app support. Album art not cached on the track item is downloaded on an AsyncTask, with a
 * default cover on failure.
 */
package com.galrolix.framework.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.utils.Util;
import com.transitionseverywhere.TransitionManager;

import java.io.InputStream;
import java.net.URL;

public class TrackListDetailButton extends LinearLayout implements PlayerStateListener, PlayerTrackPositionListener {

    private static final String TAG = "TrackListDetailButton";
    private ImageView ivLogo;
    private ImageView ivAlbum;
    private TextView tvMessage;
    private TextView tvMessageBis;
    private TextView tvTitle;
    private TextView tvArtist;
    private PictoView pvButton;
    private PictoView pvButtonNext;
    private RelativeLayout rlMain;
    private RelativeLayout rlMessage;
    private RelativeLayout rlMessageBis;
    private TrackListInfo trackListInfo;
    /**
     * Set on attach and cleared on detach; it gates starting the message swap and ends a running
     * chain at its next tick.
     */
    private boolean attachedToWindows = false;
    /**
     * True while the panels are meant to alternate; disableSwitch clears it, and so does a tick
     * that finds the view detached.
     */
    private boolean switchEnabled = false;
    private Handler handler = new Handler();
    /**
     * The only runnable allowed to act; an older runnable in a chain sees a different value and
     * returns without reposting.
     */
    private Runnable currentSwitch;
    /**
     * Last status delivered to onStatusChanged and null until the first callback, so
     * manageMessageBis treats the view as not playing until then even if the model is playing.
     */
    private AudioModel.Status status;

    public TrackListDetailButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this LinearLayout makes the inflated views its children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.track_list_button, this, true);
        ivLogo = (ImageView) findViewById(R.id.ivTrackListLogo);
        ivAlbum = (ImageView) findViewById(R.id.ivTrackListAlbum);
        tvMessage = (TextView) findViewById(R.id.tvTrackListMessage);
        tvMessageBis = (TextView) findViewById(R.id.tvTrackListMessageBis);
        tvTitle = (TextView) findViewById(R.id.tvTrackListTitle);
        tvArtist = (TextView) findViewById(R.id.tvTrackListArtist);
        pvButton = (PictoView) findViewById(R.id.pvTrackButton);
        pvButtonNext = (PictoView) findViewById(R.id.pvTrackNextButton);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
        rlMessageBis = (RelativeLayout) findViewById(R.id.rl_message_bis);

        // Logo, album art, message, title and artist all open the track list screen through the
        // same helper.
        ivLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListActivity();
            }
        });

        ivAlbum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListActivity();
            }
        });

        tvMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListActivity();
            }
        });

        tvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListActivity();
            }
        });

        tvArtist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTrackListActivity();
            }
        });

        // Set here as well as in bind, because bind returns early and skips this step while no
        // track list info is set.
        if (AudioModel.getInstance().canPlayNext())
            pvButtonNext.setVisibility(View.VISIBLE);
        else
            pvButtonNext.setVisibility(View.GONE);

        pvButtonNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Next does nothing while no track is loaded, even if the picto is visible.
                    if (AudioModel.getInstance().getCurrentTrackItem() != null) {
                        AudioModel.getInstance().playNext();
                    }
                } catch (GalrolixAudioException e) {
                    e.printStackTrace();
                } catch (GalrolixAudioUIException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        pvButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no current track, the click opens the track list screen for this view's
                    // list instead of calling play.
                    if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                        AudioModel.getInstance().pause();
                    } else {
                        if (AudioModel.getInstance().getCurrentTrackItem() == null) {
                            TracklistActivity.showActivity(Util.getCurrentActivity(), getTrackListInfo());
                        } else {
                            AudioModel.getInstance().play();
                        }
                    }
                } catch (GalrolixAudioException e) {
                    e.printStackTrace();
                } catch (GalrolixAudioUIException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs with trackListInfo still null, so the view starts hidden until setTrackListInfo
        // supplies a list.
        bind();
    }

    public TrackListDetailButton(Context context) {
        this(context, null);
    }

    public TrackListInfo getTrackListInfo() {
        return this.trackListInfo;
    }

    public void setTrackListInfo(TrackListInfo trackListInfo) {
        this.trackListInfo = trackListInfo;
        bind();
    }

    private void bind() {
        if (getTrackListInfo() == null) {
            setVisibility(GONE);
        } else {
            // The plugin's font is reapplied on every bind, so binding a list from another plugin
            // restyles the texts.
            Typeface font = AudioModel.getInstance().getFont(trackListInfo.getPlayerPluginClass());
            tvMessage.setTypeface(font);
            tvTitle.setTypeface(font);
            tvArtist.setTypeface(font);

            setVisibility(VISIBLE);
            ivLogo.setImageDrawable(AudioModel.getInstance().getPlayerLogoDark(getTrackListInfo().getPlayerPluginClass()));

            // With no current track, the logo and play label show. Otherwise the model's current
            // track item is shown, which may belong to a list other than this view's.
            if (AudioModel.getInstance().getCurrentTrackItem() == null) {
                ivLogo.setImageDrawable(AudioModel.getInstance().getPlayerLogoDark(getTrackListInfo().getPlayerPluginClass()));
                ivLogo.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.VISIBLE);
                ivAlbum.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvArtist.setVisibility(View.GONE);
                changeMessage(AudioModel.getInstance().getPlayLabel(getTrackListInfo()));
            } else {
                ivLogo.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                ivAlbum.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvArtist.setVisibility(View.VISIBLE);
                tvTitle.setText(AudioModel.getInstance().getCurrentTrackItem().getTitle());
                tvArtist.setText(AudioModel.getInstance().getCurrentTrackItem().getArtist());

                // The default cover goes in first so the previous track's art never stays up while
                // the new image loads; it is chosen by the current list's plugin, not this view's.
                ivAlbum.setImageDrawable(AudioModel.getInstance().getDefaultAlbumImage(AudioModel.getInstance().getCurrentTrackList().getPlayerPluginClass()));

                String url = AudioModel.getInstance().getCurrentTrackItem().getImageUrl();

                // A null url keeps the default cover, a cached image is used directly, and
                // otherwise the download task replaces the cover when it finishes.
                if(url != null ){
                    if(AudioModel.getInstance().getCurrentTrackItem().getImage() != null ) {
                        ivAlbum.setImageDrawable(AudioModel.getInstance().getCurrentTrackItem().getImage());
                    }else{
                        new DownloadImageTask(ivAlbum).execute(url);
                    }
                }

            }

            // The picto follows the model's live status, while the message swap below follows the
            // status field set by callbacks.
            if (AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                pvButton.setChar(PictoCollection.PAUSE);
            } else {
                pvButton.setChar(PictoCollection.PLAY);
            }

            if (AudioModel.getInstance().canPlayNext())
                pvButtonNext.setVisibility(View.VISIBLE);
            else
                pvButtonNext.setVisibility(View.GONE);

            // Runs on every bind, so the second panel's text and click action are rebuilt each
            // time.
            manageMessageBis();
        }
    }

    private void showTrackListActivity(){
        // Opens the playing list when there is one, so a tap on a view bound to another list still
        // shows what is playing.
        if( AudioModel.getInstance().getCurrentTrackList() == null)
            TracklistActivity.showActivity(Util.getCurrentActivity(), getTrackListInfo());
        else
            TracklistActivity.showActivity(Util.getCurrentActivity(),AudioModel.getInstance().getCurrentTrackList());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag lets toggleSwitchMessage and pending timer ticks tell whether the view is still
        // on screen.
        attachedToWindows = true;
        AudioModel.getInstance().addPlayerStateListener(this);
        AudioModel.getInstance().addPlayeTrackPositionListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag does not remove a pending tick from the handler; that tick ends the
        // chain when it runs.
        attachedToWindows = false;
        AudioModel.getInstance().removePlayeTrackPositionListener(this);
        AudioModel.getInstance().removePlayerStateListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTrackItemChanged(TrackItem currentTrackItem) {
        bind();
    }

    @Override
    public void onStatusChanged(AudioModel.Status status) {
        Log.d(TAG, "onStatusChanged : " + status);
        // Stored before bind because manageMessageBis reads this field, not the model's status.
        this.status = status;
        bind();
    }

    @Override
    public void onAuthenticated(Class<? extends IPlayerPlugin> playerPluginClass) {
        Log.d(TAG, "onAuthenticated");
        bind();
    }

    /**
     * Starts alternating when off; if already on, a call leaves it running, so successive binds
     * while playing keep it on.
     */
    private void toggleSwitchMessage() {
        // When detached, nothing is posted, so no tick runs for a view that is off screen.
        if(!attachedToWindows) return;
        if (!switchEnabled) {
            switchEnabled = true;
            // The first swap comes after three seconds and later swaps six seconds apart; a chain
            // started at 0 s swaps at 3 s, 9 s, 15 s and so on.
            currentSwitch = switchMessagesView(rlMessage, rlMessageBis);
            handler.postDelayed(currentSwitch, 3000);
        }
    }

    /**
     * Each tick swaps the two panels and schedules a runnable with them reversed, so the panels
     * alternate. Because stale runnables return at once, starting a new chain silences the old
     * one.
     */
    protected Runnable switchMessagesView(final RelativeLayout hide, final RelativeLayout show) {
        return new Runnable() {
            @Override
            public void run() {
                if(currentSwitch != this) return;
                // Once detached, the chain stops: switchEnabled is cleared and nothing is
                // reposted, so a later attach and playing bind start again with the three-second
                // delay.
                if (attachedToWindows) {
                    // When the switch is disabled, the tick still reposts without swapping, which
                    // keeps the chain alive until the view detaches or a new chain replaces it.
                    if (switchEnabled) {
                        // Animates the visibility change of both panels inside rlMain.
                        TransitionManager.beginDelayedTransition(rlMain);
                        hide.setVisibility(INVISIBLE);
                        show.setVisibility(VISIBLE);
                    }

                    Handler h = new Handler();
                    Runnable r = switchMessagesView(show, hide);

                    // currentSwitch moves to the new runnable before it is posted, which makes
                    // this runnable stale.
                    currentSwitch = r;
                    h.postDelayed(r, 6000);
                }else
                    switchEnabled = false;
            }
        };
    }


    @Override
    public void onTrackPositionChanged(int position) {

    }

    public void changeMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * Puts the main panel back in front; a pending tick, if any, keeps running but no longer
     * swaps.
     */
    public void disableSwitch() {
        switchEnabled = false;
        rlMessage.setVisibility(VISIBLE);
        rlMessageBis.setVisibility(INVISIBLE);
    }

    private void manageMessageBis() {
        Log.d(TAG, "manageMessageBis");
        // By the stored status the view is not playing, so the main panel stays and the second
        // panel is not configured.
        if (status != AudioModel.Status.PLAYING) {
            disableSwitch();
            return;
        }

        //activate the switch message
        toggleSwitchMessage();

        // The second panel's plugin comes from TracklistActivity.getPlayerPluginClass(), not from
        // this view's list. If that plugin supports sign-in and the user is not signed in, radio
        // playlists get the open-app label and other lists the authenticate label.
        if (AudioModel.getInstance().canAuthenticate(TracklistActivity.getPlayerPluginClass()) && !AudioModel.getInstance().isUserAuthenticated(TracklistActivity.getPlayerPluginClass())) {
            if (AudioModel.getInstance().getCurrentTrackList() != null && AudioModel.getInstance().getCurrentTrackList().getType() == TrackListInfo.TrackListType.PLAYLIST_RADIO) {
                tvMessageBis.setText(AudioModel.getInstance().getOpenAppLabel(TracklistActivity.getPlayerPluginClass()));
            } else {
                tvMessageBis.setText(AudioModel.getInstance().getAuthenticateLabel(TracklistActivity.getPlayerPluginClass()));
            }
            tvMessageBis.setTypeface(AudioModel.getInstance().getFont(TracklistActivity.getPlayerPluginClass()));
            rlMessageBis.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // For non-radio lists still unsigned, the click starts authentication;
                        // otherwise, including radio playlists, it stops playback if playing. Any
                        // failure is only logged.
                        if (AudioModel.getInstance().getCurrentTrackList() != null) {
                            if (AudioModel.getInstance().getCurrentTrackList().getType() != TrackListInfo.TrackListType.PLAYLIST_RADIO && !AudioModel.getInstance().isUserAuthenticated(TracklistActivity.getPlayerPluginClass())) {
                                AudioModel.getInstance().authenticate(TracklistActivity.getPlayerPluginClass(), Util.getCurrentBaseActivity());
                            } else if (AudioModel.getInstance() != null && AudioModel.getInstance().getStatus() == AudioModel.Status.PLAYING) {
                                AudioModel.getInstance().stop();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if(AudioModel.getInstance().getCurrentTrackList() == null){
            disableSwitch();
        } else {
            // Signed in or no sign-in needed: the panel offers to open the app when the model
            // allows it; otherwise it gets the label but the swap is turned off.
            if (AudioModel.getInstance().canOpenApp()) {
                tvMessageBis.setText(AudioModel.getInstance().getOpenAppLabel(TracklistActivity.getPlayerPluginClass()));
                rlMessageBis.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AudioModel.getInstance().openApp(Util.getCurrentBaseActivity());
                        } catch (GalrolixAudioException e) {
                            e.printStackTrace();
                        } catch (GalrolixAudioUIException e) {
                            e.printStackTrace();
                            // The toast uses the current base activity rather than this view's
                            // context, and a long duration.
                            Toast.makeText(Util.getCurrentBaseActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                tvMessageBis.setText(AudioModel.getInstance().getOpenAppLabel(TracklistActivity.getPlayerPluginClass()));
                disableSwitch();
            }
        }
    }

    /**
     * Downloads one image url on a background thread and sets the result on the given ImageView on
     * the main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // An empty url skips the network and falls through to the default cover in
            // onPostExecute.
            if(TextUtils.isEmpty(urldisplay)) return null;
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream returns null for data it cannot decode, which also leads to the
                // default cover.
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // The message is passed as text even when the exception has none.
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            if(result != null) {
                imageView.setImageBitmap(result);
            } else {
                // This cover serves both failed downloads and undecodable data, and replaces the
                // plugin's default album image set in bind.
                imageView.setImageDrawable(Util.getAppContext().getResources().getDrawable(R.drawable.track_default_cover));
            }
        }
    }
}

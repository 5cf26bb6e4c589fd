/*
 * A player screen for a radio stream, controlled through a remote service connection that
 * RadioModel holds. init draws the configured background, blurred, and the logo and default banner
 * texts, and reads the current play state and track info when the connection already exists. bind
 * wires the play/stop and cancel-loading taps to that connection. While the fragment is started, a
 * broadcast receiver for "actionRadioPlayer" keeps the play icon, the titles and the loading
 * indicator in step with the player; it is registered in onStart and removed in onStop.
 */
package com.galrolix.framework.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.RadioModel;
import com.galrolix.framework.utils.ImageUtils;
import com.galrolix.framework.utils.Resources;

public class NewRadioFragment extends BaseFragment<Void> {

    private  ImagePictoView btPlay;
    private TextView tvArtist;
    private TextView tvTitle;
    private ProgressBar pbLoad;
    private ImageView ivLogo;
    private ImageView ivBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.new_radio;
    }

    @Override
    public void init() {
        setAnalyticsViewName("Radio");

        ivBackground = (ImageView) getView().findViewById(R.id.ivBackground);
        int imageBackgroundId = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getImageBackgroundId();
        // A resource id of 0 means no image is configured, and the view is left as inflated.
        if(imageBackgroundId != 0) {
            // The background goes through ImageUtils.fastblur before display; the logo below is
            // shown as decoded.
            Bitmap bitmap = ImageUtils.fastblur(BitmapFactory.decodeResource(getResources(), imageBackgroundId), 1f, 3);
            ivBackground.setImageBitmap(bitmap);
        }

        ivLogo = (ImageView) getView().findViewById(R.id.ivLogo);
        int imageLogoRadioId = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getImageLogoRadioId();
        if(imageLogoRadioId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageLogoRadioId);
            ivLogo.setImageBitmap(bitmap);
        }

        btPlay = (ImagePictoView) getView().findViewById(R.id.btPlay);
        // Shows the Play icon before the service state is known.
        setPlaying(false);

        String s = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleBot();
        tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
        if(s != null) {
            tvTitle.setText(s);
        }

        s = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleTop();
        tvArtist = (TextView) getView().findViewById(R.id.tvArtist);
        if(s != null) {
            tvArtist.setText(s);
        }

        pbLoad = (ProgressBar) getView().findViewById(R.id.pbLoad);

        if(RadioModel.getInstance().getmConnectionInterfaceServiceRadio() != null) {
            try {
                // A RemoteException from these calls is only printed, so the defaults set above
                // stay on screen.
                setPlaying(RadioModel.getInstance().getmConnectionInterfaceServiceRadio().isPlaying());
                setMetaInfos(RadioModel.getInstance().getmConnectionInterfaceServiceRadio().getTitle(), RadioModel.getInstance().getmConnectionInterfaceServiceRadio().getArtist());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void load() throws Exception {
    }

    @Override
    public void bind() {
        btPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The connection is null-checked here, as in init.
                    if(RadioModel.getInstance().getmConnectionInterfaceServiceRadio() != null) {
                        RadioModel.getInstance().getmConnectionInterfaceServiceRadio().playStop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the progress bar asks the service to cancel the current loading.
        pbLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RadioModel.getInstance().getmConnectionInterfaceServiceRadio().cancel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        RadioModel.getInstance();
        IntentFilter intentFilter = new IntentFilter("actionRadioPlayer");
        // Broadcasts sent while the fragment is stopped are not received; init's read from the
        // service covers the state at creation.
        getActivity().registerReceiver(receiverRadio, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(receiverRadio);
    }

    private BroadcastReceiver receiverRadio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction() != null && intent.getAction().equals("actionRadioPlayer")) {
                Boolean bool = intent.getBooleanExtra("isPlaying", false);
                setPlaying(bool);
                String title = intent.getStringExtra("musicTitle");
                String artist = intent.getStringExtra("musicArtist");
                // Both title and artist non-empty shows them. Otherwise, while playing, the
                // loading text goes in the title and the artist is cleared. Otherwise the banner
                // defaults come back.
                if(title.length() > 0 && artist.length() > 0) {
                    setMetaInfos(title, artist);
                } else if(bool) {
                    setMetaInfos(Resources.StringResources.LOADING);
                } else {
                    setDefaultText();
                }
                boolean loading = intent.getBooleanExtra("loading", false);
                setLoading(loading);
                // This runs after the title branch, so a player that is neither playing nor
                // loading always ends on the defaults. Example: isPlaying false, loading false,
                // title "A", artist "B" sets the titles and then replaces each one whose default
                // is non-null.
                if(!bool && !loading) {
                    setDefaultText();
                }
            }
        }
    };

    /**
     * A null Boolean counts as not playing and shows Play.
     */
    private void setPlaying(Boolean bool) {
        if(bool != null && bool) {
            btPlay.setChar(PictoCollection.PAUSE);
        } else {
            btPlay.setChar(PictoCollection.PLAY);
        }
    }

    /**
     * A default that is null leaves the current text unchanged.
     */
    private void setDefaultText() {
        String s = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleBot();
        if(s != null) {
            tvTitle.setText(s);
        }
        s = GalrolixApp.getInstance().getConfiguration().getRadioConfiguration().getDefaultBannerTitleTop();
        if(s != null) {
            tvArtist.setText(s);
        }
    }

    /**
     * Null falls back to the defaults; otherwise only the title is shown and the artist line is
     * cleared.
     */
    private void setMetaInfos(String title) {
        if(title == null) {
            setDefaultText();
        } else {
            tvTitle.setText(title);
            tvArtist.setText(null);
        }
    }

    /**
     * Only non-null, non-empty values replace text; otherwise the previous text stays.
     */
    private void setMetaInfos(String title, String artist) {
        if(title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
        if(artist != null && !artist.isEmpty()) {
            tvArtist.setText(artist);
        }
    }

    /**
     * INVISIBLE keeps the button's space while the progress bar is shown; GONE takes the progress
     * bar out of the layout.
     */
    private void setLoading(boolean loading) {
        if(loading) {
            pbLoad.setVisibility(View.VISIBLE);
            btPlay.setVisibility(View.INVISIBLE);
        } else {
            pbLoad.setVisibility(View.GONE);
            btPlay.setVisibility(View.VISIBLE);
        }
    }

}

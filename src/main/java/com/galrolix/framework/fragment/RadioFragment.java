/*
 * Controls RadioService from a play/pause button. onStart binds to the service through its AIDL
 * interface and registers a receiver for "actionRadioPlayer" broadcasts, and onStop reverses both
 * steps. When the service connects, the fragment reads the current playing state and stream
 * metadata once; after that, broadcasts push the play state, title, artist and loading flag. Taps
 * on the button and on the progress bar go to playStop and cancel. When the service is neither
 * playing nor loading, the title falls back to the radio menu label.
 */
package com.galrolix.framework.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.service.RadioService;
import com.galrolix.framework.service.RadioService_Connection;
import com.galrolix.framework.utils.Resources;

public class RadioFragment  extends BaseFragment<Void> {


    private ImageButton btPlay;
    private TextView tvTitle;
    private TextView tvArtist;
    private ProgressBar pbLoad;

    /**
     * True from onServiceConnected until onServiceDisconnected; onStart reads it only to decide
     * whether to show the loading message.
     */
    private boolean mServiceRadioBound = false;
    /**
     * Null before onServiceConnected and again after onServiceDisconnected; both click handlers
     * check it.
     */
    private RadioService_Connection mConnectionInterfaceServiceRadio;

    @Override
    protected int getLayoutId()
    {
        return R.layout.radio;
    }

    @Override
    public void init()
    {
        this.setAnalyticsViewName("Radio");

        btPlay = (ImageButton) getView().findViewById(R.id.btPlay);
        tvTitle = (TextView) getView().findViewById(R.id.tvTitle);
        tvArtist = (TextView) getView().findViewById(R.id.tvArtist);
        pbLoad = (ProgressBar) getView().findViewById(R.id.pbLoad);
    }

    @Override
    public void bind() {
        btPlay.setOnClickListener(new View.OnClickListener() {// Action du bouton PLAY ou PAUSE
            @Override
            public void onClick(View view) {
                try {
                    // A tap before onServiceConnected, or after a disconnect, is ignored.
                    if (mConnectionInterfaceServiceRadio != null) {
                        mConnectionInterfaceServiceRadio.playStop();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // Cancels the stream loading
        pbLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mConnectionInterfaceServiceRadio != null) {
                        mConnectionInterfaceServiceRadio.cancel();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Bind to Service Interface AIDL Version
        if (!mServiceRadioBound) {
            // The loading message is hidden again in onServiceConnected.
            showMessage(Resources.StringResources.LOADING_PROGRESS);
        }


        Intent mSrv = new Intent(getActivity().getApplicationContext(), RadioService.class);
        // The service is bound through the application context, and onStop unbinds through that
        // same context. BIND_AUTO_CREATE starts the service if it is not running.
        getActivity().getApplicationContext().bindService(mSrv, mServiceRadioConnection, Context.BIND_AUTO_CREATE);

        // Registered on the activity and unregistered in onStop, so each start is paired with a
        // stop.
        getActivity().registerReceiver(receiverRadio, new IntentFilter("actionRadioPlayer"));
    }


    @Override
    public void onStop() {
        super.onStop();


        // Unbind from the radio service
        if (null != mConnectionInterfaceServiceRadio) {
            getActivity().getApplicationContext().unbindService(mServiceRadioConnection);
        }

        getActivity().unregisterReceiver(receiverRadio);
    }





    // Receives the player state broadcast by the radio service
    private BroadcastReceiver receiverRadio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("actionRadioPlayer")) {
                boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                setPlaying(isPlaying);

                String title = intent.getStringExtra("musicTitle");
                String artist = intent.getStringExtra("musicArtist");
                // Title and artist are shown together only when both are non-empty; otherwise the
                // title line shows a playing label or is cleared.
                if (title.length() > 0 && artist.length() > 0) {
                    setMetaInfos(title, artist);
                } else  {
                    if (isPlaying) {
                        setMetaInfos(Resources.StringResources.RADIO_PLAYING_FULL);
                    } else {
                        setMetaInfos("");
                    }
                }

                boolean isLoading = intent.getBooleanExtra("loading", false);
                setLoading(isLoading);

                // When the service is idle, this overrides any metadata set above with the menu
                // label.
                if (!isPlaying && !isLoading) {
                    setMetaInfos(Resources.StringResources.MENU_RADIO);
                }
            }
        }
    };

    // Create the conection to the Service Interface AIDL
    private ServiceConnection mServiceRadioConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            // asInterface turns the binder into the AIDL proxy that the click handlers call.
            mConnectionInterfaceServiceRadio = RadioService_Connection.Stub.asInterface(iBinder);
            mServiceRadioBound = true;

            hideMessage();

            // Both flags start false, so a RemoteException leaves whatever was read before it, and
            // an early failure ends with the menu label.
            boolean playing = false;
            boolean loading = false;
            try {
                playing = mConnectionInterfaceServiceRadio.isPlaying();
                loading = mConnectionInterfaceServiceRadio.isLoading();
                setPlaying(playing);
                // The one-argument setMetaInfos also clears the artist line.
                setMetaInfos(mConnectionInterfaceServiceRadio.getStreamMeta());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (!loading && !playing) {
                setMetaInfos(Resources.StringResources.MENU_RADIO);
            }
        }

        public void onServiceDisconnected(ComponentName arg0) {
            mServiceRadioBound = false;
            mConnectionInterfaceServiceRadio = null;
        }
    };

    /**
     * Shows the play icon when stopped and the pause icon when playing.
     */
    private void setPlaying(boolean isPlaying) {
        if (!isPlaying) {
            btPlay.setImageDrawable(Resources.DrawableResources.RADIO_PLAY());
        } else {
            btPlay.setImageDrawable(Resources.DrawableResources.RADIO_PAUSE());
        }
    }

    private void setMetaInfos(String title) {
        tvTitle.setText(title);
        tvArtist.setText("");
    }

    private void setMetaInfos(String title, String artist) {
        tvTitle.setText(title);
        tvArtist.setText(artist);
    }

    /**
     * While loading, the progress bar replaces the button. INVISIBLE keeps the button's space in
     * the layout, whereas the bar is GONE when not loading.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            pbLoad.setVisibility(View.VISIBLE);
            btPlay.setVisibility(View.INVISIBLE);
        } else {
            pbLoad.setVisibility(View.GONE);
            btPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void load() throws Exception {

    }
}

/*
 * Reacts to connectivity broadcasts by keeping the XMPP session in step with the network. When the
 * broadcast's network info reports CONNECTED, it asks the app to check the XMPP login. When the
 * extra is missing or reports any other state, it logs out of XMPP.
 */
package com.galrolix.framework.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;

public class NetworkService extends BroadcastReceiver {

	public NetworkService() {
		super();
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // A missing EXTRA_NETWORK_INFO counts as disconnected and takes the logout branch.
        if (currentNetworkInfo != null && currentNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
			Log.d("Galrolix", "NETWORK XMPP Check");
			GalrolixApp.getInstance().checkLoginXmpp();

			try {
				Log.d("Galrolix", "NETWORK Synchro");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// logout via disconnecting XMPP
			GalrolixApp.getInstance().getXmppService().logout();
		}
	}


}

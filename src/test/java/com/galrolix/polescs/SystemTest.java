/*
 * Before each test, the backend is started and reset and the chat server is started, so every test
 * begins from the same data. network builds a NetworkInfo for the requested state and broadcasts
 * it as the platform's connectivity change. The test signs in a member, then sends a connected and
 * a disconnected change, and watches the one chat service log in and drop its connection.
 */
package com.galrolix.polescs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.service.XmppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the system starts in the background: connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest extends AppTest {

    @Before
    public void servers() throws Exception {
        backend.BackendServer.start();
        backend.BackendServer.reset();
        backend.ChatServer.start();
    }

    /** The broadcast Android sends to the receiver the manifest declares for connectivity changes. */
    private static void network(NetworkInfo.State state) {
        // CONNECTED maps to DetailedState.CONNECTED and any other state to DISCONNECTED. The
        // network is always Wi-Fi, subtype 0 and available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        // Sent through the application, so receivers the manifest declares for CONNECTIVITY_ACTION
        // get it with the info in EXTRA_NETWORK_INFO.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void chatLogsInWhenTheNetworkComesAndOutWhenItGoes() {
        PushTest.member("claire.martin@acme.example");
        // The service instance is fetched once, and the same object is polled after both
        // broadcasts.
        XmppService chat = GalrolixApp.getInstance().getXmppService();
        network(NetworkInfo.State.CONNECTED);
        assertTrue(Host.runUntil(chat::isAuthenticated, 30000));

        network(NetworkInfo.State.DISCONNECTED);
        assertTrue(Host.runUntil(() -> !chat.isConnected(), 10000));
    }
}

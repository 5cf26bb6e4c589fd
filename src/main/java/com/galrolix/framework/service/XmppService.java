/*
 * Wraps one Smack TCP connection for chat. connect builds a fresh connection through init, opens
 * it, and turns on automatic reconnection with a listener that relays connection events. login
 * authenticates, attaches the ChatManager and the offline-message manager, and then pulls stored
 * messages. sendMessage caches one Chat per talk id, and every incoming message ends up as an
 * onReceiveMessage call. Results and failures reach callers through the IXmppListener list rather
 * than as exceptions. Calls must run connect (or login, which connects), then login, then
 * sendMessage, because chats and chatManager are only set along that path.
 */
package com.galrolix.framework.service;

import android.util.Log;

import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.listener.IXmppListener;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.offline.OfflineMessageManager;

/**
 * As ChatManagerListener it hooks chats opened by the other side, and as both message-listener
 * types it receives their messages.
 */
public class XmppService implements ChatManagerListener, ChatMessageListener, MessageListener {

    /**
     * Null before the first connect and after logout; init replaces it on every connect.
     */
    private XMPPTCPConnection connection;
    private ChatManager chatManager;
    /**
     * Maps a talk id (the part before "@") to its Chat. It is recreated empty in every init, so
     * cached chats never outlive their connection.
     */
    private Map<String, Chat> chats;
    private final List<IXmppListener> listeners;
    /**
     * Stays null until a login succeeds, and getUnreadMessages skips retrieval while it is null.
     */
    private OfflineMessageManager offlineMessageManager;
    private final String server;
    private final int port;

    public XmppService(String server, int port) {
        this.server = server;
        this.port = port;
        listeners = new ArrayList<IXmppListener>();
    }

    /**
     * Prepares but does not open a connection. It also sets the global reply timeout, which
     * affects every Smack connection in the process.
     */
    public void init() throws XMPPException {
        SmackConfiguration.setDefaultPacketReplyTimeout(Resources.NumberResources.XMPP_REPLY_TIMEOUT);

        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setServiceName("xmpp.example").setHost(server)
                .setPort(port).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build();

        // A static setting, so DIGEST-MD5 is left out of SASL negotiation for all connections, not
        // just this one.
        SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");

        // Reconnection is turned off before disconnecting, so the old connection's
        // ReconnectionManager does not reopen the connection being discarded.
        if (connection != null) {
            ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
            connection.disconnect();
        }
        connection = new XMPPTCPConnection(config);

        chats = new HashMap<String, Chat>();
    }

    /**
     * Never throws; every failure, including one from init, goes to listeners through fireError.
     * Each call creates a new connection, so the listener below is attached only to that
     * connection and only after connect succeeds.
     */
    public void connect() {
        try {
            init();

            connection.connect();

            // Sets the default fixed reconnection delay just before enabling automatic
            // reconnection for this connection.
            ReconnectionManager.setDefaultFixedDelay(10);
            ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
            connection.addConnectionListener(new ConnectionListener() {

                // connected, authenticated and reconnectionSuccessful all map to onReconnect, so
                // one reconnection cycle can notify a listener several times.
                @Override
                public void connected(XMPPConnection connection) {
                    android.util.Log.i("XMPPConnection", "CONNECTED");
                    for (IXmppListener listener : listeners) {
                        listener.onReconnect();
                    }
                }

                @Override
                public void authenticated(XMPPConnection connection, boolean resumed) {
                    android.util.Log.i("XMPPConnection", "AUTHENTIFICATED");
                    for (IXmppListener listener : listeners) {
                        listener.onReconnect();
                    }
                }

                // A normal close is reported as a ConnectException, so listeners handle an
                // intended close and a dropped link the same way.
                @Override
                public void connectionClosed() {
                    android.util.Log.i("XMPPConnection", "CONNECTION CLOSED");
                    for (IXmppListener listener : listeners) {
                        listener.onError(new ConnectException());
                    }
                }

                @Override
                public void connectionClosedOnError(Exception error) {
                    android.util.Log.i("XMPPConnection", "CONNECTION CLOSED ON ERROR"
                            + error.getMessage());
                    for (IXmppListener listener : listeners) {
                        listener.onError(error);
                    }
                }

                @Override
                public void reconnectionSuccessful() {
                    android.util.Log.i("XMPPConnection", "RECONNECTION SUCESS");
                    for (IXmppListener listener : listeners) {
                        listener.onReconnect();
                    }
                }

                // Countdown and failed attempts are only logged; listeners hear nothing until a
                // reconnection succeeds or the connection closes.
                @Override
                public void reconnectingIn(int seconds) {
                    android.util.Log.i("XMPPConnection", "RECONNECTING IN" + seconds);
                }

                @Override
                public void reconnectionFailed(Exception error) {
                    android.util.Log.i("XMPPConnection", "RECONNECTION FAILED" + error.getMessage());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // A ConnectionException lists every host address that was tried, so each host's own
            // cause is printed.
            if (ex instanceof SmackException.ConnectionException) {
                SmackException.ConnectionException error = (SmackException.ConnectionException) ex;
                List<HostAddress> hosts = error.getFailedAddresses();
                for (HostAddress host : hosts) {
                    host.getException().printStackTrace();
                }
            }
            fireError(ex);
        }
    }

    /**
     * Runs service discovery on the server before touching offline storage. Each stored message is
     * delivered with its delay stamp, so it keeps the time it was originally sent.
     */
    private void getUnreadMessages() {
        try {
            ServiceDiscoveryManager.getInstanceFor(connection).discoverInfo(null);

            if (offlineMessageManager != null && offlineMessageManager.getMessageCount() != 0) {
                List<Message> messages = offlineMessageManager.getMessages();
                for (Message message : messages) {
                    DelayInformation inf = (DelayInformation) message.getExtension("x",
                            "jabber:x:delay");
                    // Tries the legacy jabber:x:delay extension first, then urn:xmpp:delay. With
                    // neither present, the current server time is used.
                    if (inf == null) {
                        inf = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
                    }
                    fireMessageReceived(message, inf != null ? inf.getStamp()
                            : DateModel.getInstance().getServerDate(new Date()));
                }
            }
        } catch (Exception ex) {
            fireError(ex);
        }
    }

    /**
     * Null-safe, so it is false both before the first connect and after logout.
     */
    public boolean isConnected() {
        if (connection == null) {
            return false;
        } else {
            return connection.isConnected();
        }
    }

    public boolean isAuthenticated() {
        if (connection == null) {
            return false;
        } else {
            return connection.isAuthenticated();
        }
    }

    /**
     * A null or blank login is ignored silently. A failed connect, or an already authenticated
     * connection, is reported as UnknownHostException, so both cases look the same to listeners.
     */
    public void login(String login, String password) {
        if (login == null || login.trim().equals("")) {
            return;
        }
        if (!isConnected()) {
            connect();
        }
        if (!isConnected() || isAuthenticated()) {
            fireError(new UnknownHostException());
        } else {
            try {
                connection.login(login, password);
                chatManager = ChatManager.getInstanceFor(connection);
                chatManager.addChatListener(this);
                offlineMessageManager = new OfflineMessageManager(connection);
                // Reports the live connection state, which is true unless the link dropped right
                // after login.
                fireLogin(connection.isConnected());

                // Set offline for retrieving unread messages
                setStatus(false, "Test");

                // Depends on offlineMessageManager having been created a few lines earlier; any
                // error here is fired to listeners and does not abort the login.
                getUnreadMessages();

                // Set online
                setStatus(true, "Test");
            } catch (Exception ex) {
                ex.printStackTrace();
                fireError(ex);
            }
        }
    }

    /**
     * Requires a non-null connection. NotConnectedException is only printed and never reaches
     * listeners.
     */
    public void setStatus(boolean available, String status) {
        Presence.Type type = available ? Presence.Type.available : Presence.Type.unavailable;
        Presence presence = new Presence(type);

        presence.setStatus(status);
        try {
            connection.sendPacket(presence);
        } catch (SmackException.NotConnectedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears connection even when it was not connected, so the next login always goes through
     * connect and gets a fresh connection.
     */
    public void logout() {
        try {
            if (connection != null && connection.isConnected()) {
                connection.disconnect();
            }
            connection = null;
        } catch (Exception ex) {
            fireError(ex);
        }
    }

    /**
     * The Chat is created and cached before the authentication check, so it stays cached even when
     * that send fails. For talk id "abc" the chat JID is "abc@" followed by the environment's XMPP
     * domain. Every failure, including a NullPointerException before login, is fired to listeners
     * and then rethrown as an XMPPErrorException with undefined_condition.
     */
    public void sendMessage(String text, TalkProfile profile) throws XMPPException {
        try {
            Log.d("Galrolix", "XmppService.sendMessage : " + text);

            String talkId = profile.getTalkId();

            if (!chats.containsKey(talkId)) {
                Log.d("Galrolix", "Create chat : " + talkId);
                chats.put(talkId, chatManager.createChat(talkId + "@"
                        + GalrolixApp.getInstance().getEnvironment().getXmppDomain(), this));
            }

            if (isAuthenticated() == false) {
                throw new Exception("Not authenticated");
            }

            Chat chat = chats.get(talkId);
            Log.d("Galrolix", "Send message...");
            chat.sendMessage(text);
            Log.d("Galrolix", "Send message end.");

            fireMessageSent(text, profile);
        } catch (Exception ex) {
            fireError(ex);
            throw new XMPPException.XMPPErrorException(ex.getMessage(), new XMPPError(
                    XMPPError.Condition.undefined_condition));
        }
    }

    /**
     * Both delivery paths go through the one-argument fireMessageReceived, which filters out error
     * messages.
     */
    @Override
    public void processMessage(Message message) {
        fireMessageReceived(message);
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        fireMessageReceived(message);
    }

    /**
     * Only chats started by the other side need this as a listener; local chats get it when
     * sendMessage calls createChat.
     */
    @Override
    public void chatCreated(Chat chat, boolean locally) {
        if (!locally) {
            chat.addMessageListener(this);
        }
    }

    /**
     * Ignores duplicates, so a listener registered twice is notified only once.
     */
    public void addListener(IXmppListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IXmppListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void fireError(Exception error) {
        Log.d("Galrolix", "XmppService.fireError : " + error.toString());
        for (IXmppListener listener : listeners) {
            listener.onError(error);
        }
    }

    public void fireLogin(boolean successful) {
        for (IXmppListener listener : listeners) {
            listener.onLogin(successful);
        }
    }

    public void fireMessageSent(String text, TalkProfile sender) {
        for (IXmppListener listener : listeners) {
            listener.onSendMessage(text, sender);
        }
    }

    /**
     * Messages that carry an error are logged and never reach listeners. Others are stamped with
     * the server date for the current moment.
     */
    public void fireMessageReceived(Message message) {
        if (message.getError() != null) {
            Log.e("Galrolix",
                    "Error XMPP while receiving message : " + message.getError().toString());
        } else {
            fireMessageReceived(message, DateModel.getInstance().getServerDate(new Date()));
        }
    }

    /**
     * The sender id is the part of the from address before the first "@", so "abc@host/res"
     * becomes "abc"; an address with no "@" is passed whole.
     */
    public void fireMessageReceived(Message message, Date receivedDate) {
        for (IXmppListener listener : listeners) {
            listener.onReceiveMessage(message.getBody(), message.getFrom().split("@")[0],
                    receivedDate);
        }
    }
}

/*
 * Lets a client control a radio player that runs in another process. Each of the seven methods
 * becomes one binder transaction, with codes numbered from FIRST_CALL_TRANSACTION. The Proxy
 * writes the interface token and sends the code, and the Stub's onTransact checks the token, runs
 * the method and writes a no-exception marker followed by the result. The Proxy reads the marker
 * with readException, which raises any exception the service threw, and only then reads the value.
 * Both sides must therefore keep this order and the same codes.
 */
package com.galrolix.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The radio service's binder interface, written as aidl would generate it for RadioService_Connection.aidl:
 * the Stub is the service's binder, and asInterface gives callers in the same process that binder
 * itself, or a Proxy that sends each call as a transaction to a binder of another process.
 */
public interface RadioService_Connection extends IInterface {

    void playStop() throws RemoteException;

    void cancel() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isLoading() throws RemoteException;

    String getTitle() throws RemoteException;

    String getArtist() throws RemoteException;

    String getStreamMeta() throws RemoteException;

    abstract class Stub extends Binder implements RadioService_Connection {
        /**
         * Written by the Proxy as the interface token, checked by enforceInterface and registered
         * by attachInterface. All three must use this same string or calls are rejected or not
         * found locally.
         */
        private static final String DESCRIPTOR = "com.galrolix.framework.service.RadioService_Connection";
        // Transaction codes, in the order the methods are declared.
        static final int TRANSACTION_playStop = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_cancel = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isLoading = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getTitle = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getArtist = IBinder.FIRST_CALL_TRANSACTION + 5;
        /**
         * onTransact treats every code from TRANSACTION_playStop to this one as a method call. A
         * new method therefore needs the next code and a wider range check there.
         */
        static final int TRANSACTION_getStreamMeta = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // Registers this object so that queryLocalInterface returns it, which is how
            // asInterface recognises a binder from the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static RadioService_Connection asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives null rather than a Proxy, so callers must check the result.
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RadioService_Connection) {
                return (RadioService_Connection) local;
            }
            // Any binder without a local RadioService_Connection is wrapped, so each call becomes
            // a transaction.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the seven method codes, such as the framework's dump request, go to
            // Binder's own handling.
            if (code < TRANSACTION_playStop || code > TRANSACTION_getStreamMeta) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws a SecurityException when the parcel's token is not DESCRIPTOR, so nothing is
            // read from a foreign parcel.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_playStop: playStop(); reply.writeNoException(); break;
                case TRANSACTION_cancel: cancel(); reply.writeNoException(); break;
                // A boolean travels as an int, 1 or 0, which the Proxy reads back as readInt() !=
                // 0.
                case TRANSACTION_isPlaying: boolean playing = isPlaying(); reply.writeNoException(); reply.writeInt(playing ? 1 : 0); break;
                case TRANSACTION_isLoading: boolean loading = isLoading(); reply.writeNoException(); reply.writeInt(loading ? 1 : 0); break;
                case TRANSACTION_getTitle: String title = getTitle(); reply.writeNoException(); reply.writeString(title); break;
                case TRANSACTION_getArtist: String artist = getArtist(); reply.writeNoException(); reply.writeString(artist); break;
                // Only TRANSACTION_getStreamMeta can reach default, because the range check above
                // admits no other code.
                default: String meta = getStreamMeta(); reply.writeNoException(); reply.writeString(meta); break;
            }
            return true;
        }

        private static class Proxy implements RadioService_Connection {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one call and returns its reply, to be read then recycled by the caller. */
            private Parcel call(int code) throws RemoteException {
                // Both parcels come from the framework pool. Data is always recycled in finally,
                // but reply is recycled only on failure, because on success the caller still has
                // to read it.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call wait for the reply. A dead remote process surfaces
                    // here as a RemoteException.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private String callString(int code) throws RemoteException {
                Parcel reply = call(code);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel reply = call(code);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void playStop() throws RemoteException { call(TRANSACTION_playStop).recycle(); }

            @Override
            public void cancel() throws RemoteException { call(TRANSACTION_cancel).recycle(); }

            @Override
            public boolean isPlaying() throws RemoteException { return callBoolean(TRANSACTION_isPlaying); }

            @Override
            public boolean isLoading() throws RemoteException { return callBoolean(TRANSACTION_isLoading); }

            @Override
            public String getTitle() throws RemoteException { return callString(TRANSACTION_getTitle); }

            @Override
            public String getArtist() throws RemoteException { return callString(TRANSACTION_getArtist); }

            @Override
            public String getStreamMeta() throws RemoteException { return callString(TRANSACTION_getStreamMeta); }
        }
    }
}

/*
 * Carries the listener's two updates from the agent service back to the client as one-way Binder
 * transactions. The client implements Stub; the service holds a Proxy from asInterface, whose
 * calls return without waiting for the listener to run. Both updates use one parcel layout: the
 * line, then two strings. Because no reply is sent, an exception in the listener never reaches the
 * service.
 */
package com.telvivik.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The agent service's report of an agent action's outcome, sent one-way like IConfigCallback.
 */
public interface IBroadsoftAgentUpdateListener extends IInterface {
    void normalUpdate(int line, String status, String result) throws RemoteException;

    void hotelGuestUpdate(int line, String number, String result) throws RemoteException;

    public static abstract class Stub extends Binder implements IBroadsoftAgentUpdateListener {
        /**
         * Checked by enforceInterface and used by queryLocalInterface to find a listener in the
         * same process.
         */
        private static final String DESCRIPTOR = "com.telvivik.config.IBroadsoftAgentUpdateListener";

        /**
         * Must match between this Proxy and any Stub that receives its transactions.
         */
        static final int TRANSACTION_normalUpdate = 1;
        static final int TRANSACTION_hotelGuestUpdate = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Gives the local listener when it lives in this process, otherwise a new Proxy; null
         * stays null.
         */
        public static IBroadsoftAgentUpdateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBroadsoftAgentUpdateListener) {
                return (IBroadsoftAgentUpdateListener) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_normalUpdate:
                data.enforceInterface(DESCRIPTOR);
                // A one-way call has no reply parcel, so unlike the manager's Stub nothing is
                // written back, not even the no-exception header.
                this.normalUpdate(data.readInt(), data.readString(), data.readString());
                return true;

            case TRANSACTION_hotelGuestUpdate:
                data.enforceInterface(DESCRIPTOR);
                this.hotelGuestUpdate(data.readInt(), data.readString(), data.readString());
                return true;
            }

            // Codes other than the two updates fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBroadsoftAgentUpdateListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void normalUpdate(int line, String status, String result) throws RemoteException {
                send(TRANSACTION_normalUpdate, line, status, result);
            }

            @Override
            public void hotelGuestUpdate(int line, String number, String result) throws RemoteException {
                send(TRANSACTION_hotelGuestUpdate, line, number, result);
            }

            /**
             * Both updates carry a line and two strings, in that order, and wait for no reply.
             */
            private void send(int code, int line, String text, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(line);
                    _data.writeString(text);
                    _data.writeString(result);
                    // FLAG_ONEWAY with a null reply parcel makes transact return without waiting
                    // for the listener.
                    mRemote.transact(code, _data, null, FLAG_ONEWAY);
                } finally {
                    // Only the request parcel exists, so it is the only one recycled.
                    _data.recycle();
                }
            }
        }
    }
}

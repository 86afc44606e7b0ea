/*
 * Carries the agent service's calls across processes as Binder transactions. A client gets an
 * IBroadsoftAgentManager from Stub.asInterface: the service object itself when the binder lives in
 * this process, otherwise a Proxy. The Proxy writes the interface token and each argument into a
 * Parcel, then transacts it under the matching code and waits. Stub.onTransact checks the token,
 * reads the arguments back in the same order, calls the implementation and writes the no-exception
 * header, followed by the int for getAgentStatus. Proxy and Stub must agree on every code and
 * argument order, or the two sides misread each other's parcels.
 */
package com.telvivik.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The agent service, published as BroadsoftAgentManager.SERVICE_BROADSOFT_AGENT. It reports the
 * outcome of each action to the IBroadsoftAgentUpdateListener last set.
 */
public interface IBroadsoftAgentManager extends IInterface {
    /**
     * The listener crosses as a strong binder; null is written as a null binder, and the service
     * side gets null back because asInterface returns null for it.
     */
    void setUpdateListener(IBroadsoftAgentUpdateListener listener) throws RemoteException;

    void setNormalAgentAction(int line, String status) throws RemoteException;

    /**
     * The int and the three strings are written in this order and onTransact reads them in the
     * same order, so reordering parameters on one side only would swap number, passwd and action.
     */
    void setHotelGuestAction(int line, String number, String passwd, String action) throws RemoteException;

    /**
     * @return one of BroadsoftAgentManager's STATUS_ values
     */
    int getAgentStatus() throws RemoteException;

    /**
     * Asks the service to report the current state to the listener again.
     */
    void notifyUpdate() throws RemoteException;

    /**
     * Service side. Every call is two-way: the caller waits for the reply parcel.
     */
    public static abstract class Stub extends Binder implements IBroadsoftAgentManager {
        /**
         * Written first in every request and checked by enforceInterface; it is also the key
         * queryLocalInterface uses to find an implementation in the same process.
         */
        private static final String DESCRIPTOR = "com.telvivik.config.IBroadsoftAgentManager";

        /**
         * The Proxy sends these codes and onTransact switches on them, so a client and a service
         * built with different numbers would run the wrong method.
         */
        static final int TRANSACTION_setUpdateListener = 1;
        static final int TRANSACTION_setNormalAgentAction = 2;
        static final int TRANSACTION_setHotelGuestAction = 3;
        static final int TRANSACTION_getAgentStatus = 4;
        static final int TRANSACTION_notifyUpdate = 5;

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface on this object's own binder
            // return it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local implementation when one is registered;
         * otherwise it wraps the binder in a new Proxy on every call.
         */
        public static IBroadsoftAgentManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBroadsoftAgentManager) {
                return (IBroadsoftAgentManager) iin;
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
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            case TRANSACTION_setUpdateListener:
                data.enforceInterface(DESCRIPTOR);
                this.setUpdateListener(IBroadsoftAgentUpdateListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case TRANSACTION_setNormalAgentAction:
                data.enforceInterface(DESCRIPTOR);
                this.setNormalAgentAction(data.readInt(), data.readString());
                reply.writeNoException();
                return true;

            case TRANSACTION_setHotelGuestAction:
                data.enforceInterface(DESCRIPTOR);
                this.setHotelGuestAction(data.readInt(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;

            // The braces keep result local to this case.
            case TRANSACTION_getAgentStatus: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getAgentStatus();
                reply.writeNoException();
                // The result follows the no-exception header, matching the Proxy's readException
                // and then readInt.
                reply.writeInt(result);
                return true;
            }

            case TRANSACTION_notifyUpdate:
                data.enforceInterface(DESCRIPTOR);
                this.notifyUpdate();
                reply.writeNoException();
                return true;
            }

            // Any other code falls to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBroadsoftAgentManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Hands back the remote binder, not this Proxy, so passing the proxy into another
                // call sends the service's own binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setUpdateListener(IBroadsoftAgentUpdateListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_setUpdateListener, _data);
            }

            @Override
            public void setNormalAgentAction(int line, String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(line);
                _data.writeString(status);
                call(TRANSACTION_setNormalAgentAction, _data);
            }

            @Override
            public void setHotelGuestAction(int line, String number, String passwd, String action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(line);
                _data.writeString(number);
                _data.writeString(passwd);
                _data.writeString(action);
                call(TRANSACTION_setHotelGuestAction, _data);
            }

            @Override
            public int getAgentStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make the call block until the reply arrives; readException
                    // rethrows an exception the service reported before the int is read.
                    mRemote.transact(TRANSACTION_getAgentStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyUpdate() throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_notifyUpdate, _data);
            }

            /**
             * Sends a call that returns nothing, waits for its reply and rethrows the service's
             * exception, if any. Both parcels are recycled.
             */
            private void call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

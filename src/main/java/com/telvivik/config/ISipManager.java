/*
 * Carries two read-only queries to the SIP service as synchronous Binder transactions that each
 * answer an int. Stub.asInterface gives the local implementation or a Proxy. The Proxy sends the
 * interface token and, for getSipRegisterStatus, the line number; callForInt then reads the
 * exception header and the int that onTransact wrote.
 */
package com.telvivik.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The SIP service, published as SipManager.SERVICE_TELVIVIK_SIP.
 */
public interface ISipManager extends IInterface {
    /**
     * @return the line's registration status; 200 is registered
     */
    int getSipRegisterStatus(int line) throws RemoteException;

    int getSipLineCount() throws RemoteException;

    /**
     * Service side. Both calls are two-way and answer an int.
     */
    public static abstract class Stub extends Binder implements ISipManager {
        /**
         * Checked at the start of each request and used to find an implementation in the same
         * process.
         */
        private static final String DESCRIPTOR = "com.telvivik.config.ISipManager";

        /**
         * Shared by the Proxy and onTransact, so both sides must be built with the same numbers.
         */
        static final int TRANSACTION_getSipRegisterStatus = 1;
        static final int TRANSACTION_getSipLineCount = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local service when one is registered, otherwise a new Proxy.
         */
        public static ISipManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISipManager) {
                return (ISipManager) iin;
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

            case TRANSACTION_getSipRegisterStatus: {
                data.enforceInterface(DESCRIPTOR);
                // The line number is the only argument and is read as the Proxy wrote it.
                int result = this.getSipRegisterStatus(data.readInt());
                reply.writeNoException();
                // The answer follows the no-exception header, the order callForInt reads them in.
                reply.writeInt(result);
                return true;
            }

            case TRANSACTION_getSipLineCount: {
                data.enforceInterface(DESCRIPTOR);
                int result = this.getSipLineCount();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            }

            // Other codes fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISipManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this Proxy.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getSipRegisterStatus(int line) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(line);
                // callForInt recycles _data, so it must not be used after this call.
                return callForInt(TRANSACTION_getSipRegisterStatus, _data);
            }

            @Override
            public int getSipLineCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return callForInt(TRANSACTION_getSipLineCount, _data);
            }

            /**
             * Sends a call, waits for its reply and reads the int answer after rethrowing the
             * service's exception, if any. Both parcels are recycled.
             */
            private int callForInt(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    // Flags of 0 make this a blocking call that waits for the reply.
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Carries the config service's calls across processes as Binder transactions. Stub.asInterface
 * gives the in-process implementation or a Proxy. The Proxy writes the interface token and the
 * arguments into a request parcel, transacts it synchronously, rethrows any exception from the
 * reply and, for getConfig, reads the string result. Stub.onTransact reverses this, reading
 * arguments in the same order and writing the exception header before any result. Callbacks
 * registered with addCallback cross as binders, so the service holds IConfigCallback objects
 * through which it can call the client back.
 */
package com.telvivik.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The config service, published as ConfigManager.SERVICE_TELVIVIK_CONFIG. Items are addressed by
 * module, submodule and item name, and every value is text.
 */
public interface IConfigManager extends IInterface {
    String getConfig(String module, String subModule, String item) throws RemoteException;

    void setConfig(String module, String subModule, String item, String value) throws RemoteException;

    /**
     * Addresses the item by an int index within the submodule rather than by item name.
     */
    void deleteConfig(String module, String subModule, int index) throws RemoteException;

    /**
     * The boolean crosses as an int, 1 for true and 0 for false, and the Stub reads any non-zero
     * value as true.
     */
    void saveConfig(boolean mode) throws RemoteException;

    void clearConfig() throws RemoteException;

    /**
     * @param modules module names, comma-separated
     */
    void selectModuleReset(String modules) throws RemoteException;

    /**
     * For a callback in another process, the service's asInterface builds a new Proxy on each
     * call, so the object removeCallback delivers is not the one addCallback delivered; matching
     * has to go by asBinder().
     */
    void addCallback(IConfigCallback cb) throws RemoteException;

    void removeCallback(IConfigCallback cb) throws RemoteException;

    /**
     * Service side. Every call is two-way: the caller waits for the reply parcel, which carries
     * the exception state and then the result, if any.
     */
    public static abstract class Stub extends Binder implements IConfigManager {
        /**
         * Written first in every request and checked by enforceInterface; also the key for finding
         * a same-process implementation.
         */
        private static final String DESCRIPTOR = "com.telvivik.config.IConfigManager";

        /**
         * These codes are the wire protocol between Proxy and onTransact; renumbering one side
         * only sends calls to the wrong method.
         */
        static final int TRANSACTION_getConfig = 1;
        static final int TRANSACTION_setConfig = 2;
        static final int TRANSACTION_deleteConfig = 3;
        static final int TRANSACTION_saveConfig = 4;
        static final int TRANSACTION_clearConfig = 5;
        static final int TRANSACTION_selectModuleReset = 6;
        static final int TRANSACTION_addCallback = 7;
        static final int TRANSACTION_removeCallback = 8;

        /**
         * Registering under DESCRIPTOR lets asInterface return this object unwrapped to callers in
         * the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local implementation when queryLocalInterface
         * finds one; otherwise each call wraps the binder in a new Proxy.
         */
        public static IConfigManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IConfigManager) {
                return (IConfigManager) iin;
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
            // Answers the framework's descriptor query, which carries no token to enforce.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            // The three strings are read as module, subModule and item, the order in which the
            // Proxy wrote them.
            case TRANSACTION_getConfig: {
                data.enforceInterface(DESCRIPTOR);
                String result = this.getConfig(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                // The string follows the no-exception header because the Proxy calls readException
                // before readString.
                reply.writeString(result);
                return true;
            }

            case TRANSACTION_setConfig:
                data.enforceInterface(DESCRIPTOR);
                this.setConfig(data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                return true;

            case TRANSACTION_deleteConfig:
                data.enforceInterface(DESCRIPTOR);
                this.deleteConfig(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;

            case TRANSACTION_saveConfig:
                data.enforceInterface(DESCRIPTOR);
                // Reads back the 1 or 0 that the Proxy wrote for the boolean.
                this.saveConfig(data.readInt() != 0);
                reply.writeNoException();
                return true;

            case TRANSACTION_clearConfig:
                data.enforceInterface(DESCRIPTOR);
                this.clearConfig();
                reply.writeNoException();
                return true;

            case TRANSACTION_selectModuleReset:
                data.enforceInterface(DESCRIPTOR);
                this.selectModuleReset(data.readString());
                reply.writeNoException();
                return true;

            case TRANSACTION_addCallback:
                data.enforceInterface(DESCRIPTOR);
                // A null binder becomes a null callback here, because asInterface returns null for
                // it.
                this.addCallback(IConfigCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case TRANSACTION_removeCallback:
                data.enforceInterface(DESCRIPTOR);
                this.removeCallback(IConfigCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }

            // Codes not handled above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IConfigManager {
            /**
             * The remote service's binder; every call in this Proxy is sent through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this Proxy, so the binder identity
                // survives being passed on.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getConfig(String module, String subModule, String item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(module);
                    _data.writeString(subModule);
                    _data.writeString(item);
                    // Flags of 0 make the call block until the service has written the reply.
                    mRemote.transact(TRANSACTION_getConfig, _data, _reply, 0);
                    // An exception the service reported is rethrown here, before the result string
                    // is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setConfig(String module, String subModule, String item, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(module);
                _data.writeString(subModule);
                _data.writeString(item);
                _data.writeString(value);
                call(TRANSACTION_setConfig, _data);
            }

            @Override
            public void deleteConfig(String module, String subModule, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(module);
                _data.writeString(subModule);
                _data.writeInt(index);
                call(TRANSACTION_deleteConfig, _data);
            }

            @Override
            public void saveConfig(boolean mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                // A boolean has no direct parcel form here, so it travels as an int.
                _data.writeInt(mode ? 1 : 0);
                call(TRANSACTION_saveConfig, _data);
            }

            @Override
            public void clearConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                call(TRANSACTION_clearConfig, _data);
            }

            @Override
            public void selectModuleReset(String modules) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeString(modules);
                call(TRANSACTION_selectModuleReset, _data);
            }

            @Override
            public void addCallback(IConfigCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                // A null callback is sent as a null binder rather than failing on asBinder().
                _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_addCallback, _data);
            }

            @Override
            public void removeCallback(IConfigCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                call(TRANSACTION_removeCallback, _data);
            }

            /**
             * Sends a call that returns nothing, waits for its reply and rethrows the service's
             * exception, if any. Both parcels are recycled.
             */
            private void call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    // A blocking transact; readException then turns a reported service exception
                    // into one thrown here.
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

/*
 * Defines four one-way configuration notifications and carries them across processes with Binder.
 * A sender wraps the peer's IBinder with Stub.asInterface and gets either the local object or a
 * Proxy. The Proxy writes an interface token and the arguments into a Parcel and sends them with
 * FLAG_ONEWAY, so each call returns without waiting for or reading a reply. On the receiving side,
 * onTransact in the concrete Stub subclass checks the token, reads the arguments in the same order
 * and calls the matching method. Transaction codes and DESCRIPTOR must match on both ends.
 */
package com.telvivik.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 配置修改消息回调
 */
public interface IConfigCallback extends IInterface {
    /**
     * 修改了配置
     * 
     * @param module
     * @param submodule
     * @param item
     * @throws RemoteException
     */
    void onUpdate(String module, String submodule, String item) throws RemoteException;

    /**
     * 修改配置发生错误
     * 
     * @param module
     * @param submodule
     * @param item
     * @param error
     * @throws RemoteException
     */
    void onError(String module, String submodule, String item, int error) throws RemoteException;

    /**
     * 某一模块更新
     * 
     * @param moduleName 
     * @param subModuleName
     * @throws RemoteException
     */
    void onModuleUpdated(String moduleName, String subModuleName) throws RemoteException;
    
    /**
     * 配置保存完成后回调
     * 
     * @throws RemoteException
     */
    void onSaveFinished() throws RemoteException;

    /**
     * Receiver-side base class; subclasses implement the four callbacks and are handed out as the
     * binder itself.
     */
    public static abstract class Stub extends Binder implements IConfigCallback {
        private static final String DESCRIPTOR = "com.telvivik.config.IConfigCallback";
        /**
         * Codes 1 to 4 are the wire identifiers shared by Proxy and onTransact; a peer using other
         * values would trigger the wrong method.
         */
        static final int TRANSACTION_onUpdate = 1; // 修改了配置
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onModuleUpdated = 3;
        static final int TRANSACTION_onSaveFinished = 4; // 配置保存完成

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it in the
            // same process, so asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IConfigCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // In the same process this finds the Stub itself and calls go direct with no
            // parceling; across processes it is null and a Proxy is built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IConfigCallback) {
                return (IConfigCallback) iin;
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
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered with DESCRIPTOR.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;

            // Reads must follow the Proxy's write order exactly: module, submodule, item.
            case TRANSACTION_onUpdate:
                // Checks the token written by writeInterfaceToken and throws SecurityException
                // when it does not match.
                data.enforceInterface(DESCRIPTOR);

                String module = data.readString();
                String submodule = data.readString();
                String item = data.readString();

                this.onUpdate(module, submodule, item);
                return true;

            case TRANSACTION_onError:
                data.enforceInterface(DESCRIPTOR);

                // These locals were declared in the onUpdate case, because all cases share one
                // switch scope.
                module = data.readString();
                submodule = data.readString();
                item = data.readString();
                // The int comes after the three strings, matching Proxy.onError.
                int error = data.readInt();

                this.onError(module, submodule, item, error);
                return true;

            case TRANSACTION_onModuleUpdated:
                data.enforceInterface(DESCRIPTOR);

                String moduleName = data.readString();
                String subModuleName = data.readString();

                this.onModuleUpdated(moduleName, subModuleName);
                return true;

            case TRANSACTION_onSaveFinished:
                data.enforceInterface(DESCRIPTOR);

                this.onSaveFinished();
                return true;
            }

            // Unknown codes go to Binder's default handling, which covers framework codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sender-side wrapper around a remote IBinder; each method marshals its arguments in the
         * order Stub reads them.
         */
        private static class Proxy implements IConfigCallback {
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
            public void onUpdate(String module, String submodule, String item) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(module);
                    _data.writeString(submodule);
                    _data.writeString(item);

                    // The reply is null because FLAG_ONEWAY sends without waiting, so exceptions
                    // thrown by the receiver never reach this caller.
                    mRemote.transact(TRANSACTION_onUpdate, _data, null, FLAG_ONEWAY);
                } finally {
                    // The finally block returns the pooled Parcel even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(String module, String submodule, String item, int error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(module);
                    _data.writeString(submodule);
                    _data.writeString(item);
                    _data.writeInt(error);

                    mRemote.transact(TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onModuleUpdated(String module, String submodule) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(module);
                    _data.writeString(submodule);

                    mRemote.transact(TRANSACTION_onModuleUpdated, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onSaveFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Only the token is sent; the receiver calls onSaveFinished with no arguments.
                    mRemote.transact(TRANSACTION_onSaveFinished, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}

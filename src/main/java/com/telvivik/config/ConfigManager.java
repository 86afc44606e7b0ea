/*
 * Client-side singleton for a binder config service registered as telvivik_config. It offers
 * string and int reads, writes, deletes, saves, clears and module resets, all keyed by module, sub
 * module and item. getService fetches the service proxy lazily, links a DeathListener and
 * registers one InternalCallback with the service. A RemoteException in any call, or the death
 * notice, clears the proxy, so the next call fetches it and registers again. Service notices
 * arrive on binder threads in InternalCallback, which wraps them in messages for CallbackHandler,
 * and that handler fans them out to the registered listener lists on its own thread.
 */
package com.telvivik.config;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager implements DeathListener.DeathCallbak {

    private static final String TAG = "ConfigManager";
    /**
     * Off by default; when set, reads and writes log their module, sub module, item and value.
     */
    private static boolean DEBUG = false;

    private static final int MSG_ON_ERROR = 1;
    private static final int MSG_UPDATE_CONFIG = 2;
    private static final int MSG_MODULE_UPDATED = 3;
    /**
     * CallbackHandler switches on these codes, and each InternalCallback method sends one of them.
     */
    private static final int MSG_SAVE_FINISHED = 4;
    // the default service name
    public static final String SERVICE_TELVIVIK_CONFIG = "telvivik_config";

    private static ConfigManager sInstance;
    /**
     * Created along with the singleton, so it is bound to the Looper of the thread that first
     * calls getInstance. That thread must have a Looper, and every listener below runs on it.
     */
    private Handler mHandler = new CallbackHandler();
    private DeathListener mDeathListener = null;

    /**
     * Null until first use, and again after a failed call or the service's death; getService
     * refills it.
     */
    private IConfigManager mService;

    private boolean mCallbackAdded;
    /**
     * One stub lives as long as the singleton, so each re-registration after a reconnect hands the
     * service the same object.
     */
    private InternalCallback mInternalCallback = new InternalCallback();
    /**
     * Copy-on-write lists let the handler iterate while other threads add or remove listeners; a
     * listener added during a dispatch is called from the next message on.
     */
    private CopyOnWriteArrayList<ConfigCallback> mCallbacks
            = new CopyOnWriteArrayList<ConfigCallback>();

    private CopyOnWriteArrayList<ErrorCallback> mErrorCallbacks
            = new CopyOnWriteArrayList<ErrorCallback>();
    private CopyOnWriteArrayList<ModuleCallback> mModuleCallbacks
            = new CopyOnWriteArrayList<ModuleCallback>();


    private CopyOnWriteArrayList<OnSaveFinishedListener> mSaveFinishedListeners
            = new CopyOnWriteArrayList<OnSaveFinishedListener>();

    /**
     * Written on a binder thread in onError and read from other threads, hence volatile.
     */
    private volatile int mErrorCode;

    public interface OnSaveFinishedListener {
        public void onSaveFinished();
    }

    public interface ConfigCallback {
        void onUpdate(String module, String submodule, String item);
    }
    
    public interface ModuleCallback {
        void onUpdated(String module, String submodule);
    }

    public interface ErrorCallback {
        void onError(String module, String sub_module, String item);
    }

    /**
     * Use {@link ConfigManager#getInstance()} instead.
     */
    private ConfigManager() {

    }

    /**
     * Synchronized so that concurrent first calls still create one instance.
     */
    public final static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    @Override
    public synchronized void onServerDied() {
        Log.w(TAG, "Config Service died!");
        // A second notice finds the listener already gone.
        if (mDeathListener != null)
            mDeathListener.release();
        mService = null;
        mDeathListener = null;
    }

    /**
     * Synchronized so two threads cannot both fetch a proxy and link two listeners. If the service
     * is not yet registered, the proxy stays null, callers fall back to their defaults, and the
     * lookup is tried again on the next call.
     */
    private synchronized IConfigManager getService() {
        if (mService == null) {
            mService = IConfigManager.Stub.asInterface(
                    ServiceManager.getService(SERVICE_TELVIVIK_CONFIG));
            if (mService != null) {
                IBinder b = mService.asBinder();
                // A failed call dropped the proxy but left its listener linked.
                if (mDeathListener != null)
                    mDeathListener.release();
                mDeathListener = new DeathListener(b, this);
                // This calls getService again under the same lock. Since mService is already set,
                // it returns this proxy instead of looking it up a second time.
                internalAddCallback();
            }
        }

        return mService;
    }

    /**
     * get config string from the config service.
     * 
     * @param module The module name.
     * @param subModule The sub module name.
     * @param item string config name.
     * @return configuration item string value.
     */
    public String getStringConfig(String module, String subModule, String item) {
        // param validation.
        module   = module == null ? "":module;
        // A null argument becomes an empty string, so the service never receives null.
        subModule = subModule == null? "":subModule;
        item     = item == null? "":item;

        // Stays empty when the service is unreachable or the call fails, so to a caller those
        // cases look like an empty value.
        String itemValue = "";
        IConfigManager service = getService();

        if (service != null) {
            try {
                itemValue = service.getConfig(module, subModule, item);
                if (DEBUG) {
                    Log.d(TAG, String.format(
                            "getConfig module=%s,submodule=%s,item=%s, value=%s;",
                            module, subModule, item, itemValue));
                }
            } catch (RemoteException e) {
                Log.e(TAG, "getStringConfig exception:", e);
                // Dropping the proxy makes the next call fetch a fresh one and register the
                // callback again.
                mService = null;
            }
        }

        return itemValue;
    }

    /**
     * get config integer from the config service.
     * 
     * @param module The module name.
     * @param subModule The sub module name.
     * @param item string config name.
     * @return configuration integer value.
     */
    public int getIntConfig(String module, String subModule, String item) {

        // Returns 0 in three cases: an unreachable service, an empty value (mapped to "0"), or a
        // value such as "12a" whose NumberFormatException is logged. A value of "42" gives 42.
        int value = 0;
        try {
            String temp = getStringConfig(module, subModule, item);
            if (TextUtils.isEmpty(temp))
                temp = "0";

            value = Integer.valueOf(temp);
        } catch (NumberFormatException e) {
            Log.e(TAG, "getIntConfig exception:", e);
        }

        return value;
    }

    /**
     * set configuration value through the config service.
     * 
     * @param module The module name.
     * @param subModule The sub module name.
     * @param item config name.
     * @param value config value, int boolean and String.
     */
    public void setConfig(String module, String subModule, String item, Object value) {

        module = module == null ? "" : module;
        subModule = subModule == null ? "" : subModule;
        item = item == null ? "" : item;

        // Without a service the write is dropped; nothing is queued for a later connection.
        final IConfigManager service = getService();

        try {
            if (null != service) {
                // Every value is sent as text: 5 becomes "5", true becomes "true", and null
                // becomes an empty string.
                String str = value != null ? String.valueOf(value) : "";

                if (DEBUG) {
                    Log.d(TAG, String.format(
                            "setConfig module=%s,submodule=%s,item=%s, value=%s;",
                            module, subModule, item, str));
                }

                service.setConfig(module, subModule, item, str);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "setConfig exception:", e);
            mService = null;
        }
    }

    /**
     * Instruct to delete configuration item.
     * 
     * @param module The module name.
     * @param subModule The sub module name.
     * @param index index of the entry to delete.
     */
    public void deleteConfig(String module, String subModule, int index) {
        // Unlike the reads and writes, this passes module and sub module through as given, with no
        // null replacement.
        IConfigManager service = getService();
        if (service != null) {
            try {
                service.deleteConfig(module, subModule, index);
            } catch (RemoteException e) {
                Log.e(TAG, "deleteConfig exception:", e);
                mService = null;
            }
        }
    }

    /**
     * Instruct to save configuration.
     */
    public void saveConfig(boolean mode) {
        // The mode flag goes to the service unchanged. OnSaveFinishedListeners hear about it only
        // when the service calls onSaveFinished on the registered stub.
        IConfigManager service = getService();
        if (service != null) {
            try {
                service.saveConfig(mode);
            } catch (RemoteException e) {
                Log.e(TAG, "saveConfig exception:", e);
                mService = null;
            }
        }
    }

    public void clearConfig() {
        Log.i(TAG, "clearConfig");
        IConfigManager service = getService();
        if (service != null) {
            try {
                service.clearConfig();
            } catch (RemoteException e) {
                Log.e(TAG, "clearConfig exception:", e);
                mService = null;
            }
        }
    }

    /**
     * Bit flags; combine them with | before passing them to selectModuleReset.
     */
    public static int RESET_MASK_KEEP_SIP_ACCOUNT = 0x01;
    public static int RESET_MASK_KEEP_DIAL_PLAN = 0x01 << 1;
    public static int RESET_MASK_KEEP_DSS_KEYS = 0x01 << 2;

    public void selectModuleReset(int mask) {
        IConfigManager service = getService();
        if (service != null) {
            try {
                // The mask is turned into a comma-separated module list before the binder call. A
                // RemoteException here is not logged; only the proxy is cleared.
                service.selectModuleReset( this.getResetModuleByMask(mask));
            } catch(RemoteException e) {
                mService = null;
            }
        }
    }

    /**
     * 获取需要恢复的模块名组
     * 
     * @param mask  根据掩码来确定
     * @return 模块名称列表，用逗号分隔
     */
    private String getResetModuleByMask(int mask) {
        // Adds the names in bit order (SIP, dial plan, DSS keys), with a comma only between names.
        // Mask 0x05 gives "SIP_Module,Dsskey_Module", mask 0 gives "", and bits above 0x04 are
        // ignored.
        StringBuilder resetModule = new StringBuilder();
        
        resetModule.setLength(0);
        
        String SIP_MODULE = "SIP_Module";
        String DIAL_PLAN_MODULE = "DialPlan_Module";
        String DSSKEY_MODULE = "Dsskey_Module";

        if ((RESET_MASK_KEEP_SIP_ACCOUNT & mask) != 0) {
            resetModule.append(SIP_MODULE);
        }
        if ((RESET_MASK_KEEP_DIAL_PLAN & mask) != 0) {
            if( resetModule.length() > 0 ){
                resetModule.append(",");
            }
            resetModule.append(DIAL_PLAN_MODULE);
        }
        if ((RESET_MASK_KEEP_DSS_KEYS & mask) != 0) {
            if( resetModule.length() > 0 ){
                resetModule.append(",");
            }
            resetModule.append(DSSKEY_MODULE);
        }
        return resetModule.toString();
    }

    public void addCallback(ConfigCallback cb) {
        // A listener added twice keeps one entry, so it is called once per message; the other add
        // methods follow the same rule.
        if (!mCallbacks.contains(cb)) {
            mCallbacks.add(cb);
        }
    }

    public void removeCallback(ConfigCallback cb) {
        // Removing a listener that was never added does nothing.
        mCallbacks.remove(cb);
    }

    public void addModuleCallback(ModuleCallback cb) {
        if (!mModuleCallbacks.contains(cb)) {
            mModuleCallbacks.add(cb);
        }
    }

    public void removeModuleCallback(ModuleCallback cb) {
        mModuleCallbacks.remove(cb);
    }

    public void addErrorCallback(ErrorCallback cb) {
        if (!mErrorCallbacks.contains(cb)) {
            mErrorCallbacks.add(cb);
        }
    }

    public void removeErrorCallback(ErrorCallback cb) {
        mErrorCallbacks.remove(cb);
    }

    public void addSaveFinishedListener(OnSaveFinishedListener listener) {
        if (!mSaveFinishedListeners.contains(listener)) {
            mSaveFinishedListeners.add(listener);
        }
    }

    public void removeSaveFinishedListener(OnSaveFinishedListener listener) {
        mSaveFinishedListeners.remove(listener);
    }

    /**
     * The code from the latest onError, or 0 if none has arrived yet.
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Carries the three strings from a binder thread to the handler in Message.obj.
     */
    private class CallbackMessage {
        String module;
        String submodule;
        String item;

        CallbackMessage(String module, String submodule, String item) {
            this.module = module;
            this.submodule = submodule;
            this.item = item;
        }
    }

    /**
     * Messages are handled one at a time on the handler's Looper thread, so listener code never
     * runs on a binder thread.
     */
    private class CallbackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ON_ERROR) {
                CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
                String module = callbackMessage.module;
                String submodule = callbackMessage.submodule;
                String item = callbackMessage.item;

                for (ErrorCallback error : mErrorCallbacks) {
                    error.onError(module, submodule, item);
                }

            } else if (msg.what == MSG_UPDATE_CONFIG) {
                CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
                String module = callbackMessage.module;
                String submodule = callbackMessage.submodule;
                String item = callbackMessage.item;

                for (ConfigCallback callback : mCallbacks) {
                    callback.onUpdate(module, submodule, item);
                }
            } else if (msg.what == MSG_MODULE_UPDATED) {
                // Module updates carry no item, so the message's empty item is not passed on.
                CallbackMessage callbackMessage = (CallbackMessage) msg.obj;
                String module = callbackMessage.module;
                String submodule = callbackMessage.submodule;

                for (ModuleCallback callback : mModuleCallbacks) {
                    callback.onUpdated(module, submodule);
                }
            } else if (msg.what == MSG_SAVE_FINISHED) {
                // Save-finished messages have no payload, and these listeners take no arguments.
                for (OnSaveFinishedListener listener : mSaveFinishedListeners) {
                    listener.onSaveFinished();
                }
            }
        }
    }

    /**
     * These methods run on binder threads. Each one only builds a Message and sends it to mHandler
     * instead of calling listeners directly.
     */
    private class InternalCallback extends IConfigCallback.Stub {

        @Override
        public void onError(String module, String submodule, String item, int errorCode) {
            // Stored before the message is sent, so that error listeners read this code.
            mErrorCode = errorCode;
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_ON_ERROR;

            // call back when on error.
            CallbackMessage callbackMessage = new CallbackMessage(module, submodule, item);
            msg.obj = callbackMessage;
            msg.sendToTarget();
        }

        @Override
        public void onUpdate(String module, String submodule, String item) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_UPDATE_CONFIG;

            CallbackMessage callbackMessage = new CallbackMessage(module, submodule, item);
            msg.obj = callbackMessage;
            msg.sendToTarget();

        }

        @Override
        public void onModuleUpdated(String module, String submodule) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_MODULE_UPDATED;

            // An empty item fills the shared three-string message shape.
            CallbackMessage callbackMessage = new CallbackMessage(module, submodule, "");
            msg.obj = callbackMessage;
            msg.sendToTarget();
        }

        @Override
        public void onSaveFinished() {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SAVE_FINISHED;
            msg.sendToTarget();
        }
    }

    /**
     * Runs each time a new proxy is set up. If registration fails, the proxy is cleared, so the
     * next getService redoes both the lookup and this registration.
     */
    private void internalAddCallback() {
        IConfigManager service = getService();
        if (service != null) {
            try {
                service.addCallback(mInternalCallback);
                mCallbackAdded = true;
            } catch (RemoteException e) {
                Log.e(TAG, "addCallback exception:", e);
                mService = null;
            }
        }
    }

    private void internalRemoveCallback() {
        IConfigManager service = getService();
        if (service != null) {
            try {
                service.removeCallback(mInternalCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "removeCallback exception:", e);
                mService = null;
            }
        }
    }
}

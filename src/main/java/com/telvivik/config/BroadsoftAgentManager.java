/*
 * Client-side singleton for the "broadsoft_agent" system service. getService looks up the binder
 * through ServiceManager on first use, caches the proxy, and creates a DeathListener with that
 * binder and this manager as its callback, so onServerDied can clear the cache. Each public method
 * fetches the proxy through getService and forwards the request. On RemoteException it nulls the
 * cached proxy so the next call looks the service up again. When the service is not registered,
 * calls do nothing and getAgentStatus returns STATUS_NONE.
 */
package com.telvivik.config;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class BroadsoftAgentManager implements DeathListener.DeathCallbak{
    public static final String SERVICE_BROADSOFT_AGENT = "broadsoft_agent";
    /**
     * Status codes for getAgentStatus. STATUS_NONE is also its fallback when the service is
     * missing or the call throws.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_NORMAL_LOGON = 1;
    public static final int STATUS_HOTEL_GUEST_LOGON = 2;

    private static BroadsoftAgentManager sInstance;

    /**
     * Cached proxy. Null forces a fresh ServiceManager lookup on the next getService call.
     */
    private IBroadsoftAgentManager mService;
    private DeathListener mDeathListener = null;

    private BroadsoftAgentManager() {

    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized BroadsoftAgentManager getInstance() {
        if (sInstance == null)
            sInstance = new BroadsoftAgentManager();
        return sInstance;
    }

    @Override
    public synchronized void onServerDied() {
        Log.w(SERVICE_BROADSOFT_AGENT, "BroadsoftAgent Service died!");
        // Clearing both fields makes the next call resolve and watch a fresh binder. A second
        // notice finds the listener already gone.
        if (mDeathListener != null)
            mDeathListener.release();
        mService = null;
        mDeathListener = null;
    }

    private synchronized IBroadsoftAgentManager getService(){
        if(mService == null){
            // If the service is not registered, this yields null. No listener is created, and
            // callers skip their request.
            mService = IBroadsoftAgentManager.Stub.asInterface(ServiceManager.getService(SERVICE_BROADSOFT_AGENT));
            if(mService != null){
                IBinder b = mService.asBinder();
                // A failed call dropped the proxy but left its listener linked.
                if (mDeathListener != null)
                    mDeathListener.release();
                // Ties death notification to this exact binder, so onServerDied fires for it and
                // not for a later one.
                mDeathListener = new DeathListener(b,this);
            }
        }
        return mService;
    }
    
    public void setUpdateListener(AgentUpdateListener listener) {
        IBroadsoftAgentManager service = getService();
        if(service != null){
            try {
                // Wraps the caller's listener in a Binder stub so the service can call back across
                // processes. Each call registers a new stub object. Incoming callbacks run on a
                // binder thread of this process, not the caller's thread.
                service.setUpdateListener(new IBroadsoftAgentUpdateListener.Stub() {
                    
                    @Override
                    public void normalUpdate(int line, String status, String result)
                            throws RemoteException {
                        listener.normalUpdate(line, status, result);
                    }
                    
                    @Override
                    public void hotelGuestUpdate(int line, String number, String result)
                            throws RemoteException {
                        listener.hotelGuestUpdate(line, number, result);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                // Unlike onServerDied, this leaves mDeathListener set, and getService releases it
                // on the next lookup.
                mService = null;
            }
        }
    }

    public void setNormalAgentAction(int line, String status) {
        IBroadsoftAgentManager service = getService();
        if(service != null){
            try {
                service.setNormalAgentAction(line, status);
            } catch (RemoteException e) {
                e.printStackTrace();
                mService = null;
            }
        }
    }

    public void setHotelGuestAction(int line, String number, String passwd, String action) {
        IBroadsoftAgentManager service = getService();
        if(service != null){
            try {
                service.setHotelGuestAction(line, number, passwd, action);
            } catch (RemoteException e) {
                e.printStackTrace();
                mService = null;
            }
        }
    }

    public int getAgentStatus() {
        IBroadsoftAgentManager service = getService();
        // Preset so that a missing service or a failed call reports no logon.
        int mode = STATUS_NONE;
        if(service != null){
            try {
                mode = service.getAgentStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
                mService = null;
            }
        }
        return mode;
    }

    public void notifyUpdate() {
        IBroadsoftAgentManager service = getService();
        if(service != null){
            try {
                service.notifyUpdate();
            } catch (RemoteException e) {
                e.printStackTrace();
                mService = null;
            }
        }
    }

    /**
     * Implemented by clients to receive status changes pushed by the service. Each update carries
     * the line index plus the fields the service sends.
     */
    public interface AgentUpdateListener{
        public void normalUpdate(int line, String status, String result);
        public void hotelGuestUpdate(int line, String number, String result);
    }
}

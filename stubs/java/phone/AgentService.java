/*
 * Stand-in for the phone's agent service ("broadsoft_agent"): keeps the last agent action and
 * reports it to the update listener, as the service would once the server answered. publish()
 * puts it in Robolectric's ServiceManager.
 */
package phone;

import android.os.RemoteException;

import com.telvivik.config.BroadsoftAgentManager;
import com.telvivik.config.IBroadsoftAgentManager;
import com.telvivik.config.IBroadsoftAgentUpdateListener;

import org.robolectric.shadows.ShadowServiceManager;

public class AgentService extends IBroadsoftAgentManager.Stub {
    /** The result reported for an action that the stand-in has taken. */
    public static final String RESULT_OK = "OK";

    private IBroadsoftAgentUpdateListener mListener;
    private int mStatus = BroadsoftAgentManager.STATUS_NONE;
    private int mLine;
    private String mText;

    public static AgentService publish() {
        AgentService service = new AgentService();
        ShadowServiceManager.addBinderService(BroadsoftAgentManager.SERVICE_BROADSOFT_AGENT,
                IBroadsoftAgentManager.class, service);
        ShadowServiceManager.setServiceAvailability(BroadsoftAgentManager.SERVICE_BROADSOFT_AGENT, true);
        return service;
    }

    @Override
    public synchronized void setUpdateListener(IBroadsoftAgentUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void setNormalAgentAction(int line, String status) throws RemoteException {
        mStatus = BroadsoftAgentManager.STATUS_NORMAL_LOGON;
        mLine = line;
        mText = status;
        notifyUpdate();
    }

    @Override
    public synchronized void setHotelGuestAction(int line, String number, String passwd,
            String action) throws RemoteException {
        mStatus = BroadsoftAgentManager.STATUS_HOTEL_GUEST_LOGON;
        mLine = line;
        mText = number;
        notifyUpdate();
    }

    @Override
    public synchronized int getAgentStatus() {
        return mStatus;
    }

    @Override
    public synchronized void notifyUpdate() throws RemoteException {
        if (mListener == null) {
            return;
        }
        if (mStatus == BroadsoftAgentManager.STATUS_NORMAL_LOGON) {
            mListener.normalUpdate(mLine, mText, RESULT_OK);
        } else if (mStatus == BroadsoftAgentManager.STATUS_HOTEL_GUEST_LOGON) {
            mListener.hotelGuestUpdate(mLine, mText, RESULT_OK);
        }
    }
}

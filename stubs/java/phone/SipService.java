/*
 * Stand-in for the phone's SIP service ("telvivik_sip"): the line count and each line's
 * registration status (200 is registered), as a run or test sets them. publish() puts it in
 * Robolectric's ServiceManager.
 */
package phone;

import com.telvivik.config.ISipManager;
import com.telvivik.config.SipManager;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

public class SipService extends ISipManager.Stub {
    private final Map<Integer, Integer> mStatus = new HashMap<>();
    private int mLineCount;

    public static SipService publish(int lineCount) {
        SipService service = new SipService();
        service.mLineCount = lineCount;
        ShadowServiceManager.addBinderService(SipManager.SERVICE_TELVIVIK_SIP, ISipManager.class,
                service);
        ShadowServiceManager.setServiceAvailability(SipManager.SERVICE_TELVIVIK_SIP, true);
        return service;
    }

    public synchronized void setRegisterStatus(int line, int status) {
        mStatus.put(line, status);
    }

    @Override
    public synchronized int getSipRegisterStatus(int line) {
        Integer status = mStatus.get(line);
        return status == null ? 0 : status;
    }

    @Override
    public synchronized int getSipLineCount() {
        return mLineCount;
    }
}

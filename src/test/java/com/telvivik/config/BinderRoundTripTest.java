/*
 * Drives each interface's Proxy against its Stub through a binder that only forwards transact.
 * Every argument, result, exception header and callback therefore goes through a real Parcel
 * rather than a direct Java call. The tests check that values survive the round trip in the right
 * order. They also check that callbacks and listeners registered over the binder are invoked in
 * the order the events happen.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import phone.AgentService;
import phone.ConfigService;
import phone.PhoneRunner;
import phone.SipService;

/** Each interface's Proxy, over a binder that only hands the parcels on, to its Stub. */
@RunWith(PhoneRunner.class)
public class BinderRoundTripTest {
    /**
     * Records callback and listener events in arrival order; each test compares the whole list at
     * its end.
     */
    private final List<String> calls = new ArrayList<>();

    /** A binder of another process: it holds no local interface, so asInterface gives a Proxy. */
    private static IBinder remote(IBinder stub) {
        // Forwarding to stub.transact runs the stub's onTransact on the very parcels the Proxy
        // filled, so the request is read exactly as written.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void configCallsAndCallbacksCrossAsParcels() throws Exception {
        ConfigService service = new ConfigService();
        IConfigManager proxy = IConfigManager.Stub.asInterface(remote(service));
        // Shows that asInterface built a Proxy instead of returning the service.
        assertNotSame(service, proxy);
        // The callback is wrapped too, so the service receives it as a binder and calls it back
        // through a Proxy.
        IConfigCallback callback = IConfigCallback.Stub.asInterface(remote(new IConfigCallback.Stub() {
            public void onUpdate(String m, String s, String i) { calls.add("update " + m + s + i); }
            public void onError(String m, String s, String i, int e) { calls.add("error " + e); }
            public void onModuleUpdated(String m, String s) { calls.add("module " + m + s); }
            public void onSaveFinished() { calls.add("saved"); }
        }));
        proxy.addCallback(callback);

        // Each setConfig produces one onUpdate, which gives the first two recorded events.
        proxy.setConfig("M", "S", "Action4 URL", "u");
        proxy.setConfig("M", "S", "Action5 URL", "v");
        assertEquals("u", proxy.getConfig("M", "S", "Action4 URL"));
        // Index 4 removes the item named Action4 URL, so its value then reads back as the empty
        // string.
        proxy.deleteConfig("M", "S", 4);
        assertEquals("", proxy.getConfig("M", "S", "Action4 URL"));
        proxy.saveConfig(true);
        proxy.selectModuleReset("SIP_Module");
        assertEquals("SIP_Module", service.getResetModules());
        // Calls the service's stored callback directly; the call still crosses the wrapping binder
        // to reach the client.
        service.getCallbacks().get(0).onError("M", "S", "I", -3);
        service.getCallbacks().get(0).onModuleUpdated("M", "S");
        // clearConfig empties Action5 URL as well, and records no event.
        proxy.clearConfig();
        assertEquals("", proxy.getConfig("M", "S", "Action5 URL"));
        proxy.removeCallback(callback);
        // Passes even though addCallback and removeCallback each delivered a different Proxy of
        // the same binder to the service.
        assertEquals(0, service.getCallbacks().size());
        assertEquals(List.of("update MSAction4 URL", "update MSAction5 URL", "saved", "error -3",
                "module MS"), calls);
    }

    @Test
    public void sipCallsAnswerThroughTheReply() throws Exception {
        // publish(4) sets the line count that the proxy reads back below.
        SipService service = SipService.publish(4);
        service.setRegisterStatus(3, 200);
        ISipManager proxy = ISipManager.Stub.asInterface(remote(service));
        assertEquals(4, proxy.getSipLineCount());
        assertEquals(200, proxy.getSipRegisterStatus(3));
    }

    @Test
    public void agentCallsAndUpdatesCrossAsParcels() throws Exception {
        // The service is reached only through the wrapping binder.
        IBroadsoftAgentManager proxy = IBroadsoftAgentManager.Stub.asInterface(remote(AgentService.publish()));
        proxy.setUpdateListener(IBroadsoftAgentUpdateListener.Stub.asInterface(
                remote(new IBroadsoftAgentUpdateListener.Stub() {
                    public void normalUpdate(int line, String status, String result) {
                        calls.add("normal " + line + status + result);
                    }

                    public void hotelGuestUpdate(int line, String number, String result) {
                        calls.add("guest " + line + number + result);
                    }
                })));
        // Each action produces one update with result OK, in the order the actions were made.
        proxy.setNormalAgentAction(2, "Busy");
        proxy.setHotelGuestAction(3, "801", "pw", "login");
        // The hotel guest action was the last, so the status reflects it.
        assertEquals(BroadsoftAgentManager.STATUS_HOTEL_GUEST_LOGON, proxy.getAgentStatus());
        // notifyUpdate repeats the latest report, the hotel guest one, which is why that entry
        // appears twice.
        proxy.notifyUpdate();
        assertEquals(List.of("normal 2BusyOK", "guest 3801OK", "guest 3801OK"), calls);
    }
}

/*
 * Exercises BroadsoftAgentManager the way a client uses it, against an AgentService published for
 * each test. The tests cover the status after each kind of action and the updates passed to the
 * listener. They also cover finding the service again after a second death notice, and that
 * nothing happens when no service is published.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import phone.AgentService;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class BroadsoftAgentManagerTest {
    /**
     * Updates in arrival order, formatted with spaces so the fields stay apart.
     */
    private final List<String> updates = new ArrayList<>();
    private final BroadsoftAgentManager.AgentUpdateListener listener =
            new BroadsoftAgentManager.AgentUpdateListener() {
                @Override
                public void normalUpdate(int line, String status, String result) {
                    updates.add("normal " + line + " " + status + " " + result);
                }

                @Override
                public void hotelGuestUpdate(int line, String number, String result) {
                    updates.add("guest " + line + " " + number + " " + result);
                }
            };

    @Before
    public void setUp() {
        TestPhone.reset();
    }

    @Test
    public void agentActionsReachTheServiceAndItsUpdatesTheListener() {
        AgentService.publish();
        BroadsoftAgentManager agent = BroadsoftAgentManager.getInstance();
        agent.setUpdateListener(listener);
        // Before any action the status is STATUS_NONE.
        assertEquals(BroadsoftAgentManager.STATUS_NONE, agent.getAgentStatus());

        agent.setNormalAgentAction(1, "Available");
        assertEquals(BroadsoftAgentManager.STATUS_NORMAL_LOGON, agent.getAgentStatus());
        agent.setHotelGuestAction(2, "801", "secret", "login");
        assertEquals(BroadsoftAgentManager.STATUS_HOTEL_GUEST_LOGON, agent.getAgentStatus());
        // Repeats the hotel guest update, the last one reported.
        agent.notifyUpdate();
        assertEquals(List.of("normal 1 Available OK", "guest 2 801 OK", "guest 2 801 OK"), updates);
    }

    @Test
    public void aSecondDeathNoticeIsIgnoredAndTheServiceIsFoundAgain() {
        AgentService.publish();
        BroadsoftAgentManager agent = BroadsoftAgentManager.getInstance();
        // Uses the service once, so the death notices follow a call that reached it.
        agent.notifyUpdate();
        agent.onServerDied();
        // The second notice must be ignored without failing.
        agent.onServerDied();
        // Publishing again lets the next action reach a new service.
        AgentService.publish();
        agent.setNormalAgentAction(1, "Available");
        assertEquals(BroadsoftAgentManager.STATUS_NORMAL_LOGON, agent.getAgentStatus());
    }

    @Test
    public void withoutTheServiceNothingHappensAndTheStatusIsNone() {
        // No service is published in this test.
        BroadsoftAgentManager agent = BroadsoftAgentManager.getInstance();
        agent.setUpdateListener(listener);
        agent.setNormalAgentAction(1, "Available");
        agent.setHotelGuestAction(2, "801", "secret", "login");
        agent.notifyUpdate();
        assertEquals(BroadsoftAgentManager.STATUS_NONE, agent.getAgentStatus());
        // With no service, the listener receives no update at all.
        assertTrue(updates.isEmpty());
    }
}

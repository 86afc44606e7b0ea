/*
 * Drives the ConfigManager singleton against a ConfigService that each test publishes, checking
 * reads, writes, deletes, saves and clears. It also checks that the manager finds the service
 * lazily, finds it again after it dies, and does nothing while none is published. Listener events
 * reach the test only after TestPhone.idle() runs the main looper, so each test appends to the
 * shared events list and asserts only after idling. setUp clears the singleton and withdraws the
 * services, so every test starts unconnected.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import phone.ConfigService;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class ConfigManagerTest {
    /**
     * Filled by the listeners in the order their events run; JUnit builds a new test instance per
     * method, so tests never see each other's events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestPhone.reset();
    }

    /**
     * Registers an update listener that also asserts it runs on the thread that built the manager,
     * plus a save-finished listener; both append to events.
     */
    private ConfigManager managerWithListeners() {
        ConfigManager cm = ConfigManager.getInstance();
        Thread creator = Thread.currentThread();
        cm.addCallback((module, submodule, item) -> {
            assertSame(creator, Thread.currentThread());
            events.add("update " + module + "/" + submodule + "/" + item);
        });
        cm.addSaveFinishedListener(() -> events.add("saved"));
        return cm;
    }

    @Test
    public void readsWritesDeletesSavesAndClearsThroughTheService() {
        ConfigService service = ConfigService.publish();
        ConfigManager cm = managerWithListeners();

        // Writes a string, an int, a boolean and a null; each gives one update event in call
        // order, followed by the single save event once the looper idles.
        cm.setConfig("M", "S", "Name", "Ann");
        cm.setConfig("M", "S", "Action2 Count", 42);
        cm.setConfig("M", "S", "Flag", true);
        cm.setConfig("M", "S", "None", null);
        cm.saveConfig(true);
        assertTrue("listeners run on the creator's looper, not in the call", events.isEmpty());
        TestPhone.idle();
        assertEquals(List.of("update M/S/Name", "update M/S/Action2 Count", "update M/S/Flag",
                "update M/S/None", "saved"), events);

        assertEquals("Ann", cm.getStringConfig("M", "S", "Name"));
        assertEquals(42, cm.getIntConfig("M", "S", "Action2 Count"));
        // The boolean reads back as the text "true", while the null and an item never written both
        // read as the empty string.
        assertEquals("true", cm.getStringConfig("M", "S", "Flag"));
        assertEquals("", cm.getStringConfig("M", "S", "None"));
        assertEquals("", cm.getStringConfig("M", "S", "Missing"));

        // Deleting id 2 removes the item named Action2 Count and leaves Name, so the int read of
        // the deleted item falls back to 0.
        cm.deleteConfig("M", "S", 2);
        assertEquals(0, cm.getIntConfig("M", "S", "Action2 Count"));
        assertEquals("Ann", cm.getStringConfig("M", "S", "Name"));
        cm.clearConfig();
        assertEquals("", cm.getStringConfig("M", "S", "Name"));
        // However many calls were made, the manager registered exactly one callback with the
        // service.
        assertEquals(1, service.getCallbacks().size());
    }

    @Test
    public void nullNamesReadAndWriteAsEmpty() throws Exception {
        ConfigService service = ConfigService.publish();
        // Null module, submodule and item are stored under empty names, so reading with nulls or
        // with empty strings finds the same value.
        ConfigManager.getInstance().setConfig(null, null, null, "v");
        assertEquals("v", service.getConfig("", "", ""));
        assertEquals("v", ConfigManager.getInstance().getStringConfig(null, null, null));
    }

    @Test
    public void errorAndModuleEventsReachEachListenerOnce() throws Exception {
        ConfigService service = ConfigService.publish();
        ConfigManager cm = ConfigManager.getInstance();
        ConfigManager.ErrorCallback error = (m, s, i) -> events.add("error " + m + "/" + s + "/" + i);
        ConfigManager.ModuleCallback module = (m, s) -> events.add("module " + m + "/" + s);
        cm.addErrorCallback(error);
        // The same error callback added twice is still called only once per event, as the events
        // assertion below shows.
        cm.addErrorCallback(error);
        cm.addModuleCallback(module);
        // A read makes the manager connect and register its IConfigCallback, which the test then
        // calls directly in place of the service.
        cm.getStringConfig("M", "S", "I");

        IConfigCallback callback = service.getCallbacks().get(0);
        callback.onError("M", "S", "I", -4);
        callback.onModuleUpdated("M", "S");
        TestPhone.idle();
        assertEquals(List.of("error M/S/I", "module M/S"), events);
        // The code passed to onError, here -4, is kept and returned by getErrorCode.
        assertEquals(-4, cm.getErrorCode());

        cm.removeErrorCallback(error);
        cm.removeModuleCallback(module);
        callback.onError("M", "S", "I", -5);
        callback.onModuleUpdated("M", "S");
        TestPhone.idle();
        // After removal the -5 error and the second module event add nothing, so the count stays
        // at the two earlier events.
        assertEquals(2, events.size());
    }

    @Test
    public void intReadsOfTextThatIsNoNumberGiveZero() throws Exception {
        ConfigService service = ConfigService.publish();
        service.setConfig("M", "S", "Text", "abc");
        service.setConfig("M", "S", "Empty", "");
        // Text that is no number and empty text both read as 0 instead of throwing.
        assertEquals(0, ConfigManager.getInstance().getIntConfig("M", "S", "Text"));
        assertEquals(0, ConfigManager.getInstance().getIntConfig("M", "S", "Empty"));
    }

    @Test
    public void resetMaskNamesItsModulesInAFixedOrder() {
        ConfigService service = ConfigService.publish();
        ConfigManager cm = ConfigManager.getInstance();
        String[] expected = {"", "SIP_Module", "DialPlan_Module", "SIP_Module,DialPlan_Module",
                "Dsskey_Module", "SIP_Module,Dsskey_Module", "DialPlan_Module,Dsskey_Module",
                "SIP_Module,DialPlan_Module,Dsskey_Module", ""};
        // Bits 1, 2 and 4 select the SIP, DialPlan and Dsskey modules, always named in that order;
        // mask 5 gives SIP_Module,Dsskey_Module, and mask 8, outside the three bits, gives the
        // empty string.
        for (int mask = 0; mask < expected.length; mask++) {
            cm.selectModuleReset(mask);
            assertEquals("mask " + mask, expected[mask], service.getResetModules());
        }
    }

    @Test
    public void everyCallDoesNothingWhileTheServiceIsAbsentAndFindsItLater() {
        // No service is published yet: every call must return without error, reads give their
        // defaults and no listener fires.
        ConfigManager cm = managerWithListeners();
        cm.setConfig("M", "S", "I", "v");
        cm.deleteConfig("M", "S", 1);
        cm.saveConfig(false);
        cm.clearConfig();
        cm.selectModuleReset(ConfigManager.RESET_MASK_KEEP_SIP_ACCOUNT);
        assertEquals("", cm.getStringConfig("M", "S", "I"));
        assertEquals(0, cm.getIntConfig("M", "S", "I"));
        TestPhone.idle();
        assertTrue(events.isEmpty());

        ConfigService service = ConfigService.publish();
        // Publishing alone registers nothing; the next call finds the service, writes through it,
        // and its update event then arrives.
        cm.setConfig("M", "S", "I", "v");
        TestPhone.idle();
        assertEquals("v", service.getConfig("M", "S", "I"));
        assertEquals(List.of("update M/S/I"), events);
    }

    @Test
    public void afterTheServiceDiesTheNextCallFindsTheNewOneAndRegistersAgain() {
        ConfigService first = ConfigService.publish();
        ConfigManager cm = managerWithListeners();
        cm.setConfig("M", "S", "I", "old");
        // After onServerDied the manager drops the first service, so the next write looks up the
        // newly published one and registers its callback there once.
        cm.onServerDied();

        ConfigService second = ConfigService.publish();
        cm.setConfig("M", "S", "I", "new");
        TestPhone.idle();
        // The old value stays in the first service, and listeners added before the death receive
        // both updates.
        assertEquals("old", first.getConfig("M", "S", "I"));
        assertEquals("new", second.getConfig("M", "S", "I"));
        assertEquals(1, second.getCallbacks().size());
        assertEquals(List.of("update M/S/I", "update M/S/I"), events);
    }
}

/*
 * Checks SipManager's view of SIP lines. Account details come from the SIP Line List items of a
 * published ConfigService, while the line count and register status come from a SipService when
 * one is published. Items are named SIPn followed by a field, and protocols are named sipn. The
 * tests cover the fallbacks for missing names, out-of-range lines and an absent SIP service.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import phone.ConfigService;
import phone.PhoneRunner;
import phone.SipService;

@RunWith(PhoneRunner.class)
public class SipManagerTest {
    private static final String MODULE = "SIP CONFIG MODULE";
    private static final String SUB_MODULE = "SIP Line List";
    private ConfigService config;

    @Before
    public void setUp() {
        TestPhone.reset();
        config = ConfigService.publish();
    }

    /**
     * Writes one item of the SIP line list straight into the config service.
     */
    private void set(String item, String value) throws Exception {
        config.setConfig(MODULE, SUB_MODULE, item, value);
    }

    @Test
    public void linesReadTheirAccountFromConfigAndTheirStateFromTheSipService() throws Exception {
        SipService sip = SipService.publish(3);
        set("SIP2 Register Addr", "sip.example.org");
        set("SIP2 Phone Number", "8002");
        set("SIP2 Display Name", "Desk");
        set("SIP2 Enable Reg", "1");
        sip.setRegisterStatus(2, 200);
        SipManager sm = SipManager.getInstance();

        assertEquals("sip.example.org", sm.getRegisterAddr(2));
        assertEquals("8002", sm.getPhoneNumber("sip2"));
        assertEquals("Desk", sm.getDisplayName(2));
        // With a display name set, the shown name is that display name.
        assertEquals("Desk", sm.getSipShowName(2));
        assertEquals(200, sm.getRegisterStatus("sip2"));
        assertEquals(3, sm.getSipLineCount());
        assertTrue(sm.isRegisterEnabled("sip2"));
        assertTrue(sm.isRegisteredAndEnabled("sip2"));
        assertFalse(sm.isRegisteredAndEnabled(1));
    }

    @Test
    public void registeredMeansEnabledAnd200() throws Exception {
        SipService sip = SipService.publish(3);
        set("SIP1 Enable Reg", "1");
        sip.setRegisterStatus(1, 408);
        sip.setRegisterStatus(2, 200);
        assertFalse(SipManager.getInstance().isRegisteredAndEnabled(1));
        assertFalse(SipManager.getInstance().isRegisteredAndEnabled(2));
    }

    @Test
    public void showNameFallsBackToTheNumberThenNothing() throws Exception {
        set("SIP1 Phone Number", "8001");
        set("SIP0 Display Name", "Nobody");
        assertEquals("8001", SipManager.getInstance().getSipShowName(1));
        assertEquals("", SipManager.getInstance().getSipShowName(2));
        assertEquals("", SipManager.getInstance().getSipShowName(0));
    }

    @Test
    public void defaultRegisteredLineIsTheDefaultIfEnabledElseTheFirstEnabled() throws Exception {
        SipManager sm = SipManager.getInstance();
        // Gives -1 while no line has registration enabled.
        assertEquals(-1, sm.getDefaultRegistedLine());
        set("SIP4 Enable Reg", "1");
        set("SIP5 Enable Reg", "1");
        config.setConfig("EUI CONFIG MODULE", "Tele Config", "Default Ext Line", "2");
        assertEquals(4, sm.getDefaultRegistedLine());
        config.setConfig("EUI CONFIG MODULE", "Tele Config", "Default Ext Line", "5");
        assertEquals(5, sm.getDefaultRegistedLine());
    }

    @Test
    public void protocolsAndLinesMapWithinTheLineCount() {
        SipService.publish(3);
        SipManager sm = SipManager.getInstance();
        assertEquals(3, sm.getLineFromProtocol("sip3"));
        assertEquals(1, sm.getLineFromProtocol("sip5"));
        assertEquals(2, sm.getLineFromProtocol("sip12"));
        assertEquals(1, sm.getLineFromProtocol("sipx"));
        assertEquals(1, sm.getLineFromProtocol("3"));
        assertEquals(1, sm.getLineFromProtocol(null));
        assertEquals("sip3", sm.getProtocolFromLine(3));
        assertEquals("sip1", sm.getProtocolFromLine(4));
        assertEquals("sip1", sm.getProtocolFromLine(0));
    }

    @Test
    public void withoutTheSipServiceThereAreSixUnregisteredLines() throws Exception {
        set("SIP6 Enable Reg", "1");
        SipManager sm = SipManager.getInstance();
        // With no SIP service the count is six, so sip6 is in range, and the status reads 0, so an
        // enabled line still counts as unregistered.
        assertEquals(6, sm.getSipLineCount());
        assertEquals(6, sm.getLineFromProtocol("sip6"));
        assertEquals(0, sm.getRegisterStatus(6));
        assertFalse(sm.isRegisteredAndEnabled(6));
    }
}

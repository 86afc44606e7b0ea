/*
 * Checks the static product facts that GlobalConfig exposes: the default product and model,
 * capabilities that switch with the product id, and the hotel flag read from a system property. It
 * also checks the MAC address and the HTTP user agent. Several values are cached in static fields
 * that outlive a test. The tests therefore overwrite sProductId, sHttpAgent and sMacAddress by
 * reflection, then put them back in finally blocks or after use.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.net.NetworkInterface;

import phone.PhoneNetwork;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class GlobalConfigTest {
    @Test
    public void theProductDefaultsTo7900D900WithItsCapabilities() {
        assertEquals("7900", GlobalConfig.getProduct());
        assertEquals("D900", GlobalConfig.getModel());
        assertTrue(GlobalConfig.supportVideo());
        assertTrue(GlobalConfig.supportVideoInvitCancel());
        assertFalse(GlobalConfig.supportDHBalance());
        assertFalse(GlobalConfig.displayVolumeUI());
        assertTrue(GlobalConfig.hiddenSettingsShortcuts());
        assertFalse(GlobalConfig.supportTelvivikCSV());
        assertFalse(GlobalConfig.isHotelProduct());
        // The hotel flag follows the system property, so overriding the property flips the result.
        ShadowSystemProperties.override("ro.product.telvivik.hotel.enable", "true");
        assertTrue(GlobalConfig.isHotelProduct());
    }

    @Test
    public void capabilitiesFollowTheProductIdsLeadingDigits() {
        String product = GlobalConfig.getProduct();
        try {
            // Each product id set here switches the capabilities asserted right after it; the
            // finally block restores the original id for later tests.
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sProductId", "7401");
            assertFalse(GlobalConfig.supportVideo());
            assertTrue(GlobalConfig.supportTelvivikCSV());
            assertTrue(GlobalConfig.displayVolumeUI());
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sProductId", "7920");
            assertTrue(GlobalConfig.supportDHBalance());
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sProductId", "7910");
            assertFalse(GlobalConfig.supportVideoInvitCancel());
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sProductId", "8100");
            assertFalse(GlobalConfig.hiddenSettingsShortcuts());
        } finally {
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sProductId", product);
        }
    }

    @Test
    public void userAgentIsTheHttpAgentPropertyElseModelVersionAndMac() throws Exception {
        StringBuilder mac = new StringBuilder();
        // Builds the expected MAC from eth0's hardware address as lowercase two-digit hex pairs
        // joined by colons, so bytes 0x0A and 0x1B become 0a:1b.
        for (byte b : NetworkInterface.getByName("eth0").getHardwareAddress()) {
            mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02x", b));
        }
        assertEquals(mac.toString(), GlobalConfig.getMacAddress());
        // this machine has no /system/etc/mt/version.txt
        assertEquals("", GlobalConfig.getVersion());

        // Clearing the cache forces a rebuild: without the http.agent property the agent is the
        // model, a slash and a space, the empty version, then the MAC with its colons removed.
        ReflectionHelpers.setStaticField(GlobalConfig.class, "sHttpAgent", null);
        assertEquals("D900/ " + mac.toString().replace(":", ""), GlobalConfig.getHttpUserAgent());
        ReflectionHelpers.setStaticField(GlobalConfig.class, "sHttpAgent", null);
        // Once the http.agent property is set, it is used as the whole agent.
        ShadowSystemProperties.override("http.agent", "Browser/2");
        assertEquals("Browser/2", GlobalConfig.getHttpUserAgent());
        // Cleared again so the overridden agent does not leak into other tests.
        ReflectionHelpers.setStaticField(GlobalConfig.class, "sHttpAgent", null);
    }

    @Test
    public void withoutEth0OrItsAddressTheMacIsEmpty() {
        try {
            // Whether eth0 is absent or maps to lo, the MAC reads empty and the agent is just the
            // model followed by "/ ".
            for (String eth0 : new String[] {null, "lo"}) {
                PhoneNetwork.setEth0(eth0);
                ReflectionHelpers.setStaticField(GlobalConfig.class, "sMacAddress", null);
                ReflectionHelpers.setStaticField(GlobalConfig.class, "sHttpAgent", null);
                assertEquals("D900/ ", GlobalConfig.getHttpUserAgent());
                assertEquals("", GlobalConfig.getMacAddress());
            }
        } finally {
            // Restores eth0 and empties both caches so the next read recomputes from the real
            // interface.
            PhoneNetwork.setEth0("eth0");
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sMacAddress", null);
            ReflectionHelpers.setStaticField(GlobalConfig.class, "sHttpAgent", null);
        }
    }
}

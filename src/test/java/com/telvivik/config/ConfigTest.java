/*
 * Checks the static helpers nested in Config against a published ConfigService. It covers how
 * action-plan items are keyed by template and id, the limits on custom DHCP options, date-format
 * strings, the mapping from language codes to locales, and matching of item names. Each test reads
 * values back either through the same helpers or straight from the service, which shows the stored
 * key.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvivik.config.Config.ActionPlanConfig;
import com.telvivik.config.Config.AutoUpdateConfig;
import com.telvivik.config.Config.NetConfig;
import com.telvivik.config.Config.QosConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Locale;

import phone.ConfigService;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class ConfigTest {
    private ConfigService service;

    @Before
    public void setUp() {
        TestPhone.reset();
        service = ConfigService.publish();
    }

    @Test
    public void actionPlanItemsAreKeyedByTemplateAndId() {
        // Template URL with id 3 is stored as the item Action3 URL in the Action Plan submodule,
        // as the direct service read below shows.
        ActionPlanConfig.setConfig(ActionPlanConfig.URL, 3, "http://host/a");
        ActionPlanConfig.setConfig(ActionPlanConfig.LINE, 3, 2);
        ActionPlanConfig.setConfig(ActionPlanConfig.URL, 1, "http://host/b");
        // The entry number is written with id 0 and read back through getEntryNumber.
        ActionPlanConfig.setConfig(ActionPlanConfig.ENTRY_NUMBER, 0, 2);
        assertEquals("http://host/a", service.getConfig("EUI CONFIG MODULE", "Action Plan", "Action3 URL"));
        assertEquals("http://host/a", ActionPlanConfig.getStringConfig(ActionPlanConfig.URL, 3));
        assertEquals(2, ActionPlanConfig.getIntConfig(ActionPlanConfig.LINE, 3));
        assertEquals(2, ActionPlanConfig.getEntryNumber());

        // deleteItem(3) clears every template for id 3 only: its reads then give "" and 0, while
        // id 1 keeps its URL.
        ActionPlanConfig.deleteItem(3);
        assertEquals("", ActionPlanConfig.getStringConfig(ActionPlanConfig.URL, 3));
        assertEquals(0, ActionPlanConfig.getIntConfig(ActionPlanConfig.LINE, 3));
        assertEquals("http://host/b", ActionPlanConfig.getStringConfig(ActionPlanConfig.URL, 1));
    }

    @Test
    public void customDhcpOptionsLieIn128To254AndDifferFromTheOtherOption() throws Exception {
        // Valid custom options run from 128 to 254 inclusive, so 127 and 255 fail for either
        // class.
        assertFalse(QosConfig.checkCustomDhcpOption(127));
        assertTrue(QosConfig.checkCustomDhcpOption(128));
        assertTrue(QosConfig.checkCustomDhcpOption(254));
        assertFalse(AutoUpdateConfig.checkCustomDhcpOption(255));

        // Once auto-update uses option 200, QoS may not take 200 but may take 201, and
        // auto-update's check of its own value still passes.
        service.setConfig(AutoUpdateConfig.MODULE, AutoUpdateConfig.SUBMODULE, AutoUpdateConfig.DHCP_OPTION, "200");
        assertFalse(QosConfig.checkCustomDhcpOption(200));
        assertTrue(QosConfig.checkCustomDhcpOption(201));
        assertTrue(AutoUpdateConfig.checkCustomDhcpOption(200));

        // The check works both ways: the QoS VLAN option 150 keeps auto-update from taking 150.
        service.setConfig(QosConfig.MODULE, QosConfig.SUBMODULE, QosConfig.DHCP_VLAN_OPTION, "150");
        assertFalse(AutoUpdateConfig.checkCustomDhcpOption(150));
    }

    @Test
    public void dateFormatsPairOrderAndSeparatorAndReadBack() {
        // The first argument picks the field order and the second the separator: order 1 with
        // separator 1 gives dd-MM-yyyy, and separator 3 is a space.
        assertEquals("yyyy/MM/dd", NetConfig.getDateFormat(0, 0));
        assertEquals("dd-MM-yyyy", NetConfig.getDateFormat(1, 1));
        assertEquals("MM.dd.yyyy", NetConfig.getDateFormat(2, 2));
        assertEquals("yyyy MM dd", NetConfig.getDateFormat(0, 3));
        // An order and a separator that are both out of range fall back to yyyy/MM/dd.
        assertEquals("yyyy/MM/dd", NetConfig.getDateFormat(7, 9));
        for (int order = 0; order < 3; order++) {
            // getDateFormatValue recovers the order from a built format; null or a string of no
            // known order gives 0.
            assertEquals(order, NetConfig.getDateFormatValue(NetConfig.getDateFormat(order, 2)));
        }
        assertEquals(0, NetConfig.getDateFormatValue(null));
        assertEquals(0, NetConfig.getDateFormatValue("HH:mm"));
    }

    @Test
    public void languageCodesMapToLocalesOrNull() {
        // LANGUAGE_EN_GB maps to Locale.US, and an unknown code or 0 gives null instead of a
        // default locale.
        assertEquals(Locale.US, NetConfig.getLocaleFromLanguage(NetConfig.LANGUAGE_EN_GB));
        assertEquals(new Locale("es"), NetConfig.getLocaleFromLanguage(NetConfig.LANGUAGE_ES));
        assertEquals(new Locale("es", "ES"), NetConfig.getLocaleFromLanguage(NetConfig.LANGUAGE_ES_ES));
        assertNull(NetConfig.getLocaleFromLanguage(NetConfig.LANGUAGE_UNKOWN));
        assertNull(NetConfig.getLocaleFromLanguage(0));
    }

    @Test
    public void headsetInfoAndItemMatching() {
        // Headset info joins the name and the address with a slash.
        assertEquals("Car Kit/00:11:22:33:44:55",
                Config.BluetoothConfig.getBluetoothHeadsetInfo("Car Kit", "00:11:22:33:44:55"));
        // EUIConfig matches only the exact item, while LineConfig also accepts the longer Always
        // FWD Num for the same constant; a null item never matches.
        assertTrue(Config.EUIConfig.isItem("Always FWD", Config.LineConfig.ALWAYS_FWD));
        assertFalse(Config.EUIConfig.isItem("Always FWD Num", Config.LineConfig.ALWAYS_FWD));
        assertTrue(Config.LineConfig.isItem("Always FWD Num", Config.LineConfig.ALWAYS_FWD));
        assertFalse(Config.SipConfig.isItem(null, Config.SipConfig.PHONE_NUMBER));
    }
}

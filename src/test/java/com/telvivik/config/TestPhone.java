/*
 * Shared fixture for the config and file-browser tests. reset clears the static client singletons,
 * withdraws the services and marks USB and the external sdcard as removed before each test. idle
 * drains the main looper so that posted listener work runs when a test asks for it.
 */
package com.telvivik.config;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import phone.PhoneStorage;

/**
 * Puts the phone back as new before a test: no storage mounted, no service up, and clients whose
 * singletons, which outlive a test in Robolectric's sandbox, know of none.
 */
public class TestPhone {
    public static void reset() {
        // Cleared so that the next getInstance builds a client that must look up its service
        // again.
        ReflectionHelpers.setStaticField(ConfigManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SipManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(BroadsoftAgentManager.class, "sInstance", null);
        // Robolectric keeps the services that a test published; publish() brings one back.
        for (String name : new String[] {ConfigManager.SERVICE_TELVIVIK_CONFIG,
                SipManager.SERVICE_TELVIVIK_SIP, BroadsoftAgentManager.SERVICE_BROADSOFT_AGENT}) {
            ShadowServiceManager.setServiceAvailability(name, false);
        }
        // Both removable volumes start out removed, so each test mounts only what it needs.
        PhoneStorage.setUsb(Environment.MEDIA_REMOVED, new File("/mnt/udisk"));
        PhoneStorage.setExternalSdcard(Environment.MEDIA_REMOVED, new File("/mnt/extsd"));
    }

    /** Runs what the main thread has been sent, such as the config listeners' events. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

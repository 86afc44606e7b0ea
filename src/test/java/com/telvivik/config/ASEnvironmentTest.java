/*
 * Checks how ASEnvironment picks a storage path and decides whether a volume is mounted. Each test
 * sets volume states and directories through PhoneStorage, using folders created under a temporary
 * root. The tests fix the order of preference, the rule that a mounted state only counts when its
 * path is an existing directory, and how an environment variable becomes a File.
 */
package com.telvivik.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;

import phone.PhoneRunner;
import phone.PhoneStorage;

@RunWith(PhoneRunner.class)
public class ASEnvironmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Called before every test, so each test starts from the state TestPhone.reset leaves
        // rather than from the previous test's storage.
        TestPhone.reset();
    }

    @Test
    public void storagePathIsUsbThenSdcardThenExternalStorage() throws Exception {
        File usb = tmp.newFolder("usb");
        File sdcard = tmp.newFolder("sdcard");
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        PhoneStorage.setExternalSdcard(Environment.MEDIA_MOUNTED, sdcard);
        // With both volumes mounted, the USB path wins.
        assertEquals(usb.getPath(), ASEnvironment.getStoragePath());

        PhoneStorage.setUsb(Environment.MEDIA_UNMOUNTED, usb);
        // Once USB is unmounted, the sdcard path is used.
        assertEquals(sdcard.getPath(), ASEnvironment.getStoragePath());

        PhoneStorage.setExternalSdcard(Environment.MEDIA_BAD_REMOVAL, sdcard);
        // With neither volume mounted, the path comes from EXTERNAL_STORAGE, or /mnt/sdcard when
        // that variable is unset; the expected value is worked out the same way.
        String external = System.getenv("EXTERNAL_STORAGE");
        assertEquals(external != null ? external : "/mnt/sdcard", ASEnvironment.getStoragePath());
    }

    @Test
    public void aMountedStateCountsOnlyWithItsDirectory() throws Exception {
        File file = tmp.newFile("not-a-directory");
        // The folder "gone" is never created and the sdcard path is a plain file, so both volumes
        // count as not mounted despite MEDIA_MOUNTED.
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, new File(tmp.getRoot(), "gone"));
        PhoneStorage.setExternalSdcard(Environment.MEDIA_MOUNTED, file);
        assertFalse(ASEnvironment.isUsbMounted());
        assertFalse(ASEnvironment.isExternalSdcardMounted());
        PhoneStorage.setExternalSdcard(Environment.MEDIA_MOUNTED, tmp.getRoot());
        assertTrue(ASEnvironment.isExternalSdcardMounted());
    }

    @Test
    public void anUnsetVariableGivesTheDefaultDirectory() {
        // An unset variable yields the default; a set one, here PATH, yields its own value and
        // ignores the default.
        assertEquals(new File("/mnt/sdcard"),
                ASEnvironment.getDirectory("TELVIVIK_UNSET_VARIABLE", "/mnt/sdcard"));
        assertEquals(new File(System.getenv("PATH")), ASEnvironment.getDirectory("PATH", "/x"));
    }
}

/*
 * Checks how the app keeps the config item Record File Path pointed at a Record directory on
 * whichever storage is mounted. Storage and call-state broadcasts reach the app's receivers, which
 * ask to start FileBrowserService. Robolectric only records that request, so the tests run the
 * service themselves with the recorded intent. They then read the value back from a ConfigService
 * published fresh for each test. Storage is faked through PhoneStorage with temporary folders, so
 * the service's paths lie inside those folders while the receiver's fixed paths do not.
 */
package com.telvivik.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.telvivik.config.TestPhone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import phone.ConfigService;
import phone.PhoneRunner;
import phone.PhoneStorage;

@RunWith(PhoneRunner.class)
public class RecordDirectoryTest {
    /**
     * Module, submodule and item that together name the one config value every test reads and
     * writes.
     */
    private static final String MODULE = "EUI CONFIG MODULE";
    private static final String SUB_MODULE = "Tele Config";
    private static final String RECORD_PATH = "Record File Path";

    /**
     * Gives each test fresh folders to stand for mounted storage; JUnit deletes them after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ConfigService config;
    private File usb;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestPhone.reset();
        // A new in-memory config service per test, so each test starts from an empty map.
        config = ConfigService.publish();
        usb = tmp.newFolder("usb");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads straight from the published service; an item never set comes back as an empty string,
     * not null.
     */
    private String recordPath() {
        return config.getConfig(MODULE, SUB_MODULE, RECORD_PATH);
    }

    /** Sends a broadcast to the app's receivers and returns the service start they asked for. */
    private Intent broadcast(Intent intent) {
        // Robolectric matches manifest receivers without their <data>, so this carries none.
        app.sendBroadcast(intent);
        TestPhone.idle();
        // Robolectric only records the start request and does not run the service; null means no
        // receiver asked for one.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void aStorageBroadcastMovesTheRecordDirectoryThroughTheService() throws Exception {
        config.setConfig(MODULE, SUB_MODULE, RECORD_PATH, "/mnt/sdcard/Record");
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        // One-element array so the lambda can count save-finished calls while the local stays
        // effectively final.
        int[] saves = {0};
        com.telvivik.config.ConfigManager.getInstance().addSaveFinishedListener(() -> saves[0]++);

        Intent started = broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        assertEquals(FileBrowserService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MEDIA_MOUNTED, started.getAction());
        // Runs the service with the intent the receiver built, since nothing else would run it
        // here.
        Robolectric.buildService(FileBrowserService.class, started).create().startCommand(0, 1);
        TestPhone.idle();

        // The service writes the USB folder's actual path, here inside the temporary folder, not a
        // fixed mount point.
        assertEquals(usb + "/Record", recordPath());
        assertTrue(new File(usb, "Record").isDirectory());
        // At least one save-finished notification shows the new value was saved, not only set.
        assertTrue(saves[0] > 0);
    }

    @Test
    public void onlyAlertingAndRingingCallsMoveIt() throws Exception {
        config.setConfig(MODULE, SUB_MODULE, RECORD_PATH, "/mnt/sdcard/Record");
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        // Created while USB is mounted, the service already moves the path there, which the first
        // assertion below relies on.
        ServiceController<FileBrowserService> service =
                Robolectric.buildService(FileBrowserService.class).create();
        File sdcard = tmp.newFolder("sdcard");
        // Now only the SD card folder is mounted, so any command that moves the path would move it
        // there.
        PhoneStorage.setUsb(Environment.MEDIA_REMOVED, usb);
        PhoneStorage.setExternalSdcard(Environment.MEDIA_MOUNTED, sdcard);

        // The receiver forwards a call-state broadcast as a service start; state 3 is one that
        // must not move the path.
        Intent call = broadcast(new Intent(FileBrowserService.ACTION_CALL_STATE_CHANGED)
                .putExtra(FileBrowserService.EXTRA_STATE, 3));
        assertNotNull(call);
        service.withIntent(call).startCommand(0, 1);
        // A call-state action without EXTRA_STATE, and an intent with no action at all, must leave
        // the path alone too.
        service.withIntent(new Intent(FileBrowserService.ACTION_CALL_STATE_CHANGED))
                .startCommand(0, 2);
        service.withIntent(new Intent()).startCommand(0, 3);
        // Still the USB path, though USB is removed: none of the three commands moved it.
        assertEquals(usb + "/Record", recordPath());

        // Copy of the forwarded intent with only the state changed to alerting; this one does move
        // the path to the SD card.
        service.withIntent(new Intent(call).putExtra(FileBrowserService.EXTRA_STATE,
                FileBrowserService.CALL_STATE_ALERTING)).startCommand(0, 4);
        assertEquals(sdcard + "/Record", recordPath());
        // Swapping the storage back makes the ringing case move it the other way, so each move
        // follows the storage mounted at that moment.
        PhoneStorage.setExternalSdcard(Environment.MEDIA_REMOVED, sdcard);
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        service.withIntent(new Intent(call).putExtra(FileBrowserService.EXTRA_STATE,
                FileBrowserService.CALL_STATE_RINGING)).startCommand(0, 5);
        assertEquals(usb + "/Record", recordPath());
    }

    @Test
    public void anUnsetRecordPathStaysUnsetThoughItsDirectoryIsMade() {
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        // Creating the service alone is enough to make the Record directory on USB.
        Robolectric.buildService(FileBrowserService.class).create();
        // With the item unset the service writes nothing, unlike the receiver in the next test.
        assertEquals("", recordPath());
        assertTrue(new File(usb, "Record").isDirectory());
    }

    @Test
    public void externalStorageReceiverStoresTheFixedPathOfTheBestStorage() throws Exception {
        // Set to empty on purpose: the receiver fills in an empty value, which the service leaves
        // alone.
        config.setConfig(MODULE, SUB_MODULE, RECORD_PATH, "");
        // No service is run in this test, so every value read after a broadcast was written by the
        // receiver itself.
        broadcast(new Intent(Intent.ACTION_MEDIA_EJECT));
        // With no USB or SD card set mounted in this test, the receiver writes /mnt/sdcard/Record.
        assertEquals("/mnt/sdcard/Record", recordPath());

        PhoneStorage.setExternalSdcard(Environment.MEDIA_MOUNTED, tmp.newFolder("sdcard"));
        broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // The SD card is mounted at a temporary folder, yet the receiver stores the fixed
        // /mnt/extsd path, not the folder's own.
        assertEquals("/mnt/extsd/Record", recordPath());

        // mounted, but its directory is gone: not counted
        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, new File(usb, "gone"));
        broadcast(new Intent(Intent.ACTION_MEDIA_CHECKING));
        assertEquals("/mnt/extsd/Record", recordPath());

        PhoneStorage.setUsb(Environment.MEDIA_MOUNTED, usb);
        // Once its folder exists, USB wins over the mounted SD card, even on an unmounted
        // broadcast.
        broadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
        assertEquals("/mnt/udisk/Record", recordPath());
    }

    @Test
    public void otherBroadcastsStartNothing() {
        // A broadcast the receivers do not handle requests no service start.
        assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_ON)));
    }
}

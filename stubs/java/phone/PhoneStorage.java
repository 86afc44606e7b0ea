/*
 * Stand-in for the phone's storage: answers the four calls that the phone's framework adds to
 * android.os.Environment (see stubs/compile) from the state that a run or test sets here. The USB
 * disk and the external SD card are not mounted until set.
 */
package phone;

import android.os.Environment;

import java.io.File;

public class PhoneStorage {
    private static String sUsbState = Environment.MEDIA_REMOVED;
    private static File sUsbDirectory = new File("/mnt/udisk");
    private static String sSdcardState = Environment.MEDIA_REMOVED;
    private static File sSdcardDirectory = new File("/mnt/extsd");

    /**
     * @param state an Environment state, such as Environment.MEDIA_MOUNTED
     */
    public static void setUsb(String state, File directory) {
        sUsbState = state;
        sUsbDirectory = directory;
    }

    public static void setExternalSdcard(String state, File directory) {
        sSdcardState = state;
        sSdcardDirectory = directory;
    }

    public static String getUsbStorageState() {
        return sUsbState;
    }

    public static File getUsbStorageDirectory() {
        return sUsbDirectory;
    }

    public static String getExternalSdcardStorageState() {
        return sSdcardState;
    }

    public static File getExternalSdcardStorageDirectory() {
        return sSdcardDirectory;
    }
}

/*
 * Picks the storage root for recordings and keeps the tele config's record path in step with it.
 * getStoragePath prefers a mounted USB volume, then a mounted external SD card, then the directory
 * named by the EXTERNAL_STORAGE environment variable. resetRecordDirectory builds a Record folder
 * under that root, creates it, and writes it back through the ConfigManager singleton when the
 * stored path differs.
 */
package com.telvivik.config;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class ASEnvironment {

    private static final String TAG = "ASEnvironment";
    private static final boolean DEBUG = true;

    /**
     * Resolved once when the class loads, so a later change to the environment variable is not
     * seen.
     */
    private static final File EXTERNAL_STORAGE_DIRECTORY
        = getDirectory("EXTERNAL_STORAGE", "/mnt/sdcard");

    /**
     * Returns the variable's value as a File, or the given default path when the variable is
     * unset.
     */
    static File getDirectory(String variableName, String defaultPath) {
        String path = System.getenv(variableName);
        return path == null ? new File(defaultPath) : new File(path);
    }

    public static File getExternalStorageDirectory() {
        return EXTERNAL_STORAGE_DIRECTORY;
    }

    public static String getStoragePath() {
        String path ;

        if (isUsbMounted()) {
            path = Environment.getUsbStorageDirectory().getPath();
            Log.i(TAG, "UsbStorageDirectory = " + path);
        } else if (isExternalSdcardMounted()) {
            path = Environment.getExternalSdcardStorageDirectory().getPath();
            Log.i(TAG, "ExternalSdcardStorageDirectory = " + path);
        } else {
            path = getExternalStorageDirectory().getPath();
            Log.i(TAG, "ExternalStorageDirectory = " + path);
        }

        return path;
    }

    public static boolean isUsbMounted() {
        boolean mounted = false;
        // A mounted state alone is not enough: the directory must also exist and be a directory,
        // or the USB volume is skipped and the SD card is tried next.
        if (Environment.getUsbStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File targetDirectory = Environment.getUsbStorageDirectory();

            if (targetDirectory.exists() && targetDirectory.isDirectory()) {
                mounted = true;
            }
        }

        return mounted;
    }

    public static boolean isExternalSdcardMounted() {
        boolean mounted = false;
        if (Environment.getExternalSdcardStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File targetDirectory = Environment.getExternalSdcardStorageDirectory();

            if (targetDirectory.exists() && targetDirectory.isDirectory()) {
                mounted = true;
            }
        }

        return mounted;
    }

    public static void resetRecordDirectory() {
        ConfigManager cm = ConfigManager.getInstance();
        final String MODULE = "EUI CONFIG MODULE";
        final String SUB_MODULE = "Tele Config";
        final String RECORD_PATH_ITEM = "Record File Path";

        String curRecordPath = cm.getStringConfig(MODULE, SUB_MODULE, RECORD_PATH_ITEM);
        String newRecordPath;

        String path = getStoragePath();

        // For a root of /mnt/sdcard this gives /mnt/sdcard/Record.
        newRecordPath = String.format("%s/Record", path);
        //create the directory if it does not exist
        File file = new File(newRecordPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }

        // newRecordPath always holds at least /Record, so the stored value decides: an empty
        // stored path is left as it is, and an equal one needs no write or save.
        if (!TextUtils.isEmpty(newRecordPath) && !TextUtils.isEmpty(curRecordPath)
                && !newRecordPath.equals(curRecordPath)) {
            Log.i(TAG, "resetRecordDirectory " + "newRecordPath = " + newRecordPath);
            cm.setConfig(MODULE, SUB_MODULE, RECORD_PATH_ITEM, newRecordPath);
            cm.saveConfig(true);
        }
    }
}

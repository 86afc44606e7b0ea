/*
 * Picks where recordings are stored each time the receiver gets a broadcast; the action itself is
 * only logged before resetRecordDirectory runs. That method prefers a mounted USB disk, then a
 * mounted external SD card, and otherwise falls back to internal storage. It writes the chosen
 * Record path into the shared ConfigManager and then saves it.
 */
package com.telvivik.filebrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.telvivik.config.ConfigManager;

import java.io.File;

public class ExternalStorageReceiver extends BroadcastReceiver {
	private static final boolean DEBUG = true;
	private static final String TAG = "ExternalStorageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "action = " + action);
		resetRecordDirectory();
	}

	public static void resetRecordDirectory() {
		final ConfigManager configManager = ConfigManager.getInstance();
		String path = "/mnt/sdcard/Record";
		// USB wins when both removable media are present, e.g. USB and SD card both mounted gives
		// /mnt/udisk/Record.
		if (isUsbMounted()) {
			path = "/mnt/udisk/Record";
		} else if (isExternalSdcardMounted()) {
			path = "/mnt/extsd/Record";
		}else {
			path = "/mnt/sdcard/Record";
		}

		configManager.setConfig("EUI CONFIG MODULE",
				"Tele Config",
				"Record File Path", path);
		configManager.saveConfig(true);
	}

	public static boolean isUsbMounted() {
		String state = Environment.getUsbStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getUsbStorageDirectory();
			// A MEDIA_MOUNTED state alone is not enough; the storage directory must also exist as
			// a directory.
			if (file.exists() && file.isDirectory()) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isExternalSdcardMounted() {
		String state = Environment.getExternalSdcardStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalSdcardStorageDirectory();
			if (file.exists() && file.isDirectory()) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Forwards each received broadcast to FileBrowserService by retargeting the same intent, keeping
 * its action and extras.
 */
package com.telvivik.filebrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FileBrowserReceiver extends BroadcastReceiver {

	private static final boolean DEBUG = true;
	private static final String TAG = "FileBrowserReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (DEBUG) Log.i(TAG, "onReceive: " + intent.getAction());
		// The service switches on the intent's action and call-state extra, so the intent is
		// reused rather than rebuilt.
		intent.setClass(context, FileBrowserService.class);
		context.startService(intent);
	}

}

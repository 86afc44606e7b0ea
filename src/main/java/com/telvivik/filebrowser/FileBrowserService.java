package com.telvivik.filebrowser;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telvivik.config.ASEnvironment;

public class FileBrowserService extends Service{

	public static final boolean DEBUG = true;
	public static final String TAG = "FileBrowserService";
	
	// Call state intent
	public static final String ACTION_CALL_STATE_CHANGED = "com.telvivik.phone.intent.CALL_STATE_CHANGED";
	
	// Extra key for ACTION_CALL_STATE_CHANGED intent, with an integer value which represent the call's state
	public static final String EXTRA_STATE = "com.telvivik.phone.extra.CALL_STATE";
	
	// Call's current state indicates whether the device is connecting with the other side or not
	public static final int CALL_STATE_IDLE = 0;
	
	// Call's current state indicates we're alerting the other side
	public static final int CALL_STATE_ALERTING = 4;
	
	// Call's current state indicates that the other side is calling us
	public static final int CALL_STATE_RINGING = 5;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		if (DEBUG) Log.d(TAG, "onCreate");
		ASEnvironment.resetRecordDirectory();
	}
	
	@Override
	public void onDestroy() {
		if (DEBUG) Log.d(TAG, "onDestroy");
		super.onDestroy();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		if (action == null) {
			Log.i(TAG, "no action, do nothing!");
		} else {
			if (DEBUG) Log.d(TAG, "onStartCommand: " + action);
			// Any storage change, whether mounted or removed, re-resolves the record directory.
			if (Intent.ACTION_MEDIA_REMOVED.equals(action)
					|| Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
					|| Intent.ACTION_MEDIA_CHECKING.equals(action)
					|| Intent.ACTION_MEDIA_NOFS.equals(action)
					|| Intent.ACTION_MEDIA_MOUNTED.equals(action)
					|| Intent.ACTION_MEDIA_UNMOUNTABLE.equals(action)
					|| Intent.ACTION_MEDIA_EJECT.equals(action)) {
				ASEnvironment.resetRecordDirectory();
			} else if (ACTION_CALL_STATE_CHANGED.equals(action)) {
				// A missing state extra reads as idle, which the switch ignores.
				int extra = intent.getIntExtra(EXTRA_STATE, CALL_STATE_IDLE);
				switch (extra) {
					// Only a call starting, outgoing or incoming, resets the directory; idle and
					// other states do nothing.
					case CALL_STATE_ALERTING:
					case CALL_STATE_RINGING:
						ASEnvironment.resetRecordDirectory();
						break;
					default:
						break;
				}
			}
		}
		// The service is not restarted after being killed, so onStartCommand never gets the null
		// intent that the action lookup would fail on.
		return START_NOT_STICKY;
	}
}

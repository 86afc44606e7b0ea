/*
 * Registers for notice that a remote binder's process has died and passes that notice to a
 * DeathCallbak owner. The constructor links once, binderDied forwards to the callback, and release
 * unlinks, so owners call release when they stop watching.
 */
package com.telvivik.config;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class DeathListener implements IBinder.DeathRecipient {
    private static final String TAG = "DeathListener";
    private static boolean DEBUG = true;
    
    private IBinder mIBinder;            
    private DeathCallbak mDeathCallbak;
    
    
    DeathListener(IBinder ib, DeathCallbak cb) {
    	
    	if(DEBUG) Log.d(TAG, "DeathListener() link to " + ib + " binder death");
    	if(ib != null) {
    		try {
    			ib.linkToDeath(this, 0);
    		}
    		catch(RemoteException e) {
    			Log.w(TAG, "DeathListener() could not link to " + ib + " binder death");
    			// A failed link leaves mIBinder null, so release later skips unlinking.
    			ib = null;
    		}
    	}
    	
    	mIBinder = ib;
    	mDeathCallbak = cb;
    }
    
	@Override
	public void binderDied() {
		if(DEBUG) Log.d(TAG, mIBinder + " Service died!");
		// A null callback makes the death notice log-only.
		if(mDeathCallbak != null) mDeathCallbak.onServerDied();

	}
	
	public void release() {
		if(DEBUG) Log.d(TAG, mIBinder + " release!");	
		
		if(mIBinder != null) {
			mIBinder.unlinkToDeath(this, 0);
			// Nulling the field makes repeated release calls harmless.
			mIBinder = null;
		}			
	}


	/* 
	 * interface for DeathRecipient instance to pass the 
	 * onServerDied() method() to its owener for notify.
	 */
	public interface DeathCallbak {
		public void onServerDied();
	}
}

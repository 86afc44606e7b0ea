/*
 * Stand-in, for the compiler only: the declaration of the four storage calls that the phone's
 * framework adds to android.os.Environment, beside the constant that their callers compare with.
 * The build compiles the app against it and does not package it; under Robolectric the calls are
 * answered by phone.PhoneStorage (see phone.PhoneRunner).
 */
package android.os;

import java.io.File;

/**
 * Only MEDIA_MOUNTED here; Android's Environment also defines MEDIA_REMOVED and more.
 */
public class Environment {
    public static final String MEDIA_MOUNTED = "mounted";

    public static native String getUsbStorageState();

    public static native File getUsbStorageDirectory();

    public static native String getExternalSdcardStorageState();

    public static native File getExternalSdcardStorageDirectory();
}
